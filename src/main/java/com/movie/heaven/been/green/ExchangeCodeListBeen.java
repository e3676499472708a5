/*
 * A read-only record of one redeemed code; all three fields are text, so the time is kept
 * unparsed.
 */
package com.movie.heaven.been.green;

/** An exchange code the user redeemed: the code, what it gave, and when. */
public class ExchangeCodeListBeen {
    private String code;
    private String title;
    private String time;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }
}
