/*
 * Holds the title and icon views of one list cell, so each is looked up once.
 */
package com.minenia.peacecamera;

import android.widget.ImageView;
import android.widget.TextView;

class ListItemHolder {
    TextView title;
    ImageView icon;
}
