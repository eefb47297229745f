/*
 * Stand-in for the dialogs library's simple list item: an icon on a background colour, and a
 * text. Built with the nested builder b.a.
 */
package com.afollestad.materialdialogs.b;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class b {

    final CharSequence text;
    final Drawable icon;
    final int backgroundColour;

    private b(a builder) {
        this.text = builder.text;
        this.icon = builder.icon;
        this.backgroundColour = builder.backgroundColour;
    }

    @Override
    public String toString() {
        return String.valueOf(text);
    }

    /** Builder of an item. Every setter returns the builder. */
    public static class a {

        private CharSequence text;
        private Drawable icon;
        private int backgroundColour;

        public a(Context context) {
        }

        public a a(CharSequence text) {
            this.text = text;
            return this;
        }

        public a a(Drawable icon) {
            this.icon = icon;
            return this;
        }

        /** Background colour behind the icon, as a colour value. */
        public a a(int colour) {
            this.backgroundColour = colour;
            return this;
        }

        public b a() {
            return new b(this);
        }
    }
}
