/*
 * Tests the 我的 tab for a logged-in user. openTab clicks the last item of MainActivity's bottom
 * navigation and waits until tv_user exists. The test checks the coin line and each entry's
 * screen.
 */
package com.movie.heaven.ui.index_setting;

import static com.movie.heaven.TestSupport.*;
import static com.movie.heaven.ui.green_task.GreenTasks.*;
import static org.junit.Assert.*;

import com.movie.heaven.R;
import com.movie.heaven.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexSettingFragmentTest {
    static {
        server();
    }

    /** The launcher on its last tab, 我的. */
    public static MainActivity openTab() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The last child is taken, so the tab is found by its place at the end rather than by
        // index.
        a.airNav.getChildAt(a.airNav.getChildCount() - 1).performClick();
        waitUntil(() -> a.findViewById(R.id.tv_user) != null);
        return a;
    }

    @Test
    public void showsTheCoinsAndOpensTheCoinTasks() throws Exception {
        login("token-12");
        MainActivity a = openTab();
        assertEquals("我的金币：90  金币明细\n兑换中心\n兑换码\n我的邀请\n", texts(a.findViewById(R.id.fragment)));
        assertEquals("ExchangeHomeActivity", opens(a, a.findViewById(R.id.tv_exchange_home)));
        assertEquals("ExchangeCodeActivity", opens(a, a.findViewById(R.id.tv_exchange_code)));
        assertEquals("InvitationListActivity", opens(a, a.findViewById(R.id.tv_invitation)));
        // The coin line itself opens the coin records.
        assertEquals("MoneyListActivity", opens(a, a.findViewById(R.id.tv_user)));
    }
}
