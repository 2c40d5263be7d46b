/*
 * Hosts the widget configuration screen. It keeps the retained MainFragment, shows
 * WidgetConfigFragment for the widget id from the launching intent, and returns the result with
 * that id. Back presses and new intents are passed to the shown fragment, which finishes through
 * finishWithResult.
 */
package cz.zallavex.repetimer;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.intro.TextHost;
import app.purchase.BaseRewardActivity;
import app.purchase.PurchaseContract;

public class ActivityConfig extends BaseRewardActivity implements TextHost {

    private SharedPreferences prefs;
    /**
     * Read from the current intent in onCreate, also after recreation, and replaced by onNewIntent.
     */
    private int widgetId = -1;

    @Override
    public void onPurchaseRevoked() {
    }

    @Override
    public void finishWithResult(int resultCode) {
        Intent resultValue = new Intent();
        // The host expects the widget id in the result; -1 is sent when the intent carried none.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(resultCode, resultValue);
        finish();
    }

    @Override
    public void showTitle(CharSequence title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public SharedPreferences getPreferences() {
        return prefs;
    }

    @Override
    public PurchaseContract getPurchaseManager() {
        return rewardFragment.adManager;
    }

    @Override
    public void onConfigReady() {
    }

    @Override
    public void onBackPressed() {
        // Back does not close the activity directly; the fragment's widget dialog decides what
        // happens.
        if(getSupportFragmentManager().findFragmentByTag("f").isAdded()) ((WidgetConfigFragment)getSupportFragmentManager().findFragmentByTag("f")).showWidgetDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        prefs = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        AppCompatDelegate.setDefaultNightMode(prefs.getInt("theme", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);
        setSupportActionBar(findViewById(R.id.toolbar));
        FragmentManager fm = getSupportFragmentManager();
        rewardFragment= (MainFragment)fm.findFragmentByTag("retain_fragment");
        if(rewardFragment == null) {
            rewardFragment = new MainFragment();
            fm.beginTransaction().add(rewardFragment, "retain_fragment").commit();
        }
        // Set while this activity exists and cleared again in onDestroy.
        rewardFragment.attached = true;
        widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // The fragment is only created on a fresh start; after recreation the restored one keeps
        // its own arguments.
        if(savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putInt("widget_id", widgetId);
            Fragment fragment = new WidgetConfigFragment();
            fragment.setArguments(args);
            fm.beginTransaction().replace(R.id.frameLayout, fragment, "f").commit();
        }
    }

    @Override
    protected void onDestroy() {
        rewardFragment.attached = false;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Intent newIntent = getIntent();
        widgetId = newIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        FragmentManager fm = getSupportFragmentManager();
        // A newer intent points the shown fragment at the new widget id instead of recreating it.
        if(fm.findFragmentByTag("f").isAdded()) ((WidgetConfigFragment)fm.findFragmentByTag("f")).setWidgetId(widgetId);
    }
}
