/*
 * Stand-in for the dialogs library's dialog: a framework AlertDialog built by the nested builder
 * f.a, with the library's callback interfaces nested here.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Wraps an AlertDialog instead of being a Dialog as MaterialDialog is, so only show, dismiss and
 * h() reach it.
 */
public class f {

    /** Gets the input's text when the positive button is pressed. */
    public interface d {
        void a(f dialog, CharSequence input);
    }

    /** Called when an item of an adapter list is clicked. */
    public interface e {
        void a(f dialog, View view, int which, CharSequence text);
    }

    /** Called with the selection of a single-choice list. */
    public interface g {
        boolean a(f dialog, View view, int which, CharSequence text);
    }

    /** Called when the positive button is pressed. */
    public interface j {
        void a(f dialog, b_2 which);
    }

    private final a builder;
    private final AlertDialog alertDialog;
    private EditText input;
    private int selectedIndex;

    private f(a builder) {
        this.builder = builder;
        this.selectedIndex = builder.selectedIndex;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(builder.context);
        if (builder.title != null) {
            dialogBuilder.setTitle(builder.title);
        }
        if (builder.content != null) {
            dialogBuilder.setMessage(builder.content);
        }
        if (builder.items != null) {
            // Items are shown as a single-choice list, so h() always has a selection to report.
            dialogBuilder.setSingleChoiceItems(builder.items, builder.selectedIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectedIndex = which;
                    if (builder.alwaysCallSingleChoice && builder.singleChoiceCallback != null) {
                        // The callback's boolean is ignored; the library keeps the previous
                        // selection when it returns false.
                        builder.singleChoiceCallback.a(f.this, itemView(which), which, builder.items[which]);
                    }
                }
            });
        }
        if (builder.adapter != null) {
            dialogBuilder.setAdapter(builder.adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (builder.listCallback != null) {
                        // An item's toString is its text.
                        CharSequence text = String.valueOf(builder.adapter.getItem(which));
                        builder.listCallback.a(f.this, itemView(which), which, text);
                    }
                }
            });
        }
        CharSequence positiveText = builder.positiveText;
        if (builder.inputCallback != null) {
            input = new EditText(builder.context);
            // The id lets a test find the field with findViewById(android.R.id.input).
            input.setId(android.R.id.input);
            if (builder.inputType != -1) {
                input.setInputType(builder.inputType);
            }
            input.setHint(builder.inputHint);
            input.setText(builder.inputPrefill);
            dialogBuilder.setView(input);
            if (positiveText == null) {
                positiveText = "OK";
            }
        }
        if (positiveText != null) {
            // The AlertDialog closes itself after any button press.
            dialogBuilder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onPositive();
                }
            });
        }
        dialogBuilder.setCancelable(builder.cancelable);
        if (builder.dismissListener != null) {
            dialogBuilder.setOnDismissListener(builder.dismissListener);
        }
        alertDialog = dialogBuilder.create();
    }

    private void onPositive() {
        // With a single-choice list and no positive text, the library dismisses and reports on the
        // first tap; here the callback then runs only after d().
        if (builder.items != null && !builder.alwaysCallSingleChoice && builder.singleChoiceCallback != null) {
            CharSequence text = selectedIndex >= 0 ? builder.items[selectedIndex] : null;
            builder.singleChoiceCallback.a(this, itemView(selectedIndex), selectedIndex, text);
        }
        if (input != null) {
            builder.inputCallback.a(this, input.getText());
        }
        if (builder.positiveCallback != null) {
            builder.positiveCallback.a(this, b_2.POSITIVE);
        }
    }

    /** The list row showing the item, or null when it is not laid out. */
    private View itemView(int which) {
        ListView list = alertDialog.getListView();
        return list == null ? null : list.getChildAt(which - list.getFirstVisiblePosition());
    }

    /** The selected index of a single-choice list, or -1 when nothing is selected. */
    public int h() {
        return selectedIndex;
    }

    public void show() {
        alertDialog.show();
    }

    public void dismiss() {
        alertDialog.dismiss();
    }

    /** Builder of the dialog. Every setter returns the builder. */
    public static class a {

        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence[] items;
        private int selectedIndex = -1;
        private g singleChoiceCallback;
        private boolean alwaysCallSingleChoice;
        private CharSequence positiveText;
        private j positiveCallback;
        private boolean cancelable = true;
        private DialogInterface.OnDismissListener dismissListener;
        private ListAdapter adapter;
        private e listCallback;
        private int inputType = -1;
        private CharSequence inputHint;
        private CharSequence inputPrefill;
        private d inputCallback;

        public a(Context context) {
            this.context = context;
        }

        /** Title from a string resource. */
        public a a(int titleRes) {
            return a(context.getText(titleRes));
        }

        /** Title. */
        public a a(CharSequence title) {
            this.title = title;
            return this;
        }

        /** Content text from a string resource. */
        public a b(int contentRes) {
            this.content = context.getText(contentRes);
            return this;
        }

        /** List items from a string-array resource. */
        public a c(int itemsRes) {
            this.items = context.getResources().getTextArray(itemsRes);
            return this;
        }

        /** Text of the positive button. */
        public a c(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        /**
         * Single-choice list with the given item preselected. The callback gets the selection when
         * the positive button is pressed, or on every selection after d().
         */
        public a a(int selectedIndex, g callback) {
            this.selectedIndex = selectedIndex;
            this.singleChoiceCallback = callback;
            return this;
        }

        /** Runs the single-choice callback on every selection. */
        public a d() {
            this.alwaysCallSingleChoice = true;
            return this;
        }

        /** Called when the positive button is pressed. */
        public a a(j callback) {
            this.positiveCallback = callback;
            return this;
        }

        public a a(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public a a(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /** List from an adapter; the callback runs when an item is clicked. */
        public a a(ListAdapter adapter, e callback) {
            this.adapter = adapter;
            this.listCallback = callback;
            return this;
        }

        /** Input type of the text input, from android.text.InputType. */
        public a g(int inputType) {
            this.inputType = inputType;
            return this;
        }

        /** Text input; the callback gets its text when the positive button is pressed. */
        public a a(CharSequence hint, CharSequence prefill, d callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputCallback = callback;
            return this;
        }

        /** Builds the dialog. */
        public f e() {
            return new f(this);
        }

        /** Builds and shows the dialog. */
        public f f() {
            f dialog = e();
            dialog.show();
            return dialog;
        }
    }
}
