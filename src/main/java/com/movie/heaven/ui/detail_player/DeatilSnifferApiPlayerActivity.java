/*
 * Opens a movie's detail screen. invoke packs title, type, id and img into the intent extras.
 * initView then passes that same extras bundle to a new DetailSnifferApiPlayerFragment and puts it
 * in fl_container.
 */
package com.movie.heaven.ui.detail_player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.movie.heaven.R;
import com.movie.heaven.base.mvp.BaseActivity;

/** The detail and player of a movie: hosts {@link DetailSnifferApiPlayerFragment}. */
public class DeatilSnifferApiPlayerActivity extends BaseActivity {
    /**
     * Set in initView; null before then.
     */
    public DetailSnifferApiPlayerFragment detailFragment;

    public static void invoke(Context context, String title, String type, String id, String img) {
        Intent intent = new Intent(context, DeatilSnifferApiPlayerActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("img", img);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail_sniffer_player;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        detailFragment = DetailSnifferApiPlayerFragment.newInstance(getIntent().getExtras());
        // commitNow adds the fragment synchronously, so detailFragment is attached before initView
        // returns rather than on a later frame.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, detailFragment).commitNow();
    }
}
