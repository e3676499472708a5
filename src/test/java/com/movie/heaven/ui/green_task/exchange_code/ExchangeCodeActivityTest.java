/*
 * Redeems a code as the user with codes. The record list starts with its empty text, and a
 * successful redeem adds a 50-coin record naming the code. A second redeem of the same code is
 * refused, leaving one record.
 */
package com.movie.heaven.ui.green_task.exchange_code;

import static com.movie.heaven.TestSupport.*;
import static com.movie.heaven.ui.green_task.GreenTasks.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExchangeCodeActivityTest {
    static {
        server();
    }

    @Test
    public void redeemsACodeOnceAndListsIt() throws Exception {
        login("token-codes");
        ExchangeCodeActivity a = Robolectric.buildActivity(ExchangeCodeActivity.class).setup().get();
        waitUntil(() -> texts(a.mRecycler).equals("暂无兑换记录\n"));

        a.etDuihuan.setText("HEAVEN-50");
        a.btnDuihuan.performClick();
        // The new record sits at the top, starting with its coin amount.
        waitUntil(() -> texts(a.mRecycler).startsWith("50金币\n"));
        assertEquals("兑换成功：50金币", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(a.mRecycler).contains("\nHEAVEN-50\n"));

        // The field still holds the same code, so the second click tries it again.
        a.btnDuihuan.performClick();
        waitUntil(() -> "兑换码已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, a.getAdapter().getData().size());
    }
}
