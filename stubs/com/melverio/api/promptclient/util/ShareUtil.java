/*
 * Stand-in for the maker's promotion client library: shares a score through the apps that take
 * ACTION_SEND.
 */
package com.melverio.api.promptclient.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ShareUtil {

    /**
     * ScoreMode, the one type, tells the score and the mode; the image goes along when imagePath
     * is not null.
     */
    public static void share(Activity activity, String score, String modeDesc, ShareMsgType type,
                             String imagePath) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_TEXT, "I scored " + score + " points in " + modeDesc + "!");
        if (imagePath != null) {
            send.setType("image/jpeg");
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        } else {
            send.setType("text/plain");
        }
        activity.startActivity(Intent.createChooser(send, "Share"));
    }
}
