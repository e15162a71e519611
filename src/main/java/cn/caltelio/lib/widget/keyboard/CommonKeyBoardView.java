/*
 * Custom KeyboardView that paints its own backgrounds, labels and icons over the stock key
 * rendering, choosing drawables by key code and by which layout is active. Each onDraw reads the
 * active Keyboard from KeyboardManager's static getCurrentKeyboard. It compares that Keyboard by
 * equals against the static symbolsKeyboard, abcKeyboard and symbolKeyboard to pick a per-key
 * drawing routine. While drawing the symbols layout it also rewrites rightType from the keys it
 * visits. KeyboardManager reads that value through getRightType when KEYCODE_DONE arrives, so the
 * value reflects the last draw of that layout.
 */
package cn.caltelio.lib.widget.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import cn.caltelio.lib.R;

public class CommonKeyBoardView extends KeyboardView {
    /**
     * Copied from KeyboardManager at the start of every onDraw so that drawKeyLabel, reached
     * through the per-key routines, tests the same layout as onDraw did; being static, it is
     * shared by all instances.
     */
    private static Keyboard currentKeyboard;
    private final Context mContext;
    /**
     * Starts at 1 and is rewritten while the symbols layout is drawn; KeyboardManager closes the
     * keyboard on the done key when it is 4 and only notifies its listener when it is 5.
     */
    private int rightType = 1;

