/*
 * Renders one bottom-bar tab as a frame holding an icon with a small corner badge at the top and a
 * label at the bottom, driven by a BottomBarItem. setMultiBottomBarItem and setHighlight both
 * store state and then call updateState, which picks the normal or selected icon and color. A
 * click may hide the badge, then reports the item's position to the listener set by the owning
 * bar.
 */
package app.tabbar;

import app.util.ResourceHelper;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;


public class BottomBarItemView extends FrameLayout{
    public BottomBarItem item;
    public FrameLayout container;// icon与 colorCircleView的容器
    public ImageView icon;// tab的图标
    public ColorCircleView badge;// 辅助显示底部导航栏的圆形红点
    public TextView label;// 标签
    public OnItemClickListener clickListener;// 点击事件
    public boolean highlighted = false;
    public boolean dismissBadgeOnClick = true; //点击时是否隐藏红点

    public BottomBarItemView(Context context, int iconSize) {
        super(context);
        initViews(iconSize);
        setupClick();
    }

    public final void initViews(int iconSize) {
        Context context = this.getContext();
        // 初始化 imageView容器
        container = new FrameLayout(getContext());
        FrameLayout.LayoutParams imageViewContainerParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageViewContainerParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        imageViewContainerParams.topMargin = ResourceHelper.getInstance().dp(6);
        container.setLayoutParams(imageViewContainerParams);
        // 初始化 icon
        icon = new ImageView(context);
        // The icon's size is fixed here from the constructor argument; only setImageSize changes
        // it afterwards.
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
        icon.setLayoutParams(iconParams);
        // 初始化 badge
        badge = new ColorCircleView(getContext());
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(ResourceHelper.getInstance().dp(7), ResourceHelper.getInstance().dp(7));
        // The container wraps the icon, so this 7dp dot sits over the icon's top-right corner. It
        // starts hidden.
        badgeParams.gravity = Gravity.RIGHT | Gravity.TOP;
        badge.setLayoutParams(badgeParams);
        badge.setVisibility(View.GONE);
        // 初始化 label
        label = new TextView(context);
        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // The size is given in raw pixels, so the value from ResourceHelper.sp is used as a pixel
        // count.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getInstance().sp(10));
        labelParams.bottomMargin = ResourceHelper.getInstance().dp(6);
        label.setLayoutParams(labelParams);
        
        // 添加 imageView容器
        container.addView(icon);
        container.addView(badge);
        // 添加 imageView容器与标签组件
        addView(container);
        addView(label);
    }

    public final void setupClick() {
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View p1) {
                // The badge is hidden before the null checks, so it disappears on every click even
                // when no item or listener is set.
                if (dismissBadgeOnClick) {
                    badge.setVisibility(View.GONE);
                }
                
                if (clickListener == null) {
                    return;
                }
                
                if (item == null) {
                    return;
                }
                clickListener.onItemClick(item.getPosition());
            }
        });
    }

    public final void updateState(){
        if (item == null) {
            label.setText("");
            // Icons are set as the view background, so each drawable is stretched to the icon's
            // layout size rather than scaled like image content.
            icon.setBackgroundDrawable(null);
            return;
        }
        
        label.setText(item.getTitle());
        
        if (highlighted) {
            icon.setBackgroundDrawable(item.getSelectedIcon());
            label.setTextColor(item.getSelectedColor());
        } else {
            icon.setBackgroundDrawable(item.getNormalIcon());
            label.setTextColor(item.getNormalColor());
        }
    }

    public int getPosition(){
        if (item == null) {
        	// -1 marks a view with no item; the bar compares this value with its selected index.
        	return -1;
        }
		return item.getPosition();
	}
    
    public void setHighlight(boolean isSelected) {
        this.highlighted = isSelected;
        updateState();
    }
    // 设置图标大小
    public void setImageSize(int size) {
        // Replaces the icon's layout params entirely; the new params carry no gravity or margins,
        // the same as those set in initViews.
        FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(size, size);
        icon.setLayoutParams(imageViewParams);
    }

    public void setMultiBottomBarItem(BottomBarItem item) {
        this.item = item;
        updateState();
    }

    public void setOnMultiBottomBarItemClickListener(OnItemClickListener l) {
        this.clickListener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
