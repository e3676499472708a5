/*
 * Implements the tag listing contract on top of HttpManager. The caller's parameter map is sent
 * unchanged, so advancing paging (start, count) is wholly the caller's job.
 */
package app.movie.core.mvp.index;

import com.movie.heaven.been.douban.DoubanTypeTagsDataBeen;

import java.util.Map;

import shared.common.core.mvp.presenter.BasePresenter;
import shared.common.core.net.HttpManager;
import shared.common.core.net.callback.HttpCallback;

/** Asks the catalogue's tag search and hands the page to the view (or its failure to onError). */
public class IndexTypePresenter extends BasePresenter<IndexTypeContract.View> implements IndexTypeContract.Presenter {
    @Override
    public void getDoubanList(Map<String, String> map) {
        HttpManager.getInstance().getDoubanList(map).subscribe(new HttpCallback<DoubanTypeTagsDataBeen>(view) {
            @Override
            public void onNext(DoubanTypeTagsDataBeen been) {
                // Each answer is forwarded as one page; nothing is accumulated here.
                view.showDoubanList(been);
            }
        });
    }
}
