package com.dorrelio.mahjong;

import android.app.Activity;
import android.content.Intent;

/**
 * Base for the platform store bridges. The lifecycle methods mirror the Activity callbacks of the
 * same names, and the product methods take the store's product identifier.
 */
public abstract class AndroidStore {
    /**
     * The activity is not kept here; a subclass that needs it must store its own reference.
     */
    public AndroidStore(Activity activity) { }

    // Start the store.
    public abstract void onStart();

    // Stop the store.
    public abstract void onStop();

    // Responds to activity pause callbacks
    public abstract void onPause();

    // Responds to activity resume callbacks
    public abstract void onResume();

    // Responds to activity destroy callbacks
    public abstract void onDestroy();

    // Return `true` if the store is enabled
    public abstract boolean isEnabled();

    // Return `true` if the store has been initialized
    public abstract boolean isInitialized();

    // Return `true` if subscriptions are supported
    public abstract boolean areSubscriptionsSupported();

    // Request product information from the store
    public abstract boolean requestStoreProductInfo(String productId);

    // Query whether product information is required before making purchases
    public abstract Integer needProductInfoBeforePurchase();

    // Purchase the product identified by `productId`
    public abstract boolean purchaseStoreProduct(String productId);

    // Subscribe to the product identified by `productId`
    public abstract boolean subscribeToStoreProduct(String productId);

    // Retrieve the store display price for a product
    public abstract String getStoreProductPrice(String productId);

    // Retrieve the store display price currency code for a product (USD, EUR, etc)
    public abstract String getStoreProductPriceCurrencyCode(String productId);

    // Retrieve the store price (in 1/1,000,000ths) for the product
    public abstract int getStoreProductPriceAmountMicros(String productId);

    // Get the last purchase token generated for a purchase
    public abstract String getLastPurchaseToken(String productId);

    // Let the store handle an onActivityResult callback
    public abstract boolean onActivityResult(int requestCode, int resultCode, Intent intent);

}
