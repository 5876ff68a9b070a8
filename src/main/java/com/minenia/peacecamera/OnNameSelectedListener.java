package com.minenia.peacecamera;

public interface OnNameSelectedListener {
    /**
     * Callback receiving a selected white-balance mode.
     */
    void onNameSelected(String whiteBalance);
}
