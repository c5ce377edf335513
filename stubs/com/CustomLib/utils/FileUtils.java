// Stand-in for the com.CustomLib helper library: file helpers.
package com.CustomLib.utils;

import java.io.File;

public class FileUtils {
    /** Creates the folder and its parents; true when it exists afterwards. */
    public static boolean createFolder(String path) {
        File folder = new File(path);
        return folder.isDirectory() || folder.mkdirs();
    }
}
