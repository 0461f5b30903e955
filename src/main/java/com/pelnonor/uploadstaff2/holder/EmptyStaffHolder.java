/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.pelnonor.uploadstaff2.holder;

public class EmptyStaffHolder {
}
