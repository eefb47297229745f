/*
 * Replaces Toast.makeText under Robolectric: ShadowToast's own makeText builds the toast, which
 * then gets a TextView holding the same text, so getView() returns a view whose text can be read
 * back.
 */
package com.miterex.posture;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Host part: a phone gives a text toast a view when the app targets SDK 23, as this one does
 * (AppUtils and MainActivity read getView()); Robolectric's toast has none, so this gives it one.
 */
@Implements(Toast.class)
public class ToastWithView extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        TextView view = new TextView(context);
        view.setText(text);
        toast.setView(view);
        return toast;
    }
}
