package com.movie.heaven.been.base;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A row of a multi-type list; each kind of row says its own item type. */
public abstract class BaseMultiSort implements MultiItemEntity {
}
