/*
 * Shows a listing filtered by a single tag. invoke passes that tag as an intent extra, and
 * initView wraps it in a one-element list and places an IndexTypeFragment built from it into
 * R.id.frame.
 */
package com.movie.heaven.ui.index_type;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.ImmersionBar;
import com.movie.heaven.R;
import com.movie.heaven.base.mvp.BaseActivity;

import java.util.ArrayList;

public class IndexTypeFilterActivity extends BaseActivity {
    private static final String EXTRA_TAG_KEY = "EXTRA_TAG";

    /**
     * A null tag reaches initView as a null entry in the tag list.
     */
    public static void invoke(Context mContext, String tag) {
        Intent intent = new Intent(mContext, IndexTypeFilterActivity.class);
        intent.putExtra(EXTRA_TAG_KEY, tag);
        mContext.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_type_filter;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ArrayList<String> myTags = new ArrayList<>();
        // The list always holds exactly one entry: whatever string came in the extra, or null.
        myTags.add(getIntent().getStringExtra(EXTRA_TAG_KEY));
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame, IndexTypeFragment.newInstance(myTags, true, 0, 0));
        fragmentTransaction.commit();
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;

    }

    @Override
    public void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_white)
                .statusBarDarkFont(true)
                .init();
    }
}
