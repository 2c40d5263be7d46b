/*
 * Edits the home-screen widget's display options, stored in the "Widget" preferences file, in one
 * of two modes picked by widgetId. With an id it runs inside a widget configuration activity
 * (TextHost) that shows a save button and finishes with a result. With -1 it is a plain settings
 * screen under an ActivityHost that offers to pin a new widget. Choices are held in fields and
 * switches and written in onPause unless a pending confirm dialog is open; every placed widget is
 * then asked to refresh. The time format option is gated like other full-version features, with a
 * session flag kept across recreation.
 */
package cz.zallavex.repetimer;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import base.BaseDialogFragment;
import base.ConfirmDialog;
import app.intro.ActivityHost;
import app.intro.TextHost;
import app.purchase.AdLoader;
import app.purchase.BaseRewardActivity;
import app.purchase.BaseRewardFragment;
import app.purchase.RewardDialog;
import app.purchase.RewardUtils;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import cz.zallavex.core.base.RDQSwitchItem;

import java.util.Locale;

public class WidgetConfigFragment extends Fragment implements BaseDialogFragment.DialogResultListener, RewardUtils.RewardFragmentProvider, AdLoader.AdHost {
    private RDQSwitchItem titleSwitch,addSwitch, showDisabledSwitch, tapSwitch, tapItemSwitch;
    private RDQTextItem themeItem, timeFormatItem;
    private TextView limitText;
    /**
     * A limit of 0 means no limit; a widgetId of -1 means no specific widget is being configured.
     */
    private int limit, widgetId = -1;
    /**
     * 0 short, 1 long, 2 medium and 3 locale style, the same codes passed to
     * AppUtils.formatTimeStyled in showTimeFormatMenu.
     */
    private byte timeFormat;
    private int theme;
    /**
     * Opened in onCreateView; onPause writes through it.
     */
    private SharedPreferences widgetPrefs;
    /**
     * Only one of host and widgetHost is set, depending on widgetId at attach time.
     */
    private ActivityHost host;
    private TextHost widgetHost;
    /**
     * Non-null while the confirm dialog from showWidgetDialog is pending.
     */
    private BaseDialogFragment pendingDialog = null;
    private boolean timeFormatShown = false;

    /**
     * Each title shows the style name followed by the current time in that style, e.g. the second
     * item is the short label with now formatted in style 0. Items are addressed by position 0 to
     * 3, so their order must match menu_time_format and the ids checked in setTimeFormatFromMenu.
     */
    private void showTimeFormatMenu(){
        long now = System.currentTimeMillis();
        Context context = timeFormatItem.getContext();
        PopupMenu popup = new PopupMenu(context,timeFormatItem.getValueView());
        popup.inflate(R.menu.menu_time_format);
        popup.getMenu().getItem(0).setTitle(String.format("%s (%s)",getString(R.string.i_time_locale), AppUtils.formatTimeStyled(context,now,(byte) 3)));
        popup.getMenu().getItem(1).setTitle(String.format("%s (%s)",getString(R.string.i_time_short), AppUtils.formatTimeStyled(context,now,(byte) 0)));
        popup.getMenu().getItem(2).setTitle(String.format("%s (%s)",getString(R.string.i_time_medium), AppUtils.formatTimeStyled(context,now,(byte) 2)));
        popup.getMenu().getItem(3).setTitle(String.format("%s (%s)",getString(R.string.i_time_long), AppUtils.formatTimeStyled(context,now,(byte) 1)));
        popup.setOnMenuItemClickListener(this::setTimeFormatFromMenu);
        popup.show();
    }
    /**
     * onAttach replaces this value when the fragment has arguments.
     */
    void setWidgetId(int id){
        widgetId = id;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // If the arguments lack "widget_id", Bundle.getInt returns 0, which counts as widget mode.
        if(getArguments()!=null)
            widgetId = getArguments().getInt("widget_id");

        try {
            // The cast depends on widgetId, so the id must be set before attach; a failed cast is
            // ignored and leaves that host null.
            if(widgetId == -1)
                host = (ActivityHost) context;
            else
                widgetHost = (TextHost) context;
        } catch (ClassCastException ignored) { }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Only the widget configuration mode gets the options menu.
            setHasOptionsMenu(widgetId != -1);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        inflater.inflate(R.menu.menu_widget,menu);
        super.onCreateOptionsMenu(menu,inflater);
        // The first item's action view acts as the button and routes clicks to onRefreshClicked.
        MenuItem item = menu.getItem(0);
        item.getActionView().setOnClickListener(this::onRefreshClicked);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_widget, container, false);
        titleSwitch = root.findViewById(R.id.titleSwitch);
        addSwitch = root.findViewById(R.id.addSwitch);
        showDisabledSwitch = root.findViewById(R.id.showDisabledSwitch);
        tapSwitch = root.findViewById(R.id.tapSwitch);
        tapItemSwitch = root.findViewById(R.id.tapItemSwitch);
        themeItem = root.findViewById(R.id.themeItem);
        timeFormatItem = root.findViewById(R.id.timeFormatItem);
        limitText = root.findViewById(R.id.itemLimitText);
        SeekBar seekBar = root.findViewById(R.id.itemLimitSeekBar);
        RDQTextItem requestPinButton = root.findViewById(R.id.requestPinButton);

