/*
 * Provides a horizontally scrolling top tab strip: a LinearLayout inside the scroll view holds one
 * fixed-width TopBarItemView per TopBarItem. setMultiTopBarItems rebuilds the views and resets the
 * selection to 0. selectTab sets the selection, scrolls to that tab and refreshes highlighting.
 * Unlike the bottom bar, a click here only reports the item's position to the OnTabClickListener
 * and changes no selection itself, so the highlight moves only when selectTab is called.
 */
package app.tabbar;

import app.util.ResourceHelper;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.List;

public class MultiTopBar extends HorizontalScrollView {
    public List<TopBarItem> items;
    public List<TopBarItemView> itemViews;
    public int selectedIndex = 0;
    public int itemWidth;
    public OnTabClickListener tabClickListener;
    public LinearLayout container;  

	public MultiTopBar(Context context) {
        super(context);
        // Builds the container and the default item width first. itemViews is created afterwards,
        // which works because initView does not touch it.
        initView();
        itemViews = new ArrayList<TopBarItemView>();
    }
    public interface OnTabClickListener {
        void onTabClick(int position);
    }


    // 数据模型：TopBarItem
    public static class TopBarItem {
        public int position;
        public String title;
        public int selectedColor;
        public int normalColor;
        public int tag;

        public int getPosition() { return position; }
        public String getTitle() { return title; }
        public int getNormalColor() { return normalColor; }
        public int getSelectedColor() { return selectedColor; }


        public void setPosition(int position) { this.position = position; }
        public void setTitle(String title) { this.title = title; }
        public void setNormalColor(int color) { this.normalColor = color; }
        public void setSelectedColor(int color) { this.selectedColor = color; }
        public void setTag(int tag) { this.tag = tag; }
    }

    // 自定义视图：TopBarItemView
    public class TopBarItemView extends LinearLayout {
        public TopBarItem item;
        public TextView label;
        public View indicator;
        public boolean isSelected = false;

        public TopBarItemView(Context context) {
            super(context);
            initViews();
            bindClick();
        }

        public final void initViews() {
            Context context = getContext();
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);

            // 标题
            label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            // Weight 1 in this vertical layout gives the label all the height left after the 2dp
            // indicator below it.
            LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
            label.setLayoutParams(labelParams);
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getInstance().sp(16));

            // 指示条
            indicator = new View(context);
            LayoutParams indParams = new LayoutParams(ResourceHelper.getInstance().dp(30), ResourceHelper.getInstance().dp(2));
            indicator.setLayoutParams(indParams);

            addView(label);
            addView(indicator);
        }

        public final void bindClick() {
            this.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

                    // A view with no item ignores clicks, and clicks made before a listener is set
                    // are dropped.
                    if (item == null) {
                        return;
                    }
                    if (tabClickListener == null) {
                    	return;
                    }
					// Reports the position only; selection and highlight stay unchanged until
					// selectTab is called.
					tabClickListener.onTabClick(item.getPosition());
				}
			});
        }

        public void setItem(TopBarItem item) {
            this.item = item;
            updateView();
        }

        public int getPosition() { return (item == null) ? -1 : item.getPosition(); }

        public void setHighlight(boolean selected) {
            this.isSelected = selected;
            updateView();
        }

        public final void updateView() {
            if (item == null) {
                label.setText("");
                return;
            }
            label.setText(item.getTitle());
            if (isSelected) {
                label.setTextColor(item.getSelectedColor());
                // The selected indicator gets a fixed color regardless of the item's colors. When
                // unselected it is fully transparent, so its 2dp space stays reserved.
                indicator.setBackgroundColor(0xFF10CECD);
            } else {
                label.setTextColor(item.getNormalColor());
                indicator.setBackgroundColor(0x00000000);
            }
        }
    }

    // 初始化容器
    public final void initView() {
        setHorizontalScrollBarEnabled(false);
        itemWidth = ResourceHelper.getInstance().dp(100); // 默认 100dp
        Context context = this.getContext();
        container = new LinearLayout(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.setLayoutParams(lp);
        container.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(container);
    }

    // 创建单个项
    public final TopBarItemView createItemView(TopBarItem item) {
        TopBarItemView btv = new TopBarItemView(getContext());
        btv.setItem(item);
        // Every tab gets the same width, read from itemWidth when the view is created.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
        btv.setLayoutParams(lp);
        return btv;
    }

    // 构建所有项
    public final void buildItems() {
        if (items == null) return;
        for (TopBarItem item : items) {
            TopBarItemView btv = createItemView(item);
            itemViews.add(btv);
        }
        for (TopBarItemView btv : itemViews) {
            container.addView(btv);
        }
    }

    // 刷新高亮
    public final void refreshHighlight() {
        if (itemViews == null) return;
        for (TopBarItemView v : itemViews) {
            // Compared by item position, not list index; a view with no item reports -1.
            if (v.getPosition() == selectedIndex) {
                v.setHighlight(true);
            } else {
                v.setHighlight(false);
            }
        }
    }

    // 通过滚动切换
    public void selectTab(int targetIndex) {
        selectedIndex = targetIndex;
		// Scrolls so the chosen tab's left edge reaches the strip's left edge, counting every tab
		// as itemWidth wide. For example, with itemWidth at 300px, index 2 scrolls to x 600.
		// smoothScrollTo stops at the farthest scroll the content allows.
		int targetScrollX = targetIndex * itemWidth;
		this.smoothScrollTo(targetScrollX, 0);
		refreshHighlight();
    }

    //设置子项宽度px 
    public void setItemWidth(int itemWidth) {
        // Read only by createItemView, so the new width applies to tabs built by the next
        // setMultiTopBarItems; existing tabs keep their width.
        this.itemWidth = itemWidth;
    }

    // 设置数据
    public void setMultiTopBarItems(List<TopBarItem> items) {
        this.items = items;
        itemViews.clear();
        // The selection returns to 0, but the strip is not scrolled back.
        selectedIndex = 0;
        container.removeAllViews();
        buildItems();
        refreshHighlight();
    }
    
    // 设置标签点击监听
	public void setOnTabClickListener(OnTabClickListener listener) {
	    this.tabClickListener = listener;
	}
}
