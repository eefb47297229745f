/*
 * Fills SplashGreetingActivity's quote, name and fab fields from calls to finder's a method, keyed
 * by view id. It also sets on the fab view a listener whose a method calls goMain. The returned
 * unbinder keeps the fab view so it can clear that listener and null the fields later.
 */
package com.miterex.posture;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

public class SplashGreetingActivity$$ViewBinder<T extends SplashGreetingActivity> implements butterknife.a.c<T> {
    /**
     * Holds the target and the fab view so unbind() can detach the listener and drop every
     * reference.
     */
    protected static class ViewUnbinder<T extends SplashGreetingActivity> implements Unbinder {
        View fabView;
        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            fabView.setOnClickListener(null);
            fabView = null;
            target.quote = null;
            target.name = null;
            target.fab = null;
            target = null;
        }
    }

    @Override
    public Unbinder a(final butterknife.a.b finder, final T target, Object source) {
        ViewUnbinder<T> viewUnbinder = createUnbinder(target);
        target.quote = (TextView) finder.a((View) finder.a(source, R.id.splash_tv_quote, "field 'quote'"), R.id.splash_tv_quote, "field 'quote'");
        target.name = (TextView) finder.a((View) finder.a(source, R.id.splash_tv_user_name, "field 'name'"), R.id.splash_tv_user_name, "field 'name'");
        // The same view is stored for the fab field, the listener and the unbinder, so all three
        // refer to one object.
        View view = (View) finder.a(source, R.id.splash_fab_arrow, "field 'fab' and method 'goMain'");
        target.fab = (FloatingActionButton) finder.a(view, R.id.splash_fab_arrow, "field 'fab'");
        // Kept so unbind() can remove the click listener it sets next.
        viewUnbinder.fabView = view;
        view.setOnClickListener(new butterknife.a.a() {
            @Override
            public void a(View v) {
                target.goMain(v);
            }
        });
        return viewUnbinder;
    }

    /**
     * A protected factory, so a subclass can supply its own unbinder type.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }
}
