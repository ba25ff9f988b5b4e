/*
 * Stand-in for the AdMob banner library (com.google.ads): what a banner asks the ad service for.
 */
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {

    private boolean _testing;
    private Set<String> _keywords = new HashSet<String>();

    public void setTesting(boolean testing) {
        _testing = testing;
    }

    public boolean isTesting() {
        return _testing;
    }

    public void setKeywords(Set<String> keywords) {
        _keywords = keywords;
    }

    public Set<String> getKeywords() {
        return _keywords;
    }
}
