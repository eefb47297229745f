/*
 * Builds a view holding one padded icon whose drawable and tint come from the app's private shared
 * preferences. The saved integer picks an entry from the material icons drawable array. The saved
 * colour tints the icon, and the primary colour is used when no colour is stored.
 */
package com.miterex.posture;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class IndicatorView extends RelativeLayout {
	private ImageView iconView;

	public IndicatorView(Context context) {
		super(context);

		iconView = new ImageView(context);

		SharedPreferences sharedPreferences = context.getSharedPreferences(getResources().getString(R.string.key_shared_prefs_file), Context.MODE_PRIVATE);

		TypedArray icons = getResources().obtainTypedArray(R.array.material_icons_drawables);
		// Index 0 is used when no icon has been saved.
		int savedIconID = sharedPreferences.getInt("com.miterex.posture.AppConstants.KEY_USER_INDICATOR_ICON", 0);
		Drawable selectedIcon = ContextCompat.getDrawable(context, icons.getResourceId(savedIconID, 0));
		// The typed array is recycled as soon as the resource id has been read, as the framework
		// requires.
		icons.recycle();

		iconView.setImageDrawable(selectedIcon);
		iconView.setColorFilter(sharedPreferences.getInt("com.miterex.posture.AppConstants.KEY_USER_COLOUR", ContextCompat.getColor(context, R.color.colorPrimary)));

		iconView.setPadding(25, 25, 25, 25);

		addView(iconView);
	}
}
