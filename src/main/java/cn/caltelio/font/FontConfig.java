package cn.caltelio.font;

/**
 * The font that FontContextWrapper gives every text view: the default asset path, and the view
 * attribute that names another asset for one view.
 */
public class FontConfig {

    private static FontConfig instance = new Builder().build();

    private final String defaultFontPath;
    private final int fontAttrId;

    private FontConfig(Builder builder) {
        this.defaultFontPath = builder.defaultFontPath;
        this.fontAttrId = builder.fontAttrId;
    }

    /**
     * Sets the configuration for the whole app; call it once in Application.onCreate.
     */
    public static void initDefault(FontConfig config) {
        instance = config;
    }

    static FontConfig get() {
        return instance;
    }

    String getDefaultFontPath() {
        return defaultFontPath;
    }

    int getFontAttrId() {
        return fontAttrId;
    }

    public static class Builder {
        private String defaultFontPath;
        private int fontAttrId;

        /**
         * Path under assets, such as "fonts/x.ttf". Without it, views keep the system font unless
         * their attribute names one.
         */
        public Builder setDefaultFontPath(String defaultFontPath) {
            this.defaultFontPath = defaultFontPath;
            return this;
        }

        /**
         * The string attribute that names a view's own font; 0 for none.
         */
        public Builder setFontAttrId(int fontAttrId) {
            this.fontAttrId = fontAttrId;
            return this;
        }

        public FontConfig build() {
            return new FontConfig(this);
        }
    }
}
