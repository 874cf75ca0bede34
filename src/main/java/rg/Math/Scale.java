/*
 * Linear map through (x1,y1) and (x2,y2), with optional clamping to the y range.
 */
package rg.Math;

public class Scale {
    public float K=0, b=0, y1, y2;

    public Scale(float x1, float x2, float y1, float y2) {
        set(x1,x2,y1,y2);
    }
    public boolean set(float x1, float x2, float y1, float y2){
        this.y1 = y1;
        this.y2 = y2;
        // Equal x values would divide by zero, so K and b keep their old values (0 for a new
        // Scale) and false is returned.
        if (x2 - x1 == 0){ return false; }
        b = y1 - (K = (y2 - y1) / (x2 - x1)) * x1;
        return true;
    }
    public float calc(float x){
        return K * x + b;
    }
    /**
     * Clamps to the y span in either order, so the map (0,10)→(0,100) gives 50 for 5 and 100 for
     * 20.
     */
    public float calcLimit(float x){
        float res = calc(x);
        if (y2>y1){
            if (res < y1) return y1;
            else if (res > y2) return y2;
        } else {
            if (res < y2) return y2;
            else if (res > y1) return y1;
        }
        return res;
    }
    public static float calc(float data, float x1, float x2, float y1, float y2){
        Scale scale = new Scale(x1, x2, y1, y2);
        return scale.calc(data);
    }
    public static float calcLimit(float data, float x1, float x2, float y1, float y2){
        Scale scale = new Scale(x1, x2, y1, y2);
        return scale.calcLimit(data);
    }


}
