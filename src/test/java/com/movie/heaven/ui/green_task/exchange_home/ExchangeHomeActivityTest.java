/*
 * Follows one exchange as the user with 100 coins: the list sections, the confirm dialog, the
 * balance afterwards, and the coin record screen opened from the balance.
 */
package com.movie.heaven.ui.green_task.exchange_home;

import static com.movie.heaven.TestSupport.*;
import static com.movie.heaven.ui.green_task.GreenTasks.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.movie.heaven.ui.green_task.money_list.MoneyListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ExchangeHomeActivityTest {
    static {
        server();
    }

    @Test
    public void listsPrivilegesAndExchangesOneForItsCoins() throws Exception {
        login("token-100");
        ExchangeHomeActivity a = Robolectric.buildActivity(ExchangeHomeActivity.class).setup().get();
        waitUntil(() -> texts(a.mRecycler).contains("未兑换特权"));
        assertEquals("100", a.tvText.getText().toString());
        // \d+ lets the day count vary; items within the balance (50 and 80) show one button label
        // and the one above it (200) shows another.
        assertTrue(texts(a.mRecycler).matches("已兑换特权\n短链接解析\n\\d+天后到期\n视频缓存\n永久\n未兑换特权\n"
                + "倍速播放\n有效期：6个月\n50金币\n兑换\n切换播放器\n有效期：永久\n80金币\n兑换\n"
                + "免广告\n有效期：12个月\n200金币\n获取金币\n"));

        button(a.mRecycler, "倍速播放").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否消耗50金币兑换此特权？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> texts(a.mRecycler).startsWith("已兑换特权\n倍速播放\n"));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // 100 minus the 50 just spent.
        assertEquals("50", a.tvText.getText().toString());
        // With 50 left, the 80-coin item now shows the same button as the out-of-reach one.
        assertTrue(texts(a.mRecycler).contains("切换播放器\n有效期：永久\n80金币\n获取金币\n"));

        a.tvText.performClick();
        // MoneyListActivity is built from the intent the balance click started.
        MoneyListActivity list = Robolectric.buildActivity(MoneyListActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        waitUntil(() -> texts(list.mRecycler).startsWith("兑换倍速播放\n"));
        // (?s) lets the final .* span the remaining lines; the record shows the exchange, a time
        // and -50.
        assertTrue(texts(list.mRecycler).matches("兑换倍速播放\n[-0-9: ]+\n-50\n看视频领金币\n(?s).*"));
    }
}
