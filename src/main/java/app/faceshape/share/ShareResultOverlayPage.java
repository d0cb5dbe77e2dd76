/*
 * Hosts a ShareResultOverlayContent as a swipe-back page with no action bar, header or separate
 * content page. createContainer creates the view and keeps it in contentView. onResume resets that
 * view and onMessage hands it every message, so both need createContainer to have run first;
 * before that, contentView is null.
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

public class ShareResultOverlayPage extends SwipeBackPage {
    public ShareResultOverlayContent contentView;

    @Override
    public ViewGroup createContainer() {
        contentView = new ShareResultOverlayContent(getContext(),dispatcher);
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
        contentView.reset();
    }

    public ShareResultOverlayPage(Context ctx, CommandDispatcher dispatcher) {
        super(ctx, dispatcher);
    }

    @Override
    public boolean onMessage(int what, EventBundle eb, EventBundle response) {
        // The content's return value is passed through unchanged, so the page reports a message as
        // handled only when the content handles it.
        return contentView.receive(what,eb,response);
    }
}
