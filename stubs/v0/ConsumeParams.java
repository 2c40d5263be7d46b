// Stand-in for the Play Billing client's ConsumeParams (billing client not served here).
package v0;

public final class ConsumeParams {
    private final String purchaseToken;

    private ConsumeParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /** newBuilder */
    public static Builder b() {
        return new Builder();
    }

    public static final class Builder {
        private String purchaseToken;

        /** setPurchaseToken */
        public Builder b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /** build */
        public ConsumeParams a() {
            return new ConsumeParams(purchaseToken);
        }
    }
}
