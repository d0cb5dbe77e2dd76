/*
 * Holds the data for one bottom-bar tab: two icons, a title, two text colors, an icon size and a
 * position that identifies the tab. It only stores values and does no checking.
 */
package app.tabbar;

import android.graphics.drawable.Drawable;

public class BottomBarItem {
    // 未选中图标
    public Drawable normalIcon;
    // 已选中图标
    public Drawable selectedIcon;
    
    // 标题
    public String title;
    
    // 其他参数
    // 排序索引
    public int position;
    // 未选中颜色
    public int normalColor;
    // 选中颜色
    public int selectedColor;
    // 图标大小
    public int iconSize;
    public Drawable getNormalIcon() {
        return normalIcon;
    }

	/**
	 * Read only when MultiBottomBar creates the item view, as the icon's square size in pixels.
	 * Changing it later does not resize an existing view.
	 */
	public int getIconSize() {
		return iconSize;
	}

	/**
	 * Used as the tab's identity: click callbacks report it, and highlighting compares it with the
	 * bar's selectedIndex.
	 */
	public int getPosition() {
        return position;
    }

    public Drawable getSelectedIcon() {
        return selectedIcon;
    }

    public String getTitle() {
        return title;
    }

	public int getNormalColor() {
		return normalColor;
	}

	public int getSelectedColor() {
		return selectedColor;
	}

	public void setNormalIcon(Drawable normalIcon) {
        this.normalIcon = normalIcon;
    }

	public void setIconSize(int iconSize) {
		this.iconSize = iconSize;
	}

	public void setPosition(int position) {
        this.position = position;
    }

    public void setSelectedIcon(Drawable selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

	public void setNormalColor(int normalColor) {
		this.normalColor = normalColor;
	}

	public void setSelectedColor(int selectedColor) {
		this.selectedColor = selectedColor;
	}	
}
