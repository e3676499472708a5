package shared.common.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.movie.heaven.been.base.BaseConfigBeen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import server.ReplacementServer;
import shared.common.core.net.callback.HttpCallback;
import shared.common.core.util.ConfigUtil;
import shared.common.core.util.ad.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    private final ReplacementServer server = ReplacementServer.start(0);

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(HttpManager.SERVER_PROPERTY);
    }

    @Test
    public void configComesFromTheServerTheSettingNames() throws Exception {
        System.setProperty(HttpManager.SERVER_PROPERTY, server.getAddress());
        server.putConfig("app_config", "{\"ad_open\":true,\"tt_feed_video\":true,\"search_view\":false,\"tab_rec_tag\":\"喜剧\"}");

        List<BaseConfigBeen> all = await(HttpManager.getInstance().getConfig(""));
        assertEquals(3, all.size());
        ConfigUtil.apply(all);
        assertTrue(AdConfig.isEnabled());
        assertEquals(false, AdConfig.getConfig().isSearch_view());
        assertEquals("喜剧", AdConfig.getConfig().getTab_rec_tag());
        assertEquals("local-app-key", AdConfig.getFeedConfig().getApp_key());

        List<BaseConfigBeen> tabs = await(HttpManager.getInstance().getConfig("index_daily_play_list_fragment"));
        assertEquals(1, tabs.size());
        assertEquals("{\"tab\":\"全部|喜剧|科幻|爱情\"}", tabs.get(0).getValue());
    }

    private static <T> T await(Observable<T> observable) throws InterruptedException {
        AtomicReference<T> result = new AtomicReference<>();
        observable.subscribe(new HttpCallback<T>(null) {
            @Override
            public void onNext(T t) {
                super.onNext(t);
                result.set(t);
            }
        });
        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(result.get());
        return result.get();
    }
}
