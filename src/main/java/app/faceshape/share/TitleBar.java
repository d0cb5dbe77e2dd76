/*
 * A FrameLayout with two fixed children: the title is added first and the back arrow second, so
 * the arrow draws on top where a long title reaches it. After construction only setTitle changes
 * anything, and the dispatcher given to the constructor is used only by the back click.
 */
package app.faceshape.share;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrenix.face.R;

import app.controller.CommandDispatcher;
import app.util.ResourceHelper;

/**
 * The title bar of the result screens: a back button at the left and a centred white title over
 * the screen's own background. Back dispatches 3002, which pops the task page.
 */
public class TitleBar extends FrameLayout {
    public CommandDispatcher dispatcher;
    public ImageView backView;
    public TextView titleView;

    public TitleBar(Context context, CommandDispatcher dispatcher) {
        super(context);
        this.dispatcher = dispatcher;

        backView = new ImageView(context);
        // An 18 dp icon, 15 dp from the left edge and centred vertically in whatever height the
        // parent gives the bar.
        int size = ResourceHelper.getInstance().dp(18);
        LayoutParams backLp = new LayoutParams(size, size);
        backLp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        backLp.leftMargin = ResourceHelper.getInstance().dp(15);
        backView.setLayoutParams(backLp);
        backView.setImageDrawable(ResourceHelper.getInstance().getDrawable(R.drawable.back_arrow));
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so replacing dispatcher redirects later clicks;
                // no bundles are sent.
                TitleBar.this.dispatcher.dispatch(3002, null, null);
            }
        });

        titleView = new TextView(context);
        LayoutParams titleLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.gravity = Gravity.CENTER;
        titleView.setLayoutParams(titleLp);
        titleView.setTextColor(Color.WHITE);
        // PX unit because sp already converts to pixels.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getInstance().sp(18));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        // Single line keeps a long title from wrapping inside the bar's fixed height.
        titleView.setSingleLine(true);

        addView(titleView);
        addView(backView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
