/*
 * ArrayList with cyclic navigation to the neighbour of a given element.
 */
package lib.helpers;

import java.util.ArrayList;

public class MyArrayList<T> extends ArrayList<T> {
    /**
     * Wraps from the last element to the first unless stop is true, in which case the argument is
     * returned unchanged. An element not in the list has index -1, so next gives the first
     * element. An empty list returns the argument.
     */
    public T next (T element, boolean...stop) {
        if (size() == 0) return  element;
        boolean mStop = false;
        if (stop.length > 0 && stop[0]) mStop = true;
        int indexOf = indexOf(element);
        if (indexOf+1 == size()){
            if (mStop) return  element;
            return get(0);
        } else return get(indexOf+1);
    }

    /**
     * Mirror of next: the first element, or one not found, wraps to the last unless stop is set.
     */
    public T previous (T element, boolean...stop) {
        if (size() == 0) return  element;
        boolean mStop = false;
        if (stop.length > 0 && stop[0]) mStop = true;
        int indexOf = indexOf(element);
        if (indexOf <= 0){
            if (mStop) return  element;
            return get(size()-1);
        } else return get(indexOf-1);
    }
}
