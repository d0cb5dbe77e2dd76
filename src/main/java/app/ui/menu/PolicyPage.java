/*
 * Supplies one tab page, with its title, tab icons, colours and icon size, plus a scrolling view
 * that is built the first time it is requested. The view stacks a white header holding the logo
 * and version text, four icon-and-title rows, and a strip of two link texts.
 * RegionChecker.isChina() decides whether the fourth row and the link strip are attached. A tap on
 * a row or a link sends a fixed integer code with two null bundles to the page's
 * CommandDispatcher. Neither the page nor its view acts on incoming commands, because both receive
 * methods return false.
 */
package app.ui.menu;

import app.util.ResourceHelper;
import com.selrenix.face.R;
import app.tabbar.BasePage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.controller.CommandDispatcher;
import app.controller.CommandReceiver;

import app.event.EventBundle;
import region.RegionChecker;

/**
 * Tab page with the app logo, a list of menu rows and the user agreement / privacy policy links.
 */
public class PolicyPage extends BasePage implements CommandReceiver {

    /**
     * Used by getView to build the view.
     */
    public Context context;
    /**
     * PolicyView is an inner class, so each click listener reads this field at tap time. Assigning
     * a new dispatcher later redirects taps made after that.
     */
    public CommandDispatcher dispatcher;
    /**
     * Null until the first getView call, and nothing here clears it afterwards.
     */
    public PolicyView view;

    public PolicyPage(Context context, CommandDispatcher dispatcher) {
        this.context = context;
        this.dispatcher = dispatcher;
    }

    @Override
    public boolean receive(int what, EventBundle arg1, EventBundle arg2) {
        // Reports every code as unhandled. This page only sends commands, through the listeners in
        // PolicyView.
        return false;
    }

    @Override
    public View getView() {
        // Layout building and listener binding happen on the first call only. Later calls return
        // that same instance, and the lifecycle hooks below leave it in place.
        if (view == null) {
            view = new PolicyView(context);
        }
        return view;
    }

    @Override
    public void onAdded() {
        // Intentionally empty.
    }

    @Override
    public void onRemoved() {
        // Intentionally empty.
    }

    @Override
    public void onShow() {
        // Intentionally empty.
    }

    @Override
    public void onHide() {
        // Intentionally empty.
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getInstance().getString(R.string.policy_tab_title);
    }

    @Override
    public int getNormalColor() {
        // Opaque ARGB colour (alpha 0xff) paired with getNormalIcon. getSelectedColor and
        // getSelectedIcon supply the other state.
        return 0xffbec0ce;
    }

    @Override
    public Drawable getNormalIcon() {
        return ResourceHelper.getInstance().getDrawable(R.drawable.policy_tab_icon);
    }

    @Override
    public int getIconSize() {
        // A 30dp icon size, converted to pixels for the current screen density.
        return ResourceHelper.getInstance().dp(30.0f);
    }

    @Override
    public Drawable getSelectedIcon() {
        return ResourceHelper.getInstance().getDrawable(R.drawable.policy_tab_trailing_icon);
    }

    @Override
    public int getSelectedColor() {
        return 0xff8e49e4;
    }

    /**
     * As a non-static inner class, the view reaches the enclosing page's dispatcher directly.
     */
    public class PolicyView extends FrameLayout implements CommandReceiver {

        public ScrollView scrollView;
        public LinearLayout root;
        public LinearLayout hero;
        public ImageView logoImage;
        public TextView versionText;

        public MenuRow recommendRow;
        public MenuRow rateRow;
        public MenuRow checkUpdateRow;
        public MenuRow feedbackRow;
        public LinearLayout legalLayout;
        public TextView agreementText;
        public TextView privacyText;

        public PolicyView(Context context) {
            super(context);
            // bindListeners must run after buildLayout. The row and text fields stay null until
            // buildLayout creates them, so swapping these two calls would throw a
            // NullPointerException.
            buildLayout();
            bindListeners();
        }

