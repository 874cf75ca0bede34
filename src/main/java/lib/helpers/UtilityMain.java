/*
 * Static helpers for bit flags, rounding and number-to-text formatting, clamping and range
 * scaling, hex strings, and little-endian packing of primitives into byte arrays and back. Bit
 * positions are 1-based, and each getX reads the same byte order its putX writes, so values make
 * the round trip through byte arrays unchanged.
 */
package lib.helpers;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Arrays;

/** Содержит разные утилиты */
@SuppressWarnings("unused")
public class UtilityMain {
    /**
     * Highest valid bit position; positions outside 1..32 leave the value unchanged in set, reset
     * and invert, and make checkBit return false.
     */
    private static final int maxCapacity = 32;

    public static int setBit(int numBit, int changeValue) {
        // Example: setBit(3, 0b0001) builds the mask 1 << 2 = 4 and returns 5; position 32
        // addresses the sign bit.
        return ((numBit > 0) && (numBit <= maxCapacity)) ? getMask(numBit) | changeValue : changeValue;
    }

    public static int resetBit(int numBit, int changeValue) {
        return ((numBit > 0) && (numBit <= maxCapacity)) ? ~getMask(numBit) & changeValue : changeValue;
    }

    public static int invertBit(int numBit, int changeValue) {
        return ((numBit > 0) && (numBit <= maxCapacity)) ? getMask(numBit) ^ changeValue : changeValue;
    }

    public static boolean checkBit(int numBit, int changeValue) {
        return ((numBit > 0) && (numBit <= maxCapacity)) && (getMask(numBit) & changeValue) != 0;
    }

    private static int getMask(int numBit) {
        return 1 << (numBit - 1);
    }


    /**
     * The double passes through its shortest decimal text before scaling, so roundUp(2.345, 2, "
     * V") gives "2.35 V" rather than rounding the binary value; NaN or infinite input makes
     * BigDecimal throw NumberFormatException.
     */
    public static String roundUp(final double value, final int digits, String... strings) {
        StringBuilder sb = new StringBuilder();
        BigDecimal bg = new BigDecimal(value + "");
        bg = bg.setScale(digits, BigDecimal.ROUND_HALF_UP);
        sb.append(bg);

        for (String s : strings) sb.append(s);
        return sb.toString();
    }

    public static String intToStr(float value, String... strings) {
        // The cast truncates toward zero, so 3.9f gives "3" and -3.9f gives "-3".
        return intToStr((int) value, strings);
    }

    public static String intToStr(double value, String... strings) {
        return intToStr((int) value, strings);
    }

    public static String intToStr(int value, String... strings) {
        // The "#" pattern prints the whole number with no grouping or decimals, and the suffixes
        // are then appended in order.
        DecimalFormat intFormat = new DecimalFormat("#");
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(intFormat.format(value));
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (String s : strings) sb.append(s);
        return sb.toString();
    }

    public static int strToInt(CharSequence charSequence) {
        // A null CharSequence throws NullPointerException here, before the parse fallback can
        // return 0.
        return strToInt(charSequence.toString());
    }

    public static int strToInt(String string) {
        try {
            // Any parse failure, including null, blank, decimal or out-of-range text, returns 0,
            // so a result of 0 cannot tell bad input from "0".
            return Integer.parseInt(string);
        } catch (Exception e) {
            return 0;
        }
    }


    public static String concatStr(String... strings) {
        StringBuilder sb = new StringBuilder(30);
        // Null items are appended as the text "null"; 30 is only the starting capacity.
        for (String str : strings) sb.append(str);
        return sb.toString();
    }

    public static int calcPercent(final int number, final int percent) {
        // Adds percent percent of number to number with integer division: calcPercent(200, 15) =
        // 30 + 200 = 230, and calcPercent(10, 15) = 1 + 10 = 11.
        return number * percent / 100 + number;
    }

    public static int valueToPercent(int value, int rangeMin, int rangeMax) {
        // The result is truncated: 75 in the range 50..150 gives 25 * 100 / 100 = 25. Values
        // outside the range give results below 0 or above 100, and equal bounds throw
        // ArithmeticException.
        return (value - rangeMin) * 100 / (rangeMax - rangeMin);
    }

