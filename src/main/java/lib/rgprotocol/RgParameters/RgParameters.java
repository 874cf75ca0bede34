package lib.rgprotocol.RgParameters;

//исробованные типы данных для ардуины и всего проч.
public class RgParameters {
    public static class RgBool extends RgNumber{
        public boolean value;

        public RgBool(){
            this(false);
        }

        public RgBool(boolean initValue){
            value = initValue;
        }

        public boolean getValue() {
            isNewData = false; //флаг нового значения
            isNewDataAndChanged = false; //флаг нового значения и значение изменилось
            return value;
        }

        public void setValueAndSend(boolean value){
            this.value = value;
            highPriority = true;
        }
    }

    public static class RgDouble extends RgNumber{
        public double value;

        public RgDouble(){
            this(0);
        }

        public RgDouble(double initValue){
            value = initValue;
        }

        public double getValue() {
            isNewData = false; //флаг нового значения
            isNewDataAndChanged = false; //флаг нового значения и значение изменилось
            return value;
        }

        public void setValueAndSend(double value){
            this.value = value;
            highPriority = true;
        }
    }

    public static class RgFloat extends RgNumber{
        public float value;

        public RgFloat(){
            this(0);
        }

        public RgFloat(float initValue){
            value = initValue;
        }

        public float getValue() {
            isNewData = false; //флаг нового значения
            isNewDataAndChanged = false; //флаг нового значения и значение изменилось
            return value;
        }

        public void setValueAndSend(float value){
            this.value = value;
            highPriority = true;
        }
    }

    public static class RgLong extends RgNumber{
        public long value;

        public RgLong(){
            this(0);
        }

        public RgLong(long initValue){
            value = initValue;
        }

        public long getValue() {
            isNewData = false; //флаг нового значения
            isNewDataAndChanged = false; //флаг нового значения и значение изменилось
            return value;
        }

        public void setValueAndSend(long value){
            this.value = value;
            highPriority = true;
        }
    }

    public static class RgInt extends RgNumber{
        public int value;

        public RgInt(){
            this(0);
        }

        public RgInt(int initValue){
            value = initValue;
        }

        public int getValue() {
            isNewData = false; //флаг нового значения
            isNewDataAndChanged = false; //флаг нового значения и значение изменилось
            return value;
        }

        public void setValueAndSend(int value){
            this.value = value;
            highPriority = true;
        }
    }

    // в джаве char занимает 2 байта
    public static class RgChar extends RgNumber{
        public char value;

        public RgChar(){
            this('\u0000');
        }

        public RgChar(char initValue){
            value = initValue;
        }

        public char getValue() {
            isNewData = false; //флаг нового значения
            isNewDataAndChanged = false; //флаг нового значения и значение изменилось
            return value;
        }

        public void setValueAndSend(char value){
            this.value = value;
            highPriority = true;
        }
    }

    public static class RgShort extends RgNumber{
        public short value;

        public RgShort(){
            this((short) 0);
        }
        
        public RgShort(short initValue){
            value = initValue;
        }

        public RgShort(int initValue){
            value = (short) initValue;
        }

        public short getValue() {
            isNewData = false; //флаг нового значения
            isNewDataAndChanged = false; //флаг нового значения и значение изменилось
            return value;
        }

        public void setValueAndSend(short value){
            this.value = value;
            highPriority = true;
        }

        public void setValueAndSend(int value){
            this.value = (short) value;
            highPriority = true;
        }
    }

    public static class RgByte extends RgNumber{
        public byte value;

        public RgByte(){
            this((byte) 0);
        }

        public RgByte(byte initValue){
            value = initValue;
        }

        public byte getValue() {
            isNewData = false; //флаг нового значения
            isNewDataAndChanged = false; //флаг нового значения и значение изменилось
            return value;
        }

        public void setValueAndSend(byte value){
            this.value = value;
            highPriority = true;
        }
    }
}
