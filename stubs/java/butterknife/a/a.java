/*
 * Stand-in for butterknife's click listener: a click calls a(View).
 */
package butterknife.a;

import android.view.View;

public abstract class a implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // No debouncing, unlike ButterKnife.
        a(v);
    }

    public abstract void a(View v);
}
