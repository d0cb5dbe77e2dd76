/*
 * Gson model of a face box given as edges, plus a second set of edges for the expansion box. Every
 * value is a plain int with a getter and setter. Gson fills the private fields by reflection, so
 * parsing does not use the setters, and any missing key stays 0.
 */
package com.selrenix.face.common.net.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A face box in source-image pixels. left/top/right/bottom bound the face itself; the expansion
 * box is a larger square around it that the views crop the face portrait from. Missing keys read
 * as 0.
 */
public class FaceRectangle {

    /**
     * These are edges, not an origin and a size: a face 200 px wide starting at x 100 has left 100
     * and right 300, so the width is right minus left.
     */
    @SerializedName("left")
    private int left;
    @SerializedName("top")
    private int top;
    @SerializedName("right")
    private int right;
    @SerializedName("bottom")
    private int bottom;
    /**
     * The expansion box follows the same rule: its width is expansionRight minus expansionLeft and
     * its height is expansionBottom minus expansionTop.
     */
    @SerializedName("expansionLeft")
    private int expansionLeft;
    @SerializedName("expansionTop")
    private int expansionTop;
    @SerializedName("expansionRight")
    private int expansionRight;
    @SerializedName("expansionBottom")
    private int expansionBottom;

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public int getExpansionLeft() {
        return expansionLeft;
    }

    public void setExpansionLeft(int expansionLeft) {
        this.expansionLeft = expansionLeft;
    }

    public int getExpansionTop() {
        return expansionTop;
    }

    public void setExpansionTop(int expansionTop) {
        this.expansionTop = expansionTop;
    }

    public int getExpansionRight() {
        return expansionRight;
    }

    public void setExpansionRight(int expansionRight) {
        this.expansionRight = expansionRight;
    }

    public int getExpansionBottom() {
        return expansionBottom;
    }

    public void setExpansionBottom(int expansionBottom) {
        this.expansionBottom = expansionBottom;
    }
}
