package lib.helpers;

public class RingBuffer {
    private int SIZE;
    private int size;
    private int iPos;
    private int[] ringBuffer;

    public RingBuffer(int bufferSize){
        resetSizeBuffer(bufferSize);
    }

    public void resetSizeBuffer(int bufferSize){
        SIZE = bufferSize>0? bufferSize:1;
        size = 0;
        iPos = 0;
        ringBuffer = new int[SIZE];
    }

    public void addValue(int value){
        if (size < SIZE) size++;
        ringBuffer[iPos] = value;
        iPos = iPos + 1;
        if (iPos == SIZE) iPos = 0;
    }

    public float averageValueFloat(){
        if (size==0) return 0;
        int summ = 0;
        for (int value:ringBuffer) summ += value;
        return ((float)summ)/size;
    }

    public int averageValueInt(){
        return (int)averageValueFloat();
    }
}
