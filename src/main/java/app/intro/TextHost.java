package app.intro;

/**
 * The activity that configures a placed widget (ActivityConfig). WidgetConfigFragment casts its
 * context to it in onAttach when it has a widget id.
 */
public interface TextHost {

    /** Shows the title in the toolbar. */
    void showTitle(CharSequence title);

    /**
     * Sets the activity result (Activity.RESULT_OK -1 or RESULT_CANCELED 0) with the widget id as
     * EXTRA_APPWIDGET_ID and finishes.
     */
    void finishWithResult(int resultCode);

    void onConfigReady();
}
