/*
 * Runs a one-shot countdown that starts as soon as the watchdog is built and calls an optional
 * callback if it runs out without a reset. resetWatchDog restarts the full delay, stopWatchDog
 * cancels it, and clearWatchDog drops the timer so that later calls do nothing. timerStart tracks
 * whether a countdown is pending.
 */
package lib.helpers;

import android.os.CountDownTimer;

@SuppressWarnings("unused")
public class WatchDog {
    // сторожевой таймер
    private CountDownTimer timerWatchDog;
    private boolean timerStart;

    public interface Callback { void execute(); }

    public WatchDog(int valueDelaySec) {
        this(valueDelaySec, null);
    }

    public WatchDog(int valueDelaySec, final Callback callback) {
        int delayMillis = valueDelaySec * 1000;
        timerStart = true;
        // The tick interval equals the total time, so only onFinish matters; the flag is cleared
        // before the callback runs, so the callback can call resetWatchDog.
        timerWatchDog = new CountDownTimer(delayMillis, delayMillis) {
            public void onTick(long l) { }

            public void onFinish() {
                timerStart = false;
                if (callback != null) callback.execute();
            }
        }.start();
    }

    /** Аргумент callback - функция выполняемая после остановки таймера и перед его перезапуском */
    public void resetWatchDog(Callback... callback) {
        if (timerWatchDog == null) return;
        if (timerStart) timerWatchDog.cancel();
        // Only the first callback runs, after the cancel and before the countdown restarts from
        // the full delay.
        if (callback.length > 0) callback[0].execute();
        timerWatchDog.start();
        timerStart = true;
    }

    /** Останавливает работу Watchdog (без функции внутреннего завершения таймера) */
    public void stopWatchDog() {
        if (timerWatchDog == null) return;
        if (timerStart) {
            timerWatchDog.cancel();
            timerStart = false;
        }
    }

    /** Уничтожает работу Watchdog (без функции внутреннего завершения таймера) */
    public void clearWatchDog() {
        stopWatchDog();
        timerWatchDog = null;
    }

    public boolean inProcess() {
        return timerStart;
    }
}
