/*
 * Touch listener for an EditText that opens the custom keyboard with a fixed inputType and scroll
 * offset on finger-up. If no field is current, or a field with a different view id is, it calls
 * show. If the same field is current it only blocks the system keyboard again. It returns false so
 * the EditText still handles the touch, and the view is cast to EditText.
 */
package cn.caltelio.lib.widget.keyboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class KeyboardTouchListener implements View.OnTouchListener {

    private int inputType = 1; // 键盘类型，与 KeyboardManager#show 的 inputType 相同
    /**
     * -1 means no scrolling, since showForEditText scrolls only for offsets of 0 or more.
     */
    private int offset = -1;
    private final KeyboardManager keyboardManager;

    public KeyboardTouchListener(KeyboardManager keyboardManager, int inputType, int offset) {
        super();
        this.keyboardManager = keyboardManager;
        this.inputType = inputType;
        this.offset = offset;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (keyboardManager != null && keyboardManager.getInputEditText() != null && v.getId() != keyboardManager.getInputEditText().getId()) {
                keyboardManager.show((EditText) v, inputType, offset);
            } else if (keyboardManager != null && keyboardManager.getInputEditText() == null) {
                keyboardManager.show((EditText) v, inputType, offset);
            } else if (keyboardManager != null) {
                keyboardManager.hideSystemKeyboard((EditText) v);
            }
        }
        return false;
    }
}
