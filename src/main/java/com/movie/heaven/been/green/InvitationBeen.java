/*
 * Keeps the invite total, which counts all invitees, apart from lists, which holds one page only;
 * total can therefore exceed the list size, e.g. a total of 45 with a page of 20.
 */
package com.movie.heaven.been.green;

import java.util.List;

/** The users one has invited: how many in all, and one page of them. */
public class InvitationBeen {
    private int total;
    private List<ListsBean> lists;

    public int getTotal() {
        return total;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    public static class ListsBean {
        private String nickname;
        private String time;

        public String getNickname() {
            return nickname;
        }

        public String getTime() {
            return time;
        }
    }
}
