/*
 * Shows a welfare-card dialog where the user opens a card for a cash reward. The reward can be
 * claimed directly, or only after a rewarded video ad when ads are enabled. onCreate binds the
 * views and starts loading the ad, and the open button leads to either requestCardReward or
 * showAd. The ad's reward or play-end event then calls requestCardReward, which submits the claim,
 * updates balances and turns the card face to its opened state. Every ad and card event is
 * forwarded to the static ToWithdraw2Manager.sCardRewardCallback. That callback is dropped on
 * cancel, or by clearCardCallback once both the card flow and the ad are done. Errors that happen
 * while the ad is playing are stored and shown as a toast when the ad closes.
 */
package com.to.withdraw2.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.to.base.common.CommonUtils;
import com.to.base.common.DisplayUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.TLog;
import com.to.base.common.ToastUtils;
import com.to.base.common.ImageLoader;
import com.to.base.common.SharedPrefs;
import com.to.base.network2.CardRewardResult;
import com.to.base.network2.HttpCallback2;
import com.to.base.network2.SdkApi;
import com.to.base.network2.WithdrawStrategy;
import com.to.base.ui.BaseDialog;
import com.to.tosdk.R;
import com.to.withdraw.ToWithdrawManager;
import com.to.withdraw.helper.WithdrawInitializer;
import com.to.withdraw2.ToCardRewardCallback;
import com.to.withdraw2.ToWithdraw2Manager;

import sdk.core.app.AppContext;
import sdk.core.app.user.UserManager;

/**
 * 福利卡领取红包弹窗
 */
public class CardRewardDialog extends BaseDialog implements View.OnClickListener {

    private ImageView cardImage;
    private TextView cardResultText;
    private TextView availableText;
    private ImageView openButton;
    private TextView continueButton;

    /**
     * Read once in onCreate; when false the open button claims the reward straight away with no
     * ad.
     */
    private boolean adEnabled; // 广告启用
    private boolean adLoaded; // 广告加载
    private ToRewardVideoAd2 rewardVideoAd; // 广告
    /**
     * Set on the first show and never reset here, so showAd shows the ad at most once per dialog;
     * it also marks that a later tap on open is a retry.
     */
    private boolean adShowing; // 广告播放
    /**
     * Failure message held back while the ad is on screen, then shown as a toast when the ad
     * closes.
     */
    private String errorMessage;
    /**
     * adClosed and cardFinished together decide when clearCardCallback may drop the card reward
     * callback.
     */
    private boolean adClosed; // 广告关闭
    /**
     * Set when the submit request replies, on success and on failure alike.
     */
    private boolean cardFinished; // 开卡流程是否结束

    /**
     * Set when the claim is sent and not cleared in this class, so at most one claim is submitted
     * per dialog.
     */
    private boolean requesting;
    /**
     * True when requestCardReward found no network; showAd retries on the next tap, and the ad
     * close shows a network toast.
     */
    private boolean networkError;

    @Override
    protected int getDialogWidth() {
        return DisplayUtils.screenWidth;
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw2_card;
    }

