/*
 * Opens the find-by-tags list for movies or TV shows. invoke passes an int type and an optional
 * tag. initView turns the type into isMovie and the tag into a one-item or empty list, titles the
 * toolbar, and puts an IndexFindVideoFragment into frame.
 */
package com.movie.heaven.ui.douban_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.movie.heaven.R;
import com.movie.heaven.base.mvp.BaseActivity;
import com.movie.heaven.ui.index_find_video_tags.IndexFindVideoFragment;

import java.util.ArrayList;

import butterknife.BindView;
import shared.common.core.util.StringUtil;

/** The TV shows (type 1) or movies (any other type) found by tags, starting from tag when given. */
public class DoubanMovieActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    public static void invoke(Context context, int type, String tag) {
        Intent intent = new Intent(context, DoubanMovieActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_douban_movie;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // A missing type extra reads as 0, which means movies; only 1 selects TV shows.
        boolean isMovie = getIntent().getIntExtra("type", 0) != 1;
        String tag = getIntent().getStringExtra("tag");
        ArrayList<String> tags = new ArrayList<>();
        // When StringUtil.isEmpty reports the tag empty, the list stays empty and the fragment
        // starts with no tag.
        if (!StringUtil.isEmpty(tag))
            tags.add(tag);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is the tag when one was given, otherwise 电影 (movies) or 电视剧 (TV series); type
        // 1 with no tag shows 电视剧.
        getSupportActionBar().setTitle(tags.isEmpty() ? (isMovie ? "电影" : "电视剧") : tag);
        // commit is asynchronous, so the fragment is added after initView returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame, IndexFindVideoFragment.newInstance(tags, isMovie, true, 0))
                .commit();
    }
}
