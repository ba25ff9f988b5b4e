/*
 * Stand-in for the maker's promotion client library: the kinds of share message.
 */
package com.melverio.api.promptclient.util;

public enum ShareMsgType {
    ScoreMode
}
