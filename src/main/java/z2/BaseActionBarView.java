package z2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import h3.ActionBarParams;
import h3.TextBackParams;
import h3.TitleBarParams;

/**
 * An action bar: a back button at the left and a centred title. It is the params callback of
 * both, and hands a back click to its own owner.
 */
public abstract class BaseActionBarView extends FrameLayout implements TitleBarParams, TextBackParams {
    public ActionBarParams callback;
    public BaseTitleBarView titleView;
    public BaseTextBackView backView;

    public BaseActionBarView(Context context, ActionBarParams callback) {
        super(context);
        this.callback = callback;
        setupViews();
    }

    /**
     * Builds the bar; subclasses that override it call super first.
     */
    public void setupViews() {
        setBackgroundColor(getBackgroundColor());

        titleView = createTitleBar();
        LayoutParams titleLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleLp.gravity = Gravity.CENTER;
        titleView.setLayoutParams(titleLp);
        addView(titleView);

        backView = createBackView();
        LayoutParams backLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backLp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        backView.setLayoutParams(backLp);
        addView(backView);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setBackDrawable(Drawable drawable) {
        backView.setBackDrawable(drawable);
    }

    @Override
    public void onBackClick() {
        callback.onBackClick();
    }

    public abstract BaseTitleBarView createTitleBar();

    public abstract BaseTextBackView createBackView();

    public abstract int getBackgroundColor();
}
