package com.pelnonor.core.data.loader;

/**
 * Loader of classroom resources, held by ResourceCacheManager for the files it caches.
 */
public class ResourceLoader {
}
