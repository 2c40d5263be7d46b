// Stand-in for the User Messaging Platform's ConsentRequestParameters (consent SDK not served here).
package f2;

public class d_2 {

    private d_2() {
    }

    /** ConsentRequestParameters.Builder */
    public static class a_2 {

        /** build */
        public d_2 a() {
            return new d_2();
        }
    }
}
