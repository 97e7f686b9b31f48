package org.base.android.library.util;

import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * File helpers.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** The MIME type that the file's extension names, or "" when it names none. */
    public static String getMimeType(File file) {
        String name = file.getName();
        // Uses the last dot only: "a.tar.gz" gives "gz", and a name with no dot gives "".
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return type == null ? "" : type;
    }
}
