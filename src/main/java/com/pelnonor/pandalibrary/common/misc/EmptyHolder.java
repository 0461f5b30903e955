/*
 * Declares an empty class with no fields or methods.
 */
package com.pelnonor.pandalibrary.common.misc;

public class EmptyHolder {
}
