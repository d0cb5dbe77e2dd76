/*
 * Lays out bottom-bar tabs in a horizontal row, each an equal-width BottomBarItemView built from
 * one BottomBarItem. setMultiBottomBarItems rebuilds every view and selects position 0. Clicking a
 * tab first selects it here, then notifies the OnTabClickListener. Highlighting compares each
 * view's item position with selectedIndex, and onDraw paints a one-pixel line in splitColor along
 * the top edge.
 */
package app.tabbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 多功能底部导航栏管理器（包含多个 BottomBarItemView）
 * 负责管理多个导航项的布局、点击事件和选中状态
 */
public class MultiBottomBar extends LinearLayout{
    public List<BottomBarItem> items;
    public List<BottomBarItemView> itemViews;
    public int selectedIndex = 0;
    public int splitColor = 0;
    public Paint splitPaint = new Paint();
    public OnTabClickListener tabClickListener;

    public MultiBottomBar(Context context){
        super(context);
        setOrientation(HORIZONTAL);
        itemViews = new ArrayList<BottomBarItemView>();
        // Created before any item view exists, so every view built by createItemView shares this
        // one listener.
        itemClickListener = new BottomBarItemView.OnItemClickListener(){
            @Override
            public void onItemClick(int position) {
                selectIndex(position);
                if (tabClickListener != null) tabClickListener.onTabClick(position);
            }
        };
    }

    public final BottomBarItemView createItemView(BottomBarItem item){
        Context context = this.getContext();
        BottomBarItemView btv = new BottomBarItemView(context, item.getIconSize());
        // Zero width with weight 1 splits the bar's width evenly: four items in a 1080px bar get
        // 270px each.
        LayoutParams btvParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        btv.setLayoutParams(btvParams);
        btv.setMultiBottomBarItem(item);
        btv.setOnMultiBottomBarItemClickListener(itemClickListener);
        return btv;
    }

    public void selectIndex(int index){
        selectedIndex = index;
        refreshHighlight();
    }

    public final void buildItems(){
        if (items == null) return;
        for (BottomBarItem item:items){
            BottomBarItemView btv = createItemView(item);
            itemViews.add(btv);
        }
        for (BottomBarItemView btv:itemViews) this.addView(btv);
    }

    public final void refreshHighlight(){
        if (itemViews == null) return;
        for (BottomBarItemView itemView:itemViews){
            // Matches on each item's position field, not its list index. Two items with the same
            // position would both light up, and a selectedIndex with no matching item leaves all
            // of them normal.
            if (itemView.getPosition() == selectedIndex){
                itemView.setHighlight(true);
            }
            else{
                itemView.setHighlight(false);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        splitPaint.setColor(splitColor);
        // The line is one pixel high at the top. It is drawn beneath the child views because
        // children paint after onDraw.
        canvas.drawRect(0, 0, canvas.getWidth(), 1, splitPaint);
    }

    public BottomBarItemView.OnItemClickListener itemClickListener;


    public void setMultiBottomBarItems(List<BottomBarItem> items){
        this.items = items;
        // Old views are dropped before rebuilding, so calling this again replaces the tabs rather
        // than appending to them.
        itemViews.clear();
        selectedIndex = 0;
        removeAllViews();
        buildItems();
        refreshHighlight();
    }

    public void setOnTabClickListener(OnTabClickListener l){
        this.tabClickListener = l;
    }

    /**
     * 设置分隔线颜色
     */
    public void setSplitColor(int color) {
        this.splitColor = color;
        // A layout without a background skips onDraw, where the line is drawn.
        setWillNotDraw(false);
        invalidate();
    }

    /**
     * 底部导航栏点击事件监听器
     */
    public interface OnTabClickListener {
        /**
         * 当用户点击某个导航标签时触发
         *
         * @param position 点击的标签索引，从0开始
         */
        void onTabClick(int position);
    }

}
