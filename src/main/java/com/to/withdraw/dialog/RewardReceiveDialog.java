/*
 * Shows a cash red-packet dialog where a logged-in user claims a reward, optionally after watching
 * a rewarded video. A tap on the receive button goes to tryReceive, which either submits the claim
 * at once (ads off) or plays the already loaded video; the video's reward and play-end events
 * submit the claim through requestReward. The server reply updates the stored balance and withdraw
 * config, opens RewardResultDialog and dismisses this dialog. Each step is mirrored to the static
 * sCashRewardCallback, which is nulled once the claim has returned and the video has closed (or
 * ads are off), or when the user cancels. A local broadcast re-runs tryReceive after login.
 */
package com.to.withdraw.dialog;

import static com.to.withdraw.ToWithdrawManager.sCashRewardCallback;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.ad.ToAdManager;
import com.to.ad.ToAdParam;
import com.to.ad.rewardvideo.ToRewardVideoAd2;
import com.to.ad.rewardvideo.ToRewardVideoListener;
import com.to.base.common.AnimUtils;
import com.to.base.common.AppUtils;
import com.to.base.common.ImageLoader;
import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.SharedPrefs;
import com.to.base.common.TLog;
import com.to.base.common.ToastUtils;
import com.to.base.network2.DotData;
import com.to.base.network2.HttpCallback2;
import com.to.base.network2.RedPacketResult;
import com.to.base.network2.SdkApi;
import com.to.base.ui.BaseDialog;
import com.to.tosdk.R;
import com.to.withdraw.ToWithdrawManager;
import com.to.withdraw.activity.ToWithdrawLoginActivity;
import com.to.withdraw.helper.WithdrawInitializer;

import sdk.core.common.AppContext;
import app.config.AdConfigManager;
import sdk.core.common.user.UserManager;

/**
 * Handles its own clicks and also acts as the ReceiveTracker listener, whose callbacks are
 * performReceiveClick and onCancel.
 */
public class RewardReceiveDialog extends BaseDialog implements View.OnClickListener, ReceiveTracker.ReceiveListener {
    private View receiveButton;
    private ToRewardVideoAd2 rewardVideoAd;
    /**
     * Sent to the server as text through String.valueOf, so 0.3f is sent as "0.3".
     */
    private float amount;
    /**
     * Only formatted into the max-reward label; it is not sent to the server.
     */
    private int maxReward;
    /**
     * rewardFinished is set when the claim request returns, on success or failure; videoClosed is
     * set when the video closes. Together they decide when clearCallback releases the global
     * callback.
     */
    private boolean rewardFinished, videoClosed;
    /**
     * adShowing is set when the video is first shown and is not reset, so show runs at most once;
     * adLoaded is set by the load callback; adEnabled is read in onCreate.
     */
    private boolean adShowing, adLoaded, adEnabled;
    private BroadcastReceiver loginReceiver;
    private boolean dismissWhenNotReady;
    /**
     * Set when requestReward finds no network and cleared when a request starts; while it is set,
     * the dialog stays open after the video closes so a later tap can retry.
     */
    private boolean networkError;
    private int rewardType = -1;

    /**
     * Server failure text held back while the video is still on screen, then shown as a toast when
     * the video closes.
     */
    private String failMessage;
    /**
     * Guards requestReward against the double call from onReward and onRewardedVideoAdPlayEnd;
     * nothing resets it, so one dialog submits at most one claim.
     */
    private boolean requesting;

    public RewardReceiveDialog(Context context, float amount, int maxReward, int rewardType) {
        super(context);
        this.amount = amount;
        this.maxReward = maxReward;
        this.rewardType = rewardType;
    }

