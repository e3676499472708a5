/*
 * Binds one horizontal row of filter chips: tag items become radio buttons and an add item gets
 * its own layout. Which chips are checked comes from the list supplied through setCheckedTags,
 * compared case-insensitively with trimmed titles. The first position acts as the catch-all chip.
 * Each tag's highlight flag on the bean is updated together with its radio button, and taps on the
 * button are reported as child clicks.
 */
package com.movie.heaven.ui.index_type.adapter;

import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.movie.heaven.R;
import com.movie.heaven.been.douban.DoubanTypeTagsDataBeen;

import java.util.ArrayList;
import java.util.List;

/**
 * @desciption 横向显示筛选
 */

public class IndexTypeHeaderFilterAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_TAG = 0;
    public static final int TYPE_ADD = TYPE_TAG + 1;
    /**
     * Must be set before the first bind, because convert calls size() on it without a null check.
     */
    private ArrayList<String> checkedTags;
    /**
     * layoutStyle 0 selects the style0 layouts for both item types; any other value selects
     * style1.
     */
    public IndexTypeHeaderFilterAdapter(List<MultiItemEntity> data, int layoutStyle) {
        super(data);
        if (layoutStyle == 0){
            addItemType(TYPE_TAG, R.layout.item_type_header_tag_filter_style0);
            addItemType(TYPE_ADD, R.layout.item_type_header_add_filter_style0);
        }else {
            addItemType(TYPE_TAG, R.layout.item_type_header_tag_filter_style1);
            addItemType(TYPE_ADD, R.layout.item_type_header_add_filter_style1);
        }

    }

    private ArrayList<String> getCheckedTags() {
        return checkedTags;
    }

    @Override
    public void convert(BaseViewHolder helper, final MultiItemEntity item) {
        switch (item.getItemType()) {
            case TYPE_TAG:
                if (item instanceof DoubanTypeTagsDataBeen.TagsBean.FiltersBean) {
                    DoubanTypeTagsDataBeen.TagsBean.FiltersBean bean = (DoubanTypeTagsDataBeen.TagsBean.FiltersBean) item;
                    RadioButton rbText = helper.getView(R.id.rb_tag);
                    rbText.setText(bean.getTitle());
                    // Registers the radio button as a clickable child, so the owning adapter's
                    // child-click listener receives taps on it.
                    helper.addOnClickListener(R.id.rb_tag);
                    ArrayList<String> checkTags = getCheckedTags();
                    // Position 0 is checked when nothing is selected, or when no selected tag
                    // matches any title in this row.
                    if (helper.getLayoutPosition() == 0) {
                        if (checkTags.size() == 0) {
                            bean.setHighlight(true);
                            rbText.setChecked(true);
                        } else {
                            // 任一标签被选中时，首项（全部）取消高亮
                            boolean isMatch = false;
                            // The scan covers every tag item in the row, including position 0
                            // itself. Example: a checked list of comedy with titles All, Comedy
                            // and Drama gives a match, so the first chip is unchecked; a checked
                            // list of horror matches nothing, so the first chip stays checked.
                            for (MultiItemEntity multiItemEntity : mData) {
                                if (multiItemEntity instanceof DoubanTypeTagsDataBeen.TagsBean.FiltersBean) {
                                    DoubanTypeTagsDataBeen.TagsBean.FiltersBean filter = (DoubanTypeTagsDataBeen.TagsBean.FiltersBean) multiItemEntity;
                                    for (String s : checkTags) {
                                        if (s.equalsIgnoreCase(filter.getTitle().trim())) {
                                            isMatch = true;
                                            break;
                                        }
                                    }
                                    if (isMatch) {
                                        break;
                                    }
                                }
                            }
                            if (isMatch) {
                                bean.setHighlight(false);
                                rbText.setChecked(false);
                            } else {
                                bean.setHighlight(true);
                                rbText.setChecked(true);
                            }
                        }
                    } else {
                        // Every other position is checked only when some selected tag equals its
                        // title, ignoring case. Only the title is trimmed, so a selected tag with
                        // extra spaces never matches.
                        boolean isMatch = false;
                        if (checkTags.size() == 0) {
                            bean.setHighlight(false);
                            rbText.setChecked(false);
                        } else {
                            for (String s : checkTags) {
                                if (s.equalsIgnoreCase(bean.getTitle().trim())) {
                                    isMatch = true;
                                    break;
                                }
                            }
                            if (isMatch) {
                                bean.setHighlight(true);
                                rbText.setChecked(true);
                            } else {
                                bean.setHighlight(false);
                                rbText.setChecked(false);
                            }

                        }
                    }
                }



                break;
            // The add item needs no data binding; its look comes entirely from its layout.
            case TYPE_ADD:

                break;

        }
    }

    public void setCheckedTags(ArrayList<String> checkedTags) {
        this.checkedTags = checkedTags;
    }
}
