/*
 * A Vector2d that also carries a start point: x,y is the vector and x0,y0 is its start, so the end
 * is their sum. Setters return this for chaining.
 */
package rg.Math;

import static java.lang.Math.atan2;

public class Link extends Vector2d {
    public double x0, y0;

    public Link(){
        this(0,0,0,0);
    }

    public Link(Link link){
        set(link);
    }
    public Link(double x0, double y0, double x, double y){
        set(x0,y0,x,y);
    }
    public Link(Vector2d r0, Vector2d r){
        set(r0.x,r0.y,r.x,r.y);
    }

    public Link set(double x0, double y0, double x, double y){
        this.x = x;
        this.y = y;
        this.x0 = x0;
        this.y0 = y0;
        return this;
    }

    public Link set(Link link){
        this.x = link.x;
        this.y = link.y;
        this.x0 = link.x0;
        this.y0 = link.y0;
        return this;
    }
    public Link setVector(double x, double y){
        this.x = x;
        this.y = y;
        return this;
    }
    public Link setVector(Vector2d vector){
        this.x = vector.x;
        this.y = vector.y;
        return this;
    }
    public Link setVectorBegin(Vector2d vector){
        this.x0 = vector.x;
        this.y0 = vector.y;
        return this;
    }
    public Link setVectorEnd(Vector2d vector){
        // Keeps the start and changes the vector so the end lands on the given point.
        this.x = vector.x - this.x0;
        this.y = vector.y - this.y0;
        return this;
    }

    /**
     * Returns a new link at trans whose vector is the current one rotated by angle, so the
     * rotation is relative: (1,0) with π/2 gives (0,1). This link is unchanged.
     */
    public Link transformation(Vector2d trans, double angle){
        Link lout = new Link(this);
        lout.setVectorBegin(trans);
        lout.setVector(rotate(this.getVector(), angle));
        return lout;
    }

    public Vector2d getVector(){
        return new Vector2d(x, y);
    }
    /**
     * Получить угол
     * @return угол в радианах
     */
    @Override
    public double getAngle(){
        // atan2 gives 0 for a zero vector, where the asin form in Vector2d yields NaN.
        return atan2(y,x);
    }

    public Vector2d getVectorBegin(){
        return new Vector2d(x0, y0);
    }
    public Vector2d getVectorEnd(){
        return new Vector2d(x0+x, y0+y);
    }
}
