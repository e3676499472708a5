/*
 * The lifecycle hooks decide when setup runs. onViewCreated registers with EventBus and, unless
 * the fragment is lazy, calls initView; onResume catches up a lazy fragment; onDestroyView
 * unregisters and unbinds. Subclasses react to events by overriding onReceiveStickyEvent,
 * onFilterChanged and onSearchResult rather than subscribing themselves.
 */
package com.movie.heaven.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.movie.heaven.been.base.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates and binds the layout, runs {@link #initView} when the view is made (or, for a lazy
 * fragment, when it is first shown), and delivers the app's events while the view lives.
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;
    /**
     * Kept so that a lazy fragment's later initView gets the state its view was made with.
     */
    private Bundle savedState;
    private boolean initialised;

    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    /** A lazy fragment sets itself up on its first resume, not when its view is made. */
    public boolean isLazyLoad() {
        return false;
    }

    public boolean isRegisterEventBus() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        savedState = savedInstanceState;
        // Cleared on every new view, so after the view is rebuilt initView runs again, either at
        // once or on the next resume.
        initialised = false;
        if (!isLazyLoad()) {
            initialised = true;
            initView(savedInstanceState);
        }
        // Registration comes after initView, so a sticky event delivered on registering finds a
        // non-lazy fragment's views ready. isRegistered prevents a double registration.
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a lazy fragment arrives here uninitialised; for the others onViewCreated has
        // already set the flag.
        if (!initialised) {
            initialised = true;
            initView(savedState);
        }
    }

    /**
     * Sticky, so the config event posted before this fragment existed is still delivered once it
     * registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMessage(EventMessage message) {
        onReceiveStickyEvent(message);
        // Slot 7 carries the config that arrived; the tab filter it holds may have changed.
        if (message.getMsgList().get(7) != null) {
            onFilterChanged(String.valueOf(message.getMsgList().get(7)));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(String result) {
        onSearchResult(result);
    }

    public void onReceiveStickyEvent(EventMessage message) {
    }

    public void onFilterChanged(String filter) {
    }

    public void onSearchResult(String result) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters together with the view, so no event reaches a fragment whose bound views are
        // gone.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
