/*
 * Stand-in for the intro library's simple slide: a title, a description, an image and an
 * optional button on the slide's background colour, optionally asking for a permission.
 */
package com.heinrichreimersoftware.materialintro.a;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class d extends e {

    private final CharSequence title;
    private final int titleRes;
    private final CharSequence description;
    private final int descriptionRes;
    private final int image;
    private final boolean scrollable;
    private final String permission;
    private final int permissionRequestCode;
    private final CharSequence buttonLabel;
    private final View.OnClickListener buttonListener;
    private final boolean canGoForward;

    private d(a builder) {
        super(builder.background, builder.backgroundDark);
        title = builder.title;
        titleRes = builder.titleRes;
        description = builder.description;
        descriptionRes = builder.descriptionRes;
        image = builder.image;
        scrollable = builder.scrollable;
        permission = builder.permission;
        permissionRequestCode = builder.permissionRequestCode;
        buttonLabel = builder.buttonLabel;
        buttonListener = builder.buttonListener;
        canGoForward = builder.canGoForward;
    }

    @Override
    public boolean canGoForward() {
        return canGoForward;
    }

    @Override
    public View createView(Activity activity, ViewGroup parent) {
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (24 * density);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);

        // Dark text on light backgrounds, white text on dark ones.
        int textColor = Color.WHITE;
        if (getBackground() != 0) {
            int color = activity.getColor(getBackground());
            double light = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
            if (light > 160) {
                textColor = 0xDE000000;
            }
        }

        ImageView imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        imageView.setMaxHeight((int) (240 * density));
        if (image != 0) {
            imageView.setImageResource(image);
        } else {
            imageView.setVisibility(View.GONE);
        }
        content.addView(imageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView titleView = new TextView(activity);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(textColor);
        titleView.setPadding(0, padding, 0, padding / 2);
        titleView.setText(title != null ? title : titleRes != 0 ? activity.getText(titleRes) : null);
        content.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView descriptionView = new TextView(activity);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        descriptionView.setGravity(Gravity.CENTER);
        descriptionView.setTextColor(textColor);
        descriptionView.setText(description != null ? description
                : descriptionRes != 0 ? activity.getText(descriptionRes) : null);
        content.addView(descriptionView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (!TextUtils.isEmpty(buttonLabel)) {
            Button button = new Button(activity);
            button.setText(buttonLabel);
            button.setOnClickListener(buttonListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = padding;
            content.addView(button, params);
        }

        if (!scrollable) {
            return content;
        }
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setFillViewport(true);
        scrollView.addView(content, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    @Override
    public void onShown(Activity activity) {
        // Asks for the permission each time the slide is shown while it is not granted.
        if (permission != null && Build.VERSION.SDK_INT >= 23
                && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{permission}, permissionRequestCode);
        }
    }

    /** Builds a simple slide. */
    public static class a {

        private CharSequence title;
        private int titleRes;
        private CharSequence description;
        private int descriptionRes;
        private int image;
        private int background;
        private int backgroundDark;
        private boolean scrollable;
        private String permission;
        private int permissionRequestCode;
        private CharSequence buttonLabel;
        private View.OnClickListener buttonListener;
        private boolean canGoForward = true;

        /** Title string resource. */
        public a c(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        /** Title text. */
        public a a(CharSequence title) {
            this.title = title;
            return this;
        }

        /** Description string resource. */
        public a d(int descriptionRes) {
            this.descriptionRes = descriptionRes;
            return this;
        }

        /** Description text. */
        public a b(CharSequence description) {
            this.description = description;
            return this;
        }

        /** Image drawable resource. */
        public a e(int image) {
            this.image = image;
            return this;
        }

        /** Background colour resource. */
        public a a(int background) {
            this.background = background;
            return this;
        }

        /** Dark background colour resource. */
        public a b(int backgroundDark) {
            this.backgroundDark = backgroundDark;
            return this;
        }

        /** Whether the slide's content scrolls. */
        public a a(boolean scrollable) {
            this.scrollable = scrollable;
            return this;
        }

        /** A permission the slide asks for when shown. */
        public a a(String permission) {
            this.permission = permission;
            return this;
        }

        /** Request code of the permission request. */
        public a f(int permissionRequestCode) {
            this.permissionRequestCode = permissionRequestCode;
            return this;
        }

        /** Label of the slide's button; the button is shown only when a label is set. */
        public a c(CharSequence buttonLabel) {
            this.buttonLabel = buttonLabel;
            return this;
        }

        /** Click handler of the slide's button. */
        public a a(View.OnClickListener buttonListener) {
            this.buttonListener = buttonListener;
            return this;
        }

        /** Whether the user may go forward from the slide (default true). */
        public a b(boolean canGoForward) {
            this.canGoForward = canGoForward;
            return this;
        }

        /** Builds the slide. */
        public d a() {
            return new d(this);
        }
    }
}
