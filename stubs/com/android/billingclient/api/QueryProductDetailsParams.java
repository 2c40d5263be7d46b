// Stand-in for the Play Billing client's QueryProductDetailsParams (billing client not served here).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class QueryProductDetailsParams {
    private final List<Product> productList;

    private QueryProductDetailsParams(List<Product> productList) {
        this.productList = productList;
    }

    List<Product> getProductList() {
        return productList;
    }

    /** newBuilder */
    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private List<Product> productList;

        /** setProductList */
        public Builder b(List<Product> productList) {
            this.productList = new ArrayList<>(productList);
            return this;
        }

        /** build */
        public QueryProductDetailsParams a() {
            // Builds even when the list is unset or empty; the real builder throws in that case.
            return new QueryProductDetailsParams(productList);
        }
    }

    public static final class Product {
        private final String productId;
        private final String productType;

        private Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        String getProductId() {
            return productId;
        }

        String getProductType() {
            return productType;
        }

        /** newBuilder */
        public static Builder a() {
            return new Builder();
        }

        public static final class Builder {
            private String productId;
            private String productType;

            /** setProductType */
            public Builder c(String productType) {
                this.productType = productType;
                return this;
            }

            /** setProductId */
            public Builder b(String productId) {
                this.productId = productId;
                return this;
            }

            /** build */
            public Product a() {
                // Builds with a null id or type; the real builder throws when either is missing.
                return new Product(productId, productType);
            }
        }
    }
}
