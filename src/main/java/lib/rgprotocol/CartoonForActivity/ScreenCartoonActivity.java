/*
 * Drives a repeating tick: startTicks runs a runnable once on a new thread, which pushes
 * handleTickEvent to the UI thread and then reposts itself through a Handler every mDelayMillis
 * until onDestroy sets mStopped. Subclasses supply handleTickEvent through AnimatedCartoon.
 */
package lib.rgprotocol.CartoonForActivity;

import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import lib.rgprotocol.AnimatedCartoon;

public abstract class ScreenCartoonActivity extends AppCompatActivity implements AnimatedCartoon {
//todo потом добавить трассируемость

    private Handler handler;
    private boolean mStopped;
    private int mDelayMillis;
    private Thread mThread;

    //так как наш обработчик сделан отдельно то просто создаем независимый поток
    public void creatingCartoons(){
        mDelayMillis = 100;
        startTicks();
    }

    public void creatingCartoons(int delayMillis){
        mDelayMillis = delayMillis;
        startTicks();
    }

    private void startTicks() {
        try{
            // The Handler binds to the Looper of the thread calling creatingCartoons, so every
            // tick after the first runs there; each call starts another independent chain.
            handler = new Handler();
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(ScreenCartoonActivity.this::handleTickEvent);
                    if (!mStopped) {
                        handler.postDelayed(this, mDelayMillis);
                    }
                }
            });
            mThread.start();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTicks();
    }

    private void stopTicks(){
        mStopped = true;
        handler = null;
        mThread = null;
    }

}
