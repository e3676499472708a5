package shared.common.core.mvp.presenter;

import shared.common.core.mvp.view.BaseView;

/** The presenter of a page that makes its requests itself. */
public class PagePresenter extends BasePresenter<BaseView> {
}
