/*
 * A read-only shape of a page of reviews, walked as getData, then getArray, then each ArrayBean.
 * Each ArrayBean is itself the list row, reporting item type 0, and splits into the review
 * (CinecismBean) and the film (MediaInfoBean). Nothing defaults to empty, so data, array, cinecism
 * and media_info may each be null.
 */
package com.movie.heaven.been.index_comment;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** A page of reviews: data.array, each a review (cinecism) and the film it is about (media_info). */
public class IndexCommentBeen {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ArrayBean> array;

        public List<ArrayBean> getArray() {
            return array;
        }

        /** One review row of the reviews list. */
        public static class ArrayBean implements MultiItemEntity {
            public static final int ITEM_TYPE = 0;
            private CinecismBean cinecism;
            private MediaInfoBean media_info;

            public CinecismBean getCinecism() {
                return cinecism;
            }

            public MediaInfoBean getMedia_info() {
                return media_info;
            }

            @Override
            public int getItemType() {
                return ITEM_TYPE;
            }

            public static class CinecismBean {
                private String title;
                private String tag;
                /**
                 * The review body is not carried here, only its url, so showing the review means
                 * opening that url.
                 */
                private String body_url;
                /**
                 * An int, so it reads 0 if never set.
                 */
                private int like_count;
                /**
                 * Kept as text, unparsed.
                 */
                private String create_time;

                public String getTitle() {
                    return title;
                }

                public String getTag() {
                    return tag;
                }

                public String getBody_url() {
                    return body_url;
                }

                public int getLike_count() {
                    return like_count;
                }

                public String getCreate_time() {
                    return create_time;
                }
            }

            public static class MediaInfoBean {
                /**
                 * Only the film's name is kept.
                 */
                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
