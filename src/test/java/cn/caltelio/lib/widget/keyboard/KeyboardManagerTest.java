package cn.caltelio.lib.widget.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.caltelio.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyboardManagerTest {

    public static class FormActivity extends Activity {
        LinearLayout root;
        ScrollView scroll;
        EditText field;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            scroll = new ScrollView(this);
            field = new EditText(this);
            field.setId(View.generateViewId());
            scroll.addView(field);
            root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(root);
        }
    }

    private static void press(CommonKeyBoardView view, int code) {
        for (Keyboard.Key key : KeyboardManager.getCurrentKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                float x = view.getPaddingLeft() + key.x + key.width / 2f;
                float y = view.getPaddingTop() + key.y + key.height / 2f;
                long now = SystemClock.uptimeMillis();
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }

    /** Tapping an ID-number field opens the digit keyboard with X; its keys type into the field. */
    @Test
    public void keyboardShownForAFieldTypesIntoIt() {
        FormActivity activity = Robolectric.buildActivity(FormActivity.class).setup().get();
        KeyboardManager keyboard = new KeyboardManager(activity, activity.root, activity.scroll);
        activity.field.setOnTouchListener(new KeyboardTouchListener(keyboard, 4, -1));

        long now = SystemClock.uptimeMillis();
        activity.field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(keyboard.keyboardShowing);
        CommonKeyBoardView keys = (CommonKeyBoardView) activity.findViewById(R.id.keyboard_view);
        assertEquals(View.VISIBLE, keys.getVisibility());
        press(keys, '5');
        press(keys, 'X');
        press(keys, '7');
        press(keys, Keyboard.KEYCODE_DELETE);
        assertEquals("5X", activity.field.getText().toString());

        activity.findViewById(R.id.keyboard_view_finish).performClick();
        assertFalse(keyboard.keyboardShowing);
        assertEquals(View.GONE, ((View) keys.getParent()).getVisibility());
    }
}
