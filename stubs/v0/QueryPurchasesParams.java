// Stand-in for the Play Billing client's QueryPurchasesParams (billing client not served here).
package v0;

public final class QueryPurchasesParams {
    private final String productType;

    private QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    public String getProductType() {
        return productType;
    }

    /** newBuilder */
    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private String productType;

        /** setProductType */
        public Builder b(String productType) {
            this.productType = productType;
            return this;
        }

        /** build */
        public QueryPurchasesParams a() {
            return new QueryPurchasesParams(productType);
        }
    }
}