        private void buildLayout() {
            Context context = getContext();
            scrollView = new ScrollView(context);
            scrollView.setLayoutParams(
                new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // Root is the scroll view's only child. The sections are stacked into it from top to
            // bottom in the order of the addView calls further down.
            root = new LinearLayout(context);
            root.setLayoutParams(
                new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            root.setOrientation(LinearLayout.VERTICAL);

            hero = new LinearLayout(context);
            hero.setOrientation(LinearLayout.VERTICAL);
            hero.setGravity(Gravity.CENTER);
            // The header is fixed at 250dp tall with a 10dp gap below it. Its centre gravity
            // places the 90dp logo and the version text in the middle.
            LinearLayout.LayoutParams heroParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ResourceHelper.getInstance().dp(250.0f));
            heroParams.bottomMargin = ResourceHelper.getInstance().dp(10.0f);
            hero.setLayoutParams(heroParams);
            hero.setBackgroundColor(Color.WHITE);

            logoImage = new ImageView(context);
            // The drawable is set as a background, so it is stretched to fill the 90 by 90dp box
            // whatever its own proportions.
            logoImage.setBackgroundDrawable(ResourceHelper.getInstance().getDrawable(R.drawable.logo));
            LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(
                ResourceHelper.getInstance().dp(90.0f),
                ResourceHelper.getInstance().dp(90.0f));
            logoImage.setLayoutParams(logoParams);

            versionText = new TextView(context);
            LinearLayout.LayoutParams versionParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            // Leaves a 15dp gap between the logo and the version text.
            versionParams.topMargin = ResourceHelper.getInstance().dp(15.0f);
            versionText.setLayoutParams(versionParams);
            versionText.setText(ResourceHelper.getInstance().getString(R.string.version_text));
            // sp already returns pixels, so the size is given in PX. Passing the same number as
            // SP would scale it a second time.
            versionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getInstance().sp(16.0f));
            versionText.setTextColor(0xff333333);

            // Each row takes its icon and title from resources and gets its own params object from
            // createItemParams.
            recommendRow = new MenuRow(context);
            recommendRow.setContent(
                ResourceHelper.getInstance().getDrawable(R.drawable.yhzy_icon),
                ResourceHelper.getInstance().getString(R.string.yhzy_title));
            recommendRow.setLayoutParams(createItemParams());

            rateRow = new MenuRow(context);
            rateRow.setContent(
                ResourceHelper.getInstance().getDrawable(R.drawable.yszc_icon),
                ResourceHelper.getInstance().getString(R.string.yszc_title));
            rateRow.setLayoutParams(createItemParams());

            checkUpdateRow = new MenuRow(context);
            checkUpdateRow.setContent(
                ResourceHelper.getInstance().getDrawable(R.drawable.dkxk_icon),
                ResourceHelper.getInstance().getString(R.string.dkxk_title));
            checkUpdateRow.setLayoutParams(createItemParams());

            feedbackRow = new MenuRow(context);
            feedbackRow.setContent(
                ResourceHelper.getInstance().getDrawable(R.drawable.gxmd_icon),
                ResourceHelper.getInstance().getString(R.string.gxmd_title));
            feedbackRow.setLayoutParams(createItemParams());

            // A horizontal strip that wraps its two link texts and holds them side by side.
            legalLayout = new LinearLayout(context);
            legalLayout.setOrientation(LinearLayout.HORIZONTAL);
            hero.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams legalParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            // Layout gravity centres the wrap-content strip horizontally inside the vertical root.
            legalParams.gravity = Gravity.CENTER;
            legalLayout.setLayoutParams(legalParams);

            agreementText = new TextView(context);
            LinearLayout.LayoutParams agreementParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            agreementParams.gravity = Gravity.CENTER;
            agreementText.setLayoutParams(agreementParams);
            // Padding of 20dp on every side widens the tap area around the small 12sp text. The
            // privacy text below uses the same padding, size and colour.
            agreementText.setPadding(
                ResourceHelper.getInstance().dp(20.0f),
                ResourceHelper.getInstance().dp(20.0f),
                ResourceHelper.getInstance().dp(20.0f),
                ResourceHelper.getInstance().dp(20.0f));
            agreementText.setText("用户协议");
            agreementText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getInstance().sp(12.0f));
            agreementText.setTextColor(0xff3483f4);

            privacyText = new TextView(context);
            LinearLayout.LayoutParams privacyParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            privacyParams.gravity = Gravity.CENTER;
            privacyText.setLayoutParams(privacyParams);
            privacyText.setPadding(
                ResourceHelper.getInstance().dp(20.0f),
                ResourceHelper.getInstance().dp(20.0f),
                ResourceHelper.getInstance().dp(20.0f),
                ResourceHelper.getInstance().dp(20.0f));
            privacyText.setText("隐私政策");
            privacyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getInstance().sp(12.0f));
            privacyText.setTextColor(0xff3483f4);

            hero.addView(logoImage);
            hero.addView(versionText);

