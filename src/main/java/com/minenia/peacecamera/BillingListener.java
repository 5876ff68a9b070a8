/*
 * Keeps the gallery's premium state in step with billing callbacks. Each state-changing handler
 * writes the flag to activity.config through setPremium and then passes the same value to
 * activity.updatePremium, so the stored setting and the screen agree. b() also marks
 * config.billingReady before querying billingProcessor.a for PRODUCT_ID, while a() only repeats
 * that query. A billing error logs the code, shows a toast and re-applies the last stored premium
 * value.
 */
package com.minenia.peacecamera;

import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor.IBillingHandler;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.evrofen.lib.base.DebugLog;

class BillingListener implements IBillingHandler {
	
	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// Members
	//
	// //////////////////////////////////////////////////////////////////////////////////////
	final GalleryActivity activity;
	
	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// Public Methods
	//
	// //////////////////////////////////////////////////////////////////////////////////////
	BillingListener(GalleryActivity activity){
		this.activity = activity;
	}

	@Override
	public void b() {
		activity.config.billingReady = true;
		boolean premium = activity.billingProcessor.a(GalleryActivity.PRODUCT_ID);
		activity.config.setPremium(premium);
		activity.updatePremium(premium);
	}

	@Override
	public void a() {
		boolean premium = activity.billingProcessor.a(GalleryActivity.PRODUCT_ID);
		activity.config.setPremium(premium);
		activity.updatePremium(premium);
	}

	@Override
	public void onProductPurchased(String productId, TransactionDetails details) {
		// Purchases of other product ids leave the premium state untouched.
		if (productId.equals(GalleryActivity.PRODUCT_ID)) {
			// Purchase success
			activity.config.setPremium(true);
			activity.updatePremium(true);
		}
	}
	
	@Override
	public void onBillingError(int errorCode, Throwable error) {
		DebugLog.logObject("onBillingError", errorCode);
		
		Toast.makeText(activity.getApplicationContext(), R.string.BILLING_ERROR, Toast.LENGTH_LONG).show();
		activity.updatePremium(activity.config.premium);
	}

}
