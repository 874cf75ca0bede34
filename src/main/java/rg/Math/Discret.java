package rg.Math;

public class Discret {
    /**
     * Прочитать бит
     * @param data     int 32b
     * @param n номер бита
     * @return bit
     */
    public static boolean bit(Integer data, Integer n){
        // Java masks the shift count to 5 bits, so n = 32 reads bit 0.
        return (data & (1 << n)) != 0;
    }
    /**
     * Записать бит
     * @param data     int 32b
     * @param n номер бита
     * @param bit значение бита
     * @return data с изменённым битом
     */
    public static Integer bit(Integer data, Integer n,boolean bit){
        // Integer is immutable, so callers must use the returned value.
        if (bit){
            return data | (1 << n);
        } else {
            return data & ~(1 << n);
        }
    }
}
