package com.movie.heaven.ui.green_task;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.movie.heaven.R;
import com.movie.heaven.TestSupport;
import com.movie.heaven.been.UserBeen;

import app.heaven.core.data.UserUtil;
import server.ReplacementServer;
import shared.common.core.util.JsonUtil;

/** Logging in as a user of the backend's data file; what a click opens. */
public final class GreenTasks {
    /** Saves the user the backend gave this token, as the app does once signed in. */
    public static void login(String token) throws Exception {
        // Every user whose token matches is saved; with no match nothing is saved and the earlier
        // login stays.
        for (JsonElement user : ReplacementServer.loadJson("green_task.json").getAsJsonObject().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("token").getAsString().equals(token))
                UserUtil.saveUserInfo(JsonUtil.fromJson(user.toString(), UserBeen.class));
        }
    }

    /** Clicks; the screen started. Idles: ButterKnife takes no click till the last one's post ran. */
    public static String opens(Activity activity, View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
        // The short class name is cut after its last dot, so any package part goes; a click that
        // started nothing makes this throw.
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** The button of the first row of the list that shows the text. */
    public static View button(ViewGroup list, String text) {
        // Stops at the first child whose texts contain the text; past the last child getChildAt
        // returns null and texts throws, so an absent text fails the test.
        for (int i = 0; ; i++) {
            if (TestSupport.texts(list.getChildAt(i)).contains(text))
                return list.getChildAt(i).findViewById(R.id.btn);
        }
    }
}
