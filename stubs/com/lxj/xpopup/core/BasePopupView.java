// Stand-in for XPopup: com.lxj.xpopup.core.BasePopupView.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * A popup laid over the content of the Activity behind its Context, on a dimmed shade; a tap on
 * the shade dismisses it. Subclasses give the layout ({@link #getImplLayoutId()}) and react in
 * {@link #onCreate()} (once, before the first show), {@link #onShow()} and {@link #onDismiss()}.
 */
public abstract class BasePopupView extends FrameLayout {
    private boolean created;
    private boolean showing;

    public BasePopupView(@NonNull Context context) {
        super(context);
        setBackgroundColor(0x7F000000);
        setOnClickListener(v -> dismiss());
    }

    /** The layout inflated into the popup's container. */
    protected abstract int getImplLayoutId();

    /** The container the layout goes into (set by CenterPopupView / BottomPopupView). */
    abstract FrameLayout getPopupContainer();

    /** Inflates {@link #getImplLayoutId()} into the container. */
    protected void addInnerContent() {
        FrameLayout container = getPopupContainer();
        container.addView(LayoutInflater.from(getContext()).inflate(getImplLayoutId(), container, false));
    }

    /** Adds the popup over android.R.id.content of the Activity; the first time, also creates it. */
    public BasePopupView show() {
        if (showing) return this;
        ViewGroup content = activityOf(getContext()).findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        if (!created) {
            if (getPopupContainer().getChildCount() == 0) {
                addInnerContent();
            }
            created = true;
            onCreate();
        }
        onShow();
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        ((ViewGroup) getParent()).removeView(this);
        onDismiss();
    }

    /** Duration in ms the popup's own animations (and its callers' transitions) use. */
    public int getAnimationDuration() {
        return 300;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
