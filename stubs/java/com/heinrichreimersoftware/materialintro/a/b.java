/*
 * Stand-in for the intro library's fragment slide: a slide whose content is a slide fragment.
 */
package com.heinrichreimersoftware.materialintro.a;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class b extends e {

    private final com.heinrichreimersoftware.materialintro.app.d fragment;
    private int containerId;

    private b(a builder) {
        super(builder.background, builder.backgroundDark);
        fragment = builder.fragment;
    }

    @Override
    public View createView(Activity activity, ViewGroup parent) {
        FrameLayout container = new FrameLayout(activity);
        containerId = View.generateViewId();
        container.setId(containerId);
        return container;
    }

    @Override
    public void onShown(Activity activity) {
        // The fragment is added once, the first time the slide is shown.
        if (fragment != null && !fragment.isAdded()) {
            FragmentManager manager = activity.getFragmentManager();
            manager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
    }

    /** Builds a fragment slide. */
    public static class a {

        private int background;
        private int backgroundDark;
        private com.heinrichreimersoftware.materialintro.app.d fragment;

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

        /** The slide's fragment. */
        public a a(com.heinrichreimersoftware.materialintro.app.d fragment) {
            this.fragment = fragment;
            return this;
        }

        /** Builds the slide. */
        public b a() {
            return new b(this);
        }
    }
}
