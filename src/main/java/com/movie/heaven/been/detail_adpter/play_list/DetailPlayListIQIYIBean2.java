/*
 * A read-only shape for one episode page from the source: the getters walk data, then epsodelist,
 * then each entry's short title and play url. Nothing here defaults to empty, so callers check
 * data and the list for null before walking down.
 */
package com.movie.heaven.been.detail_adpter.play_list;

import java.util.List;

/** A page of an album's episodes: {"code": ..., "data": {"epsodelist": [...]}}; data is null on failure. */
public class DetailPlayListIQIYIBean2 {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private List<EpsodelistDTO> epsodelist;

        public List<EpsodelistDTO> getEpsodelist() {
            return epsodelist;
        }

        public static class EpsodelistDTO {
            private String shortTitle;
            private String playUrl;

            public String getShortTitle() {
                return shortTitle;
            }

            public String getPlayUrl() {
                return playUrl;
            }
        }
    }
}
