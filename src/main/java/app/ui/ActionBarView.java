/*
 * Action bar with a fixed style: white background, text color from the app's text color resource,
 * 16sp title text in a medium sans-serif face, and a height of 46dp. setupViews adds a hidden
 * one-pixel divider along the bottom edge, which callers can show through the public divider
 * field. The title bar and back button are built as the local TitleBarView and TextBackView, each
 * given this bar as its callback parameter.
 */
package app.ui;

import app.util.ResourceHelper;
import com.selrenix.face.R;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;


import h3.ActionBarParams;


import z2.BaseActionBarView;

public class ActionBarView extends BaseActionBarView {

    public View divider;

    public ActionBarView(Context context, ActionBarParams callback) {
        super(context, callback);
    }

    @Override
    public void setupViews() {
        super.setupViews();

        // 46dp matches the height SwipeBackPage gives the action bar when it adds the bar to its
        // body.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceHelper.getInstance().dp(46)));

        titleView.setTypeface(Typeface.create("sans-serif-medium",Typeface.NORMAL));

        // 添加分割线
        divider = new View(getContext());
        // The height of 1 is raw pixels, not dp, so the line stays one pixel thick at every screen
        // density.
        FrameLayout.LayoutParams dividerLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1);
        dividerLp.gravity = Gravity.BOTTOM;

        divider.setLayoutParams(dividerLp);
        divider.setBackgroundColor(Color.parseColor("#E1E1E1"));
        // The divider starts hidden, and nothing in this class shows it.
        divider.setVisibility(GONE);
        addView(divider);
    }

    @Override
    public TitleBarView createTitleBar() {
        return new TitleBarView(getContext(), this);
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public int getTextColor() {
        return ResourceHelper.getInstance().getColor(R.color.text);
    }

    @Override
    public int getTextSize() {
        return ResourceHelper.getInstance().sp(16);
    }

    @Override
    public TextBackView createBackView() {
        return new TextBackView(getContext(), this);
    }
}
