package z2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import h3.TextBackParams;

/**
 * The back button of an action bar: an icon followed by a text, in a row; a click goes to the
 * owner. Subclasses give the icon, its margin and size (pixels) and the text view.
 */
public abstract class BaseTextBackView extends LinearLayout {
    public TextBackParams callback;
    public ImageView backIcon;
    public TextView textView;

    public BaseTextBackView(Context context, TextBackParams callback) {
        super(context);
        this.callback = callback;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        backIcon = new ImageView(context);
        LayoutParams iconLp = new LayoutParams(getBackSize(), getBackSize());
        iconLp.leftMargin = getBackMargin();
        iconLp.rightMargin = getBackMargin();
        backIcon.setLayoutParams(iconLp);
        backIcon.setImageDrawable(getBackDrawable());
        addView(backIcon);

        textView = createTextView();
        addView(textView);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseTextBackView.this.callback.onBackClick();
            }
        });
    }

    public void setBackDrawable(Drawable drawable) {
        backIcon.setImageDrawable(drawable);
    }

    public abstract TextView createTextView();

    public abstract Drawable getBackDrawable();

    public abstract int getBackMargin();

    public abstract int getBackSize();
}
