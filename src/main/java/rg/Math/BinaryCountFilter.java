/*
 * Debounces a boolean: the output changes only after enough consecutive calls disagree with it,
 * with separate counts for rising and falling.
 */
package rg.Math;

public class BinaryCountFilter {
    int countUp = 1,countDown = 1,count = 0;
    boolean value = false;
    public BinaryCountFilter(int countUp,int countDown,boolean init_value) {

        this.countUp = countUp; this.countDown = countDown;
        this.value = init_value;
        if (init_value) count = countDown; else count = countUp;

    }
    public BinaryCountFilter(int count) { this(count,false); }
    public BinaryCountFilter(int count, boolean init_value) { this(count,count,init_value); }

    /**
     * binary filter count
     * @param value - integrated value
     * @return filtered value
     * */
    public boolean calc(boolean value) {
        // A matching input resets count to 0, after which countUp+2 disagreeing calls flip the
        // output, so five for countUp 3. The constructor's preset count lets the first change take
        // only two.
        if (value != this.value){
            if (value) {
                if (count > countUp) this.value = true;
                else count++;
            } else {
                if (count > countDown) this.value = false;
                else count++;
            }
        } else count = 0;
        return this.value;
    }
}
