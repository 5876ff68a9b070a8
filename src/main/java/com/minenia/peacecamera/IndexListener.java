/*
 * Callback that receives the index a user selected.
 */
package com.minenia.peacecamera;

public interface IndexListener {
    void onIndexSelected(int index);
}
