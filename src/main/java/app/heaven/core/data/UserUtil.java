/*
 * Stores the signed-in user's token and coins in the private "user" preferences, all as text;
 * App.isLogin treats a non-empty token as signed in.
 */
package app.heaven.core.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.movie.heaven.app.App;
import com.movie.heaven.been.UserBeen;

/** The signed-in user as the app saved it: the token its backend gave, and the coins. */
public class UserUtil {
    private static SharedPreferences preferences() {
        return App.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static void saveUserInfo(UserBeen user) {
        // apply updates the in-memory values at once, so getToken and getCoins see them before the
        // disk write finishes.
        preferences().edit()
                .putString("token", user.getToken())
                .putString("coins", String.valueOf(user.getCoins()))
                .apply();
    }

    public static String getToken() {
        return preferences().getString("token", "");
    }

    public static String getCoins() {
        return preferences().getString("coins", "0");
    }
}
