/*
 * Shared helper that returns a file's length in bytes. It gives 0 for a null path and, as
 * File.length does, for a missing file.
 */
package com.chat.base.utils;

import java.io.File;

public class FileUtils {
    private static final FileUtils instance = new FileUtils();

    public static FileUtils getInstance() {
        return instance;
    }

    public long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }
}
