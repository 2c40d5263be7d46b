/*
 * Holds one fixed integer string resource id for a purchase error.
 */
package app.resources2;

public abstract class StringResources {
    public static final int purchaseErrorMessage = 2131886368;
}
