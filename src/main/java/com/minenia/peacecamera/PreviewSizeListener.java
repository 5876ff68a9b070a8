/*
 * Receives a preview surface's new width and height after each surface change.
 */
package com.minenia.peacecamera;

public interface PreviewSizeListener {

    void onSizeChanged(int width, int height);

}
