package cn.caltelio;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.caltelio.log.LogHelper;
import cn.lorreren.android.util.LogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibraryLogTest {

    @Test
    public void writesUnderTheGivenTagAndOnlyInDebug() {
        LogHelper.tag("Cache").debugFormat("put %s", "news");
        LogUtil.d("Util", "hidden");
        LogUtil.isDebug = true;
        LogUtil.d("Util", "shown");
        LogUtil.isDebug = false;

        assertEquals("put news", ShadowLog.getLogsForTag("Cache").get(0).msg);
        assertEquals(1, ShadowLog.getLogsForTag("Util").size());
        assertEquals("shown", ShadowLog.getLogsForTag("Util").get(0).msg);
    }
}
