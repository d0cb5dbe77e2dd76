package app.ui.menu;

import com.selrenix.face.R;
import app.util.ResourceHelper;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ads.AdViewFactory;
import app.controller.CommandDispatcher;
import app.controller.CommandReceiver;
import app.event.EventBundle;
import app.tabbar.BasePage;

/**
 * A tab page whose view is built once and reused. Each of the four menu items dispatches its own
 * fixed code when clicked.
 */
public class MenuPage extends BasePage implements CommandReceiver {
    public Context context;
    public CommandDispatcher dispatcher;
    public MenuView content;

    /**
     * The icon fills the whole item as a background, and the text row is drawn over it because it
     * is added second.
     */
    public class MenuItemView extends FrameLayout {
        public TextView subtitleText;
        public TextView titleText;
        public LinearLayout rowLayout;
        public ImageView iconView;
        public LinearLayout textColumn;

        public MenuItemView(Context context) {
            super(context);
            initViews();
        }

        public final void initViews() {
            Context context = getContext();
            this.iconView = new ImageView(context);
            this.iconView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            this.rowLayout = new LinearLayout(context);
            // Orientation 0 is horizontal; the column below uses 1, vertical.
            this.rowLayout.setOrientation(0);
            this.rowLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            this.textColumn = new LinearLayout(context);
            this.textColumn.setOrientation(1);
            // 19 is Gravity.CENTER_VERTICAL (16) combined with LEFT (3).
            this.textColumn.setGravity(19);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1, 1.0f);
            layoutParams.leftMargin = ResourceHelper.getInstance().dp(20.0f);
            this.textColumn.setLayoutParams(layoutParams);
            this.titleText = new TextView(context);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, because spToPx has already converted the size
            // to pixels.
            this.titleText.setTextSize(0, ResourceHelper.getInstance().sp(21.0f));
            // -1 is opaque white, 0xFFFFFFFF.
            this.titleText.setTextColor(-1);
            this.titleText.setTypeface(Typeface.DEFAULT_BOLD);
            this.titleText.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            this.subtitleText = new TextView(context);
            this.subtitleText.setTextSize(0, ResourceHelper.getInstance().sp(14.0f));
            this.subtitleText.setTextColor(-1);
            layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.topMargin = ResourceHelper.getInstance().dp(8.0f);
            this.subtitleText.setLayoutParams(layoutParams);
            this.textColumn.addView(this.titleText);
            this.textColumn.addView(this.subtitleText);
            this.rowLayout.addView(this.textColumn);
            addView(this.iconView);
            addView(this.rowLayout);
        }