    /**
     * Loads the rewarded video when the dialog is created; the loaded ad is only shown later, by
     * showRewardVideo. Every listener event is forwarded to sCashRewardCallback when one is set.
     */
    private void loadRewardVideo() {
        ToAdParam adParam = new ToAdParam.Builder()
                .adSceneId("b0643b954602")
                .adUseScene("红包激励")
                .build();
        ToAdManager.getInstance().loadRewardVideoAd(getActivity(), adParam, new ToRewardVideoListener() {
            @Override
            public void onAdShown(ToAdInfo adInfo) {
                if (sCashRewardCallback != null) {
                    sCashRewardCallback.onRewardedVideoAdShown(adInfo);
                }

                preloadNativeAd();
            }

            @Override
            public void onReward(ToAdInfo adInfo) {
                // Either this event or onRewardedVideoAdPlayEnd may arrive first; requesting turns
                // the second call into a no-op.
                requestReward();

                if (sCashRewardCallback != null) {
                    sCashRewardCallback.onRewardedVideoAdReward(adInfo);
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ToAdInfo adInfo) {
                videoClosed = true;

                if (sCashRewardCallback != null) {
                    sCashRewardCallback.onRewardedVideoAdClosed(adInfo);
                }

                // With no network the claim was never sent, so the dialog stays open and a later
                // tap retries through showRewardVideo.
                if (networkError) {
                    ToastUtils.show(R.string.to_wd_network_error);
                } else {
                    if (!TextUtils.isEmpty(failMessage)) {
                        ToastUtils.show(failMessage);
                    }
                    dismiss();
                }
                // If the claim has already returned, the video closing is the last condition
                // clearCallback is waiting for.
                clearCallback();

                // Preloads the next video for the same scene once this one is gone.
                ToAdManager.getInstance().preloadRewardVideoAd(getActivity(), adParam);
            }

            @Override
            public void onRewardedVideoAdFailed(ToAdError toAdError, ToAdInfo adInfo) {
                if (sCashRewardCallback != null) {
                    sCashRewardCallback.onRewardedVideoAdFailed(toAdError, adInfo);
                }
            }

            @Override
            public void onRewardedVideoAdLoaded(ToRewardVideoAd2 ad, ToAdInfo adInfo, boolean isVideo) {
                // Lets tryReceive take the video path instead of showing the not-ready toast.
                adLoaded = true;
                rewardVideoAd = ad;

                if (sCashRewardCallback != null) {
                    sCashRewardCallback.onRewardedVideoAdLoaded(ad, adInfo, isVideo);
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ToAdInfo adInfo) {
                if (sCashRewardCallback != null) {
                    sCashRewardCallback.onRewardedVideoAdPlayClicked(adInfo);
                }
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ToAdInfo adInfo) {
                if (sCashRewardCallback != null) {
                    sCashRewardCallback.onRewardedVideoAdPlayEnd(adInfo);
                }
                requestReward();
            }

            @Override
            public void onRewardedVideoAdPlayFailed(ToAdInfo adInfo, ToAdError toAdError) {
                if (sCashRewardCallback != null) {
                    sCashRewardCallback.onRewardedVideoAdPlayFailed(adInfo, toAdError);
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ToAdInfo adInfo) {
                if (sCashRewardCallback != null) {
                    sCashRewardCallback.onRewardedVideoAdPlayStart(adInfo);
                }
            }
        });
    }

    private void preloadNativeAd() {
        ToAdParam adParam = new ToAdParam.Builder()
                .adSceneId("49c8442579df")
                .adUseScene("信息流-现金红包-挽留")
                .build();
        ToAdManager.getInstance().preloadNativeAd(getActivity(), adParam);
    }

    /**
     * Also retries a claim that failed for lack of network after the video was already shown: with
     * the network still down it toasts and stops, otherwise it resubmits.
     */
    private void showRewardVideo() {
        if (adShowing && networkError) {
            if (!MachineUtils.isNetworkAvailable(AppContext.getContext())) {
                ToastUtils.show(R.string.to_wd_network_error);
                return;
            } else {
                requestReward();
            }
        }
        // Shows the video only the first time; on a retry adShowing is already true, so this block
        // is skipped.
        if (adLoaded && rewardVideoAd != null && !adShowing) {
            adShowing = true;
            rewardVideoAd.show(getActivity());
        }
    }

    /**
     * Drops the global callback only when no further events are due: the claim has returned and
     * either the video has closed or no video was used. For example, a claim that returns before
     * the video closes leaves the callback set until onRewardedVideoAdClosed calls this again.
     */
    private void clearCallback() {
        if (rewardFinished && (videoClosed || !adEnabled)) {
            TLog.d("CashReward", "set ToCashRewardCallback null");
            ToWithdrawManager.sCashRewardCallback = null;
        }
    }

    /**
     * Stops early if WithdrawInitializer.checkAvailable rejects the activity. Otherwise it submits
     * at once when ads are off, shows a loaded video, or toasts that the ad is not ready.
     */
    private void tryReceive() {
        if (!WithdrawInitializer.checkAvailable(getActivity())) {
            return;
        }

        if (!adEnabled) {
            requestReward();
        } else if (adLoaded) {
            showRewardVideo();
        } else {
            if (dismissWhenNotReady) {
                dismiss();
            }
            ToastUtils.show(R.string.to_wd_ad_not_ready);
        }
    }

    /**
     * Submits the claim for the current account. With no network it only sets networkError and
     * returns without setting requesting, so a later call can still retry.
     */
    private void requestReward() {
        if (requesting) {
            return;
        }
        if (!MachineUtils.isNetworkAvailable(AppContext.getContext())) {
            networkError = true;
            return;
        }
        requesting = true;
        networkError = false;
        SdkApi.submitRedPacketAward(UserManager.getInstance().getAccount().getAccountId(),
                String.valueOf(amount), rewardType,
                new HttpCallback2<String>() {
                    @Override
                    public void onFailure(int code, String desc) {
                        // With ads enabled, the text is kept and shown when the video closes
                        // rather than right away, unless the video has closed already.
                        if (!adEnabled || videoClosed) {
                            ToastUtils.show(desc);
                        } else {
                            failMessage = desc;
                        }

                        if (sCashRewardCallback != null) {
                            sCashRewardCallback.onCashRewardFailed(desc);
                        }
                        // Failure also counts as finished, so clearCallback can release the
                        // callback. The dismiss below hides the dialog even while the video plays;
                        // in that case the text waits in failMessage.
                        rewardFinished = true;
                        clearCallback();
                        dismiss();
                    }

                    @Override
                    public void onSuccess(int code, String data) {
                        // A null parse result skips the balance update, the result dialog and the
                        // success callback, but the claim is still marked finished and the dialog
                        // is dismissed.
                        RedPacketResult response = RedPacketResult.parse(data);
                        if (response != null) {
                            float rewardAmount = AppUtils.parseFloat(response.getRewardAmount());
                            float totalAmount = AppUtils.parseFloat(response.getBalance());
                            // Stores the balance returned by the server rather than a local sum;
                            // the success callback below reads it back.
                            UserManager.getInstance().setBalance(totalAmount);

                            if (WithdrawInitializer.withdrawConfig != null) {
                                WithdrawInitializer.withdrawConfig.update(response.getWithdrawData());
                            }
                            // Records when the last red packet was claimed, in milliseconds since
                            // the epoch.
                            SharedPrefs.of("sp_name_withdraw").putLong("sp_key_last_red_packet_time", System.currentTimeMillis());

                            // The result dialog is only opened while the activity is alive and not
                            // finishing.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                RewardResultDialog.show(getActivity(), rewardAmount, adEnabled);
                            }

                            if (sCashRewardCallback != null) {
                                sCashRewardCallback.onCashRewardSuccess(UserManager.getInstance().getBalance(), rewardAmount);
                            }
                        }

                        rewardFinished = true;
                        clearCallback();
                        dismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            // The close icon does not dismiss the dialog itself; it hands this dialog to
            // ReceiveTracker as the listener.
            ReceiveTracker.show(getActivity(), this);

            DotData dotData = new DotData.Builder().infoPointId("1000000024").build();
            // Reports a tracking point with no result callback.
            SdkApi.submitDotAction(UserManager.getInstance().getUserId(), dotData, null);

        } else if (id == R.id.btn_receive) {
            // 登录
            if (!UserManager.getInstance().isLoggedIn()) {
                // Not logged in: the login screen opens and the claim waits; the action_wx_login
                // broadcast registered in onCreate then re-runs tryReceive.
                ToastUtils.show(R.string.to_wd_toast_login);
                ToWithdrawLoginActivity.start(getActivity());
                return;
            }

            tryReceive();

            DotData dotData = new DotData.Builder().infoPointId("1000000023").build();
            SdkApi.submitDotAction(UserManager.getInstance().getUserId(), dotData, null);

        } else if (id == R.id.rl_root) {
            // A tap on rl_root that no child consumed dismisses the dialog and reports a cancel.
            dismiss();

            if (sCashRewardCallback != null) {
                sCashRewardCallback.onCashRewardCancel();
                sCashRewardCallback = null;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The back key reports a cancel but returns false, so the dialog's default back handling
        // still runs.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (sCashRewardCallback != null) {
                        sCashRewardCallback.onCashRewardCancel();
                        sCashRewardCallback = null;
                    }
                }
                return false;
            }
        });

        // Read once per dialog; the video starts loading now so it can be ready by the time the
        // button is tapped.
        adEnabled = WithdrawInitializer.isRewardAdEnabled();
        if (adEnabled) {
            loadRewardVideo();
        }

        findViewById(R.id.rl_root).setOnClickListener(this);
        // onClick has no branch for iv_bg, so taps on it are consumed and do nothing instead of
        // reaching rl_root.
        findViewById(R.id.iv_bg).setOnClickListener(this);

        receiveButton = findViewById(R.id.btn_receive);
        receiveButton.setOnClickListener(this);
        AnimUtils.startAnim(receiveButton);

        ImageView ivIcon = findViewById(R.id.iv_icon);
        Drawable drawable = AppUtils.getAppIcon(getContext());
        // Bitmap icons get 5dp rounded corners; other drawable types are shown unchanged.
        if (drawable instanceof BitmapDrawable) {
            ivIcon.setImageBitmap(ImageLoader.toRoundBitmap(((BitmapDrawable) drawable).getBitmap(), ScreenUtils.dp2px(5.0F)));
        } else {
            ivIcon.setImageDrawable(drawable);
        }
        TextView tvAppName = findViewById(R.id.tv_app_name);

        // The tips text is only replaced when the config has a non-empty value; otherwise the
        // layout's text stays.
        if (AdConfigManager.getConfig() != null && !TextUtils.isEmpty(AdConfigManager.getConfig().receiveTips)) {
            TextView tvTips = findViewById(R.id.tv_tips);
            tvTips.setText(AdConfigManager.getConfig().receiveTips);
        }

        tvAppName.setText(AppUtils.getAppName(getContext()));

        TextView tvReward = findViewById(R.id.tv_max_reward);
        // The string resource is parsed as HTML after maxReward is formatted into it.
        tvReward.setText(Html.fromHtml(getContext().getString(R.string.to_wd_max_reward, maxReward)));

        findViewById(R.id.iv_close).setOnClickListener(this);

        // Registered here and unregistered in onDetachedFromWindow; each broadcast retries the
        // claim.
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tryReceive();
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, new IntentFilter("action_wx_login"));

        preloadNativeAd();

        DotData dotData = new DotData.Builder().infoPointId("1000000019").build();
        SdkApi.submitDotAction(UserManager.getInstance().getUserId(), dotData, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw_reward_receive;
    }

    @Override
    protected int getThemeId() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getWindowWidth() {
        return ScreenUtils.screenWidth;
    }

    @Override
    protected int getWindowHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Undoes onCreate: unregisters the login receiver and stops the button animation.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
        if (receiveButton != null) {
            receiveButton.clearAnimation();
        }
    }

    /**
     * Goes through onClick, so the login check and the tracking point run just as they do for a
     * real tap.
     */
    @Override
    public void performReceiveClick() {
        findViewById(R.id.btn_receive).performClick();
    }

    /**
     * Dismisses, reports a cancel, then drops the callback so no later event reaches it.
     */
    @Override
    public void onCancel() {
        dismiss();

        if (sCashRewardCallback != null) {
            sCashRewardCallback.onCashRewardCancel();
            sCashRewardCallback = null;
        }
    }

    /**
     * amount and rewardType go to the server, while maxReward is only used for the label.
     */
    public static void show(Activity activity, float amount, int maxReward, int rewardType) {
        new RewardReceiveDialog(activity, amount, maxReward, rewardType).show();
    }
}
