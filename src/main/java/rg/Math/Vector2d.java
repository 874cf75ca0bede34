/*
 * Mutable 2D vector. add, mul, rotate, normalize and setLength change this vector and return it,
 * while sum, negative, norm and orthogonal build new ones. The static mul, rotate, norm and
 * setLength change their argument.
 */
package rg.Math;

import static java.lang.Math.PI;
import static java.lang.Math.asin;
import static java.lang.Math.copySign;
import static java.lang.Math.cos;
import static java.lang.Math.signum;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

public class Vector2d {
    public double x,y;
    public Vector2d() { x = 0;y = 0;}
    public Vector2d set(double x, double y){
        this.x = x;
        this.y = y;
        return this;
    }
    public Vector2d(Vector2d vector){
        x = vector.x;
        y = vector.y;
    }
    public Vector2d(double x, double y){
        this.x = x;
        this.y = y;
    }
    public Vector2d set(Vector2d vector){
        this.x = vector.x;
        this.y = vector.y;
        return this;
    }
    public Vector2d setFromLengthAngle(double length, double angle){
        // Length 2 with angle π/2 gives (0,2) up to rounding.
        this.x = length*cos(angle);
        this.y = length*sin(angle);
        return this;
    }
    public Vector2d negative(){return new Vector2d(-x,-y);}
    /**
     * Negates the argument; this vector plays no part.
     */
    public Vector2d negative(Vector2d vector){return new Vector2d(vector.negative());}
    public Vector2d add(Vector2d vector){
        x += vector.x;
        y += vector.y;
        return this;
    }
    public Vector2d sum(Vector2d vector){
        return new Vector2d(x+vector.x, y+vector.y);
    }
    public static Vector2d sum(Vector2d vector1, Vector2d vector2){
        return vector1.sum(vector2);
    }
    public Vector2d mul(double mul){
        x *= mul;
        y *= mul;
        return this;
    }
    public static Vector2d mul(Vector2d vector, double mul){
        return vector.mul(mul);
    }
    public Vector2d rotate(double n) {
        double rx;
        // rx holds the new x so that y is computed from the old x; (1,0) rotated by π/2 gives
        // (0,1) up to rounding.
        rx = x * cos(n) - y * sin(n);
        y = x * sin(n) + y * cos(n);
        this.x = rx;
        return this;
    }
    public static Vector2d rotate(Vector2d vector,double n) {
        return vector.rotate(n);
    }
    public double length(){
        return sqrt(x*x+y*y);
    }
    public static double length(Vector2d vector){
        return vector.length();
    }
    public Vector2d normalize(){
        // For a zero vector the reciprocal is infinite, so the vector stays zero instead of
        // turning into NaN.
        double length = 1 / this.length();
        if (!Double.isInfinite(length)){ this.mul(length); }
        return this;
    }
    public Vector2d norm(){
        // Copies first, so unlike the static norm this leaves the vector unchanged.
        return new Vector2d(this).normalize();
    }
    public static Vector2d norm(Vector2d vector){
        return vector.normalize();
    }
    public Vector2d setLength(double length){
        // A zero vector stays zero, since normalize leaves it as it is.
        this.normalize().mul(length);
        return this;
    }
    public static Vector2d setLength(Vector2d vector, double length){
        return vector.normalize().mul(length);
    }

    /**
     * This turns the vector a quarter turn left, so (3,4) gives (-4,3).
     */
    public Vector2d orthogonal() {
        return new Vector2d(-y, x);
    }
    public double getAngle(){
        // For x < 0 the asin angle is mirrored toward ±π. (-1,1) gives π - π/4 = 3π/4, and (-1,0)
        // gives π. A zero vector gives NaN.
        double angle = asin(y/this.length());
        double round = copySign(PI, y);
        return x < 0 ? round - angle : angle;
    }
}