        //Setup
        widgetPrefs = getActivity().getSharedPreferences("Widget",Context.MODE_PRIVATE);
        //Load Preferences
        limit = widgetPrefs.getInt("limit",0);
        theme = widgetPrefs.getInt("theme",0);
        // Defaults to 2, the medium style.
        timeFormat = (byte) widgetPrefs.getInt("time_format",2);
        titleSwitch.setChecked(widgetPrefs.getBoolean("title",true));
        titleSwitch.setCheckListener(this::onTitleCheckChanged);
        addSwitch.setChecked(widgetPrefs.getBoolean("add",false));
        // The add switch is usable only while the title is shown; onTitleCheckChanged keeps this
        // in sync.
        addSwitch.setEnabled(titleSwitch.isChecked());
        showDisabledSwitch.setChecked(widgetPrefs.getBoolean("showDisabled", false));
        tapSwitch.setChecked(widgetPrefs.getBoolean("ontap",true));
        tapItemSwitch.setChecked(widgetPrefs.getBoolean("ontapitem",true));

        // For example a limit of 3 shows "3" followed by the plural form of the reminder word for
        // 3; 0 shows the no-limit text.
        limitText.setText(limit==0?getString(R.string.i_noLimit):String.format(Locale.getDefault(),"%1$d %2$s",limit,getResources().getQuantityString(R.plurals.reminderPlural,limit)));
        seekBar.setProgress(limit);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Held only in the field until onPause saves it.
                limit = progress;
                limitText.setText(limit == 0 ? getString(R.string.i_noLimit) : String.format(Locale.getDefault(), "%1$d %2$s", limit, getResources().getQuantityString(R.plurals.reminderPlural, limit)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        updateThemeText();
        themeItem.setOnClickListener(this::showThemeMenu);
        updateTimeFormatText();
        timeFormatItem.setOnClickListener(this::onTimeFormatClicked);

        // Widget mode gets a save button; settings mode gets the pin warning and pin request
        // button instead.
        if (widgetId != -1) {
            widgetHost.showTitle(getString(R.string.i_widgetSettings));
            ExtendedFloatingActionButton saveButton = root.findViewById(R.id.saveWidgetButton);
            saveButton.setVisibility(View.VISIBLE);
            saveButton.setOnClickListener(this::onSaveWidget);
        } else {
            host.setToolbar(getString(R.string.i_widgetSettings),true,true, 0);
            root.findViewById(R.id.pinWarning).setVisibility(View.VISIBLE);
            requestPinButton.setVisibility(View.VISIBLE);
            requestPinButton.setOnClickListener(this::requestPinWidget);
        }

        return root;
    }

    /**
     * Only reachable in widget mode, where widgetHost is set.
     */
    private void onRefreshClicked(View v){
        widgetHost.finishWithResult(Activity.RESULT_CANCELED);
    }

    /**
     * Disabling does not change add's checked state, so "add" can be saved as true while the title
     * is off.
     */
    private void onTitleCheckChanged(int id, boolean value){
        addSwitch.setEnabled(value);
    }

    /**
     * Widget theme codes differ from the app theme: 0 here is system. An unknown id keeps the old
     * theme.
     */
    private boolean setThemeFromMenu(MenuItem item){
        int id = item.getItemId();
        if(id == R.id.widget_theme_system){
            theme = 0;}
        else if(id == R.id.widget_theme_light){
            theme = 1;}
        else if(id == R.id.widget_theme_dark){
            theme = 2;}

        updateThemeText();

        return true;
    }

    private void showThemeMenu(View v){
        PopupMenu popup = new PopupMenu(v.getContext(),themeItem.getValueView());
        popup.inflate(R.menu.menu_widget_theme);
        popup.setOnMenuItemClickListener(this::setThemeFromMenu);
        popup.show();
    }
    /**
     * Uses the activity's reward fragment; the first pass sets timeFormatShown so later taps in
     * this session open the menu directly.
     */
    private void onTimeFormatClicked(View v){
        if(RewardUtils.showGatedDialog(getRewardFragment(),getChildFragmentManager(),timeFormatShown,R.string.needsFullVersionTimeFormat,"fa")){
            timeFormatShown = true;
            showTimeFormatMenu();
        }
    }
    private void onSaveWidget(View v){
        // Builds the chosen widget's views right away from the theme and the title, add and tap
        // switches; the limit, time format, item tap and showDisabled values are not passed here.
        WidgetProviderInfo.buildRemoteViews(getActivity(),AppWidgetManager.getInstance(getActivity()),widgetId, theme,titleSwitch.isChecked(),addSwitch.isChecked(),tapSwitch.isChecked());
        widgetHost.finishWithResult(Activity.RESULT_OK);
    }
    /**
     * Pinning needs launcher support; when it is not supported, the button does nothing.
     */
    private void requestPinWidget(View v){
        AppWidgetManager appWidgetManager = getActivity().getSystemService(AppWidgetManager.class);
        ComponentName widgetProvider = new ComponentName(getActivity(), WidgetProviderInfo.class);
        if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                appWidgetManager.requestPinAppWidget(widgetProvider, null, null);
        }
    }
    /**
     * Ids map to the style codes used with formatTimeStyled in showTimeFormatMenu; an unknown id
     * keeps the old format.
     */
    private boolean setTimeFormatFromMenu(MenuItem item){
        int id = item.getItemId();
        if(id == R.id.time_default){
            timeFormat = 3;}
        else if(id == R.id.time_short){
            timeFormat = 0;}
        else if(id == R.id.time_medium){
            timeFormat = 2;}
        else if(id == R.id.time_long){
            timeFormat = 1;}
        updateTimeFormatText();
        return true;
    }

