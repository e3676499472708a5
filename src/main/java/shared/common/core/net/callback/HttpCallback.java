/*
 * A base RxJava Observer for HttpManager requests that mirrors each request on a BaseView.
 * onSubscribe ties the subscription to the view's lifecycle and shows loading. onComplete or
 * onError hides it, and onError also passes on the HTTP status. A request disposed because its
 * screen was destroyed calls neither, so nothing touches that view.
 */
package shared.common.core.net.callback;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import shared.common.core.mvp.view.BaseView;
import shared.common.core.net.HttpException;

/**
 * Shows a request on its view (which may be null): start and stop of loading, and the failure
 * with its HTTP status (-1 when the request failed otherwise). Subclasses read the answer in
 * onNext. An answer that comes after its screen, or a fragment's view, is destroyed is dropped.
 */
public class HttpCallback<T> implements Observer<T> {
    private final BaseView view;

    public HttpCallback(BaseView view) {
        this.view = view;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // For a fragment, the owner is its view lifecycle, which is null while no fragment view
        // exists; nothing then disposes the request. Other LifecycleOwners use their own
        // lifecycle, and plain views have none.
        LifecycleOwner owner = view instanceof Fragment ? ((Fragment) view).getViewLifecycleOwnerLiveData().getValue()
                : view instanceof LifecycleOwner ? (LifecycleOwner) view : null;
        if (owner != null)
            owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                // Disposal stops delivery of onNext, onError and onComplete, including a
                // subclass's onNext.
                if (event == Lifecycle.Event.ON_DESTROY)
                    d.dispose();
            });
        // onSubscribe runs on the thread that subscribes, before the request goes out on the io
        // scheduler.
        if (view != null)
            view.onStartLoad();
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        if (view != null) {
            view.onStopLoad();
            // A 500 answer gives code 500, while a timeout or a JSON parse error gives -1.
            int code = e instanceof HttpException ? ((HttpException) e).getCode() : -1;
            view.onError(code, e.getMessage());
        }
    }

    @Override
    public void onComplete() {
        if (view != null)
            view.onStopLoad();
    }
}
