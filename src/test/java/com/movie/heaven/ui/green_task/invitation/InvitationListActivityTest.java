/*
 * Pages the invitation list of the user with 12 invitees: ten arrive on the first page and the
 * other two after one load-more request.
 */
package com.movie.heaven.ui.green_task.invitation;

import static com.movie.heaven.TestSupport.*;
import static com.movie.heaven.ui.green_task.GreenTasks.*;
import static org.junit.Assert.*;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InvitationListActivityTest {
    static {
        server();
    }

    @Test
    public void pagesTheInvitedUsers() throws Exception {
        login("token-12");
        InvitationListActivity a = Robolectric.buildActivity(InvitationListActivity.class).setup().get();
        waitUntil(() -> a.getAdapter().getData().size() == 10);
        // The header shows the total of 12, not the count of rows loaded so far.
        assertEquals("12人", a.tvText.getText().toString());
        assertTrue(texts(a.mRecycler).startsWith("小李\n2026-11-01 20:00\n阿杰\n"));
        // btnRight stays hidden outside reward mode.
        assertEquals(View.GONE, a.btnRight.getVisibility());

        a.onLoadMoreRequested();
        waitUntil(() -> a.getAdapter().getData().size() == 12);
        // One load-more moved the page counter to 2.
        assertEquals(2, a.page);
    }
}
