/*
 * Holds a nested FileProvider subclass that adds no behaviour.
 */
package com.pelnonor.pandalibrary.common.utils;

import androidx.core.content.FileProvider;

public class ApkUtils {

    public static class ApkFileProvider extends FileProvider {
    }

}
