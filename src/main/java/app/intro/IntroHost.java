package app.intro;

/**
 * The activity that shows the intro (IntroFragment) over the list.
 */
public interface IntroHost {

    /** Called when the intro closes; true also opens the editor for a new timer. */
    void onIntroClosed(boolean openEditor);
}
