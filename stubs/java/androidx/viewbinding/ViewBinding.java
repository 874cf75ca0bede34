// Stand-in for androidx.viewbinding (not served by any registry): only what the bindings call.
package androidx.viewbinding;

import android.view.View;

/** A binding class holds the views of one layout under its root. */
public interface ViewBinding {
    View getRoot();
}
