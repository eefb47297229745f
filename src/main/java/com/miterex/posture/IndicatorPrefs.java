/*
 * Reads the overlay indicator's icon, colour and screen location from the app's shared
 * preferences, falling back to defaults when nothing is stored. It also maps a stored location
 * code to a Gravity value. OrientationService combines getLocation and toGravity to position its
 * overlay.
 */
package com.miterex.posture;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;

public class IndicatorPrefs {

    public static Drawable getIcon(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.key_shared_prefs_file), Context.MODE_PRIVATE);
        TypedArray icons = context.getResources().obtainTypedArray(R.array.material_icons_drawables);
        // The stored int is an index into the material_icons_drawables array, and it defaults to
        // the first entry. The array must be read before recycle() releases it.
        int id = icons.getResourceId(prefs.getInt("com.miterex.posture.AppConstants.KEY_USER_INDICATOR_ICON", 0), 0);
        icons.recycle();
        return ContextCompat.getDrawable(context, id);
    }

    public static int getColour(Context context){
        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.key_shared_prefs_file), Context.MODE_PRIVATE);
        // When no colour is saved, the default is colorPrimary, resolved from resources on each
        // call.
        return prefs.getInt("com.miterex.posture.AppConstants.KEY_USER_COLOUR", ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public static int getLocation(Context context){
        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.key_shared_prefs_file),Context.MODE_PRIVATE);
        // The default code 2 has no case in toGravity, so an unset location places the indicator
        // at the centre.
        return prefs.getInt("com.miterex.posture.AppConstants.KEY_USER_INDICATOR_LOCATION", 2);
    }


    /**
     * Codes: 0 is top-right, 1 is top-left, 3 is bottom-right, 4 is bottom-left, and anything
     * else, including 2, is centre. For example, toGravity(getLocation(ctx)) with nothing stored
     * gives 2, which maps to Gravity.CENTER.
     */
    public static int toGravity(int location){
        int gravity;

        switch (location){
            case 1:
                gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case 0:
                gravity = Gravity.TOP | Gravity.RIGHT;
                break;
            case 3:
                gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            case 4:
                gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            default: gravity = Gravity.CENTER;
        }

        return gravity;
    }
}
