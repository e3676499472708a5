/*
 * Subclasses supply a layout id and an initView; the up arrow closes the screen, and the
 * ButterKnife binding is released in onDestroy.
 */
package com.movie.heaven.base.mvp;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.movie.heaven.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Sets the layout, binds its views, tints the status bar, then hands over to {@link #initView}.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public Context mContext;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    public abstract void initView(@Nullable Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        // Binding must follow setContentView, because it looks the views up in the content just
        // set.
        unbinder = ButterKnife.bind(this);
        setStatusBar();
        // Called last, so the views are bound and the status bar is set by the time a subclass
        // starts.
        initView(savedInstanceState);
    }

    /**
     * Public so a screen can override it to tint differently or not at all.
     */
    public void setStatusBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).init();
    }

    /** Swipe-back is not part of this build; screens still say whether they would allow it. */
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
