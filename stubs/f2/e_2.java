// Stand-in for the User Messaging Platform's FormError (consent SDK not served here).
package f2;

public class e_2 {
    private final int errorCode;
    private final String message;

    public e_2(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
