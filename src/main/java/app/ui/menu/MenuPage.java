/*
 * Provides a tab page whose view is a vertical menu: an optional ad view, a title bar and a
 * scrolling list of four image-backed items. Each item is a MenuItemView whose height follows its
 * width, with bold title and subtitle text over a full-size background image. Tapping an item
 * sends a fixed integer code through the dispatcher given at construction, and the page ignores
 * every command it receives. Tab-bar details such as icons, title and colors come from the
 * remaining overrides.
 */
package app.ui.menu;

import com.selrenix.face.R;
import app.util.ResourceHelper;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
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

public class MenuPage extends BasePage implements CommandReceiver {
    public Context context;
    public CommandDispatcher dispatcher;
    public MenuView content;

    /**
     * Builds its children once, in the constructor; bind only changes their text and image, so the
     * same view can be bound again.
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

        /**
         * Builds two layers inside the frame: the image view, and a horizontal row holding a
         * vertical column of title and subtitle text.
         */
        public final void initViews() {
            Context context = getContext();
            // The image view fills the whole item and is added first, so the text row draws on top
            // of it.
            this.iconView = new ImageView(context);
            this.iconView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            this.rowLayout = new LinearLayout(context);
            this.rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            this.rowLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            this.textColumn = new LinearLayout(context);
            this.textColumn.setOrientation(LinearLayout.VERTICAL);
            this.textColumn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // Weight 1 lets the text column take all the row width left after its 20 dp left
            // margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
            layoutParams.leftMargin = ResourceHelper.getInstance().dp(20.0f);
            this.textColumn.setLayoutParams(layoutParams);
            this.titleText = new TextView(context);
            // In pixels, because sp has already converted the size.
            this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getInstance().sp(21.0f));
            this.titleText.setTextColor(Color.WHITE);
            this.titleText.setTypeface(Typeface.DEFAULT_BOLD);
            this.titleText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            this.subtitleText = new TextView(context);
            this.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getInstance().sp(14.0f));
            this.subtitleText.setTextColor(Color.WHITE);
            // Reassigning the local variable does not affect textColumn, which keeps the params
            // object it was given earlier.
            layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The 8 dp top margin spaces the subtitle below the title inside the vertically
            // centred column.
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
            // A background drawable is scaled to the view's bounds, so the image stretches to the
            // item's width-derived size.
            this.iconView.setBackgroundDrawable(drawable);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Height is forced to 0.32835 of the width. For
            // example, a width of 1000 px gives 328.35, truncated to a height of 328 px.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * 0.32835f), MeasureSpec.EXACTLY));
        }
    }

    /**
     * Created once per page by getView. It builds the list first and wires clicks afterwards, so
     * listeners attach only after all four items exist.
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

        /**
         * The height is WRAP_CONTENT here, but MenuItemView.onMeasure replaces it with an exact
         * height derived from the width left after the 20 dp side margins.
         */
        public final MenuItemView createItem() {
            MenuItemView menuItemView = new MenuItemView(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Every item gets a 20 dp bottom margin and equal 20 dp side margins. rightMargin
            // copies the computed left value, so both sides match exactly.
            layoutParams.bottomMargin = ResourceHelper.getInstance().dp(20.0f);
            layoutParams.leftMargin = ResourceHelper.getInstance().dp(20.0f);
            layoutParams.rightMargin = layoutParams.leftMargin;
            menuItemView.setLayoutParams(layoutParams);
            return menuItemView;
        }

        public final void initViews() {
            Context context = this.getContext();
            this.setOrientation(VERTICAL);

            this.titleView = new TextView(context);
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getInstance().sp(18.0f));
            this.titleView.setTextColor(-13421773);
            this.titleView.setBackgroundColor(Color.WHITE);
            this.titleView.setGravity(Gravity.CENTER);
            this.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // The title bar has a fixed 50 dp height and sits outside the scroll view, so it does
            // not scroll with the list.
            this.titleView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ResourceHelper.getInstance().dp(50.0f)));
            this.titleView.setText(ResourceHelper.getInstance().getString(R.string.menutitle));

            this.scrollView = new ScrollView(context);
            this.scrollView.setBackgroundColor(Color.WHITE);
            // MATCH_PARENT with weight 1 lets the scroll view take the height left below the
            // optional ad view and the title.
            this.scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));

            this.listContainer = new LinearLayout(context);
            // These are FrameLayout params because the container's parent is a ScrollView, which
            // lays out its child as a FrameLayout does.
            FrameLayout.LayoutParams menuLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            menuLp.topMargin = ResourceHelper.getInstance().dp(10.0f);
            this.listContainer.setLayoutParams(menuLp);
            this.listContainer.setOrientation(VERTICAL);

            this.itemOne = createItem();
            this.itemOne.bind(ResourceHelper.getInstance().getString(R.string.itemonetitle), ResourceHelper.getInstance().getString(R.string.itemonesubtitle), ResourceHelper.getInstance().getDrawable(R.drawable.itemonebackground));

            this.itemTwo = createItem();
            this.itemTwo.bind(ResourceHelper.getInstance().getString(R.string.itemtwotitle), ResourceHelper.getInstance().getString(R.string.itemtwosubtitle), ResourceHelper.getInstance().getDrawable(R.drawable.itemtwobackground));

            this.itemThree = createItem();
            this.itemThree.bind(ResourceHelper.getInstance().getString(R.string.itemthreetitle), ResourceHelper.getInstance().getString(R.string.itemthreesubtitle), ResourceHelper.getInstance().getDrawable(R.drawable.itemthreebackground));

            this.itemFour = createItem();
            this.itemFour.bind(ResourceHelper.getInstance().getString(R.string.itemfourtitle), ResourceHelper.getInstance().getString(R.string.itemfoursubtitle), ResourceHelper.getInstance().getDrawable(R.drawable.itemfourbackground));
            // Items are added in the order one, four, three, two, so the on-screen order differs
            // from field order. Each item's click code follows its field, not its position.
            this.listContainer.addView(this.itemOne);
            this.listContainer.addView(this.itemFour);
            this.listContainer.addView(this.itemThree);
            this.listContainer.addView(this.itemTwo);
            this.scrollView.addView(this.listContainer);
            // The ad view is optional; when the factory returns null, the menu starts with the
            // title.
            View descriptionAdView = AdViewFactory.createView(getContext(), Color.WHITE);
            if (descriptionAdView != null) {
                this.addView(descriptionAdView);
            }
            this.addView(this.titleView);
            this.addView(this.scrollView);
        }

        public final void initListeners() {
            // Each item sends only its code, with null bundles, so whatever handles these codes
            // gets no arguments.
            this.itemOne.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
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

    /**
     * Only stores its arguments; no view is built until getView is called.
     */
    public MenuPage(Context context, CommandDispatcher commandDispatcher) {
        this.context = context;
        this.dispatcher = commandDispatcher;
    }

    @Override
    public View getView() {
        // Built lazily on the first call and reused afterwards, so every call returns the same
        // view and its state.
        if (this.content == null) {
            this.content = new MenuView(this.context);
        }
        return this.content;
    }

    @Override
    public boolean receive(int code, EventBundle bundle, EventBundle extras) {
        // Accepts no commands: every code returns false.
        return false;
    }

    /**
     * The BasePage hooks are empty, so adding, removing, showing or hiding the tab leaves the menu
     * view untouched.
     */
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

    /**
     * The normal and selected icons come from two different drawables, looked up again on each
     * call.
     */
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
        return ResourceHelper.getInstance().dp(30.0f);
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getInstance().getString(R.string.tabtitle);
    }

    @Override
    public int getNormalColor() {
        // Colors are packed ARGB ints, as Android's color APIs expect.
        return -4276018;
    }

    @Override
    public int getSelectedColor() {
        return -7452188;
    }
}
