// Stand-in for BaseRecyclerViewAdapterHelper 2.x: com.chad.library.adapter.base.entity.MultiItemEntity.
package com.chad.library.adapter.base.entity;

/**
 * An item of a {@code BaseMultiItemQuickAdapter}: its type picks the layout registered with
 * {@code addItemType}.
 */
public interface MultiItemEntity {
    int getItemType();
}
