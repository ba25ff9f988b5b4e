/*
 * Stand-in for the maker's score client library: holds the one ScoreClientManager.
 */
package com.melverio.api.scoreclient.ui;

import android.content.Context;

public class ScoreClientManagerSingleton {

    private static ScoreClientManager _manager;

    public static ScoreClientManager init(Context context) {
        _manager = new ScoreClientManager(context.getApplicationContext());
        return _manager;
    }

    public static ScoreClientManager getInstance() {
        return _manager;
    }
}
