/*
 * Fixed image resource ids for the four banner logos that showBanner chooses from at random.
 */
package app.purchase;

public abstract class LogoIds {
    public static final int logoIdFirst = 2131165331;
    public static final int logoIdSecond = 2131165332;
    public static final int logoIdThird = 2131165333;

    public static final int logoIdFourth = 2131165334;
}
