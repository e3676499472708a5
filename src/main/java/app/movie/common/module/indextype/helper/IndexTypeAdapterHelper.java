/*
 * Builds the filter chip rows for a tag listing from a JSON resource and the checked tags. Each
 * tag lights the first chip that matches it, and leftover tags become extra lit chips on the
 * editable row. Each row's leading chip lights only when nothing else in that row does. The JSON
 * is parsed once per process.
 */
package app.movie.common.module.indextype.helper;

import com.movie.heaven.been.douban.DoubanTypeTagsDataBeen.TagsBean;
import com.movie.heaven.been.douban.DoubanTypeTagsDataBeen.TagsBean.FiltersBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import shared.common.core.util.JsonUtil;

/**
 * The filter rows above a list found by tags, read from index_type_filters.json beside this class:
 * 类型, 地区 and 特色, each starting with its "全部…" entry; 特色 is the editable row.
 */
public class IndexTypeAdapterHelper {
    /**
     * Null until rows() first parses the file; it is read only through that synchronized method.
     */
    private static Row[] rows;

    /** A row of the data file; its title names it there only. */
    private static class Row {
        boolean editable;
        List<String> filters;
    }

    /**
     * The rows, each sharing tags as its checked tags. A chip is highlighted when tags hold its
     * title (ignoring case), a row's first chip when no other chip of the row is; a tag no row
     * offers joins the editable row as a highlighted chip. tabFilterText, which every query
     * carries anyway, is offered in no row.
     */
    public static List<TagsBean> buildTagsList(ArrayList<String> tags, String tabFilterText) {
        // A working copy: tags itself is shared by every TagsBean, while each tag is struck from
        // unplaced once a chip claims it.
        List<String> unplaced = new ArrayList<>(tags);
        unplaced.removeIf(tag -> tag.equalsIgnoreCase(tabFilterText));
        List<TagsBean> list = new ArrayList<>();
        TagsBean editableRow = null;
        for (Row row : rows()) {
            List<FiltersBean> filters = new ArrayList<>();
            for (String title : row.filters) {
                if (!title.equalsIgnoreCase(tabFilterText)) {
                    // removeIf both tests and claims, so a tag never lights a chip with the same
                    // title in a later row.
                    filters.add(new FiltersBean(title, unplaced.removeIf(tag -> tag.equalsIgnoreCase(title))));
                }
            }
            TagsBean bean = new TagsBean(filters, row.editable, tags);
            if (row.editable && editableRow == null)
                editableRow = bean;
            list.add(bean);
        }
        // LinkedHashSet drops exact duplicates and keeps first-seen order, but case variants stay
        // separate chips. Without an editable row, leftover tags are not shown.
        for (String tag : new LinkedHashSet<>(unplaced)) {
            if (editableRow != null)
                editableRow.getFiltersBean().add(new FiltersBean(tag, true));
        }
        for (TagsBean bean : list) {
            boolean anyChecked = false;
            // For example, take tags [剧情, Cult] with 剧情 offered under 类型. 类型's first chip goes
            // dark, 地区's stays lit, and 特色's goes dark because of the added Cult. Each row needs a
            // chip left, since get(0) is read.
            for (FiltersBean filter : bean.getFiltersBean().subList(1, bean.getFiltersBean().size()))
                anyChecked |= filter.isHighlight();
            bean.getFiltersBean().get(0).setHighlight(!anyChecked);
        }
        return list;
    }

    private static synchronized Row[] rows() {
        if (rows == null) {
            try (InputStream in = IndexTypeAdapterHelper.class.getResourceAsStream("index_type_filters.json")) {
                rows = JsonUtil.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Row[].class);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return rows;
    }
}
