package app.tabbar;

import app.util.ResourceHelper;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages in a ViewPager plus a top tab strip (barMode 1) or a bottom bar (barMode 2). Any other
 * mode shows no bar.
 */
public class TabbedPagerLayout extends FrameLayout {
    public List<BasePage> pages;
    public LinearLayout root;
    public MultiTopBar topBar;
    public ViewPager viewPager;
    public MultiBottomBar bottomBar;
    public PageAdapter adapter;
    public int barMode;
    // Page last shown, by setPagerItems or onPageSelected. It starts null, so the first call hides
    // nothing.
    public BasePage currentPage;
    
    public TabbedPagerLayout(Context context) {
        // Defaults to the bottom bar.
        this(context, 2);
    }
    
    public TabbedPagerLayout(Context context, int barMode) {
        super(context);
        this.barMode = barMode;
        // Order matters: bindListeners and applyBarColor use the bars created here.
        initViews();
        bindListeners();
        applyBarColor();
    }

    public final void initViews() {
        Context context = this.getContext();

        // ========== 1. 根布局（FrameLayout） ==========
        // 已经在构造函数中作为 this，故无需创建 root FrameLayout。
        // 如果要给 FrameLayout 设置背景或 padding 可在这里操作。
        // ========== 2. 内部根布局（LinearLayout） ==========
        root = new LinearLayout(context);
        // setOrientation 默认是 HORIZONTAL，这里改成 VERTICAL。
        root.setOrientation(LinearLayout.VERTICAL);

        // 先添加 ViewPager（占满剩余空间）
        viewPager = new ViewPager(context);
        // 设置 LayoutParams：宽 MATCH_PARENT，高 MATCH_PARENT，weight=1
        LinearLayout.LayoutParams vpParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        viewPager.setLayoutParams(vpParams);
        // 如果 barMode 是 1，则先创建 MultiTopBar（占 48dp 高度）
        if (barMode == 1) {
            topBar = new MultiTopBar(context);
            topBar.setBackgroundColor(0xFFFFFFFF);  // 白色背景
            LinearLayout.LayoutParams tbParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResourceHelper.getInstance().dp(48));
            topBar.setLayoutParams(tbParams);
            root.addView(topBar);
        }
        // Added between the two bars, so a top bar sits above the pager and a bottom bar below it.
        root.addView(viewPager);

