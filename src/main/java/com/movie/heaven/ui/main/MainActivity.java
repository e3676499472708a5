/*
 * Builds the five main tabs and switches between them by hiding and showing fragments in
 * main_frame. initView adds each tab's button to the air nav and its fragment to fragments in
 * step, so a tab's index is the same in both lists, then selects the first tab. select hides every
 * other added fragment, shows the chosen one or adds it tagged with its title, and records the
 * choice in current. showAirNav and hideAirNav only toggle the bar's visibility.
 */
package com.movie.heaven.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.movie.heaven.R;
import com.movie.heaven.base.mvp.BaseActivity;
import com.movie.heaven.ui.index_banner.IndexBannerFragment;
import com.movie.heaven.ui.index_comment.IndexCommentFragment;
import com.movie.heaven.ui.index_daily_play_list.IndexDailyPlayListTabFragment;
import com.movie.heaven.ui.index_find_video_tags.IndexFindVideoFragment;
import com.movie.heaven.ui.index_setting.IndexSettingFragment;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/** The launcher: the tabs of the app under a bottom bar (the air nav) that scrolling hides. */
public class MainActivity extends BaseActivity {
    @BindView(R.id.air_nav)
    public LinearLayout airNav;

    /**
     * fragments and tabViews grow together in addTab, so index i names the same tab in both lists.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<TextView> tabViews = new ArrayList<>();
    /**
     * -1 until the first select, so no tab is deselected on that first call.
     */
    private int current = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        addTab("首页", IndexBannerFragment.newInstance(0));
        addTab("找片", IndexFindVideoFragment.newInstance(new ArrayList<>(), true, true, 0));
        addTab("片单", IndexDailyPlayListTabFragment.newInstance());
        addTab("影评", IndexCommentFragment.newInstance());
        addTab("我的", IndexSettingFragment.newInstance());
        select(0);
    }

    private void addTab(String title, Fragment fragment) {
        TextView tab = (TextView) LayoutInflater.from(this).inflate(R.layout.item_main_tab, airNav, false);
        tab.setText(title);
        // The index is read before the add, so the first tab gets 0; the click listener keeps that
        // value.
        int index = fragments.size();
        tab.setOnClickListener(v -> select(index));
        airNav.addView(tab);
        // After the system recreates the activity, the tab's restored fragment is used again.
        Fragment restored = getSupportFragmentManager().findFragmentByTag(title);
        fragments.add(restored != null ? restored : fragment);
        tabViews.add(tab);
    }

    public void select(int index) {
        // Tapping the tab already shown does nothing.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            tabViews.get(current).setSelected(false);
        }
        Fragment fragment = fragments.get(index);
        // Every other tab is hidden, also a restored one that was showing.
        for (Fragment other : fragments) {
            if (other != fragment && other.isAdded()) {
                // hide keeps the fragment and its state, so switching back only has to show it
                // again.
                transaction.hide(other);
            }
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            // The tab's title becomes the fragment's tag, the same key addTab looks for after the
            // activity is recreated.
            transaction.add(R.id.main_frame, fragment, tabViews.get(index).getText().toString());
        }
        // commitNow applies the change before returning, so isAdded is already up to date on the
        // next select.
        transaction.commitNow();
        tabViews.get(index).setSelected(true);
        current = index;
    }

    public void showAirNav() {
        airNav.setVisibility(View.VISIBLE);
    }

    public void hideAirNav() {
        airNav.setVisibility(View.GONE);
    }
}
