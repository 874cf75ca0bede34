/*
 * Blinks an ImageView by switching it between two looks: either two drawables found by resource
 * name, or, for the ImageView-only constructor, its activated state. startBlink and the stop
 * methods share isTimerRunning, so repeated calls are ignored. The stop methods leave the view
 * showing a fixed inactive or active look.
 */
package lib.helpers;

import android.app.Activity;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.widget.ImageView;

/**
 * Мигающий view (в принципе)
 *
 *  BlinkView mTimedView;
 *
 *  // создание объекта var: mTimedView
 *  mTimedView = new BlinkView(this, "id_radioButton1", "radiobutton_act", "radiobutton_inact");
 *  // или
 *  mTimedView = new BlinkView((ImageView) findViewById(R.id...))
 *
 *  // включить мигание
 *  mTimedView.startBlink();
 *  // выключить мигание
 *  mTimedView.stopBlink();
 *
 */
public class BlinkView {
    private String packages;
    private Resources res;
    private Activity parent;
    private ImageView mView;
    private int resImgAct;
    private int resImg;
    private boolean isAct;
    private boolean isTimerRunning = false;
    private CountDownTimer timerLamp;
    private boolean tickLamp = false;
    /**
     * True only for the ImageView-only constructor; there resImg and resImgAct stay 0 and only
     * setActivated is used.
     */
    private boolean changeActivated;

    public BlinkView(Activity parent, ImageView view, String resImgAct, String resImg){
        this.parent = parent;
        this.res = this.parent.getResources();
        this.packages = this.parent.getPackageName();
        this.mView = view;
        this.resImgAct = getResourceDrawable(resImgAct);
        this.resImg =  getResourceDrawable(resImg);
        initTimer();
    }

    /**
     * nameImageView is a view id name, resolved with getIdentifier against the activity's package,
     * in the same way as the two drawable names.
     */
    public BlinkView(Activity parent, String nameImageView/*@id/NameImageView*/, String resImgAct, String resImg){
        this.parent = parent;
        this.res = this.parent.getResources();
        this.packages = this.parent.getPackageName();
        this.mView = getView(nameImageView);
        this.resImgAct = getResourceDrawable(resImgAct);
        this.resImg =  getResourceDrawable(resImg);
        initTimer();
    }

    public BlinkView(ImageView view){
        this.changeActivated = true;
        this.mView = view;
        initTimer();
    }

    public void startBlink(){
        if( isTimerRunning )
            return;
        // Clearing isAct lets a later stopBlinkAndAct show the active look again.
        isAct = false;
        isTimerRunning = true;
        timerLamp.start();
    }

    /**
     * Does nothing when the timer is not running, so a view left active by stopBlinkAndAct is not
     * switched back by this call.
     */
    public void stopBlink(){
        if( !isTimerRunning )
            return;

        isAct = false;
        isTimerRunning = false;
        timerLamp.cancel();

        if( changeActivated )
            mView.setActivated(false);
        else try {
            mView.setImageResource(resImg);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void stopBlinkAndNoAct(){
        stopBlink();
    }

    /**
     * Cancels blinking if it is running, then shows the active look unless isAct says it is
     * already shown; for example, two calls in a row change the view only once.
     */
    public void stopBlinkAndAct(){
        if( isTimerRunning ){
            isTimerRunning = false;
            timerLamp.cancel();
        }
        if( isAct )
            return;

        isAct = true;
        if( changeActivated )
            mView.setActivated(true);
        else try {
            mView.setImageResource(resImgAct);
        }catch ( Exception ex){
            ex.printStackTrace();
        }
    }

    public boolean isRunning(){

        return isTimerRunning;
    }

    private void goBlink(){
        if( changeActivated )
            mView.setActivated(tickLamp);
        else{
            try {
                if( tickLamp )
                    mView.setImageResource(resImgAct);
                else
                    mView.setImageResource(resImg);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    private ImageView getView(String nameView){
        return parent.findViewById(getResourceId(nameView));
    }

    private int getResourceId(String nameView){
        return res.getIdentifier(nameView, "id", packages);
    }

    private int getResourceDrawable(String nameView){
        return res.getIdentifier(nameView, "drawable", packages);
    }

    private void initTimer(){
        // Long-running timer that restarts itself when finished
        timerLamp = new CountDownTimer(268435455, 500) {
            public void onTick(long millisUntilFinished) {
                tickLamp = !tickLamp;
                goBlink();
            }

            public void onFinish(){
                timerLamp.start();
            }
        };
    }


}