    public static float conversionValue(float value, float minInValue, float maxInValue,
                                        float minConversionValue, float maxConversionValue) {
        // The input is clamped to its range first and then mapped linearly: 15 in 10..20 mapped to
        // 0..100 gives 0.5 * 100 + 0 = 50; equal input bounds give NaN.
        float vValue = (value < minInValue) ? minInValue : Math.min(value, maxInValue);
        return (vValue - minInValue) / (maxInValue - minInValue) *
                (maxConversionValue - minConversionValue) + minConversionValue;
    }

    public static int getSign(int value, boolean getZero) {
        // Zero counts as positive (1) unless getZero is true; in the float and double versions NaN
        // also gives 1, because both comparisons are false.
        return (value < 0) ? -1 : (((value == 0) && getZero) ? 0 : 1);
    }

    public static int getSign(int value) {
        return getSign(value, false);
    }

    public static int getSign(float value, boolean getZero) {
        return (value < 0) ? -1 : (((value == 0) && getZero) ? 0 : 1);
    }

    public static int getSign(float value) {
        return getSign(value, false);
    }

    public static int getSign(double value, boolean getZero) {
        return (value < 0) ? -1 : (((value == 0) && getZero) ? 0 : 1);
    }

    public static int getSign(double value) {
        return getSign(value, false);
    }

    public static int limitRange(int value, int rangeMin, int rangeMax) {
        // If rangeMin exceeds rangeMax the upper bound wins: limitRange(5, 10, 3) takes max 10,
        // then min 3.
        return Math.min(Math.max(value, rangeMin), rangeMax);
    }

    public static long limitRange(long value, long rangeMin, long rangeMax) {
        return Math.min(Math.max(value, rangeMin), rangeMax);
    }

    public static float limitRange(float value, float rangeMin, float rangeMax) {
        return Math.min(Math.max(value, rangeMin), rangeMax);
    }

    public static double limitRange(double value, double rangeMin, double rangeMax) {
        return Math.min(Math.max(value, rangeMin), rangeMax);
    }

    public static String byteToStrHex(byte num) {
        return byteToStrHex(num, false);
    }

    public static String byteToStrHex(byte num, boolean addHex) {
        // Formatter prints negative bytes as their unsigned value, so (byte) -1 gives "FF", or
        // "0xFF" with addHex; the short, int and long versions pad to 4, 8 and 16 digits the same
        // way.
        return String.format((addHex ? "0x" : "") + "%1$02X", num);
    }

    public static String shortToStrHex(short num) {
        return shortToStrHex(num, false);
    }

    public static String shortToStrHex(short num, boolean addHex) {
        return String.format((addHex ? "0x" : "") + "%1$04X", num);
    }

    public static String intToStrHex(int num) {
        return intToStrHex(num, false);
    }

    public static String intToStrHex(int num, boolean addHex) {
        return String.format((addHex ? "0x" : "") + "%1$08X", num);
    }

    public static String longToStrHex(long num) {
        return longToStrHex(num, false);
    }

    public static String longToStrHex(long num, boolean addHex) {
        return String.format((addHex ? "0x" : "") + "%1$016X", num);
    }


    public static boolean getBool(byte[] buf) {
        // An empty buffer reads as false, and any nonzero first byte reads as true.
        return buf.length >= 1 && (buf[0] != 0);
    }

    public static byte[] putBool(boolean value) {
        return new byte[]{(byte) (value ? 1 : 0)};
    }

    public static short getShort(byte[] buf) {
        if (buf.length < 2) return 0;
        // Index 0 is the low byte, and masking it with 0xff stops its sign from spreading into the
        // high byte: {0x34, 0x12} gives 0x1234. Buffers shorter than 2 give 0, and extra bytes are
        // ignored.
        return (short) ((buf[1] << 8) | (buf[0] & 0xff));
    }

    public static byte[] putShort(short value) {
        byte[] out = new byte[2];
        out[0] = (byte) value;
        out[1] = (byte) (value >>> 8);
        return out;
    }

    public static char getChar(byte[] buf) {
        if (buf.length < 2) return 0;
        return (char) ((buf[1] << 8) | (buf[0] & 0xff));
    }

