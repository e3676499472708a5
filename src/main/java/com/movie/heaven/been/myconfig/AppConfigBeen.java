/*
 * The app's feature switches, held as private fields and exposed only through getters. The
 * defaults are mixed: ads, feed ads, reward mode, green version, limited search, live TV nav and
 * tag-filter select start off. Search view, sniffer player, air nav and index nav start on. Both
 * tag strings start empty rather than null, so reading them before the config arrives gives "" and
 * not null.
 */
package com.movie.heaven.been.myconfig;

/**
 * The value of the "app_config" config entry: the app's switches. A field the entry leaves out
 * keeps the default given here, which is also what the app runs with before the config arrives.
 */
public class AppConfigBeen {
    /** Ads on at all. */
    private boolean ad_open = false;
    /** Feed ads in the lists. */
    private boolean tt_feed_video = false;
    /** Search, "more" links and the video card. */
    private boolean search_view = true;
    /** A tag every find-by-tags query carries; kept among the chosen tags when tab_filter_select. */
    private String tab_filter_text = "";
    private boolean tab_filter_select = false;
    /** The home page's tags, comma-separated. */
    private String tab_rec_tag = "";
    /**
     * The class only supplies defaults for these switches and returns them unchanged; it does not
     * interpret them or check them against each other.
     */
    private boolean reward_mode = false;
    private boolean green_version = false;
    private boolean sniffer_player = true;
    private boolean air_nav = true;
    private boolean limited_search = false;
    private boolean index_nav = true;
    private boolean tv_live_nav = false;

    public boolean isAd_open() {
        return ad_open;
    }

    public boolean isTt_feed_video() {
        return tt_feed_video;
    }

    public boolean isSearch_view() {
        return search_view;
    }

    public String getTab_filter_text() {
        return tab_filter_text;
    }

    public boolean isTab_filter_select() {
        return tab_filter_select;
    }

    public String getTab_rec_tag() {
        return tab_rec_tag;
    }

    public boolean isReward_mode() {
        return reward_mode;
    }

    public boolean isGreen_version() {
        return green_version;
    }

    public boolean isSniffer_player() {
        return sniffer_player;
    }

    public boolean isAir_nav() {
        return air_nav;
    }

    public boolean isLimited_search() {
        return limited_search;
    }

    public boolean isIndex_nav() {
        return index_nav;
    }

    public boolean isTv_live_nav() {
        return tv_live_nav;
    }
}
