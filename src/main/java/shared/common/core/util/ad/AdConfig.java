/*
 * Holds the app config and ad keys as static state that the ad and content loaders read. setConfig
 * and setFeedConfig replace the objects whole, and getConfig returns the live object, so tests
 * save it and put it back. initAd must run after the config is set: it reads isEnabled once to
 * switch DpWidgetManager on, and it stores the application context that DpWidgetManager's cards
 * are built on.
 */
package shared.common.core.util.ad;

import android.content.Context;

import com.movie.heaven.been.myconfig.AdKeysBeen;
import com.movie.heaven.been.myconfig.AppConfigBeen;

/**
 * The ad and feature switches of the app config ("app_config" entry) and the ad keys ("ad_keys"
 * entry). Until ConfigUtil.apply fills them: ads off, search on, no tab filter, no keys.
 */
public class AdConfig {
    private static AppConfigBeen config = new AppConfigBeen();
    private static AdKeysBeen feedConfig = new AdKeysBeen();
    /** The context the stand-in ad and content SDKs make their views on. */
    static Context context;

    public static AppConfigBeen getConfig() {
        return config;
    }

    public static AdKeysBeen getFeedConfig() {
        return feedConfig;
    }

    public static boolean isEnabled() {
        return config.isAd_open();
    }

    public static void setConfig(AppConfigBeen config) {
        AdConfig.config = config;
    }

    public static void setFeedConfig(AdKeysBeen feedConfig) {
        AdConfig.feedConfig = feedConfig;
    }

    /**
     * Starts the ad SDKs on the context's application. With withContent, the content widgets
     * (video cards) become available too, when ads are enabled.
     */
    public static void initAd(Context context, boolean withContent) {
        AdConfig.context = context.getApplicationContext();
        // Computed once, so a later setConfig leaves the flag as it is. Example: withContent true
        // with ad_open false leaves it false.
        DpWidgetManager.enabled = withContent && isEnabled();
    }
}
