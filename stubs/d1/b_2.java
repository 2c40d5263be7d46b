// Stand-in for the Mobile Ads SDK's RewardItem (ads SDK not served here).
package d1;

public class b_2 {
    private final String type;
    private final int amount;

    public b_2(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }
}
