/*
 * Abstract description of one pager tab: a subclass supplies the view and the look of its bar
 * entry, and the pager calls back when the page is added, removed, shown or hidden. The pager, not
 * the page, decides when each callback runs.
 */
package app.tabbar;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One tab of a TabbedPagerLayout: its view for the pager, its bar entry (title, icons, colours)
 * and the calls the pager makes when the page is added, removed, shown and hidden.
 */
public abstract class BasePage {

    /** The page's view; the pager adds it when the page is instantiated. */
    public abstract View getView();

    public abstract String getTitle();

    public abstract Drawable getNormalIcon();

    public abstract Drawable getSelectedIcon();

    /** Pixel size of the bar icon, used as width and height. */
    public abstract int getIconSize();

    public abstract int getNormalColor();

    public abstract int getSelectedColor();

    /** Tag of the top bar entry. */
    public int getTag() {
        // The default tag is 0; a page that needs a distinct tag for its bar entry overrides this.
        return 0;
    }

    /** The page became the selected one. */
    public abstract void onShow();

    /** Another page was selected. */
    public abstract void onHide();

    /** The page's view was added to the pager. */
    public abstract void onAdded();

    /** The page's view was removed from the pager. */
    public abstract void onRemoved();
}
