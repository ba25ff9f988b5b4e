/*
 * Stand-in for the maker's score client library: the mode titles, the theme, the player's name
 * and each mode's local high-score list, kept in the app's SharedPreferences.
 */
package com.melverio.api.scoreclient.ui;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class ScoreClientManager {

    private static final String PREFS = "scoreclient";
    private static final String PLAYER_NAME = "player_name";
    private static final String NEXT_ID = "next_id";
    private static final String LOCAL_SCORES = "local_scores_";

    /**
     * One line of a local list: the id that saveScore got back, the name and the score.
     */
    public static class Entry {
        public final long id;
        public final String name;
        public final int score;

        Entry(long id, String name, int score) {
            this.id = id;
            this.name = name;
            this.score = score;
        }
    }

    private final SharedPreferences _prefs;
    private String[] _modes = new String[0];
    private int _localScoreListSize = 10;
    private Theme _theme;

    ScoreClientManager(Context context) {
        _prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Titles by mode index.
     */
    public void setModes(String[] modes) {
        _modes = modes;
    }

    public String[] getModes() {
        return _modes;
    }

    public void setLocalScoreListSize(int size) {
        _localScoreListSize = size;
    }

    public void setTheme(Theme theme) {
        _theme = theme;
    }

    public Theme getTheme() {
        return _theme;
    }

    public String getPlayerName() {
        return _prefs.getString(PLAYER_NAME, "");
    }

    public void setPlayerName(String name) {
        _prefs.edit().putString(PLAYER_NAME, name).commit();
    }

    /**
     * Best first; an entry ranks below the equal scores already there.
     */
    public List<Entry> getLocalScores(int mode) {
        List<Entry> entries = new ArrayList<Entry>();
        String stored = _prefs.getString(LOCAL_SCORES + mode, "");
        for (String line : stored.split("\n")) {
            if (line.length() > 0) {
                String[] fields = line.split("\t", 3);
                entries.add(new Entry(Long.parseLong(fields[0]), fields[2], Integer.parseInt(fields[1])));
            }
        }
        return entries;
    }

    /**
     * Returns the new entry's id; the list keeps only its best entries, so the entry may be cut
     * at once.
     */
    public long addLocalScore(int mode, String name, int score) {
        long id = _prefs.getLong(NEXT_ID, 1);
        _prefs.edit().putLong(NEXT_ID, id + 1).commit();
        List<Entry> entries = getLocalScores(mode);
        int rank = 0;
        while (rank < entries.size() && entries.get(rank).score >= score) {
            rank++;
        }
        entries.add(rank, new Entry(id, name, score));
        saveLocalScores(mode, entries);
        return id;
    }

    public void renameLocalScore(int mode, long id, String name) {
        List<Entry> entries = getLocalScores(mode);
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            if (entry.id == id) {
                entries.set(i, new Entry(id, name, entry.score));
            }
        }
        saveLocalScores(mode, entries);
    }

    private void saveLocalScores(int mode, List<Entry> entries) {
        StringBuilder stored = new StringBuilder();
        for (int i = 0; i < entries.size() && i < _localScoreListSize; i++) {
            Entry entry = entries.get(i);
            stored.append(entry.id).append('\t').append(entry.score).append('\t')
                    .append(entry.name.replace('\n', ' ')).append('\n');
        }
        _prefs.edit().putString(LOCAL_SCORES + mode, stored.toString()).commit();
    }
}
