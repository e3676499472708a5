/*
 * A centred text in a frame. fill chooses full height (MATCH_PARENT) or just enough for the text,
 * and getTvText lets the owner change the message later.
 */
package com.movie.heaven.base.page;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** What a page list shows in place of rows: its text says why there are none. */
public class EmptyView extends FrameLayout {
    private final TextView tvText;

    public EmptyView(Context context, String text, boolean fill) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                fill ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        tvText = new TextView(context);
        tvText.setText(text);
        tvText.setGravity(Gravity.CENTER);
        // The padding is in raw pixels, 80 above and below, so the gap looks smaller on denser
        // screens.
        tvText.setPadding(0, 80, 0, 80);
        addView(tvText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public TextView getTvText() {
        return tvText;
    }
}
