/*
 * Hosts the settings screen. initView places a SettingFragment into the R.id.fragment container
 * and wires a search dialog whose keyword submissions open SearchCmsListActivity. The settings
 * child is kept in a field so a search result can ask it to refresh. A sticky event can hide the
 * search icon.
 */
package com.movie.heaven.ui.index_setting;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.movie.heaven.R;
import com.movie.heaven.base.mvp.BaseFragment;
import com.movie.heaven.been.base.EventMessage;
import com.movie.heaven.ui.other.setting.SettingFragment;
import com.movie.heaven.ui.search.SearchCmsListActivity;
import com.movie.heaven.widget.search.SearchFragmentDialog;
import com.movie.heaven.widget.search.custom.IOnSearchClickListener;

/**
 * @desciption 设置主界面
 */

public class IndexSettingFragment extends BaseFragment implements IOnSearchClickListener {

    private SettingFragment settingFragment;

    /**
     * Created along with the fragment, but its click listener is attached only in initView, so the
     * dialog should not be shown before that.
     */
    private SearchFragmentDialog searchDialog = SearchFragmentDialog.newInstance();

    public static IndexSettingFragment newInstance() {
        Bundle args = new Bundle();
        IndexSettingFragment fragment = new IndexSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public boolean isRegisterEventBus() {  return true;}
    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_setting;
    }

    @BindView(R.id.iv_search)
    public View ivSearch;

    @Override
    public void onSearchResult(String result) {
        super.onSearchResult(result);
        settingFragment.onRefresh();
    }

    @Override
    public void OnSearchClick(String keyword) {
        SearchCmsListActivity.invoke(getContext(), keyword, true);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        settingFragment = SettingFragment.newInstance();
        // Uses the host activity's fragment manager rather than this fragment's child manager, so
        // the R.id.fragment container is resolved in the activity.
        getActivity().getSupportFragmentManager()
                .beginTransaction().replace(R.id.fragment, settingFragment).commit();
        searchDialog.setOnSearchClickListener(this);
    }

    @OnClick({R.id.iv_search}) public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                searchDialog.show(getFragmentManager(), 1);
                break;
        }
    }

    @Override
    public void onReceiveStickyEvent(EventMessage event) {
        // Hides the search icon when the event list carries a non-null entry at index 8; otherwise
        // the icon keeps its current visibility.
        if (event.getMsgList().get(8) != null) {
            ivSearch.setVisibility(View.GONE);
        }
    }
}
