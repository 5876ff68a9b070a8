/*
 * Callbacks that report a selected file with its details, or a premium request.
 */
package com.minenia.peacecamera;

import java.io.File;

public interface SecretFragmentListener
{
	void onFileSelected( File file, long createdAt,
			String fileName, String dirDisplayName, int index );
	void onPremiumRequested();
}
