package cn.caltelio.font;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

/**
 * Context whose layout inflater gives each text view it inflates the font of FontConfig. An
 * activity uses it from attachBaseContext.
 */
public class FontContextWrapper extends ContextWrapper {

    private FontLayoutInflater inflater;

    private FontContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context base) {
        return new FontContextWrapper(base);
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
