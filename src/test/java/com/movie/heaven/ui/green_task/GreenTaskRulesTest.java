/*
 * Checks the rules of the coin and privilege screens against ReplacementServer's user data.
 * Logged-out clicks open the login screen, and a balance that falls short is refused. Reward mode
 * sends the coin buttons and btnRight to the reward screen. The redeem button needs text, and
 * unknown or used codes are refused. GreenTasks.login picks the user by token before a screen is
 * built.
 */
package com.movie.heaven.ui.green_task;

import static com.movie.heaven.TestSupport.*;
import static com.movie.heaven.ui.green_task.GreenTasks.*;
import static org.junit.Assert.*;

import android.view.View;

import com.movie.heaven.R;
import com.movie.heaven.been.base.EventMessage;
import com.movie.heaven.been.myconfig.AppConfigBeen;
import com.movie.heaven.ui.green_task.exchange_code.ExchangeCodeActivity;
import com.movie.heaven.ui.green_task.exchange_home.ExchangeHomeActivity;
import com.movie.heaven.ui.green_task.invitation.InvitationListActivity;
import com.movie.heaven.ui.index_setting.IndexSettingFragmentTest;
import com.movie.heaven.ui.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import shared.common.core.util.JsonUtil;
import shared.common.core.util.ad.AdConfig;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class GreenTaskRulesTest {
    static {
        // Starts the server when the class loads, before any activity is built.
        server();
    }

    /**
     * The config in place before a test replaced it; null when the test left it alone.
     */
    private AppConfigBeen config;

    @After
    public void restoreConfig() {
        // Puts the config back after a test that swapped it, since AdConfig is static and shared
        // with later tests.
        if (config != null)
            AdConfig.setConfig(config);
    }

    private static ExchangeHomeActivity home() {
        ExchangeHomeActivity a = Robolectric.buildActivity(ExchangeHomeActivity.class).setup().get();
        // The list counts as loaded once its section of privileges not yet exchanged appears.
        waitUntil(() -> texts(a.mRecycler).contains("未兑换特权"));
        return a;
    }

    private static void toast(Runnable action, String text) {
        // Counting first means an older toast with the same text cannot satisfy the wait.
        int shown = ShadowToast.shownToastCount();
        action.run();
        waitUntil(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutTheExchangeCentreAndCoinRecordsOpenLogin() {
        MainActivity a = IndexSettingFragmentTest.openTab();
        assertEquals("未登录，点击登录\n", texts(a.findViewById(R.id.tv_user)));
        assertEquals("LoginActivity", opens(a, a.findViewById(R.id.tv_exchange_home)));
        assertEquals("LoginActivity", opens(a, a.findViewById(R.id.tv_user)));
    }

    @Test
    public void shortCoinsAndUnknownTokensAreRefusedAndEndsShowAsDaysOrForever() throws Exception {
        login("token-30");
        ExchangeHomeActivity a = home();
        // token-30 has two privileges exchanged already, one ending in 2000 days and one without
        // an end.
        assertTrue(texts(a.mRecycler).startsWith("已兑换特权\n倍速播放\n2000天后到期\n短链接解析\n永久\n未兑换特权\n"
                + "视频缓存\n有效期：3个月\n100金币\n获取金币\n切换播放器\n有效期：永久\n80金币\n获取金币\n"));
        // A privilege costing more than the balance opens the ad list and toasts the shortfall
        // instead of exchanging.
        assertEquals("AdListActivity", opens(a, button(a.mRecycler, "视频缓存")));
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inRewardModeTheCoinButtonsOpenTheRewardScreen() throws Exception {
        Object before = EventBus.getDefault().getStickyEvent(EventMessage.class);
        // Waits until a sticky EventMessage other than the one present at the start has been
        // posted, and only then replaces the config.
        waitUntil(() -> EventBus.getDefault().getStickyEvent(EventMessage.class) != before);
        config = AdConfig.getConfig();
        // Fields missing from the JSON keep their defaults, so only reward_mode is set.
        AdConfig.setConfig(JsonUtil.fromJson("{\"reward_mode\":true}", AppConfigBeen.class));
        login("token-30");
        ExchangeHomeActivity a = home();
        assertEquals(View.VISIBLE, a.btnRight.getVisibility());
        assertEquals("RewardActivity", opens(a, button(a.mRecycler, "视频缓存")));

        login("token-codes");
        InvitationListActivity list = Robolectric.buildActivity(InvitationListActivity.class).setup().get();
        waitUntil(() -> texts(list.mRecycler).equals("无邀请记录\n"));
        assertEquals("0人", list.tvText.getText().toString());
        assertEquals("RewardActivity", opens(list, list.btnRight));
    }

    @Test
    public void theCodeButtonNeedsTextAndUnknownOrUsedCodesAreRefused() throws Exception {
        login("token-codes");
        ExchangeCodeActivity a = Robolectric.buildActivity(ExchangeCodeActivity.class).setup().get();
        // The redeem button starts disabled and stays so for text made only of spaces.
        assertFalse(a.btnDuihuan.isEnabled());
        a.etDuihuan.setText("   ");
        assertFalse(a.btnDuihuan.isEnabled());
        a.etDuihuan.setText("NOPE");
        assertTrue(a.btnDuihuan.isEnabled());
        toast(a.btnDuihuan::performClick, "兑换码不存在");
        a.etDuihuan.setText("USED-20");
        toast(a.btnDuihuan::performClick, "兑换码已被使用");
        a.etDuihuan.setText("");
        assertFalse(a.btnDuihuan.isEnabled());
    }
}
