/*
 * Checks the coin record list for a logged-in user. The first page holds ten records, newest
 * first, and shows the balance of 90. A load-more request then appends the last two, for twelve in
 * all.
 */
package com.movie.heaven.ui.green_task.money_list;

import static com.movie.heaven.TestSupport.*;
import static com.movie.heaven.ui.green_task.GreenTasks.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoneyListActivityTest {
    static {
        // The static block calls server() once, before any test in the class builds an activity.
        server();
    }

    @Test
    public void pagesTheCoinRecordsNewestFirst() throws Exception {
        login("token-12");
        MoneyListActivity a = Robolectric.buildActivity(MoneyListActivity.class).setup().get();
        waitUntil(() -> a.getAdapter().getData().size() == 10);
        assertEquals("90", a.tvText.getText().toString());
        assertTrue(texts(a.mRecycler).startsWith("看视频领金币\n2026-11-12 08:11\n+10\n每日签到\n2026-11-11 08:10\n+5\n"));

        a.onLoadMoreRequested();
        waitUntil(() -> a.getAdapter().getData().size() == 12);
    }
}
