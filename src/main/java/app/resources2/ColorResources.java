/*
 * Holds fixed integer color resource ids for dialog title and body.
 */
package app.resources2;

public abstract class ColorResources {
    public static final int dialogTitleColor = 2131034168;
    public static final int dialogBodyColor = 2131034169;
}
