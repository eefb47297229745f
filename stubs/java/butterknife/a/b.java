/*
 * Stand-in for butterknife's view finder.
 */
package butterknife.a;

import android.app.Activity;
import android.view.View;

public class b {

    /** Finds the view in the activity; fails naming who needed it when the layout lacks it. */
    public Object a(Object source, int id, String who) {
        View view = ((Activity) source).findViewById(id);
        if (view == null) {
            throw new IllegalStateException("Required view with ID " + id + " for " + who + " was not found.");
        }
        return view;
    }

    /** Hands the view back for the binder's cast. */
    public Object a(View view, int id, String who) {
        return view;
    }
}
