/*
 * Holds the state of one alarm or warning: a condition must stay present for a delay before the
 * signal becomes visible, and once handled it is marked done for one or five minutes so it is not
 * repeated at once. Sound is shared by all instances through a static SoundPool and stream id,
 * which setAssetManager must set up before playSound does anything. Callers poll getVisible,
 * isDone and isTalkDone, and the static flags tell which type of signal has appeared.
 */
package lib.helpers;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.CountDownTimer;

import java.io.IOException;

/** Логика аварийного сигнала включения и отображения, колокольчика и тост-предупреждения.
 */
public class AlarmSignal {

    private boolean visible;
    private boolean onVisible;
    private int pauseToDone; // каждые... секунд могут повраться сигналы.
    private boolean done;
    private boolean talkDone;
    private int resId;
    private int resIdHelp;
    private int iSound;

    private static AssetManager assetManager = null;
    private static SoundPool soundPool;
    /**
     * Id of the last started stream, shared by all instances; 0 means there is nothing to stop.
     */
    private static int streamID = 0;

    private String fileNameSound;
    private boolean timerStart;
    private CountDownTimer timerVisible;
    private CountDownTimer timerDone;

    /**
     * Set to true by the visible timer of the matching type; nothing in this class sets them back
     * to false.
     */
    public static boolean onAlarm = false;
    public static boolean onAlarmDrum = false;
    public static boolean onWarn = false;

    public enum TypeSignal {Alarm, AlarmDrum, Warn};

    public AlarmSignal(TypeSignal typeSignal){
        initAlarmSignal(typeSignal, 4);
    }
    public AlarmSignal(TypeSignal typeSignal, int pauseToDisplay){
        initAlarmSignal(typeSignal, pauseToDisplay);
    }

    /**
     * The delay in seconds is used as both duration and tick interval, so the timer matters only
     * for its onFinish; for example, the one-argument constructor passes 4, which gives 4000 ms
     * before visible becomes true.
     */
    private void initAlarmSignal(TypeSignal typeSignal, int pauseToDisplay) {

        int pauseToDisplayMillis = pauseToDisplay*1000;

        visible = false;
        done = false;
        talkDone = false;
        timerStart = false;


        timerVisible = new CountDownTimer(pauseToDisplayMillis, pauseToDisplayMillis) {
            public void onTick(long millisUntilFinished) { }
            public void onFinish() {
                timerStart = false;
                visible = true;
                switch ( typeSignal ){
                    case Alarm:
                        onAlarm = true;
                        break;
                    case AlarmDrum:
                        onAlarmDrum = true;
                        break;
                    case Warn:
                        onWarn = true;
                        break;
                }
            }
        };

        // Lockout after setDone, in milliseconds: 60000 for both alarm types and 300000 for Warn.
        // When it ends, both done and talkDone are cleared so the signal can be handled again.
        switch ( typeSignal ){
            case Alarm:
                pauseToDone = 60000;
                break;
            case AlarmDrum:
                pauseToDone = 60000;
                break;
            case Warn:
                pauseToDone = 5*60*1000;
                break;
        }
        timerDone = new CountDownTimer( pauseToDone, pauseToDone) {
            public void onTick(long millisUntilFinished) { }
            public void onFinish() {
                resetDone();
                resetTalkDone();
            }
        };
    }



    /**
     * Must be called before playSound, which checks only assetManager; because the pool is created
     * in the same call, that check also covers soundPool. The pool plays at most three streams at
     * once.
     */
    public static void setAssetManager(AssetManager assetManager){
        AlarmSignal.assetManager = assetManager;

        soundPool = new SoundPool(3,  AudioManager.STREAM_MUSIC, 0);
    }

    public void setFileNameSound(String fileNameSound){
        this.fileNameSound = fileNameSound;
    }
    /**
     * Loads the named asset into the pool on every call and stops the previous stream; if opening
     * or loading throws, idSound stays 0 and the callback plays nothing. Playback is left to the
     * MyDownTimer callback, with volume 1 on both channels and no looping.
     */
    public void playSound() {
        if(assetManager != null) {

            int idSound = 0;

            try {

                AssetFileDescriptor afd = assetManager.openFd(fileNameSound);
                idSound = soundPool.load(afd, 1);
                afd.close();   // SoundPool keeps its own copy of the descriptor
                if (streamID != 0)
                    soundPool.stop(streamID);

            } catch (IOException e) {
                e.printStackTrace();
            }


            int finalIdSound = idSound;
            new MyDownTimer(0.5f,
                    () -> {
                        if (finalIdSound > 0) {
                            streamID = soundPool.play(finalIdSound, 1, 1, 1, 0, 1);
                        }
                    }).myStart();
        }
    }
    public static void stopSound(){
        if (streamID != 0) {
            soundPool.stop(streamID);
            streamID=0;
        }
    }


    /**
     * The timer starts only on the first call with both flags true, so repeated calls do not
     * restart the delay. Any call with either flag false hides the signal at once and cancels a
     * pending delay.
     */
    public void setVisible(boolean check, boolean noBlocking) {
        if( check && noBlocking){
            if (!timerStart) {
                timerStart = true;
                timerVisible.start(); // потестировать!
            }
        }else{
            visible = false;
            if (timerStart){
                timerVisible.cancel();
                timerStart = false;
            }
        }
    }
    public boolean getVisible(){
        return visible;
    }

    public void setOnVisible(boolean onVisible){
        this.onVisible = onVisible;
    }
    public boolean isOnVisible(){
        return onVisible;
    }

    public void setResId(int id){
        this.resId = id;
    }
    public int getResId(){
        return resId;
    }

    public void setResIdHelp(int id){
        this.resIdHelp = id;
    }
    public int getResIdHelp(){
        return resIdHelp;
    }

    public void setIdSound(int id){
        this.iSound = id;
    }
    public int getIdSound(){
        return iSound;
    }

    public void setDone(){
        done = true;

        timerDone.start(); // потестировать!
    }
    public void resetDone(){
        done = false;
    }
    public boolean isDone(){
        return done;
    }

    public void setTalkDone(){
        talkDone = true;
    }
    public void resetTalkDone(){
        talkDone = false;
    }
    public boolean isTalkDone(){
        return talkDone;
    }
}