    public CardRewardDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On back-key down the caller is told the user cancelled and the callback is dropped;
        // returning false leaves the dialog's normal back handling in place.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    ToCardRewardCallback callback = ToWithdraw2Manager.sCardRewardCallback;
                    if (callback != null) {
                        callback.onCardRewardCancel();
                        ToWithdraw2Manager.sCardRewardCallback = null;
                    }
                }
                return false;
            }
        });
        // The ad starts loading when the dialog is created, so it can be ready by the time the
        // user taps open.
        adEnabled = WithdrawInitializer.isCardAdEnabled();
        if (adEnabled) {
            loadAd();
        }
        cardImage = findViewById(R.id.iv_card);
        cardResultText = findViewById(R.id.tv_card_result);
        availableText = findViewById(R.id.tv_wd_available);
        openButton = findViewById(R.id.iv_open);
        openButton.setOnClickListener(this);
        AnimUtils.startPulseAnim(openButton);
        continueButton = findViewById(R.id.btn_continue_earn);
        continueButton.setOnClickListener(this);
        ImageView iconIv = findViewById(R.id.iv_app_icon);
        Drawable iconDrawable = CommonUtils.getAppIcon(getContext());
        // Bitmap icons are redrawn with 12dp rounded corners; other drawable types, such as vector
        // icons, are shown unchanged.
        if (iconDrawable instanceof BitmapDrawable) {
            iconIv.setImageBitmap(ImageLoader.getRoundedBitmap(((BitmapDrawable) iconDrawable).getBitmap(), DisplayUtils.dp2px(12)));
        } else {
            iconIv.setImageDrawable(iconDrawable);
        }
        TextView tipsText = findViewById(R.id.tv_app_name);
        tipsText.setText(getContext().getString(R.string.to_wd2_card_reward_tips, CommonUtils.getAppName(getContext())));
        ((TextView) findViewById(R.id.tv_card_balance)).setText(getContext().getString(R.string.to_wd_x_rmb,
                String.valueOf(UserManager.getInstance().getCardBalance())));
        ((TextView) findViewById(R.id.tv_red_packet_balance)).setText(getContext().getString(R.string.to_wd_x_rmb,
                String.valueOf(UserManager.getInstance().getRedPacketBalance())));
        findViewById(R.id.iv_close).setOnClickListener(this);
        // iv_bg has no branch in onClick, so a tap on it is used up without dismissing, unlike a
        // tap on the root.
        findViewById(R.id.iv_bg).setOnClickListener(this);
        findViewById(R.id.rl_root).setOnClickListener(this);
    }

    /**
     * Both onReward and onRewardedVideoAdPlayEnd call requestCardReward; the requesting flag turns
     * the second call into a no-op.
     */
    private void loadAd() {
        ToAdParam adParam = new ToAdParam.Builder()
                .adSceneId("b0643b954602")
                .adUseScene("红包激励")
                .build();
        ToAdManager.getInstance().loadRewardVideoAd(getActivity(), adParam, new ToRewardVideoListener() {

            @Override
            public void onAdShown(ToAdInfo adInfo) {
                ToCardRewardCallback callback = ToWithdraw2Manager.sCardRewardCallback;
                if (callback != null) {
                    callback.onRewardedVideoAdShown(adInfo);
                }
            }

            @Override
            public void onReward(ToAdInfo adInfo) {
                requestCardReward();
                ToCardRewardCallback callback = ToWithdraw2Manager.sCardRewardCallback;
                if (callback != null) {
                    callback.onRewardedVideoAdReward(adInfo);
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ToAdInfo adInfo) {
                // Set before clearCardCallback so the callback can be dropped here if the claim
                // has already replied.
                adClosed = true;
                ToCardRewardCallback callback = ToWithdraw2Manager.sCardRewardCallback;
                if (callback != null) {
                    callback.onRewardedVideoAdClosed(adInfo);
                }
                // A network error takes precedence over a stored server message, so at most one
                // toast appears.
                if (networkError) {
                    ToastUtils.show(R.string.to_wd_network_error);
                } else if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.show(errorMessage);
                }
                clearCardCallback();
                // Asks the ad manager to preload again with the same scene parameters.
                ToAdManager.getInstance().preloadRewardVideoAd(getActivity(), adParam);
            }

            @Override
            public void onRewardedVideoAdFailed(ToAdError adError, ToAdInfo adInfo) {
                ToCardRewardCallback callback = ToWithdraw2Manager.sCardRewardCallback;
                if (callback != null) {
                    callback.onRewardedVideoAdFailed(adError, adInfo);
                }
            }

            @Override
            public void onRewardedVideoAdLoaded(ToRewardVideoAd2 ad, ToAdInfo adInfo, boolean fromPreload) {
                // onOpenClicked checks adLoaded; without it the user gets an "ad not ready" toast
                // instead.
                adLoaded = true;
                rewardVideoAd = ad;
                ToCardRewardCallback callback = ToWithdraw2Manager.sCardRewardCallback;
                if (callback != null) {
                    callback.onRewardedVideoAdLoaded(ad, adInfo, fromPreload);
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ToAdInfo adInfo) {
                ToCardRewardCallback callback = ToWithdraw2Manager.sCardRewardCallback;
                if (callback != null) {
                    callback.onRewardedVideoAdPlayClicked(adInfo);
                }
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ToAdInfo adInfo) {
                ToCardRewardCallback callback = ToWithdraw2Manager.sCardRewardCallback;
                if (callback != null) {
                    callback.onRewardedVideoAdPlayEnd(adInfo);
                }
                requestCardReward();
            }

            @Override
            public void onRewardedVideoAdPlayFailed(ToAdInfo adInfo, ToAdError adError) {
                ToCardRewardCallback callback = ToWithdraw2Manager.sCardRewardCallback;
                if (callback != null) {
                    callback.onRewardedVideoAdPlayFailed(adInfo, adError);
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ToAdInfo adInfo) {
                ToCardRewardCallback callback = ToWithdraw2Manager.sCardRewardCallback;
                if (callback != null) {
                    callback.onRewardedVideoAdPlayStart(adInfo);
                }
            }
        });
    }

    /**
     * Once the ad has been shown, a later tap first retries a claim that failed for lack of
     * network, or toasts if still offline; the guard below then stops the ad from being shown
     * again.
     */
    private void showAd() {
        if (adShowing && networkError) {
            if (!MachineUtils.isNetworkAvailable(AppContext.getContext())) {
                ToastUtils.show(R.string.to_wd_network_error);
                return;
            }
            requestCardReward();
        }
        if (!adLoaded || rewardVideoAd == null || adShowing) {
            return;
        }
        adShowing = true;
        rewardVideoAd.show(getActivity());
    }

    /**
     * The card reward callback is cleared only once the card flow is finished and either the ad
     * has closed or ads are off.
     */
    private void clearCardCallback() {
        // Example: with ads on, the claim replies while the ad is still playing, so cardFinished
        // is true and adClosed is false. The callback is kept so the close event still reaches it,
        // and the close handler calls this again to clear it.
        if (cardFinished) {
            if (adClosed || !adEnabled) {
                TLog.d("CardReward", "set ToCardRewardCallback null");
                ToWithdraw2Manager.sCardRewardCallback = null;
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // openButton is null if onCreate never ran.
        if (openButton != null) {
            openButton.clearAnimation();
        }
    }

    private void onOpenClicked() {
        // Returns early when WithdrawInitializer.checkAvailable rejects; that check runs before
        // either path.
        if (!WithdrawInitializer.checkAvailable(getActivity())) {
            return;
        }
        if (!adEnabled) {
            requestCardReward();
            return;
        }
        if (adLoaded) {
            showAd();
        } else {
            ToastUtils.show(R.string.to_wd_ad_not_ready);
        }
    }

    /**
     * 领取福利卡奖励
     */
    private void requestCardReward() {
        if (requesting) {
            return;
        }
        // Offline, nothing is sent and the failure is only recorded for showAd and the ad-close
        // toast.
        if (!MachineUtils.isNetworkAvailable(AppContext.getContext())) {
            networkError = true;
            return;
        }
        requesting = true;
        networkError = false;
        SdkApi.submitCostAward(
                UserManager.getInstance().getUserId(),
                new HttpCallback2<String>() {
                    @Override
                    public void onFailure(int code, String message) {
                        // With ads on, the message is held until the ad closes instead of being
                        // shown over it, unless the ad has closed already.
                        if (!adEnabled || adClosed) {
                            ToastUtils.show(message);
                        } else {
                            errorMessage = message;
                        }
                        ToCardRewardCallback callback = ToWithdraw2Manager.sCardRewardCallback;
                        if (callback != null) {
                            callback.onCardRewardFailed(message);
                        }
                        // A failure still ends the card flow and closes the dialog.
                        cardFinished = true;
                        clearCardCallback();
                        dismiss();
                    }

                    @Override
                    public void onSuccess(int code, String response) {
                        // If parsing gives null, the view and success callback are skipped, but
                        // the flow still ends and the refresh broadcast is still sent.
                        CardRewardResult data = CardRewardResult.parse(response);
                        if (data != null) {
                            UserManager.getInstance().updateBalance(data);
                            // The raw amount string is used for the label; the parsed float goes
                            // to the callback.
                            float rewardAmount = CommonUtils.parseFloat(data.getAmount());
                            WithdrawStrategy strategy = WithdrawInitializer.sStrategy;
                            if (strategy != null) {
                                strategy.update(data.getStrategy());
                            }
                            // Records when the last red packet was claimed.
                            SharedPrefs.getInstance("sp_name_withdraw").putLong("sp_key_last_red_packet_time", System.currentTimeMillis());
                            // The views are only updated while the dialog still has an activity.
                            if (getActivity() != null) {
                                openButton.clearAnimation();
                                openButton.setVisibility(View.INVISIBLE);
                                availableText.setVisibility(View.INVISIBLE);
                                cardImage.setImageResource(R.drawable.to_img_wd2_hongbao_popup_card_opened);
                                cardResultText.setText(getActivity().getString(R.string.to_wd2_x_rmb_card, data.getAmount()));
                                cardResultText.setVisibility(View.VISIBLE);
                                continueButton.setVisibility(View.VISIBLE);
                            }
                            ToCardRewardCallback callback = ToWithdraw2Manager.sCardRewardCallback;
                            if (callback != null) {
                                // Card balance is read after updateBalance, so it is the new
                                // total.
                                callback.onCardRewardSuccess((float) UserManager.getInstance().getCardBalance(), rewardAmount);
                            }
                        }
                        cardFinished = true;
                        clearCardCallback();
                        // Tells listeners in the app to reload user info.
                        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(new Intent("action_refresh_user_ino"));
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // These three close the dialog as a cancel. Example: with ads off, a successful claim has
        // already cleared the callback, so "continue" afterwards reports nothing.
        if (R.id.rl_root == id || R.id.btn_continue_earn == id || R.id.iv_close == id) {
            dismiss();
            ToCardRewardCallback callback = ToWithdraw2Manager.sCardRewardCallback;
            if (callback != null) {
                callback.onCardRewardCancel();
                ToWithdraw2Manager.sCardRewardCallback = null;
            }
        } else if (R.id.iv_open == id) {
            onOpenClicked();
        }
    }

    public static void show(Activity activity) {
        new CardRewardDialog(activity).show();
    }

}
