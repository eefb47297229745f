package com.heinrichreimersoftware.materialintro.b;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Helper for tooltips.
 */
public class b {

    /**
     * Attaches simple tooltip to {@link View}.
     * The tooltip text is the content description.
     *
     * @param view The {@link View} to attach the tooltip to.
     */
    public static void a(View view) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return b(v, v.getContentDescription());
            }
        });
    }

    /**
     * Attaches simple tooltip to {@link View}
     * with the specified text.
     *
     * @param view         The {@link View} to attach the tooltip to.
     * @param textResource The tooltip text's resource id.
     */
    public static void a(View view, final int textResource) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return b(v, v.getContext().getString(textResource));
            }
        });
    }

    /**
     * Returns false for null or empty text, so the long click is not consumed. Returns true once a
     * toast is shown.
     */
    private static boolean b(View view, CharSequence toastText) {
        if (TextUtils.isEmpty(toastText)) {
            return false;
        } else {
            int[] screenPos = new int[2]; // origin is device display
            Rect displayFrame = new Rect(); // includes decorations (e.g. statusbar)
            view.getLocationOnScreen(screenPos);
            view.getWindowVisibleDisplayFrame(displayFrame);

            final Context context = view.getContext();
            final int viewWidth = view.getWidth();
            final int viewHeight = view.getHeight();
            // Horizontal offset from screen centre to view centre. For example, a view centred at
            // x=300 on a 1080 px screen gives an offset of -240.
            final int viewCenterX = screenPos[0] + viewWidth / 2;
            final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            final int screenWidth = displayMetrics.widthPixels;
            // Assumed toast height of 48dp in pixels. At density 2.0 this is 96 px.
            final int minToastHeight = (int) (context.getResources().getDisplayMetrics().density * 48 /* dp */);

            final Toast toast = Toast.makeText(context, toastText, Toast.LENGTH_SHORT);
            // A view whose top is less than one toast height from the screen top has no room above
            // it, so the toast goes below it.
            final boolean showBelow = screenPos[1] < minToastHeight;

            // Subtracting displayFrame.top makes the y offset relative to the visible display
            // frame rather than the top of the screen.
            if (showBelow) {
                // Show below
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                        viewCenterX - screenWidth / 2,
                        screenPos[1] - displayFrame.top + viewHeight);
            } else {
                // Show above
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                        viewCenterX - screenWidth / 2,
                        screenPos[1] - displayFrame.top - minToastHeight);
            }

            toast.show();
            return true;
        }
    }
}
