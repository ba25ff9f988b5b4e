/*
 * Stand-in for the maker's online score server, a game server that can't be had here: it takes a
 * submission and logs it. Nothing goes over the network.
 */
package com.melverio.api.scoreclient.ui;

import android.util.Log;

public class ScoreServer {

    public static final String TAG = "ScoreServer";

    public static void submit(String name, int mode, int score) {
        Log.i(TAG, "submitted " + name + ", mode " + mode + ", score " + score);
    }
}
