package com.ralrovik.k12.common.component.widget.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Input widgets of the forms. Layouts name the box as GEditText$TextInputLayout.
 */
public final class GEditText {

    private GEditText() {
    }

    /**
     * A vertical box around one EditText: the hint and typeface given to the box go to that
     * field, including a field added after them.
     */
    public static class TextInputLayout extends LinearLayout {
        private CharSequence hint;
        private Typeface typeface;

        public TextInputLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        public TextInputLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(VERTICAL);
        }

        @Override
        public void addView(View child, int index, ViewGroup.LayoutParams params) {
            super.addView(child, index, params);
            if (child instanceof EditText) {
                apply((EditText) child);
            }
        }

        /**
         * Shows the hint in the field while it is empty.
         */
        public void setHint(CharSequence hint) {
            this.hint = hint;
            EditText field = getEditText();
            if (field != null) {
                apply(field);
            }
        }

        /**
         * Sets the typeface of the field's text and hint.
         */
        public void setTypeface(Typeface typeface) {
            this.typeface = typeface;
            EditText field = getEditText();
            if (field != null) {
                apply(field);
            }
        }

        private EditText getEditText() {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof EditText) {
                    return (EditText) getChildAt(i);
                }
            }
            return null;
        }

        private void apply(EditText field) {
            if (hint != null) {
                field.setHint(hint);
            }
            if (typeface != null) {
                field.setTypeface(typeface);
            }
        }
    }
}
