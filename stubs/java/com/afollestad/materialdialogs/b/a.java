/*
 * Stand-in for the dialogs library's simple list adapter: one row per b item, showing its icon
 * on its background colour and its text.
 */
package com.afollestad.materialdialogs.b;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class a extends ArrayAdapter<b> {

    public a(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
            row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            ImageView icon = new ImageView(getContext());
            icon.setPadding(padding / 4, padding / 4, padding / 4, padding / 4);
            row.addView(icon);
            TextView text = new TextView(getContext());
            text.setPadding(padding, 0, 0, 0);
            row.addView(text);
        }
        b item = getItem(position);
        ImageView icon = (ImageView) row.getChildAt(0);
        icon.setImageDrawable(item.icon);
        icon.setBackgroundColor(item.backgroundColour);
        ((TextView) row.getChildAt(1)).setText(item.text);
        return row;
    }
}
