/*
 * Callback contract a back button uses to pass its click to its owner.
 */
package h3;

/**
 * What a back button asks of its owner: the owner handles the click.
 */
public interface TextBackParams {
    void onBackClick();
}
