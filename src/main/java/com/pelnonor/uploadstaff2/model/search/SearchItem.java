package com.pelnonor.uploadstaff2.model.search;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the search result list: a book (10001), an opern (10002) or a section head (10003).
 */
public interface SearchItem extends MultiItemEntity {
}
