// Stand-in for Google Play Billing (com.android.billingclient, not served here).
package com.android.billingclient.api;

public final class Purchase {
    private final String purchaseToken;

    /**
     * Built from a token alone, unlike the library's Purchase, whose constructor parses the
     * purchase JSON and its signature.
     */
    public Purchase(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
