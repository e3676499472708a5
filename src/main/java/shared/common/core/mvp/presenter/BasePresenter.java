/*
 * Holds the attached view in a protected field that subclasses call back on; a later attachView
 * replaces the earlier view.
 */
package shared.common.core.mvp.presenter;

import shared.common.core.mvp.view.BaseView;

/**
 * A presenter holds the view it answers to; the page bases create it from their type argument and
 * attach themselves.
 */
public class BasePresenter<V extends BaseView> {
    protected V view;

    public void attachView(V view) {
        this.view = view;
    }
}
