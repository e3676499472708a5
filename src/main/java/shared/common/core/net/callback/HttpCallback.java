package shared.common.core.net.callback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import shared.common.core.mvp.view.BaseView;
import shared.common.core.net.HttpException;

/**
 * Shows a request on its view (which may be null): start and stop of loading, and the failure
 * with its HTTP status (-1 when the request failed otherwise). Subclasses read the answer in
 * onNext.
 */
public class HttpCallback<T> implements Observer<T> {
    private final BaseView view;

    public HttpCallback(BaseView view) {
        this.view = view;
    }

    @Override
    public void onSubscribe(Disposable d) {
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
