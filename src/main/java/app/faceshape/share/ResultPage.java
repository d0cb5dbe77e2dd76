/*
 * A swipe-back page whose whole body is a ResultView and which builds no action bar, header or
 * content page, because those factories return null. onResume sends the view back to its first
 * state, and onMessage hands every message to ResultView.receive, returning whether the view
 * handled it.
 */
package app.faceshape.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.controller.CommandDispatcher;
import app.event.EventBundle;
import app.ui.AbstractPageBase;
import app.ui.ActionBarView;
import app.ui.SwipeBackPage;

/**
 * 颜值测试结果页. BeautyTestTask navigates here; the whole body is a ResultView, which gets the
 * task's 2000 to 2003 messages.
 */
public class ResultPage extends SwipeBackPage {
    public ResultView contentView;

    public ResultPage(Context ctx, CommandDispatcher dispatcher) {
        super(ctx, dispatcher);
    }

    /**
     * Runs inside the SwipeBackPage constructor, after Screen has set dispatcher.
     */
    @Override
    public ViewGroup createContainer() {
        // contentView has no field initializer, so this assignment survives the return from the
        // super constructor; an initializer would run afterwards and reset it to null. onResume
        // and onMessage depend on it.
        contentView = new ResultView(getContext(), dispatcher);
        return contentView;
    }

    @Override
    public ActionBarView createActionBar() {
        return null;
    }

    @Override
    public View createHeader() {
        return null;
    }

    @Override
    public AbstractPageBase createContent() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts again from the add-photo state.
        contentView.reset();
    }

    @Override
    public boolean onMessage(int what, EventBundle eb, EventBundle response) {
        return contentView.receive(what, eb, response);
    }
}
