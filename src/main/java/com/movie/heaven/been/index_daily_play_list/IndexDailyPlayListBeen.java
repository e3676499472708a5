/*
 * A page of movie lists held as nested read-only beans: the outer object wraps data, and data's
 * item_list holds one ItemListBean per list. There are only getters, so callers cannot change the
 * values. A field that was never set stays null, or 0 for movie_count, and callers have to allow
 * for that at each level.
 */
package com.movie.heaven.been.index_daily_play_list;

import java.util.List;

/** A page of movie lists: data.item_list. */
public class IndexDailyPlayListBeen {
    /**
     * Null until set, so getData can return null when a page has no data.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null until set; an empty page can give a null list rather than an empty one.
         */
        private List<ItemListBean> item_list;

        public List<ItemListBean> getItem_list() {
            return item_list;
        }

        /** One movie list: its id, name, how many films it holds and two cover images. */
        public static class ItemListBean {
            private String movie_list_id;
            private String movie_list_name;
            private int movie_count;
            private String cover_url1;
            private String cover_url2;

            public String getMovie_list_id() {
                return movie_list_id;
            }

            public String getMovie_list_name() {
                return movie_list_name;
            }

            public int getMovie_count() {
                return movie_count;
            }

            public String getCover_url1() {
                return cover_url1;
            }

            public String getCover_url2() {
                return cover_url2;
            }
        }
    }
}
