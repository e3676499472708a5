/*
 * Holds the raw tab string as given, not split; it stays null until set.
 */
package com.movie.heaven.been.myconfig;

/** The "index_daily_play_list_fragment" config entry: the movie-list tab names, "|"-separated. */
public class IndexDailyPlaylistTabFragmentBeen {
    private String tab;

    public String getTab() {
        return tab;
    }
}