    public CommonKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CommonKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Scales by scaledDensity and adds 0.5 before the int cast to round to the nearest pixel, e.g.
     * 28 sp at scaledDensity 3.0 gives 84 + 0.5 = 84.5, cast to 84.
     */
    private int spToPx(Context mContext, float sp) {
        float fontScale = mContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * fontScale + 0.5f);
    }

    /**
     * The drawable is loaded again on every call and stretched to the key's rectangle. The key's
     * pressed state is applied only when its first code is non-zero, so code-0 keys always paint
     * in the drawable's default state.
     */
    private void drawKeyBackground(int drawableId, Canvas canvas, Keyboard.Key key) {
        Drawable npd = mContext.getResources().getDrawable(drawableId);
        int[] drawableState = key.getCurrentDrawableState();
        if (npd != null) {
            if (key.codes[0] != 0) {
                npd.setState(drawableState);
            }
            npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
            npd.draw(canvas);
        }
    }

    /**
     * A new Paint and Rect are made per call; text is black unless a layout branch below changes
     * the colour.
     */
    private void drawKeyLabel(Canvas canvas, Keyboard.Key key) {
        Rect mBounds = new Rect();
        Paint mPaintKey = new Paint();

        mPaintKey.setTextAlign(Paint.Align.CENTER);
        // Keys with code 46 or 88 get 28 sp text, all others 20 sp.
        if (key.codes[0] == 46 || key.codes[0] == 88) {
            mPaintKey.setTextSize(spToPx(mContext, 28));
        } else {
            mPaintKey.setTextSize(spToPx(mContext, 20));
        }
        mPaintKey.setAntiAlias(true);
        mPaintKey.setColor(0xff000000);

        if (currentKeyboard.equals(KeyboardManager.symbolsKeyboard)) {
            if (key.label != null) {
                // The baseline is the key's vertical centre plus half the measured text height,
                // e.g. a key at y 100 with height 80 and text 40 px tall draws at baseline 100 +
                // 40 + 20 = 160.
                mPaintKey.getTextBounds(key.label.toString(), 0, key.label.toString().length(), mBounds);
                canvas.drawText(key.label.toString(), key.x + key.width / 2, key.y + key.height / 2 + mBounds.height() / 2, mPaintKey);
            } else {
                if (key.codes[0] == -3) {
                    // The cancel key (-3) icon covers the middle tenth of the width and middle
                    // quarter of the height: a 200x80 key at 0,0 gives 90..110 across and 30..50
                    // down.
                    key.icon.setBounds(key.x + key.width * 9 / 20, key.y + key.height * 3 / 8, key.x + key.width * 11 / 20, key.y + key.height * 5 / 8);
                    key.icon.draw(canvas);
                } else if (key.codes[0] == -5) {
                    // The delete key (-5) icon covers the middle 20% of the width and roughly the
                    // middle third of the height.
                    key.icon.setBounds(key.x + (int) (key.width * 0.4), key.y + (int) (key.height * 0.328), key.x + (int) (key.width * 0.6), key.y + (int) (key.height * 0.672));
                    key.icon.draw(canvas);
                }
            }
        } else if (currentKeyboard.equals(KeyboardManager.abcKeyboard)) {
            if (key.label != null) {
                mPaintKey.setColor(mContext.getResources().getColor(R.color
                        .color_3c3c3c));
                mPaintKey.getTextBounds(key.label.toString(), 0, key.label.toString().length(), mBounds);
                canvas.drawText(key.label.toString(), key.x + key.width / 2, key.y + key.height / 2 + mBounds.height() / 2, mPaintKey);
            }
        } else if (currentKeyboard.equals(KeyboardManager.symbolKeyboard)) {
            mPaintKey.setColor(mContext.getResources().getColor(R.color.color_3c3c3c));
            mPaintKey.getTextBounds(key.label.toString(), 0, key.label.toString().length(), mBounds);
            canvas.drawText(key.label.toString(), key.x + key.width / 2, key.y + key.height / 2 + mBounds.height() / 2, mPaintKey);
        }
    }

    /**
     * Only keys matching one case change the value, so the last matching key in iteration order
     * decides it. A done key (-4) counts only when its label equals the finish or next string
     * resource.
     */
    private void updateRightType(Keyboard.Key key) {
        if (key.codes[0] == 0) {
            rightType = 1;
        } else if (key.codes[0] == 88) {
            rightType = 2;
        } else if (key.codes[0] == 46) {
            rightType = 3;
        } else if (key.codes[0] == -4 && key.label.equals(mContext.getString(R.string.keyboard_finish_txt))) {
            rightType = 4;
        } else if (key.codes[0] == -4 && key.label.equals(mContext.getString(R.string.keyboard_next_txt))) {
            rightType = 5;
        }
    }

    /**
     * Only special keys of the numeric-style layouts are repainted here: delete gets its mipmap
     * without a label pass, and a labelless cancel key gets the pull background plus its icon.
     * Codes 0, 741741, 88, 46 and a labelled done key get the btn_keyboard_key2 background with
     * their label redrawn on top. Every other key keeps what super.onDraw painted.
     */
    private void drawSymbolKeys(Keyboard.Key key, Canvas canvas) {
        if (key.codes[0] == -5) {
            drawKeyBackground(R.mipmap.keyboard_num_delete, canvas, key);
        }
        if (key.codes[0] == -3 && key.label == null) {
            drawKeyBackground(R.drawable.btn_keyboard_key_pull, canvas, key);
            drawKeyLabel(canvas, key);
        }
        if (key.codes[0] == 0 || key.codes[0] == 741741 || key.codes[0] == 88 || (key.codes[0] == -4 && key.label != null) || key.codes[0] == 46) {
            drawKeyBackground(R.drawable.btn_keyboard_key2, canvas, key);
            drawKeyLabel(canvas, key);
        }
    }

    /**
     * In the letter layout only delete, shift, the layout-switch codes 123123 and 789789 and space
     * are repainted; space gets a background but no label pass.
     */
    private void drawAbcKeys(Keyboard.Key key, Canvas canvas) {
        if (key.codes[0] == -5) {
            drawKeyBackground(R.drawable.btn_keyboard_key_delete, canvas, key);
            drawKeyLabel(canvas, key);
        }
        if (key.codes[0] == -1) {
            drawKeyBackground(R.drawable.btn_keyboard_key_shift, canvas, key);
            drawKeyLabel(canvas, key);
        }
        if (key.codes[0] == 123123 || key.codes[0] == 789789) {
            drawKeyBackground(R.drawable.btn_keyboard_key_123, canvas, key);
            drawKeyLabel(canvas, key);
        }
        if (key.codes[0] == 32) {
            drawKeyBackground(R.drawable.btn_keyboard_key_space, canvas, key);
        }
    }

    /**
     * Used for the symbol layout: the switch codes 123123 and 456456 get the change background
     * with a label, delete only its background.
     */
    private void drawNumKeys(Keyboard.Key key, Canvas canvas) {
        if (key.codes[0] == 123123 || key.codes[0] == 456456) {
            drawKeyBackground(R.drawable.btn_keyboard_key_change, canvas, key);
            drawKeyLabel(canvas, key);
        }
        if (key.codes[0] == -5) {
            drawKeyBackground(R.drawable.btn_keyboard_key_delete, canvas, key);
        }
    }

    public int getRightType() {
        return rightType;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The stock rendering runs first so the drawables below paint over it.
        super.onDraw(canvas);
        // Re-read every pass because KeyboardManager swaps layouts by replacing its static
        // Keyboard fields.
        currentKeyboard = KeyboardManager.getCurrentKeyboard();
        for (Keyboard.Key key : currentKeyboard.getKeys()) {
            if (currentKeyboard.equals(KeyboardManager.symbolsKeyboard)) {
                // rightType is only updated here, so it keeps its last value while the letter or
                // symbol layout is on screen.
                updateRightType(key);
                drawSymbolKeys(key, canvas);
            } else if (currentKeyboard.equals(KeyboardManager.abcKeyboard)) {
                drawAbcKeys(key, canvas);
            } else if (currentKeyboard.equals(KeyboardManager.symbolKeyboard)) {
                drawNumKeys(key, canvas);
            }
        }
    }
}
