/*
 * A result screen for one search keyword. invoke puts the keyword in the intent, and initView
 * reads it back, makes it the toolbar title and hosts a SearchDoubanFragment built from it in
 * fl_content. The toolbar becomes the support action bar with an up arrow.
 */
package com.movie.heaven.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.movie.heaven.R;
import com.movie.heaven.base.mvp.BaseActivity;
import com.movie.heaven.ui.search.douban.SearchDoubanFragment;

import butterknife.BindView;

/** The search results of a keyword, titled with it. */
public class SearchCmsListActivity extends BaseActivity {
    private static final String KEYWORD = "keyword";

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    /** save: the keyword was typed in a search box; a search history is not part of this build. */
    public static void invoke(Context context, String keyword, boolean save) {
        Intent intent = new Intent(context, SearchCmsListActivity.class);
        intent.putExtra(KEYWORD, keyword);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_cms_list;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // A missing extra gives null, which then reaches both the title and the fragment.
        String keyword = getIntent().getStringExtra(KEYWORD);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(keyword);
        // The fragment is added only on first creation: after a recreation the fragment manager
        // restores the one already added, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, SearchDoubanFragment.newInstance(keyword))
                    .commit();
        }
    }
}
