/*
 * Starts MainActivity against the test server and checks that the app config reaches its screens
 * as a sticky EventMessage. A Probe fragment added to R.id.main_frame records the message, which
 * the test then inspects along with AdConfig.
 */
package com.movie.heaven.ui.main;

import static com.movie.heaven.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.view.View;

import com.movie.heaven.R;
import com.movie.heaven.TestSupport;
import com.movie.heaven.base.mvp.BaseFragment;
import com.movie.heaven.been.base.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shared.common.core.util.ad.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A bare BaseFragment that only keeps the last sticky message handed to onReceiveStickyEvent.
     */
    public static class Probe extends BaseFragment {
        EventMessage received;

        @Override
        public int getLayoutId() {
            return R.layout.activity_plain;
        }

        @Override
        public void initView(Bundle savedInstanceState) {
        }

        @Override
        public void onReceiveStickyEvent(EventMessage message) {
            received = message;
        }
    }

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void forgetEarlierConfig() {
        // Sticky events left by earlier tests would otherwise satisfy the wait before this app
        // posts its own.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private Probe startWithProbe() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.airNav.getVisibility());
        Probe probe = new Probe();
        // commitNow attaches the probe synchronously, before the wait begins.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.main_frame, probe).commitNow();
        waitUntil(() -> probe.received != null);
        return probe;
    }

    @Test
    public void startsAndTheConfigReachesTheScreens() {
        Probe probe = startWithProbe();
        assertNotNull(probe.received.getMsgList().get(7));
        // get(8) needs at least nine entries; index 8 is null while index 7 is filled.
        assertNull(probe.received.getMsgList().get(8));
        assertEquals("喜剧,科幻,冷门", AdConfig.getConfig().getTab_rec_tag());
    }
}
