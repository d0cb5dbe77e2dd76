/*
 * Back button for the action bar: a white text label with a 20sp size and a 10-pixel right margin,
 * beside a back-arrow drawable 18dp in size with a 15dp margin.
 */
package app.ui;

import app.util.ResourceHelper;
import com.selrenix.face.R;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;


import h3.TextBackParams;


import z2.BaseTextBackView;

public class TextBackView extends BaseTextBackView {

    public TextBackView(Context context, TextBackParams callback) {
        super(context, callback);
    }

    @Override
    public TextView createTextView() {
        TextView textView = new TextView(getContext());

        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 10 is raw pixels, unlike the dp-converted sizes below.
        textLp.rightMargin = 10;

        textView.setLayoutParams(textLp);
        textView.setTextColor( Color.WHITE);
        // setTextSize with a single argument is in sp units.
        textView.setTextSize(20);

        return textView;
    }

    @Override
    public Drawable getBackDrawable() {
        return ResourceHelper.getInstance().getDrawable(R.drawable.back_arrow);
    }

    @Override
    public int getBackMargin() {
        return ResourceHelper.getInstance().dp(15);
    }

    @Override
    public int getBackSize() {
        return ResourceHelper.getInstance().dp(18);
    }
}
