package cn.caltelio.font;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import cn.caltelio.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FontContextWrapperTest {

    public static class FontActivity extends AppCompatActivity {
        @Override
        protected void attachBaseContext(Context newBase) {
            super.attachBaseContext(FontContextWrapper.wrap(newBase));
        }
    }

    /** A layout set on an AppCompat activity gets the app's font in every text view. */
    @Test
    public void inflatedTextViewsGetTheConfiguredFont() {
        FontConfig.initDefault(new FontConfig.Builder()
                .setDefaultFontPath("fonts/fangzheng_normal.ttf").setFontAttrId(R.attr.fontPath).build());
        FontActivity activity = Robolectric.buildActivity(FontActivity.class).setup().get();
        activity.setContentView(R.layout.keyboard_input);

        TextView tips = (TextView) activity.findViewById(R.id.keyboard_tips_tv);
        Typeface font = FontLayoutInflater.load(activity, "fonts/fangzheng_normal.ttf");
        assertNotNull(font);
        assertNotEquals(Typeface.DEFAULT, font);
        assertSame(font, tips.getTypeface());
    }
}
