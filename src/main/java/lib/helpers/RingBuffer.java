/*
 * Fixed-capacity buffer of ints that overwrites its oldest entry and averages what it holds.
 */
package lib.helpers;

public class RingBuffer {
    private int capacity;
    private int size;
    private int iPos;
    private int[] ringBuffer;

    public RingBuffer(int bufferSize){
        resetSizeBuffer(bufferSize);
    }

    public void resetSizeBuffer(int bufferSize){
        // Zero or negative sizes become 1, so the array is never empty.
        capacity = bufferSize>0? bufferSize:1;
        size = 0;
        iPos = 0;
        ringBuffer = new int[capacity];
    }

    public void addValue(int value){
        if (size < capacity) size++;
        ringBuffer[iPos] = value;
        iPos = iPos + 1;
        if (iPos == capacity) iPos = 0;
    }

    public float averageValueFloat(){
        if (size==0) return 0;
        int sum = 0;
        // Summing the whole array works because unfilled slots stay zero. For example, with
        // capacity 3, adding 4 and 5 gives 9 / 2 = 4.5.
        for (int value:ringBuffer) sum += value;
        return ((float)sum)/size;
    }

    public int averageValueInt(){
        return (int)averageValueFloat();
    }
}
