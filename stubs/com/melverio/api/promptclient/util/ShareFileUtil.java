/*
 * Stand-in for the maker's promotion client library: copies an asset to a file that the app that
 * takes a share can read.
 */
package com.melverio.api.promptclient.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ShareFileUtil {

    /**
     * Returns the copy's path, or null when the asset can't be read or the copy can't be written.
     */
    public static String getShareFileFromAsset(Context context, String assetName) {
        File file = new File(context.getExternalFilesDir(null), assetName);
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        } catch (IOException e) {
            return null;
        }
        file.setReadable(true, false);
        return file.getAbsolutePath();
    }
}
