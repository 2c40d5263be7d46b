// Stand-in for the Mobile Ads SDK's AdError (ads SDK not served here).
package K0;

public class b_2 {
    private final int code;
    private final String message;

    public b_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** getCode */
    public int a() {
        return code;
    }
}
