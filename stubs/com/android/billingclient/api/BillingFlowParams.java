// Stand-in for the Play Billing client's BillingFlowParams (billing client not served here).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {
    private final List<ProductDetailsParams> productDetailsParamsList;

    private BillingFlowParams(List<ProductDetailsParams> list) {
        this.productDetailsParamsList = list;
    }

    /** newBuilder */
    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private List<ProductDetailsParams> list;

        /** setProductDetailsParamsList */
        public Builder b(List<ProductDetailsParams> list) {
            this.list = new ArrayList<>(list);
            return this;
        }

        /** build */
        public BillingFlowParams a() {
            // Builds even when no list was set, leaving it null; the real builder throws when the
            // product details list is missing or empty.
            return new BillingFlowParams(list);
        }
    }

    public static final class ProductDetailsParams {
        private final ProductDetails productDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
        }

        /** newBuilder */
        public static Builder a() {
            return new Builder();
        }

        public static final class Builder {
            private ProductDetails productDetails;

            /** setProductDetails */
            public Builder b(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            /** build */
            public ProductDetailsParams a() {
                return new ProductDetailsParams(productDetails);
            }
        }
    }
}
