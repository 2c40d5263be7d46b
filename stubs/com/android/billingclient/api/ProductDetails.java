// Stand-in for the Play Billing client's ProductDetails (billing client not served here): a one-time
// product of the store's catalogue, made by a test and offered through BillingClient.addProductDetails.
package com.android.billingclient.api;

public final class ProductDetails {
    private final String productId;
    private final String title;
    private final String formattedPrice;
    private final Offer offer;

    public ProductDetails(String productId, String title, String formattedPrice, String description, long priceAmountMicros) {
        this.productId = productId;
        this.title = title;
        this.formattedPrice = formattedPrice;
        this.offer = new Offer(description, priceAmountMicros);
    }

    /** The price as shown to the user, e.g. "$1.99". */
    public String a() {
        return formattedPrice;
    }

    public String b() {
        return title;
    }

    /** The one-time purchase offer. */
    public Offer c() {
        return offer;
    }

    public String d() {
        return productId;
    }

    public static final class Offer {
        private final String description;
        private final long priceAmountMicros;

        private Offer(String description, long priceAmountMicros) {
            this.description = description;
            this.priceAmountMicros = priceAmountMicros;
        }

        public String a() {
            return description;
        }

        /** The price in micro-units of the currency (1.99 is 1990000). */
        public long b() {
            return priceAmountMicros;
        }
    }
}
