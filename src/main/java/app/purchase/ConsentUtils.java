package app.purchase;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Reads IAB TCF strings from the default SharedPreferences and checks the flags one vendor needs.
 */
public abstract class ConsentUtils {

    /**
     * Shows a Toast on the screen
     *
     * @param context  the context
     * @param entryKey the key of the entry to display
     */
    public static void showToast(final Context context, final String entryKey) {
        Toast.makeText(context, String.format("%s: %s", entryKey, context.getString(Messages.toast_message)), Toast.LENGTH_SHORT).show();
    }

    /**
     * Evaluates whether the specified index in the consent string is allowed ('1' is defined as allowed)
     *
     * @param consent the consent to evaluate
     * @param index   the index to look for the allowed flag ('1')
     * @return whether or not the index on the consent string indicates allowed
     */
    public static boolean hasConsentFlag(final String consent, final int index) {
        // Positions are 1-based. For "0101", index 2 reads '1' and returns true. A null string, or
        // one shorter than index, gives false.
        return !(consent == null || consent.length() < index || ((char) consent.charAt(index - 1)) != '1');
    }

    /**
     * Verifies that every purpose of the collection is allowed either by legitimate interest or by consent
     *
     * @param list       the collection of purposes
     * @param consent    the consent information as returned by the library
     * @param legitimate the legitimate interest information as returned by the library
     * @param vendor     whether the vendor consent has been given
     * @param interest   whether the legitimate interest has been accepted
     * @return if all purposes are allowed
     */
    public static boolean checkPurposesAndVendors(final List list, final String consent, final String legitimate, final boolean vendor, final boolean interest) {
        // A purpose passes through legitimate interest, which also needs interest, or through
        // consent, which also needs vendor. An empty list returns true.
        for (final Object o : list)
            if (!((hasConsentFlag(legitimate, (Integer) o) && interest) || (hasConsentFlag(consent, (Integer) o) && vendor)))
                return false;
        return true;
    }

    /**
     * Verifies if all specified purposes are valid
     *
     * @param list    the collection
     * @param consent the consent information as returned by the library
     * @param vendor  whether the vendor consent has been given
     * @return if all purposes are valid
     */
    public static boolean checkPurposeConsents(final List list, final String consent, final boolean vendor) {
        // vendor is checked only after every purpose flag is set. An empty list returns vendor
        // alone.
        for (final Object o : list)
            if (!hasConsentFlag(consent, (Integer) o))
                return false;
        return vendor;
    }

    /**
     * Checks if consent has been given
     *
     * @param context the context
     * @return if the user has consented to at least the mandatory purposes
     */
    public static boolean hasBasicConsent(final Context context) {
        boolean consent = true;

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        final String toTestConsent = prefs.getString("IABTCF_VendorConsents", "");
        final String testPurposes = prefs.getString("IABTCF_PurposeConsents", "");
        final String toTestInterests = prefs.getString("IABTCF_VendorLegitimateInterests", "");
        final String testInterest = prefs.getString("IABTCF_PurposeLegitimateInterests", "");

        // Having no TCF data stored at all counts as consent. If only some strings are set, the
        // empty ones read as false.
        if (testPurposes.equals("") && toTestConsent.equals("") && toTestInterests.equals("") && testInterest.equals(""))
            return true;

        // Flags of vendor 755
        final boolean testAcceptedCustomVendors = hasConsentFlag(toTestConsent, 755);
        final boolean testAllInterests = hasConsentFlag(toTestInterests, 755);

        // Purpose 1 needs consent. Purposes 2, 7, 9 and 10 accept either consent or legitimate
        // interest.
        final List toTestConsentPurposeIds = Collections.singletonList(1);
        final List testInterestPurposeIds = Arrays.asList(2, 7, 9, 10);

        consent = checkPurposeConsents(toTestConsentPurposeIds, testPurposes, testAcceptedCustomVendors);

        if (consent)
            consent = checkPurposesAndVendors(testInterestPurposeIds, testPurposes, testInterest, testAcceptedCustomVendors, testAllInterests);

        return consent;
    }

    /**
     * Checks if consent has been given
     *
     * @param context the context
     * @return if the user has consented to the mandatory and optional purposes
     */
    public static boolean hasFullConsent(final Context context) {
        boolean consent = true;

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        final String toTestConsent = prefs.getString("IABTCF_VendorConsents", "");
        final String testPurposes = prefs.getString("IABTCF_PurposeConsents", "");
        final String toTestInterests = prefs.getString("IABTCF_VendorLegitimateInterests", "");
        final String testInterest = prefs.getString("IABTCF_PurposeLegitimateInterests", "");

        if (testPurposes.equals("") && toTestConsent.equals("") && toTestInterests.equals("") && testInterest.equals(""))
            return true;

        // Flags of vendor 755
        final boolean testAcceptedCustomVendors = hasConsentFlag(toTestConsent, 755);
        final boolean testAllInterests = hasConsentFlag(toTestInterests, 755);

        // Purposes 3 and 4 join 1 as consent-only, which is the only difference from
        // hasBasicConsent.
        final List toTestConsentPurposeIds = Arrays.asList(1, 3, 4);
        final List testInterestPurposeIds = Arrays.asList(2, 7, 9, 10);

        consent = checkPurposeConsents(toTestConsentPurposeIds, testPurposes, testAcceptedCustomVendors);

        if (consent)
            consent = checkPurposesAndVendors(testInterestPurposeIds, testPurposes, testInterest, testAcceptedCustomVendors, testAllInterests);

        return consent;
    }

}
