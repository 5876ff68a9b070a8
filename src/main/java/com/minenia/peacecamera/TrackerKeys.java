package com.minenia.peacecamera;

/**
 * Analytics trackers the app sends screen views to.
 */
public enum TrackerKeys {
    APP_TRACKER
}
