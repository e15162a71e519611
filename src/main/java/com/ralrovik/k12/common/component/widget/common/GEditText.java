package com.ralrovik.k12.common.component.widget.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Input widgets of the forms. Layouts name the box as GEditText$TextInputLayout.
 */
public final class GEditText {

    private GEditText() {
    }

    /**
     * A vertical box around one EditText: the hint and typeface given to the box go to that field.
     */
    public static class TextInputLayout extends LinearLayout {

        public TextInputLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(VERTICAL);
        }

        /**
         * Shows the hint in the field while it is empty.
         */
        public void setHint(CharSequence hint) {
            EditText field = getEditText();
            if (field != null) {
                field.setHint(hint);
            }
        }

        /**
         * Sets the typeface of the field's text and hint.
         */
        public void setTypeface(Typeface typeface) {
            EditText field = getEditText();
            if (field != null) {
                field.setTypeface(typeface);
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
    }
}
