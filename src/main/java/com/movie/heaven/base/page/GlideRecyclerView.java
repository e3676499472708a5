/*
 * Uses one built-in scroll listener to pause Glide while a fling settles and to report the
 * vertical direction to an optional ScrollListener.
 */
package com.movie.heaven.base.page;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * A list that pauses image loading while it is flung and tells its listener which way the user
 * scrolls: down (content moves up) hides, up shows.
 */
public class GlideRecyclerView extends RecyclerView {
    private ScrollListener scrollListener;

    public interface ScrollListener {
        void onShow();

        void onHide();
    }

    public GlideRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public GlideRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only SETTLING pauses; dragging and idle resume, so images load while the finger
                // is down and once the list stops.
                if (newState == SCROLL_STATE_SETTLING) {
                    Glide.with(getContext()).pauseRequests();
                } else {
                    Glide.with(getContext()).resumeRequests();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Nothing is reported when there is no listener or the step is horizontal only (dy
                // 0).
                if (scrollListener == null || dy == 0) {
                    return;
                }
                // Every step reports, so onHide and onShow arrive many times per gesture; a
                // listener must tolerate repeats.
                if (dy > 0) {
                    scrollListener.onHide();
                } else {
                    scrollListener.onShow();
                }
            }
        });
    }

    /**
     * May be set to null to stop reporting; image pausing goes on regardless.
     */
    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
