/*
 * Stand-in for the maker's promotion client library: the maker's prompt server can't be had here,
 * so fetch asks nothing, and the result prompt is a plain dialog that offers to share the score.
 */
package com.melverio.api.promptclient.prompt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.melverio.api.promptclient.util.ShareMsgType;
import com.melverio.api.promptclient.util.ShareUtil;

public class PromptUtil {

    private static final String TAG = "PromptUtil";

    public static void fetch(Context context) {
        Log.i(TAG, "No prompt server here: nothing to fetch.");
    }

    /**
     * The stand-in has no fetched prompts to choose from, so it shows the score prompt whatever
     * isGameOver says.
     */
    public static void show(final Activity activity, boolean isGameOver, final ShareMsgType type,
                            final String score, final String modeDesc, final String imagePath) {
        new AlertDialog.Builder(activity)
                .setTitle(modeDesc)
                .setMessage("You scored " + score + " points in " + modeDesc + ".")
                .setPositiveButton("Share", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ShareUtil.share(activity, score, modeDesc, type, imagePath);
                    }
                })
                .setNegativeButton("Close", null)
                .show();
    }
}
