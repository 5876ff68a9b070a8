/*
 * Receives a single chosen string value through onSelected.
 */
package com.minenia.peacecamera;

public interface SelectionListener {
	public void onSelected(String value);
}