            // The order of these calls fixes the vertical order: header first, then the three rows
            // that are always shown.
            root.addView(hero);
            root.addView(recommendRow);
            root.addView(rateRow);
            root.addView(checkUpdateRow);

            // In restricted regions the feedback row and the legal links are never added to the
            // hierarchy. Their listeners are still bound, but detached views cannot be tapped.
            if (!RegionChecker.isChina()) {
                root.addView(feedbackRow);
            }

            if (!RegionChecker.isChina()) {
                legalLayout.addView(agreementText);
                legalLayout.addView(privacyText);
                root.addView(legalLayout);
            }

            // ScrollView accepts one direct child, so every section goes through root. The page
            // scrolls once their combined height exceeds the visible area.
            scrollView.addView(root);
            addView(scrollView);
        }

        private void bindListeners() {
            // Each listener sends a fixed code plus two null bundles. The codes are 1001, 1002 and
            // 1003 for the first three rows, 1008 for the feedback row, and 1005 and 1009 for the
            // two link texts.
            recommendRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatcher.dispatch(1001, null, null);
                }
            });
            rateRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatcher.dispatch(1002, null, null);
                }
            });
            checkUpdateRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatcher.dispatch(1003, null, null);
                }
            });
            feedbackRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatcher.dispatch(1008, null, null);
                }
            });
            agreementText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatcher.dispatch(1005, null, null);
                }
            });
            privacyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatcher.dispatch(1009, null, null);
                }
            });
        }

        /**
         * Returns a new object on every call, so no two rows share params. Each row is full width
         * and 60dp tall, and its 1dp bottom margin leaves a thin line between the white rows where
         * the background behind shows through.
         */
        public final LinearLayout.LayoutParams createItemParams() {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ResourceHelper.getInstance().dp(60.0f));
            params.bottomMargin = ResourceHelper.getInstance().dp(1.0f);
            return params;
        }

        @Override
        public boolean receive(int what, EventBundle arg1, EventBundle arg2) {
            // Reports every code as unhandled, like the enclosing page.
            return false;
        }

        /**
         * A horizontal row with an icon on the left, a title that stretches, and a fixed arrow on
         * the right.
         */
        public class MenuRow extends LinearLayout {

            public ImageView leftIcon;
            public TextView titleText;
            public ImageView arrowIcon;

            public MenuRow(Context context) {
                super(context);
                buildViews();
            }

            /**
             * The constructor calls this method, and because it is final no subclass can override
             * it and run before the subclass's own fields are set.
             */
            public final void buildViews() {
                Context context = getContext();
                setOrientation(LinearLayout.HORIZONTAL);
                setGravity(Gravity.CENTER_VERTICAL);
                setBackgroundColor(Color.WHITE);

                leftIcon = new ImageView(context);
                LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                    ResourceHelper.getInstance().dp(24.0f),
                    ResourceHelper.getInstance().dp(24.0f));
                leftParams.leftMargin = ResourceHelper.getInstance().dp(12.0f);
                leftParams.rightMargin = ResourceHelper.getInstance().dp(12.0f);
                leftIcon.setLayoutParams(leftParams);

                titleText = new TextView(context);
                titleText.setTextColor(0xff333333);
                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                // Weight 1 gives the title the leftover width and pushes the arrow to the right
                // end. The icon slot takes 48dp (24 plus two 12dp margins) and the arrow slot
                // 40dp, so a row W wide leaves W minus 88dp for the title.
                titleParams.weight = 1.0f;
                titleText.setLayoutParams(titleParams);
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getInstance().sp(14.0f));

                arrowIcon = new ImageView(context);
                LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(
                    ResourceHelper.getInstance().dp(16.0f),
                    ResourceHelper.getInstance().dp(16.0f));
                arrowParams.leftMargin = ResourceHelper.getInstance().dp(12.0f);
                arrowParams.rightMargin = ResourceHelper.getInstance().dp(12.0f);
                arrowIcon.setLayoutParams(arrowParams);
                // The arrow drawable is set once here. Only the left icon and the title change per
                // row, through setContent.
                arrowIcon.setBackgroundDrawable(ResourceHelper.getInstance().getDrawable(R.drawable.arrow));

                addView(leftIcon);
                addView(titleText);
                addView(arrowIcon);
            }

            /**
             * Works any time after construction, because the constructor has already created both
             * views. The icon becomes a background, so it is stretched to the 24dp box.
             */
            public void setContent(Drawable icon, String title) {
                leftIcon.setBackgroundDrawable(icon);
                titleText.setText(title);
            }
        }
    }
}
