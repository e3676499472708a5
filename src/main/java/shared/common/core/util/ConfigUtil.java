/*
 * Copies config entries fetched from the backend into AdConfig and reads the feature switches back
 * out. apply sends each recognised entry's JSON value through JsonUtil into AdConfig's setters.
 * The getters read AdConfig.getConfig() on every call, so their answers follow the most recent
 * apply.
 */
package shared.common.core.util;

import com.movie.heaven.been.base.BaseConfigBeen;
import com.movie.heaven.been.myconfig.AdKeysBeen;
import com.movie.heaven.been.myconfig.AppConfigBeen;

import java.util.List;

import shared.common.core.util.ad.AdConfig;

/**
 * The app's feature switches, read from the "app_config" entry of the app config (see
 * {@link AppConfigBeen} for the fields and their defaults).
 */
public class ConfigUtil {
    public static final String FLAG_APP_CONFIG = "app_config";
    public static final String FLAG_AD_KEYS = "ad_keys";

    /**
     * Fills the switches and AdConfig from the config entries: "app_config" (the switches) and
     * "ad_keys" (app_key, feed_id). Other entries are left to the screens that read them.
     */
    public static void apply(List<BaseConfigBeen> entries) {
        for (BaseConfigBeen entry : entries) {
            // The constant is compared first, so an entry with a null flag is skipped rather than
            // throwing.
            if (FLAG_APP_CONFIG.equals(entry.getFlag()))
                AdConfig.setConfig(JsonUtil.fromJson(entry.getValue(), AppConfigBeen.class));
            else if (FLAG_AD_KEYS.equals(entry.getFlag()))
                AdConfig.setFeedConfig(JsonUtil.fromJson(entry.getValue(), AdKeysBeen.class));
        }
    }

    public static boolean isRewardMode() {
        return AdConfig.getConfig().isReward_mode();
    }

    public static boolean isGreenVersion() {
        return AdConfig.getConfig().isGreen_version();
    }

    public static boolean useSnifferPlayer() {
        return AdConfig.getConfig().isSniffer_player();
    }

    public static boolean shouldShowAirNav() {
        return AdConfig.getConfig().isAir_nav();
    }

    /** Search is limited: with the search view off, the home page asks for a fixed small slice. */
    public static boolean isLimitedSearch() {
        return AdConfig.getConfig().isLimited_search();
    }

    public static boolean hasIndexNav() {
        return AdConfig.getConfig().isIndex_nav();
    }

    public static boolean hasTvLiveNav() {
        return AdConfig.getConfig().isTv_live_nav();
    }
}
