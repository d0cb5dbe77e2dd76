/*
 * Contract from which a title bar reads its title colour and its text size in pixels.
 */
package h3;

/**
 * What a title bar asks of its owner: the title's colour and its size in pixels.
 */
public interface TitleBarParams {
    int getTextColor();

    int getTextSize();
}
