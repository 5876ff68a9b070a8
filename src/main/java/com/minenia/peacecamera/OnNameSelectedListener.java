package com.minenia.peacecamera;

public interface OnNameSelectedListener {
    /**
     * Callback receiving a selected folder name.
     */
    void onNameSelected(String folderName);
}
