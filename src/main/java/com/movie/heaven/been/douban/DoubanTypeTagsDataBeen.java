/*
 * Holds a page of tag search results together with the row types of the filter area above a tag
 * list. Each MultiItemEntity here fixes its own type: a movie is 4, a chip 0 and the add entry 1.
 * Because chips and the add entry differ, one adapter can mix them in a filter row. A TagsBean
 * keeps its chips and checked tags by reference, so whoever holds the same lists sees every
 * change.
 */
package com.movie.heaven.been.douban;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalogue's tag search answer: the movies of a page ({@code data}). The filter rows above a
 * tag list are {@link TagsBean}s, with their chips ({@link TagsBean.FiltersBean}) and the add entry
 * of an editable row ({@link FiltersAddBean}).
 */
public class DoubanTypeTagsDataBeen {
    /**
     * Starts empty, so getData is not null unless something replaces the list with null.
     */
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    /** A movie of the list (item type 4). */
    public static class DataBean implements MultiItemEntity {
        /**
         * Also the item type of DoubanFindVideoTagsData.ItemsBean, which inherits getItemType.
         */
        public static final int ITEM_TYPE = 4;
        private String id;
        private String title;
        /** "movie" or "tv". */
        private String type;
        private String year;
        private PicBean pic;
        /** Null when the movie has no score. */
        private RatingBean rating;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getYear() {
            return year;
        }

        public PicBean getPic() {
            return pic;
        }

        public RatingBean getRating() {
            return rating;
        }

        @Override
        public int getItemType() {
            return ITEM_TYPE;
        }

        /**
         * Only the normal-size cover url is kept.
         */
        public static class PicBean {
            private String normal;

            public String getNormal() {
                return normal;
            }
        }

        public static class RatingBean {
            /** The score, 0..10. */
            private double value;

            public double getValue() {
                return value;
            }
        }
    }

    /**
     * A filter row: its chips (the first one being the row's "all" entry), whether the user may
     * add chips to it, and the checked tags it shares with the list it filters.
     */
    public static class TagsBean {
        /**
         * Kept by reference, so changing highlight on a chip shows wherever the same list is held.
         */
        private List<FiltersBean> filters;
        private boolean editable;
        /**
         * Stored by reference, not copied, so adding or removing a tag here is seen by every other
         * holder of the same list.
         */
        private ArrayList<String> checkedTags;

        public TagsBean(List<FiltersBean> filters, boolean editable, ArrayList<String> checkedTags) {
            this.filters = filters;
            this.editable = editable;
            this.checkedTags = checkedTags;
        }

        public List<FiltersBean> getFiltersBean() {
            return filters;
        }

        public boolean isEditable() {
            return editable;
        }

        public ArrayList<String> getCheckedTags() {
            return checkedTags;
        }

        /** A chip of a filter row (item type 0). */
        public static class FiltersBean implements MultiItemEntity {
            /**
             * The type 0 for chips and 1 for the add entry keep the two apart within one filter
             * row's adapter.
             */
            public static final int ITEM_TYPE = 0;
            private String title;
            private boolean highlight;

            public FiltersBean(String title, boolean highlight) {
                this.title = title;
                this.highlight = highlight;
            }

            public String getTitle() {
                return title;
            }

            public boolean isHighlight() {
                return highlight;
            }

            /**
             * The only mutable state of a chip, so a selection can move between chips without
             * rebuilding the row.
             */
            public void setHighlight(boolean highlight) {
                this.highlight = highlight;
            }

            @Override
            public int getItemType() {
                return ITEM_TYPE;
            }
        }
    }

    /** The add entry that ends an editable filter row (item type 1). */
    public static class FiltersAddBean implements MultiItemEntity {
        public static final int ITEM_TYPE = 1;

        @Override
        public int getItemType() {
            return ITEM_TYPE;
        }
    }
}
