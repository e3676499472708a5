/*
 * Binds a list of filter groups, each row holding its own horizontal IndexTypeHeaderFilterAdapter
 * of chips. Each bind builds the row's chip list from the group's filters and appends an add item
 * when the group is editable. It also hands the group's checked tags to the inner adapter. Taps
 * inside a row are forwarded to a single FilterClickListener, together with the row position and
 * the outer data.
 */
package com.movie.heaven.ui.index_type.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.movie.heaven.R;
import com.movie.heaven.base.page.MyLinearLayoutManager;
import com.movie.heaven.been.douban.DoubanTypeTagsDataBeen;

import java.util.ArrayList;
import java.util.List;

/**
 * @desciption 类型筛选列表
 */

public class IndexTypeHeaderListFilterAdapter extends BaseQuickAdapter<DoubanTypeTagsDataBeen.TagsBean, BaseViewHolder> {

    /**
     * Optional: while it is null, taps on chips are ignored.
     */
    private FilterClickListener listener;
    /**布局样式*/
    private int layoutStyle;
    public interface FilterClickListener {
        void onFilterSelected(IndexTypeHeaderFilterAdapter adapter, RecyclerView recyclerView, List<DoubanTypeTagsDataBeen.TagsBean> mData, int OuterPosition);

        void onFilterChildSelected(IndexTypeHeaderFilterAdapter adapter, int OuterPosition, int InnerPosition,List<List<DoubanTypeTagsDataBeen.TagsBean.FiltersBean>> mData);

    }
    public void setListener(FilterClickListener listener) {
        this.listener = listener;
    }
    public IndexTypeHeaderListFilterAdapter(int layoutStyle,@Nullable List<DoubanTypeTagsDataBeen.TagsBean> data) {
        super(R.layout.item_type_header_filter_recycler, data);
        this.layoutStyle=layoutStyle;
    }

    @Override
    public void convert(BaseViewHolder helper, final DoubanTypeTagsDataBeen.TagsBean item) {
        final RecyclerView recyclerView = helper.getView(R.id.recycler);


        List<MultiItemEntity> listContent = new ArrayList<>();
        // getFiltersBean must return a non-null list. Copying it into a new list lets the add item
        // be appended without changing the group's own filters.
        listContent.addAll(item.getFiltersBean());
        if (item.isEditable()) {
            listContent.add(new DoubanTypeTagsDataBeen.FiltersAddBean());
        }
        // A new inner adapter and layout manager are created on every bind, so a recycled row
        // starts fresh with the current group's chips.
        final IndexTypeHeaderFilterAdapter indexTypeHeaderFilterAdapter = new IndexTypeHeaderFilterAdapter(listContent,layoutStyle);
        // The inner adapter keeps this list by reference, so it reflects this group's list
        // whenever the row's chips are rebound.
        indexTypeHeaderFilterAdapter.setCheckedTags(item.getCheckedTags());
        MyLinearLayoutManager typeHeaderLinearLayoutManager = new MyLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(typeHeaderLinearLayoutManager);
        recyclerView.setAdapter(indexTypeHeaderFilterAdapter);
        indexTypeHeaderFilterAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    // Passes the row's current layout position, read at tap time rather than at
                    // bind time.
                    listener.onFilterSelected((IndexTypeHeaderFilterAdapter) adapter, recyclerView, mData, helper.getLayoutPosition());
                }
            }
        });
        indexTypeHeaderFilterAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    switch (view.getId()) {
                        case R.id.rb_tag:
                            // Collects every group's filter list in row order, so the listener
                            // sees all groups along with the outer and inner positions of the
                            // tapped chip.
                            List<List<DoubanTypeTagsDataBeen.TagsBean.FiltersBean>> tags = new ArrayList<>();
                            for (DoubanTypeTagsDataBeen.TagsBean itemBean : mData) {
                                tags.add(itemBean.getFiltersBean());
                            }
                            listener.onFilterChildSelected((IndexTypeHeaderFilterAdapter) adapter, helper.getLayoutPosition(), position, tags);
                            break;
                    }
                }
            }
        });

    }


}
