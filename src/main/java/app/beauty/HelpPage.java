/*
 * Keeps one HelpPage in a static field created on the first getInstance call and returned on every
 * later call. getScreen returns the class UserAgreementPage, not an instance of it.
 */
package app.beauty;

import app.page.Page;
import app.privacy.UserAgreementPage;

/**
 * Shows the user agreement: a NavigationPage whose screen is UserAgreementPage, opened when shown
 * and closed when hidden, and left by the back arrow or the back key.
 */
public class HelpPage extends NavigationPage {

    public static Page instance;

    /**
     * Created lazily on first call; the same page is returned afterwards.
     */
    public static Page getInstance() {
        if (instance == null) {
            instance = new HelpPage();
        }
        return instance;
    }

    @Override
    public Class getScreen() {
        return UserAgreementPage.class;
    }
}