    public static byte[] putChar(char value) {
        byte[] out = new byte[2];
        out[0] = (byte) value;
        out[1] = (byte) (value >>> 8);
        return out;
    }

    public static int getInt(byte[] buf) {
        if (buf.length < 4) return 0;
        // The 0xffffff and 0xffff masks strip the sign extension of each shifted byte, so only the
        // top byte stays signed; putInt(0x01020304) yields {04, 03, 02, 01}, and getInt reads it
        // back.
        return buf[3] << 24 | ((buf[2] << 16) & 0xffffff) | ((buf[1] << 8) & 0xffff) | (buf[0] & 0xff);
    }
    public static byte[] putInt(int value) {
        byte[] out = new byte[4];
        out[0] = (byte) value;
        out[1] = (byte) (value >>> 8);
        out[2] = (byte) (value >>> 16);
        out[3] = (byte) (value >>> 24);
        return out;
    }

    public static long getLong(byte[] buf) {
        if (buf.length < 8) return 0;
        // Only byte 7 is left unmasked, because its sign belongs in the top bits; every other byte
        // is masked to 0..255 as a long before the shift.
        return ((long) buf[7] << 56) | ((buf[6] & 0xffL) << 48) | ((buf[5] & 0xffL) << 40) |
                ((buf[4] & 0xffL) << 32) | ((buf[3] & 0xffL) << 24) | ((buf[2] & 0xffL) << 16) |
                ((buf[1] & 0xffL) << 8) | (buf[0] & 0xffL);
    }

    public static byte[] putLong(long value) {
        byte[] out = new byte[8];
        out[0] = (byte) value;
        out[1] = (byte) (value >>> 8);
        out[2] = (byte) (value >>> 16);
        out[3] = (byte) (value >>> 24);
        out[4] = (byte) (value >>> 32);
        out[5] = (byte) (value >>> 40);
        out[6] = (byte) (value >>> 48);
        out[7] = (byte) (value >>> 56);
        return out;
    }

    public static float getFloat(byte[] buf) {
        if (buf.length < 4) return 0;
        // Reads the same 4 little-endian bytes as getInt and takes them as float bits, which
        // matches the layout putFloat writes.
        return Float.intBitsToFloat(getInt(buf));
    }

    public static byte[] putFloat(float value) {
        byte[] out = new byte[4];
        // floatToIntBits folds every NaN into one standard pattern, so NaN payloads are not kept;
        // doubleToLongBits in putDouble does the same.
        int fValue = Float.floatToIntBits(value);
        out[0] = (byte) fValue;
        out[1] = (byte) (fValue >>> 8);
        out[2] = (byte) (fValue >>> 16);
        out[3] = (byte) (fValue >>> 24);
        return out;
    }

    public static double getDouble(byte[] buf) {
        if (buf.length < 8) return 0;
        return Double.longBitsToDouble(getLong(buf));
    }

    public static byte[] putDouble(double value) {
        byte[] out = new byte[8];
        long lValue = Double.doubleToLongBits(value);
        out[0] = (byte) lValue;
        out[1] = (byte) (lValue >>> 8);
        out[2] = (byte) (lValue >>> 16);
        out[3] = (byte) (lValue >>> 24);
        out[4] = (byte) (lValue >>> 32);
        out[5] = (byte) (lValue >>> 40);
        out[6] = (byte) (lValue >>> 48);
        out[7] = (byte) (lValue >>> 56);
        return out;
    }


    public static byte[] concatBuf(byte[] buf1, byte[] buf2) {
        // copyOf pads buf1 to the full length and buf2 then fills the tail; a null array throws
        // NullPointerException.
        byte[] buf = Arrays.copyOf(buf1, buf1.length + buf2.length);
        System.arraycopy(buf2, 0, buf, buf1.length, buf2.length);
        return buf;
    }

    public static <T> T[] concatBufT(T[] buf1, T[] buf2) {
        // The result keeps buf1's runtime element type, so any buf2 element that does not fit that
        // type makes arraycopy throw ArrayStoreException.
        T[] buf = Arrays.copyOf(buf1, buf1.length + buf2.length);
        System.arraycopy(buf2, 0, buf, buf1.length, buf2.length);
        return buf;
    }
}
