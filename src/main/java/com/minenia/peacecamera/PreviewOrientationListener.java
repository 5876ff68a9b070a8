/*
 * Converts sensor angles into one of four orientation codes held in PreviewActivity.orientation,
 * using a different angle table when the display is rotated. The display rotation is read on every
 * event. rotatePreview receives the new and previous code only when the code actually changes, so
 * steady readings cause no work.
 */
package com.minenia.peacecamera;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.WindowManager;

class PreviewOrientationListener extends OrientationEventListener {

	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// Members
	//
	// //////////////////////////////////////////////////////////////////////////////////////
	final PreviewActivity activity;
	
	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// Public Methods
	//
	// //////////////////////////////////////////////////////////////////////////////////////

	PreviewOrientationListener(PreviewActivity activity, Context context, int rate) {
		super(context, rate);
		this.activity = activity;
	}

	// Maps the sensor angle to an orientation code 1-4 and notifies the activity on change
	@Override
	public void onOrientationChanged(int orientation) {
		int exifOrientation;
		// Captured before any update so that the final check compares against the code in force
		// when this event arrived.
		int lastOrientation = activity.orientation;

		int rotation = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

		// Rotation 0 table: below 45 or from 315 gives 1, 225-314 gives 3, 135-224 gives 2 and
		// 46-134 gives 4. For example, 200 gives 2.
		if (rotation == 0) {
			// portrait
			if ((orientation < 315) && (orientation >= 45)) {
				if ((orientation < 315) && (orientation >= 225)) {
					exifOrientation = 3;

					// Landscape
					if (activity.orientation != exifOrientation) {
						activity.orientation = exifOrientation;
					}
				} else {
					if ((orientation < 225) && (orientation >= 135)) {
						// RPortrait
						exifOrientation = 2;

						if (activity.orientation != exifOrientation) {
							activity.orientation = exifOrientation;
						}
					} else {
						// Exactly 45 passes the outer test but none of the inner ones, so it
						// assigns nothing and the previous code stays.
						if ((orientation < 135) && (orientation > 45)) {
							// RLandscape
							exifOrientation = 4;

							if (activity.orientation != exifOrientation) {
								activity.orientation = exifOrientation;
							}
						}
					}
				}
			} else {
				// Portrait
				exifOrientation = 1;
				// This branch also takes ORIENTATION_UNKNOWN (-1), reported when the device is
				// near flat, so a flat device reads as code 1.
				if (activity.orientation != exifOrientation) {
					activity.orientation = exifOrientation;
				}
			}
		} else {
			// landscape
			if ((orientation < 315) && (orientation >= 45)) {
				if ((orientation < 315) && (orientation >= 225)) {
					exifOrientation = 2;

					// RPortrait
					if (activity.orientation != exifOrientation) {
						activity.orientation = exifOrientation;
					}
				} else {
					if ((orientation < 225) && (orientation >= 135)) {
						exifOrientation = 4;

						// RLandscape
						if (activity.orientation != exifOrientation) {
							activity.orientation = exifOrientation;
						}
					} else {
						if ((orientation < 135) && (orientation > 45)) {
							exifOrientation = 1;

							// Portrait
							if (activity.orientation != exifOrientation) {
								activity.orientation = exifOrientation;
							}
						}
					}
				}
			} else {
				exifOrientation = 3;

				// Landscape
				if (activity.orientation != exifOrientation) {
					activity.orientation = exifOrientation;
				}
			}
		}

		if (lastOrientation != activity.orientation) {
			activity.rotatePreview(activity.orientation, lastOrientation);
		}
	}

}
