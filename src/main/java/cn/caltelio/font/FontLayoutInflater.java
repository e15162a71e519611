package cn.caltelio.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Layout inflater that sets the configured typeface on every TextView it creates, whether the view
 * comes from an installed factory (such as AppCompat's), from the platform widgets or from a
 * custom class.
 */
class FontLayoutInflater extends LayoutInflater {

    private static final String[] WIDGET_PREFIXES = {"android.widget.", "android.webkit.", "android.app."};
    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();

    FontLayoutInflater(LayoutInflater original, Context newContext) {
        super(original, newContext);
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        return new FontLayoutInflater(this, newContext);
    }

    @Override
    public void setFactory2(Factory2 factory) {
        super.setFactory2(factory instanceof FontFactory ? factory : new FontFactory(factory, false));
    }

    /**
     * The activity installs itself here; custom view classes that no factory creates are built
     * in this wrapper so that they get the font too.
     */
    @Override
    public void setPrivateFactory(Factory2 factory) {
        super.setPrivateFactory(factory instanceof FontFactory ? factory : new FontFactory(factory, true));
    }

    @Override
    protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        View view = null;
        for (String prefix : WIDGET_PREFIXES) {
            try {
                view = createView(name, prefix, attrs);
                if (view != null) {
                    break;
                }
            } catch (ClassNotFoundException ignored) {
            }
        }
        if (view == null) {
            view = super.onCreateView(name, attrs);
        }
        return applyFont(view, getContext(), attrs);
    }

    static View applyFont(View view, Context context, AttributeSet attrs) {
        if (!(view instanceof TextView)) {
            return view;
        }
        FontConfig config = FontConfig.get();
        String path = null;
        if (config.getFontAttrId() != 0 && attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{config.getFontAttrId()});
            path = a.getString(0);
            a.recycle();
        }
        if (path == null) {
            path = config.getDefaultFontPath();
        }
        Typeface typeface = path == null ? null : load(context, path);
        if (typeface != null) {
            TextView textView = (TextView) view;
            Typeface old = textView.getTypeface();
            textView.setTypeface(typeface, old == null ? Typeface.NORMAL : old.getStyle());
        }
        return view;
    }

    /**
     * Each asset is loaded once; a missing one gives null.
     */
    static synchronized Typeface load(Context context, String path) {
        if (!TYPEFACES.containsKey(path)) {
            Typeface typeface;
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), path);
            } catch (RuntimeException e) {
                typeface = null;
            }
            TYPEFACES.put(path, typeface);
        }
        return TYPEFACES.get(path);
    }

    private class FontFactory implements Factory2 {
        private final Factory2 delegate;
        private final boolean createsCustomViews;

        FontFactory(Factory2 delegate, boolean createsCustomViews) {
            this.delegate = delegate;
            this.createsCustomViews = createsCustomViews;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            View view = delegate.onCreateView(parent, name, context, attrs);
            if (view == null && createsCustomViews && name.indexOf('.') > -1) {
                try {
                    view = createView(name, null, attrs);
                } catch (ClassNotFoundException e) {
                    view = null;
                }
            }
            return applyFont(view, context, attrs);
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return onCreateView(null, name, context, attrs);
        }
    }
}