        public void bind(String title, String subtitle, Drawable drawable) {
            this.titleText.setText(title);
            this.subtitleText.setText(subtitle);
            this.iconView.setBackgroundDrawable(drawable);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Height is forced to 0.32835 of the width; 1073741824 is MeasureSpec.EXACTLY. For
            // example, a width of 1000 px gives 328.35, truncated to a height of 328 px.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (((float) MeasureSpec.getSize(widthMeasureSpec)) * 0.32835f), 1073741824));
        }
    }

    /**
     * Children are stacked vertically: an optional ad view, then the title, then the scrolling
     * list.
     */
    public class MenuView extends LinearLayout {
        public TextView titleView;
        public LinearLayout listContainer;
        public ScrollView scrollView;
        public MenuItemView itemOne;
        public MenuItemView itemTwo;
        public MenuItemView itemThree;
        public MenuItemView itemFour;

        public MenuView(Context context) {
            super(context);
            initViews();
            initListeners();
        }

        public final MenuItemView createItem() {
            MenuItemView menuItemView = new MenuItemView(getContext());
            LayoutParams layoutParams = new LayoutParams(-1, -2);
            layoutParams.bottomMargin = ResourceHelper.getInstance().dp(20.0f);
            layoutParams.leftMargin = ResourceHelper.getInstance().dp(20.0f);
            // Horizontal margins are kept symmetric at 20dp.
            layoutParams.rightMargin = layoutParams.leftMargin;
            menuItemView.setLayoutParams(layoutParams);
            return menuItemView;
        }

        public final void initViews() {
            Context context = this.getContext();
            this.setOrientation(1);

            this.titleView = new TextView(context);
            this.titleView.setTextSize(0, ResourceHelper.getInstance().sp(18.0f));
            // -13421773 is the opaque ARGB color 0xFF333333.
            this.titleView.setTextColor(-13421773);
            this.titleView.setBackgroundColor(-1);
            // 17 is Gravity.CENTER, and style 1 below is Typeface.BOLD.
            this.titleView.setGravity(17);
            this.titleView.setTypeface(Typeface.defaultFromStyle(1));
            this.titleView.setLayoutParams(new LayoutParams(-1, ResourceHelper.getInstance().dp(50.0f)));
            this.titleView.setText(ResourceHelper.getInstance().getString(R.string.menutitle));

            this.scrollView = new ScrollView(context);
            this.scrollView.setBackgroundColor(-1);
            // Weight 1 lets the scroll view take the height left after the ad view and title.
            this.scrollView.setLayoutParams(new LayoutParams(-1, -1, 1.0f));

            this.listContainer = new LinearLayout(context);
            // FrameLayout params are used because the parent is the ScrollView. Wrap-content
            // height lets the list grow beyond the screen and scroll.
            FrameLayout.LayoutParams menuLp = new FrameLayout.LayoutParams(-1, -2);
            menuLp.topMargin = ResourceHelper.getInstance().dp(10.0f);
            this.listContainer.setLayoutParams(menuLp);
            this.listContainer.setOrientation(1);

            this.itemOne = createItem();
            this.itemOne.bind(ResourceHelper.getInstance().getString(R.string.itemonetitle), ResourceHelper.getInstance().getString(R.string.itemonesubtitle), ResourceHelper.getInstance().getDrawable(R.drawable.itemonebackground));

            this.itemTwo = createItem();
            this.itemTwo.bind(ResourceHelper.getInstance().getString(R.string.itemtwotitle), ResourceHelper.getInstance().getString(R.string.itemtwosubtitle), ResourceHelper.getInstance().getDrawable(R.drawable.itemtwobackground));

            this.itemThree = createItem();
            this.itemThree.bind(ResourceHelper.getInstance().getString(R.string.itemthreetitle), ResourceHelper.getInstance().getString(R.string.itemthreesubtitle), ResourceHelper.getInstance().getDrawable(R.drawable.itemthreebackground));

            this.itemFour = createItem();
            this.itemFour.bind(ResourceHelper.getInstance().getString(R.string.itemfourtitle), ResourceHelper.getInstance().getString(R.string.itemfoursubtitle), ResourceHelper.getInstance().getDrawable(R.drawable.itemfourbackground));
            // The display order is one, four, three, two. Each item keeps its own click code
            // whatever its position.
            this.listContainer.addView(this.itemOne);
            this.listContainer.addView(this.itemFour);
            this.listContainer.addView(this.itemThree);
            this.listContainer.addView(this.itemTwo);
            this.scrollView.addView(this.listContainer);
            // The factory may return null, in which case the page simply has no ad view.
            View descriptionAdView = AdViewFactory.createView(getContext(), -1);
            if (descriptionAdView != null) {
                this.addView(descriptionAdView);
            }
            this.addView(this.titleView);
            this.addView(this.scrollView);
        }

        public final void initListeners() {
            this.itemOne.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each item dispatches only its code, with no bundles.
                    MenuPage.this.dispatcher.dispatch(1000, null, null);
                }
            });
            this.itemTwo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MenuPage.this.dispatcher.dispatch(1004, null, null);
                }
            });
            this.itemThree.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MenuPage.this.dispatcher.dispatch(1006, null, null);
                }
            });
            this.itemFour.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MenuPage.this.dispatcher.dispatch(1007, null, null);
                }
            });
        }
    }

    public MenuPage(Context context, CommandDispatcher commandDispatcher) {
        this.context = context;
        this.dispatcher = commandDispatcher;
    }

    @Override
    public View getView() {
        // The view is created on the first call, and the same instance is returned afterwards.
        if (this.content == null) {
            this.content = new MenuView(this.context);
        }
        return this.content;
    }

    @Override
    public boolean receive(int code, EventBundle bundle, EventBundle extras) {
        // The page handles no codes.
        return false;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRemoved() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public Drawable getNormalIcon() {
        return ResourceHelper.getInstance().getDrawable(R.drawable.tabicon);
    }

    @Override
    public Drawable getSelectedIcon() {
        return ResourceHelper.getInstance().getDrawable(R.drawable.tabtrailingicon);
    }

    @Override
    public int getIconSize() {
        // 30dp is converted to pixels for the current display.
        return ResourceHelper.getInstance().dp(30.0f);
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getInstance().getString(R.string.tabtitle);
    }

    @Override
    public int getNormalColor() {
        // This is the opaque ARGB color 0xFFBEC0CE.
        return -4276018;
    }

    @Override
    public int getSelectedColor() {
        // This is the opaque ARGB color 0xFF8E49E4.
        return -7452188;
    }
}
