/*
 * Tests the 找片 tab, IndexFindVideoFragment, and its reuse inside DoubanMovieActivity. It works
 * through FilterViews helpers that tap or find views by text, type into a field, wait for toasts
 * and read the adapter's titles. open records the screen and picks up its IndexFindVideoFragment,
 * so it has to be called again after a tap that adds the fragment. Results come in pages of eight
 * below one header that holds the filter rows. A tapped chip rebuilds the tag query and shows a
 * 正在筛选 toast with the current tags; a sort tab reorders the results.
 */
package com.movie.heaven.ui.index_find_video_tags;

import static com.movie.heaven.TestSupport.waitUntil;
import static com.movie.heaven.ui.index_type.FilterViews.awaitToast;
import static com.movie.heaven.ui.index_type.FilterViews.find;
import static com.movie.heaven.ui.index_type.FilterViews.started;
import static com.movie.heaven.ui.index_type.FilterViews.tap;
import static com.movie.heaven.ui.index_type.FilterViews.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.movie.heaven.TestSupport;
import com.movie.heaven.ui.index_type.FilterViews;
import com.movie.heaven.ui.douban_activity.DoubanMovieActivity;
import com.movie.heaven.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IndexFindVideoFragmentTest {
    static {
        TestSupport.server();
    }

    private AppCompatActivity activity;
    private IndexFindVideoFragment fragment;

    private void open(AppCompatActivity screen) {
        activity = screen;
        // The last matching fragment wins; with none, the field keeps its earlier value.
        for (Object f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof IndexFindVideoFragment)
                fragment = (IndexFindVideoFragment) f;
    }

    private void openFindTab() {
        open(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The tab's fragment only exists after this tap, hence the second open.
        tap(activity.getWindow().getDecorView(), "找片");
        open(activity);
        waitUntil(() -> titles().size() == 8);
    }

    private List<String> titles() {
        return FilterViews.titles(fragment.getAdapter());
    }

    private void awaitTitles(String titles) {
        waitUntil(() -> titles().toString().equals(titles));
    }

    @Test
    public void findTabShowsPagesOfEightUnderFiltersAndOpensAFoundItem() {
        openFindTab();
        // The single header holds the type, region and sort rows checked next.
        assertEquals(1, fragment.getAdapter().getHeaderLayoutCount());
        String shown = TestSupport.texts(fragment.mRecycler);
        assertTrue(shown, shown.startsWith("全部类型\n剧情\n") && shown.contains("综合排序\n近期热度\n首映时间\n高分优先\n"));
        tap(fragment.mRecycler, "肖申克的救赎");
        // peek leaves the intent queued, so started() then reads the same intent for its class and
        // title.
        Intent detail = shadowOf(activity).peekNextStartedActivity();
        assertEquals("movie 1292052 https://img.movie-heaven.example/cover/1292052.jpg",
                detail.getStringExtra("type") + " " + detail.getStringExtra("id") + " " + detail.getStringExtra("img"));
        assertEquals(".ui.detail_player.DeatilSnifferApiPlayerActivity 肖申克的救赎", started(activity, "title"));
        tap(fragment.mRecycler, "肖申克的救赎");
        assertEquals(".ui.search_jump_dyld.SearchJumpDyldActivity 肖申克的救赎", started(activity, "title"));
        fragment.mRecycler.scrollToPosition(fragment.getAdapter().getItemCount() - 1);
        waitUntil(() -> titles().size() >= 16); // the next page starts after the eighth

        AppCompatActivity main = activity;
        DoubanMovieActivity.invoke(main, 1, "");
        // The first open uses type 1 with no tag, and recreate checks that the rebuilt fragment
        // shows the same six titles.
        open(Robolectric.buildActivity(DoubanMovieActivity.class, shadowOf(main).getNextStartedActivity()).setup().recreate().get());
        awaitTitles("[请回答1988, 权力的游戏 第一季, 武林外传, 黑镜 第四季, 老友记 第一季, 三体]");
        // An unknown tag shows the no-match toast and leaves neither items nor the header.
        DoubanMovieActivity.invoke(main, 0, "无此标签");
        open(Robolectric.buildActivity(DoubanMovieActivity.class, shadowOf(main).getNextStartedActivity()).setup().get());
        awaitToast("没有符合筛选条件：[无此标签] 的内容");
        assertEquals(0, fragment.getAdapter().getData().size() + fragment.getAdapter().getHeaderLayoutCount());
    }

    @Test
    public void chipsRebuildTheTagsAndSortTabsReorder() {
        openFindTab();
        tap(fragment.mRecycler, "喜剧");
        awaitToast("正在筛选：[喜剧]");
        waitUntil(() -> titles().size() == 6);
        tap(fragment.mRecycler, "美国");
        awaitToast("正在筛选：[喜剧, 美国]");
        awaitTitles("[疯狂动物城]");
        // Choosing 全部地区 drops the region, so the query goes back to [喜剧] and its six titles.
        tap(fragment.mRecycler, "全部地区");
        awaitToast("正在筛选：[喜剧]");
        waitUntil(() -> titles().size() == 6);
        tap(fragment.mRecycler, "高分优先");
        // 高分优先 shows the same six comedies in a different order.
        awaitTitles("[大话西游之大圣娶亲, 疯狂动物城, 我不是药神, 大话西游之月光宝盒, 功夫, 哪吒之魔童降世]");
    }

    @Test
    public void anAddedTagBecomesTheOnlyTagOfItsRow() {
        openFindTab();
        tap(fragment.mRecycler, "经典");
        awaitToast("正在筛选：[经典]");
        tap(fragment.mRecycler, "+ 自定义");
        // Confirming an empty custom tag only shows 请输入关键词 and leaves the filter as it was.
        tap(activity.getWindow().getDecorView(), "确定");
        awaitToast("请输入关键词");
        tap(fragment.mRecycler, "+ 自定义");
        type(activity.getWindow().getDecorView(), "漫威");
        tap(activity.getWindow().getDecorView(), "确定");
        awaitToast("正在筛选：[漫威]");
        awaitTitles("[复仇者联盟, 复仇者联盟4：终局之战]");
        // The added tag replaces 经典 as the checked chip of its row.
        waitUntil(() -> ((RadioButton) find(fragment.mRecycler, "漫威")).isChecked()
                && !((RadioButton) find(fragment.mRecycler, "经典")).isChecked());
    }
}
