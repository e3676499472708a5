// Stand-in for XPopup: com.lxj.xpopup.core.BottomPopupView.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * A popup whose content spans the width of the screen at its bottom, inside
 * {@link #bottomPopupContainer}.
 */
public abstract class BottomPopupView extends BasePopupView {
    protected FrameLayout bottomPopupContainer;

    public BottomPopupView(@NonNull Context context) {
        super(context);
        // A plain frame, so it has no drag-down to dismiss, which the library's bottom popup
        // offers.
        bottomPopupContainer = new FrameLayout(context);
        // Clickable, so taps on the content do not reach the shade and dismiss the popup.
        bottomPopupContainer.setClickable(true);
        addView(bottomPopupContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    FrameLayout getPopupContainer() {
        return bottomPopupContainer;
    }
}
