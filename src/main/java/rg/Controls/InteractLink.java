/*
 * Binds a View to a Link so the view shows the link: the view's pivot sits on the link's start
 * point, its rotation follows the link's angle, and its width shrinks with a tilt about a third
 * axis. Touches rotate the link, and each setter ends in update, which notifies the move listener
 * and then repositions the view; lifting the finger notifies the stand listener.
 */
package rg.Controls;

import android.view.MotionEvent;
import android.view.View;

import rg.Math.Link;
import rg.Math.Vector2d;

public class InteractLink extends Link {
    public boolean isTouch(){return inTouch;}
    boolean inTouch;
    boolean inStateCallback,inMoveCallback;
    View view;
    Vector2d offset = new Vector2d();
    double angleZ;
    OnUpdateListener onMoveListener, onStandListener;

    /**
     * init link
     * @param view Связанная вьюшка
     * @param point Первая точка
     */
    public InteractLink(View view, Vector2d point) {
        // The vector starts as the view's width and height, and the pivot is half the height on
        // both axes, so a 200 by 40 view gets pivot (20,20).
        x = view.getWidth();
        y = view.getHeight();
        offset.y =y/2;
        offset.x =offset.y;
        setVectorBegin(point);
        this.view = view;
        this.view.setPivotX((float) offset.x);
        this.view.setPivotY((float) offset.y);

        this.view.setOnTouchListener(this::onTouch);
    }

    public InteractLink(View view, Link link, Vector2d pivotPoint) {
        this.offset = pivotPoint;
        set(link);
        this.view = view;
        this.view.setPivotX((float) offset.x);
        this.view.setPivotY((float) offset.y);

        this.view.setOnTouchListener(this::onTouch);
    }

    public Vector2d getOffset() {
        return offset;
    }

    /**
     * Returning true keeps the whole gesture on this view. ACTION_UP falls through to default, so
     * inTouch is cleared after the stand listener runs.
     */
    boolean onTouch(View v, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                float xx = ev.getAxisValue(MotionEvent.AXIS_X);
                float yy = ev.getAxisValue(MotionEvent.AXIS_Y);

                setCoordinate(xx,yy);

                inTouch = true;
            } break;
            case MotionEvent.ACTION_UP: {
                if (onStandListener != null && !inStateCallback){
                    inStateCallback = true;
                    onStandListener.onMove(getVectorEnd(),getAngle());
                    inStateCallback = false;
                }
            }
            default: inTouch = false;
            break;
        }
        return true;
    }
    public void setCoordinate(float x, float y) {
        // The touch point's angle, taken in the view's own frame, is added to the current
        // direction, because transformation rotates the existing vector rather than replacing it.
        double angle = Math.atan2(y, x);
        set(transformation(getVectorBegin(),angle));
        update();
    }
    public void update(){
        // The flag stops a listener that calls a setter from re-entering itself, and the view is
        // repositioned either way.
        if (onMoveListener != null && !inMoveCallback){
            inMoveCallback = true;
            onMoveListener.onMove(getVectorEnd(),getAngle());
            inMoveCallback = false;
        }
        // Subtracting the pivot offset puts the pivot point on the start point (x0,y0).
        view.setTranslationX((float) (x0-offset.x));
        view.setTranslationY((float) (y0-offset.y));
        view.setRotation((float) Math.toDegrees(getAngle()));
        // Foreshortens the view: a Z angle of 0 keeps full width, and π/3 halves it.
        view.setScaleX((float) Math.cos(angleZ));
    }
    public void transform(Vector2d point){
        set(transformation(point,0));
        update();
    }
    public void transform(double angle){
        set(transformation(getVectorEnd(),angle));
        update();
    }
    public void transform(Vector2d point, double angle){
        set(transformation(point,angle));
        update();
    }
    public void setAngle(double angle){
        // Sets an absolute angle and keeps the length, so length 5 with π/2 gives (0,5).
        double length = getVector().length();
        this.x = length * Math.cos(angle);
        this.y = length * Math.sin(angle);
        update();
    }
    public void setLink(Link link){
        set(link);
        update();
    }

    /**
     * Установка угла вращения по оси Z(Третья точка)
     * @param angleZ Угол
     */
    public void setAngleZ(double angleZ) {
        this.angleZ = angleZ;
        update();
    }
    public Vector2d getVectorZ(){
        // The end point as seen after the Z tilt: the vector, scaled by cos(angleZ), from the
        // start point.
        return getVectorBegin().sum(getVector().mul(Math.cos(angleZ)));
    }
    public void setVectorZ(double VectorZ) {
        // Rescales the vector to length VectorZ and keeps its direction.
        setVector(getVector().mul(VectorZ / getVector().length()));
        update();
    }

    /**
     * Установка положения точки Z
     * @param vector
     */
    public void setVectorZ(Vector2d vector) {
        setVector(vector);
        update();
    }

    public interface OnUpdateListener{void onMove(Vector2d vector, double angle);}

    public void setOnMoveListener(OnUpdateListener onMoveListener) {
        this.onMoveListener = onMoveListener;
    }
    public void setOnStandListener(OnUpdateListener onMoveListener) {
        this.onStandListener = onMoveListener;
    }
}
