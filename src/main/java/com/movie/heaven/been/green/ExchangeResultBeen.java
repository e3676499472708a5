/*
 * A read-only answer to an exchange request; getUser gives the user state sent back with it, such
 * as the coin balance after the exchange.
 */
package com.movie.heaven.been.green;

import com.movie.heaven.been.UserBeen;

/** The answer to an exchange: done or refused, the message to show, and the user after it. */
public class ExchangeResultBeen {
    private boolean success;
    private String msg;
    private UserBeen user;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public UserBeen getUser() {
        return user;
    }
}