        // 如果 barMode 是 2，则创建 MultiBottomBar（占 56dp 高度）
        if (barMode == 2) {
            bottomBar = new MultiBottomBar(context);
            LinearLayout.LayoutParams bbParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResourceHelper.getInstance().dp(56));
            bottomBar.setLayoutParams(bbParams);
            // MultiBottomBar 的背景在 applyBarColor() 中设置，这里留空
            root.addView(bottomBar);
        }
        // ========== 3. 最后把 root 加到 FrameLayout 里 ==========
        this.addView(root);
        // ========== 4. 初始化页面列表 & 适配器 ==========
        pages = new ArrayList<BasePage>();
        adapter = new PageAdapter();
        // The adapter reads the shared pages list, so changes must go through setPagerItems, which
        // hands the adapter to the pager again.
        viewPager.setAdapter(adapter);
    }
	
	public final void bindListeners() {
        if (barMode == 2) {
            bottomBar.setOnTabClickListener(new MultiBottomBar.OnTabClickListener() {
				@Override
				public void onTabClick(int position) {
					// Jumps without animation. Bar highlighting follows from the callback onPageSelected below.
					viewPager.setCurrentItem(position, false);
				}
			});
        } else if (barMode == 1) {
            topBar.setOnTabClickListener(new MultiTopBar.OnTabClickListener() {
				@Override
				public void onTabClick(int position) {
					viewPager.setCurrentItem(position, false);
				}
			});
        }
        // ViewPager 滚动回调
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int p1, float p2, int p3) {
			}
            @Override
            public void onPageSelected(int position) {
                // Hide the old page before showing the new one, then move the bar highlight to
                // match.
                if (currentPage != null) currentPage.onHide();
                currentPage = pages.get(position);
                currentPage.onShow();
                if (barMode == 2) {
                    bottomBar.selectIndex(position);
                } else if (barMode == 1) {
                    topBar.selectTab(position);
                }
            }

			@Override
			public void onPageScrollStateChanged(int p1) {
			}
            
        });
    }
    
    public final void applyBarColor() {
        // ========== 5. 可选：给底部栏设置背景色 ==========
        if (barMode == 2) {
            bottomBar.setBackgroundColor(0xFF0C0C11);
        }
    }
    
    /**
     * Item position i is the page index, so tab clicks map straight onto setCurrentItem. An empty
     * page list returns early and keeps the old bar items.
     */
    public final void syncBarItems() {
        if (pages == null || pages.size() == 0) {
            return;
        }
        
        if (barMode == 2) {
            List<BottomBarItem> items = new ArrayList<BottomBarItem>(pages.size());
            for (int i = 0; i < pages.size(); i++) {
                BasePage page = pages.get(i);
                BottomBarItem item = new BottomBarItem();
                item.setPosition(i);
                item.setNormalIcon(page.getNormalIcon());
                item.setSelectedIcon(page.getSelectedIcon());
                item.setTitle(page.getTitle());
                item.setNormalColor(page.getNormalColor());
                item.setSelectedColor(page.getSelectedColor());
                item.setIconSize(page.getIconSize());
                items.add(item);
            }
            bottomBar.setMultiBottomBarItems(items);
        } else if (barMode == 1) {
            List<MultiTopBar.TopBarItem> items = new ArrayList<MultiTopBar.TopBarItem>(pages.size());
            for (int i = 0; i < pages.size(); i++) {
                BasePage page = pages.get(i);
                MultiTopBar.TopBarItem item = new MultiTopBar.TopBarItem();
                item.setPosition(i);
                item.setTitle(page.getTitle());
                item.setNormalColor(page.getNormalColor());
                item.setSelectedColor(page.getSelectedColor());
                item.setTag(page.getTag());
                items.add(item);
            }
            topBar.setMultiTopBarItems(items);
        }
    }
    
    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }
    
    public void setBottomBarSplitColor(int color) {
        if (bottomBar != null) {
            bottomBar.setSplitColor(color);
        }
    }
    
    public void setCurrentItem(int pos) {
        // Unlike tab clicks, this uses ViewPager's default scrolling behaviour.
        viewPager.setCurrentItem(pos);
    }
    
    public void setMultiBottomBarBackgroundColor(int color) {
        if (bottomBar != null) {
            bottomBar.setBackgroundColor(color);
        }
    }
    
    /**
     * Copies the given pages into the internal list, so later changes to the argument are not
     * seen; a null argument throws. Page 0 gets onShow directly here, after the page shown before
     * gets onHide.
     */
    public void setPagerItems(List<BasePage> pages) {
        // Without the adapter the pager removes the old pages' views while the list still holds
        // them; set again, it builds the new pages' views from item 0.
        viewPager.setAdapter(null);
        this.pages.clear();
        this.pages.addAll(pages);
        viewPager.setAdapter(adapter);
        
        if (this.pages != null && !this.pages.isEmpty()) {
            if (currentPage != null) currentPage.onHide();
            currentPage = this.pages.get(0);
            currentPage.onShow();
        }
        
        syncBarItems();
    }
    
    public void setTopBarItemWidth(int widthPx) {
        if (topBar != null) {
            topBar.setItemWidth(widthPx);
        }
    }
    public class PageAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Looks up the page by index, so it relies on pages still holding this position.
            BasePage page = pages.get(position);
            container.removeView(page.getView());
            // Pairs with onAdded in instantiateItem.
            page.onRemoved();
        }
        
        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }
        
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BasePage page = pages.get(position);
            View view = page.getView();
            // The view itself is the key object, which isViewFromObject compares by identity.
            container.addView(view);
            page.onAdded();
            return view;
        }
        
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
