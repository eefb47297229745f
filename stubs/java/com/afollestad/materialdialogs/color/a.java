/*
 * Stand-in for the dialogs library's colour chooser: an AlertDialog with one row per colour,
 * filled with that colour and labelled with its hex value, the preselected colour checked.
 * Choosing a colour hands it to the activity, which implements a.b, and closes the dialog.
 */
package com.afollestad.materialdialogs.color;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

public class a {

    /** Implemented by the activity that shows the chooser; gets the chosen colour. */
    public interface b {
        void a(a dialog, int colour);
    }

    private final int titleRes;
    private final int[] colours;
    private final int preselected;

    private a(a_2 builder) {
        this.titleRes = builder.titleRes;
        this.colours = builder.colours;
        this.preselected = builder.preselected;
    }

    /** Shows the chooser in the activity, which gets the chosen colour. */
    public a a(final Activity activity) {
        String[] labels = new String[colours.length];
        int checked = -1;
        for (int i = 0; i < colours.length; i++) {
            labels[i] = String.format("#%06X", colours[i] & 0xFFFFFF);
            if (checked == -1 && colours[i] == preselected) {
                checked = i;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.select_dialog_singlechoice, labels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
                int textColour = Color.luminance(colours[position]) > 0.5f ? Color.BLACK : Color.WHITE;
                row.setBackgroundColor(colours[position]);
                row.setTextColor(textColour);
                row.setCheckMarkTintList(ColorStateList.valueOf(textColour));
                return row;
            }
        };
        // A plain AlertDialog rather than the library's DialogFragment, so the chooser isn't
        // restored when the activity is recreated.
        new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setSingleChoiceItems(adapter, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((b) activity).a(a.this, colours[which]);
                        dialog.dismiss();
                    }
                })
                .show();
        return this;
    }

    /** Builder of the chooser. Every setter returns the builder. */
    public static class a_2 {

        private final int titleRes;
        private int[] colours = new int[0];
        private int preselected;

        /** The chooser is shown, and reports, in the activity passed to a.a(Activity). */
        public a_2(Activity activity, int titleRes) {
            this.titleRes = titleRes;
        }

        /** Accent shades, which this chooser doesn't offer. */
        public a_2 a(boolean accentMode) {
            return this;
        }

        /** A typed custom colour, which this chooser doesn't offer. */
        public a_2 b(boolean allowUserCustom) {
            return this;
        }

        /** The colours offered; shades are ignored. */
        public a_2 a(int[] colours, int[][] shades) {
            this.colours = colours;
            return this;
        }

        /** The preselected colour. */
        public a_2 a(int colour) {
            this.preselected = colour;
            return this;
        }

        /** Builds the chooser. */
        public a a() {
            return new a(this);
        }
    }
}
