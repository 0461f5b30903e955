/*
 * Packs plain files and whole folder trees into a single zip, walking each folder recursively and
 * copying each plain file into an entry named by its path below the given roots.
 */
package com.pelnonor.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Writes the files (folders with what they hold) into one zip file.
     */
    public static void zipFiles(Collection<File> files, File zipFile) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File file : files) {
                zip(file, "", out);
            }
        }
    }

    private static void zip(File file, String parent, ZipOutputStream out) throws IOException {
        String name = parent + file.getName();
        // listFiles returns null for a plain file, so a non-null array means a folder. Folder a
        // holding b.txt gives the entry "a/b.txt", and an empty folder yields no entry at all.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                zip(child, name + "/", out);
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        out.closeEntry();
    }
}
