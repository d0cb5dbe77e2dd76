/*
 * Swipe-back page that shows a fixed block of text. createContainer builds the scrolling body and
 * createActionBar builds the titled bar with a back icon, while createContent supplies no
 * AbstractPageBase.
 */
package app.privacy;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selrenix.face.R;

import app.controller.CommandDispatcher;
import app.ui.AbstractPageBase;
import app.ui.ActionBarView;
import app.ui.SwipeBackPage;
import app.util.ResourceHelper;

/**
 * The user agreement: its text in a scroll view under an action bar with a back icon, built like
 * PrivacyPolicyPage.
 */
public class UserAgreementPage extends SwipeBackPage {

    public UserAgreementPage(Context context, CommandDispatcher dispatcher) {
        super(context, dispatcher);
    }

    @Override
    public AbstractPageBase createContent() {
        return null;
    }

    @Override
    public ViewGroup createContainer() {
        Context context = getContext();
        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(0xffffffff);
        TextView bodyView = new TextView(context);
        // Ten dp converted to pixels once and used on all four sides, e.g. 20 px at density 2.
        int padding = ResourceHelper.getInstance().dp(10.0F);
        bodyView.setPadding(padding, padding, padding, padding);
        bodyView.setTextColor(0xff666666);
        // The size is already in pixels from sp, so the unit given must be PX; passing SP here
        // would scale it twice.
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getInstance().sp(14.0F));
        bodyView.setText(R.string.user_agreement);
        // The scroll view holds this single child, so long text scrolls vertically inside it.
        scrollView.addView(bodyView);
        return scrollView;
    }

    @Override
    public ActionBarView createActionBar() {
        // This page is handed to the bar as its owner.
        ActionBarView actionBarView = new ActionBarView(getContext(), this);
        actionBarView.setTitle(ResourceHelper.getInstance().getString(R.string.user_agreement_title));
        actionBarView.setBackDrawable(ResourceHelper.getInstance().getDrawable(R.drawable.back));
        return actionBarView;
    }
}
