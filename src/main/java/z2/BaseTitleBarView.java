package z2;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import h3.TitleBarParams;

/**
 * The centred single-line title of an action bar; colour and size come from its owner.
 */
public class BaseTitleBarView extends TextView {
    public TitleBarParams callback;

    public BaseTitleBarView(Context context, TitleBarParams callback) {
        super(context);
        this.callback = callback;
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setTextColor(callback.getTextColor());
        setTextSize(TypedValue.COMPLEX_UNIT_PX, callback.getTextSize());
    }
}
