/*
 * Connects MainActivity's annotated fields and click handlers to its inflated layout. Method a
 * handles six buttons the same way: it keeps the view returned for the id in a ViewHolder, assigns
 * the Button cast to the activity field, and attaches a listener that passes the click on to the
 * matching activity method. The indicator image only gets its field. The returned holder is the
 * Unbinder. Its unbind clears the six listeners, then the activity fields, then the holder's own
 * reference to the activity.
 */
package com.miterex.posture;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;

/**
 * Generic over T, so a subclass of MainActivity can use the same binder. Every field written
 * through target must not be private on MainActivity, or these direct assignments would not
 * compile.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements butterknife.a.c<T> {
    @Override
    public Unbinder a(butterknife.a.b finder, final T target, Object source) {
        // The holder is created first so each view can be stored as soon as it is returned. unbind
        // expects all six holder view fields to be set, because it calls setOnClickListener on
        // each one.
        ViewHolder<T> viewHolder = createHolder(target);
        // The message string names both the field and the method tied to this id. The untyped view
        // is kept for unbinding and passed back to finder.a with the same id to produce the typed
        // Button.
        viewHolder.newbieView = (View) finder.a(source, R.id.button_strictness_newbie, "field 'buttonNewbie' and method 'newbieStrict'");
        target.buttonNewbie = (Button) finder.a(viewHolder.newbieView, R.id.button_strictness_newbie, "field 'buttonNewbie'");
        // target is final so the anonymous listener can capture it. Each click passes the clicked
        // view straight to newbieStrict.
        viewHolder.newbieView.setOnClickListener(new butterknife.a.a() {
            @Override
            public void a(View view) {
                target.newbieStrict(view);
            }
        });
        viewHolder.mediumView = (View) finder.a(source, R.id.button_strictness_medium, "field 'buttonMedium' and method 'mediumStrict'");
        target.buttonMedium = (Button) finder.a(viewHolder.mediumView, R.id.button_strictness_medium, "field 'buttonMedium'");
        viewHolder.mediumView.setOnClickListener(new butterknife.a.a() {
            @Override
            public void a(View view) {
                target.mediumStrict(view);
            }
        });
        viewHolder.ultraView = (View) finder.a(source, R.id.button_strictness_ultra, "field 'buttonUltra' and method 'ultraStrict'");
        target.buttonUltra = (Button) finder.a(viewHolder.ultraView, R.id.button_strictness_ultra, "field 'buttonUltra'");
        viewHolder.ultraView.setOnClickListener(new butterknife.a.a() {
            @Override
            public void a(View view) {
                target.ultraStrict(view);
            }
        });
        // The indicator image has no click handler, so no holder field keeps its view. Only the
        // activity's customIndicator field is set here and later cleared.
        target.customIndicator = (ImageView) finder.a((View) finder.a(source, R.id.img_customize_indicator, "field 'customIndicator'"), R.id.img_customize_indicator, "field 'customIndicator'");
        viewHolder.colourView = (View) finder.a(source, R.id.button_colour_indicator, "field 'buttonChooseColour' and method 'chooseColour'");
        target.buttonChooseColour = (Button) finder.a(viewHolder.colourView, R.id.button_colour_indicator, "field 'buttonChooseColour'");
        viewHolder.colourView.setOnClickListener(new butterknife.a.a() {
            @Override
            public void a(View view) {
                target.chooseColour(view);
            }
        });
        viewHolder.styleView = (View) finder.a(source, R.id.button_style_indicator, "field 'buttonChooseStyle' and method 'chooseStyle'");
        target.buttonChooseStyle = (Button) finder.a(viewHolder.styleView, R.id.button_style_indicator, "field 'buttonChooseStyle'");
        viewHolder.styleView.setOnClickListener(new butterknife.a.a() {
            @Override
            public void a(View view) {
                target.chooseStyle(view);
            }
        });
        viewHolder.locationView = (View) finder.a(source, R.id.button_location_chooser, "field 'buttonChooseLocation' and method 'chooseLocation'");
        target.buttonChooseLocation = (Button) finder.a(viewHolder.locationView, R.id.button_location_chooser, "field 'buttonChooseLocation'");
        viewHolder.locationView.setOnClickListener(new butterknife.a.a() {
            @Override
            public void a(View view) {
                target.chooseLocation(view);
            }
        });
        // The caller needs to keep this holder to release the bindings later.
        return viewHolder;
    }

    /**
     * Protected factory, so a subclass binder can supply its own holder. The default just wraps
     * the target.
     */
    protected ViewHolder<T> createHolder(T target) {
        return new ViewHolder<>(target);
    }

    protected static class ViewHolder<T extends MainActivity> implements Unbinder {
        View colourView;
        View locationView;
        View mediumView;
        View newbieView;
        View styleView;
        private T target;
        View ultraView;

        protected ViewHolder(T target) {
            this.target = target;
        }

        /**
         * Should run at most once. After the first call every view field is null, so a second call
         * would throw NullPointerException at the first setOnClickListener.
         */
        @Override
        public void unbind() {
            // Removes the click listeners and clears the target's bound fields.
            newbieView.setOnClickListener(null);
            newbieView = null;
            mediumView.setOnClickListener(null);
            mediumView = null;
            ultraView.setOnClickListener(null);
            ultraView = null;
            colourView.setOnClickListener(null);
            colourView = null;
            styleView.setOnClickListener(null);
            styleView = null;
            locationView.setOnClickListener(null);
            locationView = null;
            target.buttonNewbie = null;
            target.buttonMedium = null;
            target.buttonUltra = null;
            target.customIndicator = null;
            target.buttonChooseColour = null;
            target.buttonChooseStyle = null;
            target.buttonChooseLocation = null;
            // The target reference is dropped last so the field clears above can still reach it.
            target = null;
        }

    }
}
