/*
 * Scroll view that tells taps from scrolls. It remembers the Y of each touch down. On up or cancel
 * within 10 pixels of it, while the input method is active, it hides the custom or system keyboard
 * and clears EditText focus instead of passing the event on. Down and move events always go to
 * ScrollView, so scrolling still works.
 */
package com.ralrovik.k12.common.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

import cn.caltelio.lib.widget.keyboard.KeyboardManager;

public class KeyBoardScrollView extends ScrollView {

    private final Context mContext;
    /**
     * Y of the last ACTION_DOWN, compared on up or cancel.
     */
    private float touchDownY;
    private InputMethodManager inputMethodManager;
    private KeyboardManager keyboard;

    public KeyBoardScrollView(Context context) {
        this(context, null);
    }

    public KeyBoardScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyBoardScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void clearChildFocus(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof EditText && child.hasFocus()) {
                    child.clearFocus();
                } else if (child instanceof ViewGroup) {
                    clearChildFocus((ViewGroup) child);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        boolean returnVal;
        // Other actions, such as a second finger's pointer events, reach the default branch and
        // return false without ScrollView seeing them.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getY();
                returnVal = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A movement under 10 px counts as a tap. Down at y 200 and up at 206 hides the
                // keyboard; up at 230 lets ScrollView finish the scroll or fling.
                if(Math.abs(event.getY() - touchDownY) < 10 && inputMethodManager.isActive()){
                    // The custom keyboard is used only while it reports showing; otherwise the
                    // system keyboard for this window is hidden.
                    if (keyboard != null && keyboard.keyboardShowing) {
                        keyboard.hideSoftInput();
                        keyboard.dismissKeyboard();
                        keyboard.closeKeyboard();
                    } else {
                        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
                    }
                    // The tap is consumed, so ScrollView gets no up event for it.
                    returnVal = true;
                    clearChildFocus(this);
                }else {
                    returnVal = super.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                returnVal = super.onTouchEvent(event);
                break;
            default:
                returnVal = false;
                break;
        }
        return returnVal;
    }

    /**
     * 设置自定义键盘
     *
     * @param keyboard
     */
    public void setSelfKeyBoard(KeyboardManager keyboard) {
        // A null manager makes taps hide only the system soft input.
        this.keyboard = keyboard;
    }

}
