package cn.caltelio.lib.widget.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.caltelio.lib.R;

import com.ralrovik.k12.mine.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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

    /** Tapping an ID-number field opens the digit keyboard with X; its keys type into the field. */
    @Test
    public void keyboardShownForAFieldTypesIntoIt() {
        FormActivity activity = Robolectric.buildActivity(FormActivity.class).setup().get();
        KeyboardManager keyboard = new KeyboardManager(activity, activity.root, activity.scroll);
        activity.field.setOnTouchListener(new KeyboardTouchListener(keyboard, 4, -1));

        AppUser.typeOnAppKeyboard(activity, activity.field, "5X7");

        assertTrue(keyboard.keyboardShowing);
        CommonKeyBoardView keys = (CommonKeyBoardView) activity.findViewById(R.id.keyboard_view);
        assertEquals(View.VISIBLE, keys.getVisibility());
        AppUser.press(keys, Keyboard.KEYCODE_DELETE);
        assertEquals("5X", activity.field.getText().toString());

        activity.findViewById(R.id.keyboard_view_finish).performClick();
        assertFalse(keyboard.keyboardShowing);
        assertEquals(View.GONE, ((View) keys.getParent()).getVisibility());
    }
}
