/*
 * Stand-in for a font library that cannot be had (contextwrapper.lib.app.core.ContextWrapperUtil).
 * wrap gives an activity a base context whose layout inflater sets the default font of FontConfig
 * (when its defaults are enabled) on every TextView it inflates, keeping each view's style.
 */
package contextwrapper.lib.app.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import font.library.typeface.config.FontConfig;
import font.library.typeface.config.TypefaceUtils;

import org.xmlpull.v1.XmlPullParser;

/**
 * Wraps a context so that its layout inflater, created once for each wrapper, sets FontConfig's
 * default font on every TextView in each tree it inflates, keeping each view's current style.
 * Views come back unchanged when no config is set, when defaults are off, when the font path is
 * null, or when loading the font throws a RuntimeException.
 */
public class ContextWrapperUtil {

    public static Context wrap(Context base) {
        return new FontContextWrapper(base);
    }

    static final class FontContextWrapper extends ContextWrapper {
        private LayoutInflater inflater;

        FontContextWrapper(Context base) {
            super(base);
        }

        @Override
        public Object getSystemService(String name) {
            if (LAYOUT_INFLATER_SERVICE.equals(name)) {
                if (inflater == null) {
                    inflater = new FontLayoutInflater(LayoutInflater.from(getBaseContext()), this);
                }
                return inflater;
            }
            return super.getSystemService(name);
        }
    }

    static final class FontLayoutInflater extends LayoutInflater {
        private static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.app."};

        FontLayoutInflater(LayoutInflater original, Context newContext) {
            super(original, newContext);
        }

        @Override
        public LayoutInflater cloneInContext(Context newContext) {
            return new FontLayoutInflater(this, newContext);
        }

        @Override
        protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
            for (String prefix : PREFIXES) {
                try {
                    View view = createView(name, prefix, attrs);
                    if (view != null) {
                        return view;
                    }
                } catch (ClassNotFoundException e) {
                    // try the next package
                }
            }
            return super.onCreateView(name, attrs);
        }

        @Override
        public View inflate(XmlPullParser parser, ViewGroup root, boolean attachToRoot) {
            View view = super.inflate(parser, root, attachToRoot);
            FontConfig config = FontConfig.get();
            if (config != null && config.isDefaultsEnabled() && config.getFontPath() != null) {
                Typeface typeface;
                try {
                    typeface = TypefaceUtils.load(getContext().getAssets(), config.getFontPath());
                } catch (RuntimeException e) {
                    return view;
                }
                apply(view, typeface);
            }
            return view;
        }

        private static void apply(View view, Typeface typeface) {
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                Typeface current = text.getTypeface();
                text.setTypeface(typeface, current == null ? Typeface.NORMAL : current.getStyle());
            } else if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    apply(group.getChildAt(i), typeface);
                }
            }
        }
    }
}
