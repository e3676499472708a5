/*
 * Holds an episode's title and page url, fixed at construction, plus a click mark that starts
 * false and is set later to flag the tapped episode.
 */
package com.movie.heaven.been.detail_adpter;

/** An episode: its title, its page url, and whether it was tapped; no still image is kept. */
public class PlayerItemBean {
    private String title;
    private String url;
    private boolean click;

    public PlayerItemBean(String title, String img, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
