package com.ralrovik.k12.common.model.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's typefaces, loaded once from the font assets, and the font files that web pages may
 * take from those assets instead of the network.
 */
public class FontHelper {
    private static final String FONT_DIR = "fonts/";
    private static Typeface normalTypeface;
    private static Typeface boldTypeface;
    private static Typeface lightTypeface;

    public static synchronized Typeface loadNormalTypeface(Context context) {
        if (normalTypeface == null) {
            normalTypeface = Typeface.createFromAsset(context.getAssets(), FONT_DIR + "fangzheng_normal.ttf");
        }
        return normalTypeface;
    }

    public static synchronized Typeface loadBoldTypeface(Context context) {
        if (boldTypeface == null) {
            boldTypeface = Typeface.createFromAsset(context.getAssets(), FONT_DIR + "zhonghei.ttf");
        }
        return boldTypeface;
    }

    /**
     * The system's light sans-serif.
     */
    public static synchronized Typeface loadLightTypeface(Context context) {
        if (lightTypeface == null) {
            lightTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
        }
        return lightTypeface;
    }

    /**
     * Answers a request for a .ttf or .otf file whose name is one of the font assets with that
     * asset; returns null for anything else, so the WebView loads it as usual.
     */
    public static WebResourceResponse interceptFontRequest(Context context, String url) {
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        if (name == null || !(name.endsWith(".ttf") || name.endsWith(".otf"))) {
            return null;
        }
        try {
            InputStream in = context.getAssets().open(FONT_DIR + name);
            return new WebResourceResponse("font/" + name.substring(name.length() - 3), null, in);
        } catch (IOException e) {
            return null;
        }
    }
}
