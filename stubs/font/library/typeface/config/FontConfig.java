/*
 * Stand-in for a font library that cannot be had (font.library.typeface.config.FontConfig). It
 * holds the app's default font: an asset path, and whether the default applies to every text view
 * (enableDefaults). ContextWrapperUtil applies it to the views an activity inflates.
 */
package font.library.typeface.config;

public class FontConfig {

    private static FontConfig instance;

    private final String fontPath;
    private final boolean defaultsEnabled;

    private FontConfig(Builder builder) {
        this.fontPath = builder.fontPath;
        this.defaultsEnabled = builder.defaultsEnabled;
    }

    public static void init(FontConfig config) {
        instance = config;
    }

    /** The configuration set by init, or null before it. */
    public static FontConfig get() {
        return instance;
    }

    public String getFontPath() {
        return fontPath;
    }

    public boolean isDefaultsEnabled() {
        return defaultsEnabled;
    }

    public static class Builder {
        private String fontPath;
        private boolean defaultsEnabled;

        public Builder setFontPath(String path) {
            this.fontPath = path;
            return this;
        }

        public Builder enableDefaults() {
            this.defaultsEnabled = true;
            return this;
        }

        public FontConfig build() {
            return new FontConfig(this);
        }
    }
}
