/*
 * Shows a three-button rating prompt and keeps its outcome in private shared preferences: the app
 * version at which the player rated or declined, and a Later flag. isRatingOpen gates both the
 * direct prompt and the startup prompt, and startup also needs the Later flag. Rating or declining
 * records the version and clears the flag.
 */
package wj.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import wj.utils.base.R;

/**
 * Asks the player to rate the game. Once the player rated or said no thanks, the game does not ask
 * again; with newVersionRateAgain it asks again in each new version. "Later" reminds on the next start.
 */
public class WJRate {

    private static final String PREFS_NAME = "wjrate";
    private static final String KEY_DONE_VERSION = "done_version";
    private static final String KEY_REMIND = "remind_later";

    private static WJRate sharedRate = null;
    /**
     * Static so the static hidePromptDialog can reach the dialog of whichever call showed it.
     */
    private static AlertDialog promptDialog = null;

    private Activity activity;
    private String title;
    private String text;
    private String rateUrl;
    private boolean newVersionRateAgain;

    /**
     * Reuses one instance and overwrites all of its settings on each call, so the latest caller's
     * activity, texts and rate URL are the ones used.
     */
    public static WJRate sharedRate(Activity activity, String title, String text, String rateUrl,
            boolean newVersionRateAgain) {
        if (sharedRate == null) {
            sharedRate = new WJRate();
        }
        sharedRate.activity = activity;
        sharedRate.title = title;
        sharedRate.text = text;
        sharedRate.rateUrl = rateUrl;
        sharedRate.newVersionRateAgain = newVersionRateAgain;
        return sharedRate;
    }

    public void promptForRating() {
        if (isRatingOpen()) {
            showPromptDialog();
        }
    }

    public void checkRatingOnStartup() {
        if (getPrefs().getBoolean(KEY_REMIND, false) && isRatingOpen()) {
            showPromptDialog();
        }
    }

    public static void hidePromptDialog() {
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
        promptDialog = null;
    }

    private SharedPreferences getPrefs() {
        return activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private boolean isRatingOpen() {
        String doneVersion = getPrefs().getString(KEY_DONE_VERSION, null);
        // Open when nothing is recorded yet. Once a version is recorded, it is open only with
        // newVersionRateAgain and a different version, e.g. done "1.2" against a current "1.3".
        return doneVersion == null
                || (newVersionRateAgain && !doneVersion.equals(WJUtils.getThisAppVersionName()));
    }

    private void setDone() {
        // Recording the version also clears the Later flag, so startup stops prompting.
        getPrefs().edit().putString(KEY_DONE_VERSION, WJUtils.getThisAppVersionName())
                .putBoolean(KEY_REMIND, false).apply();
    }

    private void showPromptDialog() {
        // Dismisses any prompt still showing, so at most one is up at a time.
        hidePromptDialog();
        // The dialog is not cancelable, so it closes only through one of its three buttons.
        promptDialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(text)
                .setPositiveButton(R.string.rate_dialog_rateitnow, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setDone();
                        WJUtils.openURL(rateUrl);
                    }
                }).setNeutralButton(R.string.rate_dialog_later, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the flag is set and done_version is left alone, so each startup
                        // prompts again until the player rates or declines.
                        getPrefs().edit().putBoolean(KEY_REMIND, true).apply();
                    }
                }).setNegativeButton(R.string.rate_dialog_nothanks, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setDone();
                    }
                }).setCancelable(false).create();
        promptDialog.show();
    }
}
