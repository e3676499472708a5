/*
 * Opens a PlainActivity screen titled 登录 (sign in) through open, with no extras.
 */
package com.movie.heaven.ui.login;

import android.content.Context;

import com.movie.heaven.base.mvp.PlainActivity;

/** Sign-in: the sign-in service is not rebuilt. */
public class LoginActivity extends PlainActivity {
    public static void invoke(Context context) {
        open(context, LoginActivity.class);
    }

    @Override
    public String getScreenTitle() {
        return "登录";
    }
}
