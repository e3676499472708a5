/*
 * Application entry point: publishes itself as the static context, starts toasts, then fetches the
 * config asynchronously. However the request ends, a sticky EventMessage is posted, so screens
 * that register later still receive it.
 */
package com.movie.heaven.app;

import android.app.Application;

import com.movie.heaven.been.base.BaseConfigBeen;
import com.movie.heaven.been.base.EventMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.heaven.core.data.UserUtil;
import shared.common.core.net.HttpManager;
import shared.common.core.net.callback.HttpCallback;
import shared.common.core.util.ConfigUtil;
import shared.common.core.util.StringUtil;
import shared.common.core.util.ToastUtil;
import shared.common.core.util.ad.AdConfig;

/**
 * Reads the app config from the backend at start and tells the screens, through a sticky
 * {@link EventMessage}, that it arrived (slot 7, the tab filter text) and whether search is off
 * (slot 8). Without an answer the screens go on with the defaults.
 */
public class App extends Application {
    /**
     * Null until onCreate runs, so UserUtil and isLogin must not be used before then.
     */
    private static App context;

    public static App getContext() {
        return context;
    }

    public static boolean isLogin() {
        return !StringUtil.isEmpty(UserUtil.getToken());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        ToastUtil.init(this);
        loadConfig();
    }

    private void loadConfig() {
        HttpManager.getInstance().getConfig("")
                .subscribe(new HttpCallback<List<BaseConfigBeen>>(null) {
                    @Override
                    public void onNext(List<BaseConfigBeen> list) {
                        // The event is posted last, once ConfigUtil.apply and AdConfig.initAd have
                        // run with this answer.
                        super.onNext(list);
                        ConfigUtil.apply(list);
                        AdConfig.initAd(App.this, true);
                        postConfigArrived();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request still posts, with whatever AdConfig holds, so screens
                        // waiting on the event are not left without it.
                        super.onError(e);
                        postConfigArrived();
                    }
                });
    }

    private static void postConfigArrived() {
        // Slot 8 is null while search is on and TRUE only when search_view is false; BaseFragment
        // acts on slot 7 only when it is non-null.
        EventBus.getDefault().postSticky(new EventMessage()
                .put(7, AdConfig.getConfig().getTab_filter_text())
                .put(8, AdConfig.getConfig().isSearch_view() ? null : Boolean.TRUE));
    }
}
