/*
 * Abstract page type that extends BasePage with nothing added; SwipeBackPage.createContent returns
 * it.
 */
package app.ui;

import app.tabbar.BasePage;

public abstract class AbstractPageBase extends BasePage {
}
