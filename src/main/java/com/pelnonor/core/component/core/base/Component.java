package com.pelnonor.core.component.core.base;

/**
 * A part of the classroom with its own resources: create builds them, destroy releases them.
 */
public interface Component {
    void create();

    void destroy();
}
