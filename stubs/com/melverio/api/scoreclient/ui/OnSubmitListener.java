/*
 * Stand-in for the maker's score client library: told when a score has been submitted, with the
 * name typed for it, or null when the stored player name was used.
 */
package com.melverio.api.scoreclient.ui;

public interface OnSubmitListener {

    void OnSubmit(String name);
}
