/*
 * Two read-only ad key strings that start empty, not null, so callers can test for emptiness
 * without a null check.
 */
package com.movie.heaven.been.myconfig;

/** The value of the "ad_keys" config entry: the ad account's keys; empty until the config arrives. */
public class AdKeysBeen {
    private String app_key = "";
    private String feed_id = "";

    public String getApp_key() {
        return app_key;
    }

    public String getFeed_id() {
        return feed_id;
    }
}
