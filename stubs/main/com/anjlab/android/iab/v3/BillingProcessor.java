// Stand-in for the in-app billing library. No store is reached: it reports itself initialized,
// answers that nothing is owned, and reports every purchase attempt as a billing error. Only a
// test's own call to setOwned marks a product owned.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class BillingProcessor {

    /** Billing response code for a purchase the store could not make. */
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    private static final Set<String> owned = new HashSet<>();

    private final IBillingHandler handler;

    public interface IBillingHandler {
        /** Purchase history restored. */
        void a();

        /** Billing initialized. */
        void b();

        void onProductPurchased(String productId, TransactionDetails details);

        void onBillingError(int errorCode, Throwable error);
    }

    public BillingProcessor(Context context, IBillingHandler handler) {
        this.handler = handler;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BillingProcessor.this.handler.b();
            }
        });
    }

    /** Whether the product is owned. */
    public boolean a(String productId) {
        return owned.contains(productId);
    }

    public boolean purchase(Activity activity, String productId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onBillingError(BILLING_RESPONSE_RESULT_ERROR, null);
            }
        });
        return false;
    }

    /** For tests only: marks a product owned, or not, as a store would after a purchase. */
    public static void setOwned(String productId, boolean isOwned) {
        if (isOwned) {
            owned.add(productId);
        } else {
            owned.remove(productId);
        }
    }
}
