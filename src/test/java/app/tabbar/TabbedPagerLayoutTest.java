package app.tabbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        CommandDispatcher none = (code, bundle, extras) -> false;
        menu = new MenuPage(activity, none);
        policy = new PolicyPage(activity, none);
    }

    private TabbedPagerLayout show(TabbedPagerLayout pager) {
        pager.setPagerItems(List.of(menu, policy));
        activity.setContentView(pager);
        ShadowLooper.idleMainLooper();
        return pager;
    }

    @Test
    public void bottomBarShowsTabsAndSwitchesPages() {
        TabbedPagerLayout pager = show(new TabbedPagerLayout(activity));
        assertNull(pager.topBar);
        assertSame(pager.viewPager, menu.getView().getParent());
        BottomBarItemView first = pager.bottomBar.itemViews.get(0);
        BottomBarItemView second = pager.bottomBar.itemViews.get(1);
        assertEquals(menu.getTitle(), first.label.getText().toString());
        assertEquals(policy.getTitle(), second.label.getText().toString());
        assertEquals(menu.getSelectedColor(), first.label.getCurrentTextColor());
        assertEquals(policy.getNormalColor(), second.label.getCurrentTextColor());
        assertEquals(menu.getIconSize(), first.icon.getLayoutParams().width);

        second.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(menu.getNormalColor(), first.label.getCurrentTextColor());
        assertEquals(policy.getSelectedColor(), second.label.getCurrentTextColor());
        pager.setCurrentItem(0);
        assertTrue(first.highlighted);
    }

    @Test
    public void topBarShowsTabsAndSwitchesPages() {
        TabbedPagerLayout pager = show(new TabbedPagerLayout(activity, 1));
        assertNull(pager.bottomBar);
        MultiTopBar.TopBarItemView first = pager.topBar.itemViews.get(0);
        MultiTopBar.TopBarItemView second = pager.topBar.itemViews.get(1);
        assertEquals(2, pager.topBar.container.getChildCount());
        assertEquals(menu.getTitle(), first.label.getText().toString());
        assertEquals(policy.getTitle(), second.label.getText().toString());
        assertEquals(menu.getSelectedColor(), first.label.getCurrentTextColor());
        assertEquals(0xFF10CECD, ((ColorDrawable) first.indicator.getBackground()).getColor());

        second.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(policy.getSelectedColor(), second.label.getCurrentTextColor());
        assertEquals(menu.getNormalColor(), first.label.getCurrentTextColor());
        assertEquals(0, ((ColorDrawable) first.indicator.getBackground()).getColor());
    }
}
