/*
 * Relative layout that hides the keyboard on touch. When the input method is active, it closes the
 * custom KeyboardManager keyboard if that is showing, or else the system soft input. It also
 * clears focus from focused EditText children at any depth.
 */
package com.ralrovik.k12.common.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.caltelio.lib.widget.keyboard.KeyboardManager;

public class KeyBoardRelativeLayout extends RelativeLayout {

    private final Context mContext;
    private InputMethodManager inputMethodManager;
    private KeyboardManager keyboard;

    public KeyBoardRelativeLayout(Context context) {
        this(context, null);
    }

    public KeyBoardRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyBoardRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inputMethodManager = (InputMethodManager ) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Clears a focused EditText without looking inside it, and recurses into every other view
     * group. Plain views are left alone.
     */
    private void clearChildFocus(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof EditText && child.hasFocus()) {
                    child.clearFocus();
                } else if (child instanceof ViewGroup) {
                    clearChildFocus((ViewGroup)child);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gets the input method service again if it was null at construction.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        boolean returnVal;
        // Touches are consumed without calling super while the input method is active, so the
        // layout's own touch handling only runs when no input is active.
        if (inputMethodManager.isActive()) {
            // The custom keyboard is closed only while its keyboardShowing flag is set; in every
            // other case the system keyboard for this window is hidden.
            if (keyboard != null && keyboard.keyboardShowing) {
                keyboard.hideSoftInput();
                keyboard.dismissKeyboard();
                keyboard.closeKeyboard();
            } else {
                inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            }
            returnVal = true;
            clearChildFocus(this);
        } else {
            returnVal = super.onTouchEvent(event);
        }
        return returnVal;
    }

    /**
     * 设置自定义键盘
     *
     * @param keyboard
     */
    public void setSelfKeyBoard(KeyboardManager keyboard) {
        // Passing null returns onTouchEvent to hiding only the system soft input.
        this.keyboard = keyboard;
    }
}
