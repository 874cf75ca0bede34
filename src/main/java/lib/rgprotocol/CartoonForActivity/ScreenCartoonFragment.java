package lib.rgprotocol.CartoonForActivity;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import lib.rgprotocol.AnimatedCartoon;

public abstract class ScreenCartoonFragment extends Fragment implements AnimatedCartoon {
//todo добавить трассируемость

    protected Activity activity;

    private int mDelayMillis;
    private boolean mStopped;

    private Handler handler;

    private Thread mThread;


    //так как наш обработчик сделан отдельно то просто создаем независимый поток
    public void creatingCartoons(){
        // activity is captured here. While it is null, ticks keep rescheduling but handleTickEvent
        // is skipped.
        activity = getActivity();
        mDelayMillis = 100;
        startTicks();
    }

    public void creatingCartoons(int delayMillis){
        activity = getActivity();
        mDelayMillis = delayMillis;
        startTicks();
    }

    private boolean traceResume;
    public void creatingCartoons(int delayMillis, boolean traceResume){
        activity = getActivity();
        this.traceResume = traceResume;
        // With traceResume, only the delay is stored and onResume starts the chain.
        if (traceResume) {
            mDelayMillis = delayMillis;
        } else {
            creatingCartoons(delayMillis);
        }
    }

    private void startTicks() {
        try{
            handler = new Handler();
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {
                        activity.runOnUiThread(ScreenCartoonFragment.this::handleTickEvent);
                    }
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

    @Override
    public void onPause() {
        super.onPause();
        if (traceResume) {
            // The pending tick is dropped, so a quick resume does not start a second chain.
            mStopped = true;
            if (handler != null) handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (traceResume) {
            // With no chain yet, start one. Otherwise start it again: a Thread that has ended
            // runs nothing when it is posted.
            if (mThread == null) {
                startTicks();
            } else {
                resumeThread();
            }
        }
    }

    private void resumeThread() {
        // Restarts only when stopped, so a running chain is not doubled.
        if (mStopped) {
            mStopped = false;
            startTicks();
        }
    }

}