    private void updateThemeText(){
        switch (theme){
            case 0:
                themeItem.setValueText(getString(R.string.i_widgetThemeSystem));
                break;
            case 1:
                themeItem.setValueText(getString(R.string.i_widgetThemeLight));
                break;
            case 2:
                themeItem.setValueText(getString(R.string.i_widgetThemeDark));
                break;
        }
    }
    private void updateTimeFormatText(){
        switch (timeFormat){
            case 1:
                timeFormatItem.setValueText(getString(R.string.i_time_long));
                break;
            case 2:
                timeFormatItem.setValueText(getString(R.string.i_time_medium));
                break;
            case 3:
                timeFormatItem.setValueText(getString(R.string.i_time_locale));
                break;
            case 0:
                timeFormatItem.setValueText(getString(R.string.i_time_short));
                break;
        }
    }

    @Override
    public void onDetach() {
        // Only settings mode asks for a review, since host is null in widget mode.
        if (widgetId == -1) {
            host.getReminderStore().requestReviewIfDue((Context) host,host.getPreferences2());
        }
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause(); //auto-apply widget on pause
        if(pendingDialog!=null) { //ignore changes
            pendingDialog.dismiss();
            pendingDialog = null;
        }else {
            // All options are saved together, including showDisabled and item tap, which
            // onSaveWidget does not pass on.
            SharedPreferences.Editor editor = widgetPrefs.edit();
            editor.putBoolean("title", titleSwitch.isChecked());
            editor.putBoolean("add", addSwitch.isChecked());
            editor.putBoolean("ontap", tapSwitch.isChecked());
            editor.putBoolean("ontapitem", tapItemSwitch.isChecked());
            editor.putInt("limit", limit);
            editor.putInt("theme",theme);
            editor.putInt("time_format", timeFormat);
            editor.putBoolean("showDisabled", showDisabledSwitch.isChecked());
            editor.apply();
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getActivity());
        // Every placed widget of this provider gets an empty options update, whatever the mode and
        // even when changes were discarded.
        int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getActivity(), WidgetProviderInfo.class));
        for(int id: widgetIds)
            appWidgetManager.updateAppWidgetOptions(id,new Bundle());

        // Lists bound to widget_list_view reload their data.
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetIds,R.id.widget_list_view);
    }

    @Override
    public BaseRewardFragment getRewardFragment(){
        // The activity must be a BaseRewardActivity, or this cast throws ClassCastException.
        return ((BaseRewardActivity) getActivity()).rewardFragment;
    }
    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        // Read back under the same key in onViewStateRestored.
        outState.putBoolean("timeFormat",timeFormatShown);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState){
        super.onViewStateRestored(savedInstanceState);
        if(savedInstanceState!=null){
            timeFormatShown = savedInstanceState.getBoolean("timeFormat",false);
        }
    }
    @Override
    public void onDialogResult(byte action, DialogFragment dialog) {
        // For a non-reward dialog, action 1 finishes the activity with RESULT_CANCELED and needs
        // widgetHost; action 2 on it only clears pendingDialog.
        if(action == 1){
            if(dialog instanceof RewardDialog) {
                dialog.dismiss();
            }else{
                widgetHost.finishWithResult(Activity.RESULT_CANCELED);
            }
        }else if(action == 3){
            if(dialog instanceof RewardDialog ) {
                // Only one option is gated here, so the tag is not checked.
                AdLoader.getInstance().loadAd(getActivity(), this, dialog, R.string.adRewardTimeFormat, R.string.adRewardTimeFormatSubscription);
            }
        }
        else if(action == 2){
                if (dialog instanceof RewardDialog) {
                    dialog.dismiss();
                    ((BaseRewardActivity) getActivity()).showPremiumDialog();
                }else{
                    pendingDialog = null;
                }
        }
    }

    @Override
    public void onAdError(String tag) {
        // A watched ad grants the time format option for this session, the same as a passed gate.
        if (tag.equals("fa")) {
            timeFormatShown = true;
            showTimeFormatMenu();
        }
    }

    void showWidgetDialog(){
        // This stays pending until onDialogResult clears it or onPause dismisses it.
        pendingDialog = ConfirmDialog.newInstance(0,R.string.i_widgetDialogText,R.string.close,R.string.apply,-1);
        pendingDialog.show( getChildFragmentManager(),null);
    }
}
