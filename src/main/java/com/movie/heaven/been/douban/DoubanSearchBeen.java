/*
 * A read-only shape of a catalogue search page: its items each pair a target subject with its
 * kind, given both in words and as a code. Every item reports SearchDoubanAdapter's item type, so
 * all results share one row type, and only the kind fields tell films and TV apart.
 */
package com.movie.heaven.been.douban;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.movie.heaven.ui.search.douban.SearchDoubanAdapter;

import java.util.List;

/** A page of the catalogue's search: its items, each a subject (target) of a kind (target_type). */
public class DoubanSearchBeen {
    /**
     * Null when the answer has no items; nothing defaults it.
     */
    private List<Items> items;

    public List<Items> getItems() {
        return items;
    }

    /**
     * The fields keep snake_case names, while the getters use camelCase names.
     */
    public static class Items implements MultiItemEntity {
        private Target target;
        /** The kind in words, e.g. 电影, 电视剧. */
        private String type_name;
        /** movie or tv. */
        private String target_type;

        public Target getTarget() {
            return target;
        }

        public String getTypeName() {
            return type_name;
        }

        public String getTargetType() {
            return target_type;
        }

        @Override
        public int getItemType() {
            return SearchDoubanAdapter.TYPE_ITEM;
        }

        public static class Target {
            /**
             * Kept as text, not as a number.
             */
            private String id;
            private String title;
            private String cover_url;
            private String year;
            /** Null when the subject has no score yet. */
            private Rating rating;
            private String card_subtitle;
            /** Whether it can be watched online. */
            private boolean has_linewatch;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCoverUrl() {
                return cover_url;
            }

            public String getYear() {
                return year;
            }

            public Rating getRating() {
                return rating;
            }

            public String getCardSubtitle() {
                return card_subtitle;
            }

            public boolean isHasLinewatch() {
                return has_linewatch;
            }

            /**
             * value is a boxed Double, so it can be null even when a rating is present; unboxing
             * it unchecked throws NullPointerException.
             */
            public static class Rating {
                private Double value;

                public Double getValue() {
                    return value;
                }
            }
        }
    }
}
