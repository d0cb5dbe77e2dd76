package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import g3.UiResources;

import h3.TextBackParams;

import k3.DrawableIds;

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
        // Raw pixels, unlike the dp-based back icon margin and size, so this gap changes with
        // density.
        textLp.rightMargin = 10;

        textView.setLayoutParams(textLp);
        textView.setTextColor( Color.WHITE);
        // setTextSize(float) takes sp units, so this is 20sp.
        textView.setTextSize(20);

        return textView;
    }

    @Override
    public Drawable getBackDrawable() {
        return UiResources.getInstance().drawable(DrawableIds.BACK_ARROW);
    }

    @Override
    public int getBackMargin() {
        return UiResources.getInstance().dp(15);
    }

    @Override
    public int getBackSize() {
        return UiResources.getInstance().dp(18);
    }
}
