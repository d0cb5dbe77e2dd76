package app.ui;

import y2.BasePage;

/**
 * Type returned by SwipeBackPage.createContent; adds nothing to BasePage.
 */
public abstract class AbstractPageBase extends BasePage {
}
