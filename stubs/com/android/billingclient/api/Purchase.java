// Stand-in for the Play Billing client's Purchase (billing client not served here): built from the
// purchase's JSON and its signature, as the store delivers them; only a test makes one.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    /** getOriginalJson: the signed data. */
    public String a() {
        return originalJson;
    }

    /** getProducts */
    public List<String> b() {
        List<String> products = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) products.add(ids.optString(i));
        } else if (json.has("productId")) {
            products.add(json.optString("productId"));
        }
        return products;
    }

    /** getPurchaseState: 1 purchased, 2 pending, 0 unspecified (JSON purchaseState 0, 4, other). */
    public int c() {
        switch (json.optInt("purchaseState", 1)) {
            case 0:
                return 1;
            case 4:
                return 2;
            default:
                return 0;
        }
    }

    /** getPurchaseToken */
    public String d() {
        return json.optString("token", json.optString("purchaseToken"));
    }

    /** getSignature */
    public String e() {
        return signature;
    }

    /** isAcknowledged */
    public boolean f() {
        return json.optBoolean("acknowledged", false);
    }
}
