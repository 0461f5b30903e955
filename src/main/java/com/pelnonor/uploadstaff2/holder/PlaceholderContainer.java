/*
 * Declares an interface whose only member is an empty nested class.
 */
package com.pelnonor.uploadstaff2.holder;

public interface PlaceholderContainer {
  class Placeholder {
  }
}
