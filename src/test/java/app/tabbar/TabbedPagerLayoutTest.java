/*
 * Drives TabbedPagerLayout inside a Robolectric activity with two real pages, a MenuPage and a
 * PolicyPage. It checks that the selected tab's colours, the current page and the pages' lifecycle
 * callbacks stay in step when tabs are tapped or the page list is replaced. show() sets the pages
 * before attaching the layout, then idles the main looper so that queued work has run before any
 * assertion. A last test draws a bare MultiBottomBar into a bitmap to check its split line.
 */
package app.tabbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.controller.CommandDispatcher;
import app.ui.menu.MenuPage;
import app.ui.menu.PolicyPage;

/** The tab bars of TabbedPagerLayout: bottom bar (mode 2, the default) and top bar (mode 1). */
@RunWith(RobolectricTestRunner.class)
public class TabbedPagerLayoutTest {
    private Activity activity;
    private MenuPage menu;
    private PolicyPage policy;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This dispatcher answers false to every command, so pages can be built without any
        // controller behind them.
        CommandDispatcher none = (code, bundle, extras) -> false;
        menu = new MenuPage(activity, none);
        policy = new PolicyPage(activity, none);
    }

    private TabbedPagerLayout show(TabbedPagerLayout pager) {
        pager.setPagerItems(List.of(menu, policy));
        activity.setContentView(pager);
        // Runs messages queued while the layout attached, before the caller inspects it.
        ShadowLooper.idleMainLooper();
        return pager;
    }

    @Test
    public void bottomBarShowsTabsAndSwitchesPages() {
        TabbedPagerLayout pager = show(new TabbedPagerLayout(activity));
        // The default constructor builds only the bottom bar.
        assertNull(pager.topBar);
        // Page views are hosted directly by the inner ViewPager.
        assertSame(pager.viewPager, menu.getView().getParent());
        BottomBarItemView first = pager.bottomBar.itemViews.get(0);
        BottomBarItemView second = pager.bottomBar.itemViews.get(1);
        assertEquals(menu.getTitle(), first.label.getText().toString());
        assertEquals(policy.getTitle(), second.label.getText().toString());
        // Index 0 is current at start, so the first label uses the selected colour and the second
        // the normal colour.
        assertEquals(menu.getSelectedColor(), first.label.getCurrentTextColor());
        assertEquals(policy.getNormalColor(), second.label.getCurrentTextColor());
        // The icon is sized from the page's own icon size.
        assertEquals(menu.getIconSize(), first.icon.getLayoutParams().width);

        // A tap both moves the pager and recolours both labels.
        second.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(menu.getNormalColor(), first.label.getCurrentTextColor());
        assertEquals(policy.getSelectedColor(), second.label.getCurrentTextColor());
        pager.setCurrentItem(0);
        // A programmatic page change also updates the bar's highlight, not only a tap.
        assertTrue(first.highlighted);
    }

    @Test
    public void topBarShowsTabsAndSwitchesPages() {
        // Mode 1 builds only the top bar.
        TabbedPagerLayout pager = show(new TabbedPagerLayout(activity, 1));
        assertNull(pager.bottomBar);
        MultiTopBar.TopBarItemView first = pager.topBar.itemViews.get(0);
        MultiTopBar.TopBarItemView second = pager.topBar.itemViews.get(1);
        assertEquals(2, pager.topBar.container.getChildCount());
        assertEquals(menu.getTitle(), first.label.getText().toString());
        assertEquals(policy.getTitle(), second.label.getText().toString());
        assertEquals(menu.getSelectedColor(), first.label.getCurrentTextColor());
        // The selected tab's indicator is painted with this fixed colour.
        assertEquals(0xFF10CECD, ((ColorDrawable) first.indicator.getBackground()).getColor());

        second.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(policy.getSelectedColor(), second.label.getCurrentTextColor());
        assertEquals(menu.getNormalColor(), first.label.getCurrentTextColor());
        // After switching away, the first tab's indicator colour is 0, which is transparent.
        assertEquals(0, ((ColorDrawable) first.indicator.getBackground()).getColor());
    }

    /**
     * Pages built here append their name and the lifecycle event to the shared list, so a test can
     * check the exact order of callbacks across pages.
     */
    private BasePage recorded(String name, List<String> calls) {
        return new PolicyPage(activity, (code, bundle, extras) -> false) {
            @Override
            public void onShow() {
                calls.add(name + " shown");
            }

            @Override
            public void onHide() {
                calls.add(name + " hidden");
            }

            @Override
            public void onRemoved() {
                calls.add(name + " removed");
            }
        };
    }

    /** A switch hides the page that setPagerItems showed; a second, shorter list replaces the pages and their views. */
    @Test
    public void switchHidesTheShownPageAndNewItemsReplaceTheOld() {
        List<String> calls = new ArrayList<>();
        BasePage a = recorded("a", calls);
        BasePage b = recorded("b", calls);
        BasePage c = recorded("c", calls);
        TabbedPagerLayout pager = new TabbedPagerLayout(activity);
        pager.setPagerItems(List.of(a, b));
        activity.setContentView(pager);
        ShadowLooper.idleMainLooper();
        pager.bottomBar.itemViews.get(1).performClick();
        // setPagerItems showed the first page; the tap hides it before showing the second.
        assertEquals(List.of("a shown", "a hidden", "b shown"), calls);

        calls.clear();
        pager.setPagerItems(List.of(c));
        ShadowLooper.idleMainLooper();
        // Replacing the items first reports every old page as removed, then hides the page that
        // was current, then shows the first new page.
        assertEquals(List.of("a removed", "b removed", "b hidden", "c shown"), calls);
        assertNull(a.getView().getParent());
        assertNull(b.getView().getParent());
        assertSame(pager.viewPager, c.getView().getParent());
        // The new list has one page, so the current index resets to 0 and the bar is rebuilt with
        // one item.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(1, pager.bottomBar.itemViews.size());
    }

    /** A bottom bar without a background draws its split line once a colour is set. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void splitLineShowsOnABarWithoutBackground() {
        // Native graphics mode makes draw() produce real pixels, which the reads at the end depend
        // on.
        FrameLayout parent = new FrameLayout(activity);
        MultiBottomBar bar = new MultiBottomBar(activity);
        parent.addView(bar, 100, 20);
        bar.setSplitColor(Color.RED);
        parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        // Measuring and laying out at exactly 100 by 20 gives the bar a size to paint into before
        // draw.
        parent.layout(0, 0, 100, 20);
        Bitmap bitmap = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(bitmap));
        // The top row at x 50 carries the split colour, and the middle row at y 10 stays 0, so
        // nothing else is painted there.
        assertEquals(Color.RED, bitmap.getPixel(50, 0));
        assertEquals(0, bitmap.getPixel(50, 10));
    }
}
