/*
 * Stand-in for the maker's score client library: the two colours of the high-score screen, the
 * mode titles' background and the text.
 */
package com.melverio.api.scoreclient.ui;

public class Theme {

    private final int _cornerColor;
    private final int _edgeColor;

    public Theme(int cornerColor, int edgeColor) {
        _cornerColor = cornerColor;
        _edgeColor = edgeColor;
    }

    public int getCornerColor() {
        return _cornerColor;
    }

    public int getEdgeColor() {
        return _edgeColor;
    }
}
