// Stand-in for the Douyin content SDK's DPWidgetVideoCardParams (com.bytedance.sdk.dp): the options
// of a video card. Content services are not rebuilt.
package com.bytedance.sdk.dp;

public class DPWidgetVideoCardParams {
    public boolean mHideTitle;
    public int mCardHeight;

    public static DPWidgetVideoCardParams obtain() {
        return new DPWidgetVideoCardParams();
    }

    public DPWidgetVideoCardParams hideTitle(boolean hideTitle) {
        this.mHideTitle = hideTitle;
        return this;
    }

    /** Height of the card in dp. */
    public DPWidgetVideoCardParams cardHeight(int cardHeight) {
        this.mCardHeight = cardHeight;
        return this;
    }
}
