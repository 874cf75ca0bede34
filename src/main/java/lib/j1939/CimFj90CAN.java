/*
 * Turns received CAN data frames from a CIM FJ-90 handheld control into events for registered
 * listeners. signalHandler takes three signed axis values from elements 4–6 and a key byte from
 * element 3, then runs stickHandler before keyHandler. Both handlers keep state between frames
 * (downX/downY/downR and oldKeyData), so key clicks fire on release and an axis "pass" event fires
 * once on return to the middle band. Listeners are notified in the order setOnCimFj90 added them.
 */
package lib.j1939;

import java.util.ArrayList;
import java.util.List;

import static lib.helpers.UtilityMain.checkBit;

/**
 * Класс пульта CIM FJ-90
 */
public class CimFj90CAN {
    /**
     * bid идентификатор получения данных по протоколу CAN, задается в конструкторе или использует значение по умолчанию
     */
    private int iDReceiveCAN;
    /**
     * Значение и состояние джойстика на последней итерации
     */
    private boolean downX, downY, downR;
    /**
     * Хранилище нападиста клавиш на последней итерации
     */
    private int oldKeyData = 0;
    /**
     * Listeners receive every event. A listener added twice is called twice.
     */
    private List<OnCimFj90> onCimFj90List;

    public CimFj90CAN() {
        this(419376918);
    }

    public CimFj90CAN(int iDReceiveCAN) {
        this.iDReceiveCAN = iDReceiveCAN;
        onCimFj90List = new ArrayList<>();
    }

    public void setOnCimFj90(OnCimFj90 onCimFj90) {
        onCimFj90List.add(onCimFj90);
    }

    public int getIDReceiveCAN() {
        return iDReceiveCAN;
    }

    /**
     * Обработчик принятого сообщения от пульта
     *
     * @param data массив целых чисел принятых данных
     */
    public void signalHandler(int[] data) {
        // Casting to byte makes 0–255 signed. For example, 190 becomes -66, which is below -60 and
        // gives STICK_X_MIN, while 200 becomes -56, which falls in the middle band.
        int x_value = (byte) (data[4]);
        int y_value = (byte) (data[5]);
        int r_value = (byte) (data[6]);
        stickHandler(x_value, y_value, r_value);
        keyHandler(data[3]);
    }

    /**
     * Обработчик нажатия клавиш
     *
     * @param dataBit принятые данные
     */
    private void keyHandler(int dataBit) {
        // A click fires only when a bit was set in the previous frame and is clear now, so it
        // happens on release. On the first frame oldKeyData is 0, so no click fires.
        if (checkBit(1, oldKeyData) && (!checkBit(1, dataBit)))
            for (OnCimFj90 onCimFj90 : onCimFj90List) {
                onCimFj90.onClickKey(OnCimFj90.KEY_STICK);
            }
        if (checkBit(2, oldKeyData) && (!checkBit(2, dataBit))) {
            for (OnCimFj90 onCimFj90 : onCimFj90List) {
                onCimFj90.onClickKey(OnCimFj90.KEY_ONE);
            }
        }
        if (checkBit(3, oldKeyData) && (!checkBit(3, dataBit))) {
            for (OnCimFj90 onCimFj90 : onCimFj90List) {
                onCimFj90.onClickKey(OnCimFj90.KEY_TWO);
            }
        }
        // This fires whenever any bit of the key byte changes, including bits other than the three
        // reported.
        if (oldKeyData != dataBit) {
            for (OnCimFj90 onCimFj90 : onCimFj90List)
                onCimFj90.onStatePressedKey(checkBit(1, dataBit), checkBit(2, dataBit),
                        checkBit(3, dataBit));
        }
        // The update has to come after the comparisons above, or they would compare the frame with
        // itself.
        oldKeyData = dataBit;
    }

    /**
     * Обработчик нажатия джойстика
     *
     * @param x_value значение по оси x
     * @param y_value значение по оси y
     * @param r_value значение по оси r
     */
    private void stickHandler(int x_value, int y_value, int r_value) {
        // The limits are strict, so ±60 still counts as the middle band. While an axis stays
        // beyond a limit, onDownJoystick repeats on every frame. A jump straight from MIN to MAX
        // sends no pass event in between.
        if (x_value < -60) {
            for (OnCimFj90 fj : onCimFj90List) {
                fj.onDownJoystick(OnCimFj90.STICK_X_MIN);
            }
            downX = true;
        } else if (x_value > 60) {
            for (OnCimFj90 fj : onCimFj90List) {
                fj.onDownJoystick(OnCimFj90.STICK_X_MAX);
            }
            downX = true;
        } else {
            // The pass event is sent only once per return, because the flag is cleared here.
            if (downX) {
                for (OnCimFj90 fj : onCimFj90List) {
                    fj.onUpJoystick(OnCimFj90.STICK_X_PASS);
                }
                downX = false;
            }
        }

        if (y_value < -60) {
            for (OnCimFj90 fj : onCimFj90List) {
                fj.onDownJoystick(OnCimFj90.STICK_Y_MIN);
            }
            downY = true;
        } else if (y_value > 60) {
            for (OnCimFj90 fj : onCimFj90List) {
                fj.onDownJoystick(OnCimFj90.STICK_Y_MAX);
            }
            downY = true;
        } else {
            if (downY) {
                for (OnCimFj90 fj : onCimFj90List) {
                    fj.onUpJoystick(OnCimFj90.STICK_Y_PASS);
                }
                downY = false;
            }
        }

        if (r_value < -60) {
            for (OnCimFj90 fj : onCimFj90List) {
                fj.onDownJoystick(OnCimFj90.STICK_R_MIN);
            }
            downR = true;
        } else if (r_value > 60) {
            for (OnCimFj90 fj : onCimFj90List) {
                fj.onDownJoystick(OnCimFj90.STICK_R_MAX);
            }
            downR = true;
        } else {
            if (downR) {
                for (OnCimFj90 fj : onCimFj90List) {
                    fj.onUpJoystick(OnCimFj90.STICK_R_PASS);
                }
                downR = false;
            }
        }
    }

    /**
     * Интерфейс обработки нажатия кнопок и стика
     */
    public interface OnCimFj90 {
        /**
         * Key codes match the checkBit positions tested in keyHandler.
         */
        int KEY_STICK = 1;
        int KEY_ONE = 2;
        int KEY_TWO = 3;

        int STICK_X_MIN = 11;
        int STICK_X_MAX = 12;
        int STICK_Y_MIN = 13;
        int STICK_Y_MAX = 14;
        int STICK_R_MIN = 15;
        int STICK_R_MAX = 16;

        int STICK_X_PASS = 21;
        int STICK_Y_PASS = 22;
        int STICK_R_PASS = 23;

        /**
         * The arguments are the current states of bits 1, 2 and 3 of the key byte.
         */
        void onStatePressedKey(boolean key1, boolean key2, boolean key3);

        void onClickKey(int code);

        void onDownJoystick(int code);

        void onUpJoystick(int code);
    }
}
