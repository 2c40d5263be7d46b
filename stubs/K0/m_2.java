// Stand-in for the Mobile Ads SDK's LoadAdError (ads SDK not served here). Code 3 is "no fill".
package K0;

public class m_2 extends b_2 {

    public m_2(int code, String message) {
        super(code, message);
    }
}
