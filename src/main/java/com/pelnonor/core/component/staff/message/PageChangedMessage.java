/*
 * Wraps a page turn as a stored component message with the fixed id 1003 and the pager index, and
 * hands isSync to the base message unchanged.
 */
package com.pelnonor.core.component.staff.message;

import com.pelnonor.core.component.core.ComponentMessage;

import java.lang.reflect.Type;

/**
 * 曲谱翻页（1003，回执 2003）。page is the 0-based pager index.
 */
public class PageChangedMessage extends ComponentMessage {

    public int page;

    private PageChangedMessage(int page, boolean isSync) {
        super(1003, STORAGE_TYPE_STORED, isSync);
        this.page = page;
    }

    public static PageChangedMessage build(int page, boolean isSync) {
        return new PageChangedMessage(page, isSync);
    }

    public static Type getType() {
        return PageChangedMessage.class;
    }
}
