/*
 * Runs an in-app keyboard for EditTexts: it inflates the keyboard_input layout into a given
 * LinearLayout, blocks the system soft keyboard on the target field, loads one of eight XML
 * layouts chosen by an integer inputType and turns key events into edits of the current field.
 * Callers reach it through show, usually from KeyboardTouchListener. show stores the field, type
 * and scroll offset, hides the system keyboard (waiting 400 ms if it was open) and then calls
 * showForEditText. showForEditText loads the layout, fires the open callback, schedules a scroll
 * and plays the enter animation. The loaded Keyboard objects live in static fields that
 * CommonKeyBoardView reads while drawing. closeKeyboard clears inputEditText, and every key event
 * checks it before editing.
 */
package cn.caltelio.lib.widget.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.caltelio.lib.R;

import java.lang.reflect.Method;
import java.util.List;

public class KeyboardManager {
    /**
     * Set only through setCurrentKeyboard and read by CommonKeyBoardView through the static
     * getter; being static, it is shared by every manager in the process.
     */
    private static Keyboard currentKeyboard;
    /**
     * Attached to whichever view bindKeyboardView found; every action targets inputEditText and
     * does nothing while that is null.
     */
    private final KeyboardView.OnKeyboardActionListener keyActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            if (inputEditText != null) {
                Editable editable = inputEditText.getText();
                // Edits use the selection start only, so a selected range is not replaced but
                // inserted into or deleted before.
                int start = inputEditText.getSelectionStart();
                if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                    // The field is captured before closeKeyboard sets inputEditText to null, so
                    // the listener still receives it; for cancel the reported state is the key
                    // code -3 itself.
                    EditText cancelEditText = inputEditText;
                    closeKeyboard();
                    if (onActionListener != null) {
                        onActionListener.onActionKey(primaryCode, cancelEditText);
                    }
                } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                    if (editable != null && editable.length() > 0) {
                        // Removes the one character before the cursor; with the cursor at 0
                        // nothing changes even when text exists.
                        if (start > 0) {
                            editable.delete(start - 1, start);
                        }
                    }
                } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                    // toggleShift changes the key objects in place, and setting the same keyboard
                    // again makes the view redraw the new labels.
                    toggleShift();
                    keyboardView.setKeyboard(abcKeyboard);
                } else if (primaryCode == Keyboard.KEYCODE_DONE) {
                    // rightType comes from the last draw of the symbols layout: 4 closes the
                    // keyboard and reports 4, 5 reports 5 and keeps it open, any other value does
                    // nothing.
                    if (keyboardView.getRightType() == 4) {
                        EditText doneEditText = inputEditText;
                        closeKeyboard();
                        if (onActionListener != null) {
                            onActionListener.onActionKey(keyboardView.getRightType(), doneEditText);
                        }
                    } else if (keyboardView.getRightType() == 5) {
                        if (onActionListener != null) {
                            onActionListener.onActionKey(keyboardView.getRightType(), inputEditText);
                        }
                    }
                } else if (primaryCode == 0) {
                    // 空白键不输入任何内容
                } else if (primaryCode == 123123) {
                    // The switch codes clear shift and reopen on the same field with another type:
                    // 123123 to 8, 456456 and 741741 to 6, 789789 to 7. Offset -1 stops
                    // showForEditText from scrolling. show does nothing if the field already shows
                    // that type.
                    shifted = false;
                    show(inputEditText, 8, -1);
                } else if (primaryCode == 456456) {
                    shifted = false;
                    show(inputEditText, 6, -1);
                } else if (primaryCode == 789789) {
                    shifted = false;
                    show(inputEditText, 7, -1);
                } else if (primaryCode == 741741) {
                    shifted = false;
                    show(inputEditText, 6, -1);
                } else {
                    // Any other code is inserted as the single char with that value, e.g. 97
                    // inserts "a".
                    editable.insert(start, Character.toString((char) primaryCode));
                }
            }
        }

        @Override
        public void swipeUp() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void onPress(int primaryCode) {
            // Preview popups stay off for types 1 to 5 and 8; for types 6 and 7 they are on except
            // for shift, delete, the switch codes and space.
            if (inputType != 8 && inputType != 1 && inputType != 3 && inputType != 2 && inputType != 5 && inputType != 4) {
                if (primaryCode == -1 || primaryCode == -5 || primaryCode == 123123 || primaryCode == 456456
                        || primaryCode == 789789
                        || primaryCode == 32) {
                    keyboardView.setPreviewEnabled(false);
                } else {
                    keyboardView.setPreviewEnabled(true);
                }
            } else {
                keyboardView.setPreviewEnabled(false);
            }
        }

        @Override
        public void onRelease(int primaryCode) {
            if (inputType == 8) {
            } else {
                // Re-enables previews after shift is released outside type 8; the next onPress
                // sets the flag again for the pressed key anyway.
                if (primaryCode == -1) {
                    keyboardView.setPreviewEnabled(true);
                }
            }
        }

        @Override
        public void onText(CharSequence text) {
            if (inputEditText != null) {
                Editable editable = inputEditText.getText();
                int start = inputEditText.getSelectionStart();
                // Rebuilds the whole text with the sequence at the cursor and puts the cursor one
                // past the old start, e.g. "ab" with cursor 1 and text "xy" becomes "axyb" with
                // the cursor at 2.
                String t1 = editable.subSequence(0, start) + text.toString() + editable.subSequence
                        (start, editable.length());
                inputEditText.setText(t1);
                Selection.setSelection(inputEditText.getText(), start + 1);
            }
        }
    };
    private final Context mContext;
    private OnActionListener onActionListener;
    private OnStateChangeListener onStateChangeListener;
    private CommonKeyBoardView keyboardView;
    private View keyboardWrapper;
    /**
     * True while the letter labels in abcKeyboard are upper case; toggleShift flips it together
     * with the labels.
     */
    private boolean shifted = false;
    private View keyboardLayout;
    private EditText inputEditText;
    private ScrollView scrollView;
    private Handler mHandler;
    /**
     * Target y for the ScrollView; show stores the caller's value, and a negative value skips
     * scrolling.
     */
    private int scrollOffset = 0;
    private boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    private Activity mActivity;
    // 键盘类型，决定 loadKeyboardForType 中加载的键盘布局
    // 默认为 1
    private int inputType = 1;
    private View rootView;
    /**
     * Screen width read once here; sets the side margins of the tips text and finish button in
     * initKeyboardLayout.
     */
    private final int widthPixels;
    // 是否显示的标志
    public boolean keyboardShowing = false;

    /**
     * The context is cast to Activity and later used to find the keyboard views by id, so it must
     * be the Activity whose layout holds them.
     */
    public KeyboardManager(Context context, LinearLayout rootLayout, ScrollView scrollView) {
        mContext = context;
        mActivity = (Activity) mContext;
        widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
        createKeyboardView(rootLayout);
        initScrollHandler(rootLayout, scrollView);
    }

    /**
     * Only keys whose label passes isLetter change: the label case flips and the code moves by 32,
     * e.g. "a" with 97 becomes "A" with 65, so onKey then inserts the upper-case char. Another
     * load of type 6 builds a fresh abcKeyboard and drops these changes.
     */
    private void toggleShift() {
        List<Keyboard.Key> keys = abcKeyboard.getKeys();
        if (shifted) {
            shifted = false;
            for (Keyboard.Key k : keys) {
                if (k.label != null && isLetter(k.label.toString())) {
                    k.label = k.label.toString().toLowerCase();
                    k.codes[0] = k.codes[0] + 32;
                }
            }
        } else {
            shifted = true;
            for (Keyboard.Key k : keys) {
                if (k.label != null && isLetter(k.label.toString())) {
                    k.label = k.label.toString().toUpperCase();
                    k.codes[0] = k.codes[0] - 32;
                }
            }
        }
    }

    /**
     * The current view is hidden first because loadKeyboardForType may bind keyboardView to a
     * different view id; the newly bound view is then made visible.
     */
    private void showKeyboard() {
        if (keyboardView != null) {
            keyboardView.setVisibility(View.GONE);
        }
        loadKeyboardForType();

        keyboardShowing = true;
        keyboardView.setVisibility(View.VISIBLE);
    }

    public static Keyboard symbolsKeyboard;
    public static Keyboard abcKeyboard;
    public static Keyboard symbolKeyboard;

    /**
     * Types 1 to 5 and 8 use keyboard_view with previews off and keep their layout in
     * symbolsKeyboard. Type 6 (letters) and type 7 (symbols) use keyboard_view_abc_sym with
     * previews on. The XML is parsed again on every call. A type outside 1 to 8 leaves
     * keyboardView and currentKeyboard unchanged.
     */
    private void loadKeyboardForType() {
        if (inputType == 1) {
            bindKeyboardView(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            symbolsKeyboard = new Keyboard(mContext, R.xml.keyboard_symbols);
            setCurrentKeyboard(symbolsKeyboard);
        } else if (inputType == 2) {
            bindKeyboardView(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            symbolsKeyboard = new Keyboard(mContext, R.xml.keyboard_symbols_finish);
            setCurrentKeyboard(symbolsKeyboard);
        } else if (inputType == 3) {
            bindKeyboardView(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            symbolsKeyboard = new Keyboard(mContext, R.xml.keyboard_symbols_point);
            setCurrentKeyboard(symbolsKeyboard);
        } else if (inputType == 4) {
            bindKeyboardView(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            symbolsKeyboard = new Keyboard(mContext, R.xml.keyboard_symbols_x);
            setCurrentKeyboard(symbolsKeyboard);
        } else if (inputType == 5) {
            bindKeyboardView(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            symbolsKeyboard = new Keyboard(mContext, R.xml.keyboard_symbols_next);
            setCurrentKeyboard(symbolsKeyboard);
        } else if (inputType == 6) {
            bindKeyboardView(R.id.keyboard_view_abc_sym);
            keyboardView.setPreviewEnabled(true);
            abcKeyboard = new Keyboard(mContext, R.xml.keyboard_symbols_abc);
            setCurrentKeyboard(abcKeyboard);
        } else if (inputType == 7) {
            bindKeyboardView(R.id.keyboard_view_abc_sym);
            keyboardView.setPreviewEnabled(true);
            symbolKeyboard = new Keyboard(mContext, R.xml.keyboard_symbols_symbol);
            setCurrentKeyboard(symbolKeyboard);
        } else if (inputType == 8) {
            bindKeyboardView(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            symbolsKeyboard = new Keyboard(mContext, R.xml.keyboard_symbols_num_abc);
            setCurrentKeyboard(symbolsKeyboard);
        }
    }

    /**
     * The key view becomes INVISIBLE, keeping its space, while the wrapper, which is the same view
     * as keyboardLayout, becomes GONE.
     */
    private void hideKeyboardView() {
        keyboardShowing = false;
        if ((keyboardView != null) && (keyboardView.getVisibility() == View.VISIBLE)) {
            keyboardView.setVisibility(View.INVISIBLE);
        }
        if (keyboardWrapper != null) {
            keyboardWrapper.setVisibility(View.GONE);
        }
    }

    public static Keyboard getCurrentKeyboard() {
        return currentKeyboard;
    }

    /**
     * Keeps the static field and the view in step, since CommonKeyBoardView matches the static
     * field against the static layouts when it draws.
     */
    private void setCurrentKeyboard(Keyboard keyboard) {
        currentKeyboard = keyboard;
        keyboardView.setKeyboard(keyboard);
    }

    /**
     * Only RelativeLayout and LinearLayout params are changed; a view with any other kind keeps
     * its margins.
     */
    private void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
        } else if (v.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
        }
    }

    /**
     * Messages are keyed by the field's view id, so a delayed scroll is dropped if the keyboard
     * has since closed or moved to a field with another id.
     */
    @SuppressLint("HandlerLeak")
    private void initScrollHandler(View rootView, ScrollView scrollView) {
        this.scrollView = scrollView;
        this.rootView = rootView;
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (inputEditText != null && msg.what == inputEditText.getId() && KeyboardManager.this.scrollView != null) {
                    KeyboardManager.this.scrollView.smoothScrollTo(0, scrollOffset);
                }
            }
        };
    }

    /**
     * Order matters: the field is stored and the layout made visible before the keyboard is
     * loaded. The open callback (state 1) follows, and it pairs with state 2 in closeKeyboard. The
     * scroll and the enter animation are started last.
     */
    public void showForEditText(final EditText focusEditText) {
        inputEditText = focusEditText;
        if (keyboardLayout != null) {
            keyboardLayout.setVisibility(View.VISIBLE);
        }
        showKeyboard();
        if (onStateChangeListener != null) {
            // 1: 键盘打开
            onStateChangeListener.onStateChanged(1, focusEditText);
        }
        if (scrollOffset >= 0) {
            scrollWhenLaidOut(focusEditText, scrollOffset);
        }
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim
                .security_keybroad_input_method_enter);
        keyboardLayout.startAnimation(animation);
    }

    /**
     * Waits for the next global layout of rootView, after the keyboard has taken its space, then
     * posts the scroll message 500 ms later; the listener removes itself so it fires once per
     * call.
     */
    private void scrollWhenLaidOut(final EditText editText, int offset) {
        this.scrollOffset = offset;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Message msg = new Message();
                msg.what = editText.getId();
                mHandler.sendMessageDelayed(msg, 500);
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    private void createKeyboardView(LinearLayout rootLayout) {
        // Inflated without a parent, so its layout params are still null when initKeyboardLayout
        // runs, and the null branches there set the heights.
        keyboardLayout = LayoutInflater.from(mContext).inflate(R.layout.keyboard_input, null);
        keyboardLayout.setVisibility(View.GONE);
        keyboardLayout.setBackgroundColor(mActivity.getResources().getColor(R.color
                .product_list_bac));
        initKeyboardLayout((LinearLayout) keyboardLayout);
        keyboardWrapper = keyboardLayout;
        rootLayout.addView(keyboardLayout);
    }

    /**
     * Sizes the keyboard and its top bar as fractions of screen height and wires the finish button
     * to closeKeyboard.
     */
    private void initKeyboardLayout(LinearLayout layout) {
        LinearLayout.LayoutParams keyLayoutParams = (LinearLayout.LayoutParams) layout
                .getLayoutParams();
        RelativeLayout topLayout = (RelativeLayout) layout.findViewById(R.id.keyboard_view_top_rl);
        TextView mTxtTips = (TextView) layout.findViewById(R.id.keyboard_tips_tv);
        TextView btnFinish = (TextView) layout.findViewById(R.id.keyboard_view_finish);
        // Side margins are 4.07% of screen width, e.g. 1080 px gives 43.956, cast to 43.
        setMargins(mTxtTips, (int) (widthPixels * 0.0407f), 0, 0, 0);
        mTxtTips.setVisibility(View.VISIBLE);
        setMargins(btnFinish, 0, 0, (int) (widthPixels * 0.0407f), 0);
        btnFinish.setOnClickListener(new FinishClickListener());
        if (keyLayoutParams == null) {
            float mKeyboardHeightRatio = 0.391f;
            float mHeightRatio = 0.053f;
            float diff = 0f;
            // When the top bar is GONE, its share less 6 px is taken off: on a 2000 px tall screen
            // the keyboard is 782 px, or 782 - (106 - 6) = 682 px.
            if (topLayout.getVisibility() == View.GONE) {
                diff = (mActivity.getResources().getDisplayMetrics().heightPixels * mHeightRatio)
                        - 6.0f;
            }
            int h = (int) ((mKeyboardHeightRatio * mActivity.getResources()
                    .getDisplayMetrics().heightPixels) - diff);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, h);
            layout.setLayoutParams(lp);
        } else {
            keyLayoutParams.height = (int) ((0.391f * mActivity.getResources()
                    .getDisplayMetrics().heightPixels));
        }

        LinearLayout.LayoutParams keyLayoutParamsTop = (LinearLayout.LayoutParams) topLayout
                .getLayoutParams();
        if (keyLayoutParamsTop == null) {

            float mHeightRatio = 0.053f;
            int h = (int) ((mHeightRatio * mActivity.getResources().getDisplayMetrics()
                    .heightPixels));
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, h);
            topLayout.setLayoutParams(lp);
        } else {
            keyLayoutParamsTop.height = (int) ((0.053f * mActivity.getResources()
                    .getDisplayMetrics().heightPixels));
        }
    }

    /**
     * True when the lower-cased text occurs in the alphabet string, so a single letter of either
     * case passes (e.g. "Q" becomes "q") while digits and punctuation fail.
     */
    private boolean isLetter(String s) {
        String symbol = "abcdefghijklmnopqrstuvwxyz";
        return symbol.contains(s.toLowerCase());
    }

    /**
     * The Activity's layout must hold a CommonKeyBoardView with this id. The listeners are
     * attached again on every load.
     */
    private void bindKeyboardView(int viewID) {
        mActivity = (Activity) mContext;
        keyboardView = (CommonKeyBoardView) mActivity.findViewById(viewID);
        keyboardView.setEnabled(true);
        keyboardView.setOnKeyboardActionListener(keyActionListener);
        keyboardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_MOVE (value 2) is consumed, so drags across keys are swallowed while
                // down and up events still reach KeyboardView.
                return event.getAction() == 2;
            }
        });
    }

    /**
     * Hides the system keyboard for the window that holds the custom keyboard layout.
     */
    public void hideSoftInput() {
        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(keyboardLayout.getWindowToken(), 0);
    }

    public void dismissKeyboard() {
        hideSoftInput();
        closeKeyboard();
    }

    public void closeKeyboard() {
        // Guarded by keyboardShowing, so repeated calls, such as the second delayed call in
        // bindEditTexts, fire the close callback once per opening. inputEditText is cleared last
        // so the callback still gets the field.
        if (isKeyboardShowing()) {
            if (keyboardLayout != null) {
                keyboardLayout.setVisibility(View.GONE);
            }

            if (onStateChangeListener != null) {
                // 2: 键盘关闭
                onStateChangeListener.onStateChanged(2, inputEditText);
            }
            keyboardShowing = false;
            hideKeyboardView();
            inputEditText = null;
        }
    }

    public EditText getInputEditText() {
        return inputEditText;
    }

    public void show(EditText mEditText, int inputType, int offset) {
        // Nothing happens when the same field is already showing with the same type; otherwise the
        // type and offset are stored before any showing starts.
        if (!mEditText.equals(inputEditText) || !isKeyboardShowing() || this.inputType != inputType) {
            this.inputType = inputType;
            this.scrollOffset = offset;
            // Also makes mEditText the current field. When the system keyboard was actually
            // hidden, showForEditText runs 400 ms later on a new Handler.
            boolean isShowing = hideSystemKeyboard(mEditText);
            final EditText what = mEditText;
            if (isShowing) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showForEditText(what);
                    }
                }, 400);
            } else {
                showForEditText(mEditText);
            }
        }
    }

    /**
     * For fields meant to use the system keyboard: each touch-up closes the custom keyboard now
     * and again 300 ms later. Returning false leaves the EditText's own touch handling intact.
     */
    public void bindEditTexts(EditText... editTexts) {
        for (final EditText editText : editTexts) {
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // 延时后再关闭一次键盘
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                closeKeyboard();
                            }
                        }, 300);
                        // Set before closing so the close callback reports the touched field.
                        inputEditText = (EditText) v;
                        closeKeyboard();
                    }
                    return false;
                }
            });
        }
    }

    public interface OnStateChangeListener {
        /**
         * state is 1 when the keyboard opens and 2 when it closes.
         */
        void onStateChanged(int state, EditText editText);
    }

    public interface OnActionListener {
        /**
         * state is -3 for the cancel key, or rightType 4 or 5 for the done key.
         */
        void onActionKey(int state, EditText editText);
    }

    /**
     * Returns true only when an input method was active and hideSoftInputFromWindow reported that
     * it hid something. It also makes editText the current field.
     */
    public boolean hideSystemKeyboard(EditText editText) {
        boolean show = false;
        inputEditText = editText;
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        /*
         * 隐藏软键盘
         */
        if (imm.isActive()) {
            if (imm.hideSoftInputFromWindow(editText.getWindowToken(), 0)) {
                show = true;
            }
        }

        /*
         * 设置不显示系统的键盘，EditText设置了inputType是不会显示键盘的，只会显示光标 此处为了兼容API小于14时，
         * 如何不显示系统键盘
         */
        String methodName = null;
        // API 16 and up uses setShowSoftInputOnFocus, 14 and 15 use setSoftInputShownOnFocus, both
        // called through reflection. Below 14 TYPE_NULL is set instead; reflection errors are
        // printed and ignored.
        if (Build.VERSION.SDK_INT >= 16) {
            methodName = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= 14) {
            methodName = "setSoftInputShownOnFocus";
        }

        if (methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return show;
    }

    /**
     * The top bar's finish button closes the keyboard without notifying onActionListener.
     */
    private class FinishClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            closeKeyboard();
        }
    }
}
