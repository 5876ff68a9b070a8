// Stand-in for the in-app billing library's purchase record, handed to onProductPurchased.
package com.anjlab.android.iab.v3;

public class TransactionDetails {
}
