/*
 * Carries the user's token and coin balance; both are only read back, since nothing here sets
 * them.
 */
package com.movie.heaven.been;

/** The user as the backend describes it. */
public class UserBeen {
    private String token;
    private int coins;

    public String getToken() {
        return token;
    }

    public int getCoins() {
        return coins;
    }
}
