/*
 * Callback contract an action bar uses to pass its back press to its owner.
 */
package h3;

/**
 * What an action bar asks of its owner: the owner handles the back button.
 */
public interface ActionBarParams {
    void onBackClick();
}
