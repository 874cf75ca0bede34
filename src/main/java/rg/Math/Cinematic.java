/*
 * Plane geometry helpers for linkages: the crossing points of two circles, and points offset
 * sideways from a vector.
 */
package rg.Math;

import static java.lang.Math.abs;
import static java.lang.Math.sqrt;

public class Cinematic {
    /**
     * Intersects the circle of radius R about link1Offset with the circle of radius r about
     * link2Offset. It returns null when they miss, one point when they touch from outside, and two
     * otherwise. Centres (0,0) and (2,0) with R=r=2 give (1,√3) and then (1,-√3).
     */
    public static Vector2d[] vectorLinkPoint(Vector2d link1Offset, double R, Vector2d link2Offset, double r) {
        Vector2d link;
        double d = link2Offset.sum(link1Offset.negative()).length();
        double a = (R*R-r*r+d*d)/2/d;
        double h = sqrt(R*R-a*a);
        Vector2d P3 = link1Offset.sum(link2Offset.sum(link1Offset.negative()).mul(a/d));
        if (d>R+r || d<abs(R-r)) {return null;}
        link = new Vector2d(
                P3.x - h/d*(link2Offset.y-link1Offset.y),
                P3.y + h/d*(link2Offset.x-link1Offset.x)
        );
        if (d == R+r){
            return new Vector2d[]{link};
        } else {
            return new Vector2d[]{
                link,
                new Vector2d(
                        P3.x + h/d*(link2Offset.y-link1Offset.y),
                        P3.y - h/d*(link2Offset.x-link1Offset.x)
                )
            };
        }
    }

    public static Vector2d[] vectorOrthogonal(Vector2d vector, double R) {
        // Adds a perpendicular of length R on each side, so (3,4) with R 5 gives (7,1) and (-1,7).
        Vector2d[] vectors = new Vector2d[]{new Vector2d(vector.y, -vector.x),new Vector2d(-vector.y, vector.x)};
        double scale = R/vector.length();
        vectors[0] = Vector2d.sum(vector,vectors[0].mul(scale));
        vectors[1] = Vector2d.sum(vector,vectors[1].mul(scale));
        return vectors;
    }
}
