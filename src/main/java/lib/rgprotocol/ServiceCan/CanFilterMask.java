package lib.rgprotocol.ServiceCan;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Класс для хранения настроек ID-шника:
 * - входной фильтр;
 * - маска для фильтров;
 * - расширение для 29 разрядного ID.
 */
public class CanFilterMask {

    /** Аннотация для обозначения значений номера CAN-интерфейса
     * (не быть ошибкам на этапе компиляции).
     * NB! CAN1 является общим каналом
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CanNumber {}

    /**
     * CAN1 является общим каналом
     */
    public static final int CAN1 = 1;
    /**
     * Channel numbers reach the USB bridge unchanged, as its channel argument.
     */
    public static final int CAN2 = 2;
    public static final int CAN3 = 3;
    public static final int CAN4 = 4;

    /**
     * Входной фильтр
     */
    public int canFilter;

    /**
     * маска для фильтров
     */
    public int canMask;

    /** Аннотация для обозначения значений имени CAN-маски или ID
     * (не быть ошибкам на этапе компиляции).
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CanMaskID {}

    /**
     * назначение фильтру
     */
    public static final int ID = 0;

    /**
     * назначение маске
     */
    public static final int MASK = 1;

    /**
     * ID или маска
     */
    public int canMaskID;

    /** Аннотация для обозначения "Тип указателя"
     * (не быть ошибкам на этапе компиляции).
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CanExtension {}

    /**
     * выбрать стандартный 11 разрядный ID
     */
    public static final int NORMAL = 0;

    /**
     * выбрать- 29 разрядный ID
     */
    public static final int EXTENSION = 1;

    /**
     * расширение для 29 разрядного ID
     */
    public int canExtension;

    /** Аннотация для обозначения "Режим фильтра"
     * (не быть ошибкам на этапе компиляции).
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CanFilterMode {}

    /**
     * «Программный» фильтр
     */
    public static final int SOFT = 1;

    /**
     * «Аппаратный» фильтр
     */
    public static final int HARD = 0;

    /**
     * Режим фильтрации
     */
    public int canFilterMode;

    /** Новый конструктор для хранения настроек ID-шника. <br><br>
     * @param canFilter Входной фильтр;
     * @param canMask Маска для фильтров;
     *
     */
    public CanFilterMask(int canFilter, int canMask) {
        // Defaults are a 29-bit ID, a hardware filter, the value used as a mask, and channel CAN1.
        // After canMask the arguments go extension, filter mode, mask/ID, channel. This is not the
        // order the fields are declared in.
        this(canFilter, canMask, EXTENSION, HARD, MASK, CAN1);
    }

    /** Новый конструктор для хранения настроек ID-шника. <br><br>
     * @param canFilter Входной фильтр;
     * @param canMask Маска для фильтров;
     * @param canExtension Признак добавления расширения для 29 разрядного ID.<br>
     *                  Принимает следующие значения:<br>
     *                  {@link #NORMAL} выбрать стандартный 11 разрядный ID;<br>
     *                  {@link #EXTENSION} выбрать- 29 разрядный ID - по умолчанию;<br>
     */
    public CanFilterMask(int canFilter, int canMask, int canExtension) {
        // Same defaults as above except for the ID width.
        this(canFilter, canMask, canExtension, HARD, MASK, CAN1);
    }

    /** Новый конструктор для хранения настроек ID-шника. <br><br>
     * @param canFilter Входной фильтр;
     * @param canMask Маска для фильтров;
     * @param canExtension Признак добавления расширения для 29 разрядного ID.<br>
     *                  Принимает следующие значения:<br>
     *                  {@link #NORMAL} выбрать стандартный 11 разрядный ID;<br>
     *                  {@link #EXTENSION} выбрать- 29 разрядный ID - по умолчанию;<br>
     * @param canFilterMode Режим фильтра.<br>
     *                      принимает следующие значения:<br>
     *                      {@link #HARD} аппаратный фильтр - по умолчанию;<br>
     *                      {@link #SOFT} программный фильтр;
     * @param canMaskID Название фильтра - ID или маска.<br>
     *             принимает следующие значения:<br>
     *             {@link #ID} назначение фильтру;<br>
     *             {@link #MASK} назначение маске - по умолчанию;
     * @param canNumber №CAN channel
     */
    public CanFilterMask(int canFilter, int canMask, int canExtension, int canFilterMode, int canMaskID, int canNumber) {
        // There is no range check here. ServiceCan uses canMaskID, canExtension and canFilterMode
        // as positions in the USBBridge enum values() arrays. ID/MASK, NORMAL/EXTENSION and
        // HARD/SOFT must therefore match those enum ordinals. Any other value throws
        // ArrayIndexOutOfBoundsException during service init.
        this.canFilter = canFilter;
        this.canMask = canMask;
        this.canExtension = canExtension;
        this.canFilterMode = canFilterMode;
        this.canMaskID = canMaskID;
        this.canNumber = canNumber;
    }

    /**
     * Номер интерфейса
     */
    public int canNumber;
}
