package com.movie.heaven.been.douban;

import java.util.List;

/**
 * A movie's detail: title, year and intro (either may be empty), the tip, the site the data was
 * taken from (host and its name) and the play sources. A source with aqyData pages its episodes:
 * episodes holds the first page.
 */
public class DoubanDetailDataBeen {
    private String title;
    private String year;
    private String intro;
    private String tip;
    private String host;
    private String hostTitle;
    /**
     * Not defaulted, so it is null when the answer has no sources; callers check before iterating.
     */
    private List<SourceBeen> sources;

    public String getTitle() {
        return title;
    }

    public String getYear() {
        return year;
    }

    public String getIntro() {
        return intro;
    }

    public String getTip() {
        return tip;
    }

    public String getHost() {
        return host;
    }

    public String getHostTitle() {
        return hostTitle;
    }

    public List<SourceBeen> getSources() {
        return sources;
    }

    /**
     * A source's fields match PlayerGroupBeen's constructor, except that the episodes are
     * EpisodeBeen and must be mapped to PlayerItemBean.
     */
    public static class SourceBeen {
        private String title;
        private int type;
        private String aqyData;
        private List<EpisodeBeen> episodes;

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getAqyData() {
            return aqyData;
        }

        public List<EpisodeBeen> getEpisodes() {
            return episodes;
        }
    }

    /**
     * Carries only the title and url that PlayerItemBean also keeps.
     */
    public static class EpisodeBeen {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
