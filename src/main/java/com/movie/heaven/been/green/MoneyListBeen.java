/*
 * One read-only coin record: coins is signed, e.g. 50 for a reward and -100 for an exchange, and
 * time is unparsed text.
 */
package com.movie.heaven.been.green;

/** A coin record: what it was for, the coins gained (or, negative, spent), and when. */
public class MoneyListBeen {
    private String title;
    private int coins;
    private String time;

    public String getTitle() {
        return title;
    }

    public int getCoins() {
        return coins;
    }

    public String getTime() {
        return time;
    }
}
