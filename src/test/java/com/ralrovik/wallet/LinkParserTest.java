package com.ralrovik.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The deep links that the message list opens: mmd://open?page=...&key=value. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LinkParserTest {

    @Test
    public void pageAndArgumentsOfAnAppLink() {
        ArgsHolder args = new LinkParser().parse(Uri.parse("mmd://open?page=orderDetail&x=&orderNo=A17"));
        assertTrue(args.isEnabled());
        assertEquals("orderDetail", args.getName());
        assertEquals("A17", args.getBundle().getString("orderNo"));
        assertFalse(args.getBundle().containsKey("x"));
        assertFalse(args.getBundle().containsKey("page"));
    }

    @Test
    public void otherLinksAreNotRouted() {
        assertFalse(new LinkParser().parse(Uri.parse("https://open?page=orderDetail")).isEnabled());
        assertFalse(new LinkParser().parse(Uri.parse("mmd://close?page=orderDetail")).isEnabled());
        assertFalse(new LinkParser().parse(Uri.parse("mmd://open")).isEnabled());
    }
}
