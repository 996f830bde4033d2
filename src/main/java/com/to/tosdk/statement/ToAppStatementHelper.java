/*
 * Decides whether the app statement must be shown and links its dialogs to host callbacks through
 * static state. The agreed flag is kept in private SharedPreferences. showIfNotAgreed reports at
 * once when the flag is set. Otherwise it waits up to three seconds for the remote app config,
 * then showDialog installs a listener on ToAppStatementDialog that sends each event to both
 * pendingCallback (left by configure) and the per-call callback. Text and links come from the
 * remote config when it has them, else from values passed to configure.
 */
package com.to.tosdk.statement;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.to.base.common.TLog;

import sdk.runtime.AppConfigLoader;
import sdk.runtime.SuspensionHelper;

public class ToAppStatementHelper {

    public static boolean agreed;
    /**
     * Set by configure when no agreement is stored yet; it is notified on the next agreement and
     * then cleared.
     */
    public static AgreementCallback pendingCallback;
    /**
     * Guards showDialog so the timer ticks, the timer finish and the direct path open at most one
     * dialog per showIfNotAgreed call.
     */
    private static boolean showing;
    public static int appStatementLayout;
    public static int retainStatementLayout;
    public static String detailText;
    public static String userAgreementUrl;
    public static String privacyPolicyUrl;

    public static String getDetailText() {
        // A non-empty value from the loaded remote config wins; null config or an empty value
        // falls back to the field set in configure.
        String fromConfig = AppConfigLoader.appConfig != null ? AppConfigLoader.appConfig.getStatementContent() : null;
        return TextUtils.isEmpty(fromConfig) ? detailText : fromConfig;
    }

    public static String getPrivacyPolicyUrl() {
        String fromConfig = AppConfigLoader.appConfig != null ? AppConfigLoader.appConfig.getPrivacyUrl() : null;
        return TextUtils.isEmpty(fromConfig) ? privacyPolicyUrl : fromConfig;
    }

    public static String getUserAgreementUrl() {
        String fromConfig = AppConfigLoader.appConfig != null ? AppConfigLoader.appConfig.getAgreementUrl() : null;
        return TextUtils.isEmpty(fromConfig) ? userAgreementUrl : fromConfig;
    }

    public static void configure(Context context, String detailText, String userAgreementUrl, String privacyPolicyUrl, AgreementCallback callback) {
        ToAppStatementHelper.detailText = detailText;
        ToAppStatementHelper.userAgreementUrl = userAgreementUrl;
        ToAppStatementHelper.privacyPolicyUrl = privacyPolicyUrl;
        SharedPreferences preferences = context.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE);
        // Only the persisted flag is read here; a callback passed before any agreement is held
        // until saveAgreement runs.
        boolean agreed = preferences.getBoolean("sp_key_is_app_statement_agreed", false);
        if (callback != null) {
            if (agreed) {
                TLog.d("ToAppStatementHelper", "已同意过直接回调");
                callback.onAgreed(false);
            } else {
                pendingCallback = callback;
            }
        }
    }

    private static void saveAgreement(boolean justAgreed, SharedPreferences preferences, AgreementCallback callback) {
        // apply writes in the background, so the static agreed flag is also set for readers in
        // this process.
        preferences.edit().putBoolean("sp_key_is_app_statement_agreed", true).apply();
        agreed = true;
        // pendingCallback is told first and cleared so it fires once; the per-call callback is
        // told after it.
        if (pendingCallback != null) {
            pendingCallback.onAgreed(justAgreed);
            pendingCallback = null;
        }
        if (callback != null) {
            callback.onAgreed(justAgreed);
        }
    }

    public static void showIfNotAgreed(Context context, FragmentManager fragmentManager, AgreementCallback callback) {
        // Reset per call so a later showIfNotAgreed can show the dialog again after an earlier one
        // set the guard.
        showing = false;
        SharedPreferences preferences = context.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE);
        boolean agreed = preferences.getBoolean("sp_key_is_app_statement_agreed", false);
        if (agreed) {
            ToAppStatementHelper.agreed = true;
            if (callback != null) {
                callback.onAgreed(false);
            }
            return;
        }
        if (!AppConfigLoader.configLoaded) {
            // Wait up to 3 seconds for the config before showing the dialog anyway
            waitTimer = new CountDownTimer(3000, 50) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Ticks come every 50 ms; the first one after the config loads shows the
                    // dialog, and showDialog then cancels this timer.
                    if (AppConfigLoader.configLoaded) {
                        showDialog(preferences, fragmentManager, callback);
                    }
                }

                @Override
                public void onFinish() {
                    // Runs after 3000 ms without the config; the dialog then falls back to local
                    // text and URLs.
                    showDialog(preferences, fragmentManager, callback);
                }
            };
            waitTimer.start();
        } else {
            showDialog(preferences, fragmentManager, callback);
        }
    }

    private static void showDialog(SharedPreferences preferences, FragmentManager fragmentManager, AgreementCallback callback) {

        TLog.d("ToAppStatementHelper", "showAppStatementDialog");
        if (showing) return;
        showing = true;
        // Stops the wait timer whichever path got here first, so no later tick tries to show
        // again.
        cancelTimer();
        // When the suspension check returns true, the statement is not shown and showing stays set
        // until the next showIfNotAgreed.
        if (SuspensionHelper.showSuspensionDialog()) {
            return;
        }
        TLog.d("ToAppStatementHelper", "展示弹窗");
        ToAppStatementDialog.setListener(new AgreementCallback() {
            @Override
            public void onAgreed(boolean justAgreed) {
                // The dialog's justAgreed flag is ignored; an agreement made through this dialog
                // is always reported as just agreed.
                saveAgreement(true, preferences, callback);
            }

            @Override
            public void onDisagreed() {
                if (pendingCallback != null) {
                    pendingCallback.onDisagreed();
                }
                if (callback != null) {
                    callback.onDisagreed();
                }
            }

            @Override
            public void onStatementShown() {
                if (pendingCallback != null) {
                    pendingCallback.onStatementShown();
                }
                if (callback != null) {
                    callback.onStatementShown();
                }
            }

            @Override
            public void onStatementClosed() {
                if (pendingCallback != null) {
                    pendingCallback.onStatementClosed();
                }
                if (callback != null) {
                    callback.onStatementClosed();
                }
            }

            @Override
            public void onDisagreedAgain() {
                if (pendingCallback != null) {
                    pendingCallback.onDisagreedAgain();
                }
                if (callback != null) {
                    callback.onDisagreedAgain();
                }
            }
        });
        ToAppStatementDialog.show(fragmentManager);
    }

    /**
     * Set only while waiting for the remote config; cancelTimer cancels it and nulls it.
     */
    private static CountDownTimer waitTimer;

    private static void cancelTimer() {
        if (waitTimer != null) {
            waitTimer.cancel();
            waitTimer = null;
        }
    }

}
