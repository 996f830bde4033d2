/*
 * Public entry point for a coin and cash-reward SDK: host apps call init once, then use the other
 * methods to open withdraw, balance, reward and lottery screens or to query and change the user's
 * coins, custom values and activity score through SdkApi. Network replies are parsed into
 * SessionManager, and balances are then read back from the session. Amounts the app passes in or
 * gets back are scaled by the exchange rate set in init. Static fields hold the init flag, coin
 * branding, exchange rate, user level and the latest callbacks, so screens opened from here can
 * reach them.
 */
package com.to.withdraw;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.to.base.common.CommonUtils;
import com.to.base.common.TLog;
import com.to.base.common.ToastUtils;
import com.to.base.network2.HttpCallback2;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.SdkApi;
import com.to.base.network2.WithdrawConfigList;
import com.to.base.network2.RequestItem;
import com.to.base.network2.UserInfo;
import com.to.base.network2.ActivityConfig;
import com.to.base.network2.CoinResult;
import com.to.base.network2.UserActive;
import com.to.base.network2.ListCallback;
import com.to.tosdk.R;
import com.to.withdraw.activity.ToLotteryActivity;
import com.to.withdraw.activity.main.ToWithdrawMainActivity;
import com.to.withdraw.dialog.CashBalanceDialog;
import com.to.withdraw.dialog.RewardReceiveDialog;
import com.to.withdraw.dialog.WithdrawDialog;
import com.to.withdraw.helper.WithdrawHelper;
import com.to.withdraw.helper.WithdrawInitializer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.common.AppContext;
import sdk.core.common.session.SessionManager;

/**
 * Callers reach the methods through getInstance(), but all configuration and callbacks live in
 * static fields. A value set by one call therefore stays visible to every later call and to other
 * classes until it is overwritten.
 */
public class ToWithdrawManager {
    public static final String TAG = "ToWithdrawManager";

    /**
     * Each showWithdrawPage, showCashBalance or showCashRewardWithMax call that gets past its
     * checks replaces these references. Only the most recent callback is kept, and it stays
     * referenced after the screen closes.
     */
    public static ToWithdrawCallback sWithdrawCallback;
    public static ToCashRewardCallback sCashRewardCallback;
    /**
     * Set to true only at the end of init and never reset here. Most public methods return
     * silently while it is false, which means the caller's callback is never invoked.
     */
    public static boolean mInitSuccess = false;

    /**
     * Coin label from init. getCoinText falls back to a string resource when this is null or
     * empty.
     */
    private static String sCoinText;
    /**
     * Drawable resource id from init. The value -1 selects the built-in coin icon. Before init it
     * holds the int default 0.
     */
    private static int sCoinIconRes;
    /**
     * 默认为-1
     */
    public static int sUserLevel = -1;

    /**
     * 默认为10000
     */

    public static final float DEFAULT_EXCHANGE_RATE = 10000;
    /**
     * Ratio between the amounts the host app sees and the server's coin units. Every conversion
     * uses the factor DEFAULT_EXCHANGE_RATE / sExchangeRate. For example, 100 gives a factor of
     * 100, so 1.5 app coins are sent as 150 and 250 server coins are reported as 2.5. The default
     * 10000 gives a factor of 1.
     */
    public static float sExchangeRate = DEFAULT_EXCHANGE_RATE;

    /**
     * Index values passed to ToWithdrawMainActivity.launch. showWithdrawPage always passes
     * INDEX_COINS.
     */
    public static final int INDEX_COINS = 0;
    public static final int INDEX_CASH = 1;


    /**
     * Private so the only instance is the one made by SingletonHolder.
     */
    private ToWithdrawManager() {
    }

    public static Drawable getCoinDrawable() {
        int iconId = sCoinIconRes;
        // Only -1 triggers the fallback icon. Any other id, including 0, is passed to getDrawable
        // unchanged.
        if (iconId == -1) {
            iconId = R.drawable.to_ic_wd_coin;
        }
        // An id that the resources cannot resolve throws NotFoundException. That exception is
        // caught and logged, and the method then returns null, so callers must handle a null
        // drawable.
        try {
            return ContextCompat.getDrawable(AppContext.getContext(), iconId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getCoinText() {
        // Null and "" both fall back to the default text resource, so passing an empty label to
        // init is the same as passing none.
        if (TextUtils.isEmpty(sCoinText)) {
            return AppContext.getContext().getString(R.string.to_wd_default_coin_text);
        }
        return sCoinText;
    }

    public static ToWithdrawManager getInstance() {
        // Holder idiom: the instance is created when SingletonHolder is first initialized, which
        // happens on the first getInstance call.
        return SingletonHolder.INSTANCE;
    }

    /**
     * 初始化
     */
    public void init(String coinText, int coinIconRes, float exchangeRate) {
        // No argument is validated. An exchangeRate of 0 or a negative value flows into every
        // later conversion as a divisor.
        sCoinText = coinText;
        sCoinIconRes = coinIconRes;
        sExchangeRate = exchangeRate;
        WithdrawInitializer.init();
        // The flag is set before refresh runs, so code reached from refresh sees the manager as
        // initialized. Calling init again overwrites the statics and repeats both
        // WithdrawInitializer.init and the refresh.
        mInitSuccess = true;

        TLog.i("ToSdk", "requestLocation end");
        WithdrawHelper.getInstance().refresh();
    }

    /**
     * 是否有现金红包可以领取
     */
    public boolean isCashRewardAvailable() {
        // Reward is offered only while the session percent is below 95. For example, 94.9 allows
        // it and 95.0 blocks it. showCashRewardWithMax checks this before opening any dialog.
        float percent = SessionManager.getInstance().getPercent();
        return percent < 95;
    }

    private static class SingletonHolder {
        /**
         * Built once, when the holder class is initialized. The JVM's class-initialization
         * guarantee makes the creation happen exactly once, even with concurrent first calls.
         */
        private static final ToWithdrawManager INSTANCE = new ToWithdrawManager();
    }


    /**
     * 提现,显示提现主页
     */
    public void showWithdrawPage(Activity activity, ToWithdrawCallback withdrawCallback) {
        // This init check repeats the one in the three-argument overload, which this method calls
        // with userLevel -1. That matches sUserLevel's default.
        if (!mInitSuccess) {
            TLog.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        showWithdrawPage(activity, -1, withdrawCallback);
    }

    /**
     * 提现,显示提现主页
     *
     * @param userLevel 用户等级
     */
    public void showWithdrawPage(Activity activity, int userLevel, ToWithdrawCallback withdrawCallback) {
        if (!mInitSuccess) {
            TLog.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        TLog.d("ToSdk", TAG, "showWithdrawPage");
        // A missing appId is reported through onWithdrawApplyFailed and the page is not opened. In
        // that case the static callback and user level keep their previous values.
        if (TextUtils.isEmpty(SessionManager.getInstance().getAppId())) {
            if (withdrawCallback != null) {
                withdrawCallback.onWithdrawApplyFailed("appId为空, 未初始化");
            }
            return;
        }
        // These are stored only after both checks pass, right before launch, so the activity finds
        // this call's values.
        sWithdrawCallback = withdrawCallback;
        sUserLevel = userLevel;
        // The page always opens at INDEX_COINS. The Activity is used only as the launch source.
        ToWithdrawMainActivity.launch(activity, INDEX_COINS);
    }

    /**
     * 显示提现余额
     */
    public void showCashBalance(Activity activity, ToWithdrawCallback withdrawCallback) {
        // Delegates with userLevel -1. The chain ends at the four-argument overload with widgetId
        // -1.
        if (!mInitSuccess) {
            TLog.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        showCashBalance(activity, -1, withdrawCallback);
    }

    /**
     * 显示提现余额
     */
    public void showCashBalance(Activity activity, int userLevel, ToWithdrawCallback withdrawCallback) {
        // Fills in widgetId -1. The init check happens in the four-argument overload.
        showCashBalance(activity, userLevel, -1, withdrawCallback);
    }

    /**
     * 显示提现余额
     */
    public void showCashBalance(Activity activity, int userLevel, int widgetId, ToWithdrawCallback withdrawCallback) {
        // Unlike showWithdrawPage, a missing appId here produces only a toast. The callback is
        // never told.
        if (!mInitSuccess) {
            TLog.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        TLog.d("ToSdk", TAG, "showCashBalance");
        if (TextUtils.isEmpty(SessionManager.getInstance().getAppId())) {
            ToastUtils.show("appId为空, 未初始化");
            return;
        }
        sWithdrawCallback = withdrawCallback;
        sUserLevel = userLevel;

        // The ad flag picks the screen. If ads are enabled CashBalanceDialog opens; otherwise
        // WithdrawDialog opens with 2, -1 and the widgetId. userLevel is not passed to either
        // dialog and is kept only in sUserLevel.
        if (SessionManager.getInstance().isAdEnabled()) {
            CashBalanceDialog.show(activity);
        } else {
            WithdrawDialog.show(activity, 2, -1, widgetId);
        }
    }


    /**
     * 获取红包
     */
    public void showCashReward(Activity activity, ToCashRewardCallback cashRewardCallback) {
        // Default user level -1. The call resolves to the int overload below, which adds a video
        // count of 10.
        showCashReward(activity, -1, cashRewardCallback);
    }

    /**
     * 获取红包
     *
     * @param userLevel 用户等级
     */
    public void showCashReward(Activity activity, int userLevel, ToCashRewardCallback cashRewardCallback) {
        // maxAmount -1 is widened to float. Java overload resolution sends an int second argument
        // here and a float one such as 5f to the maxAmount overload, so callers must choose the
        // literal type on purpose.
        showCashRewardWithMax(activity, -1, 10, userLevel, cashRewardCallback);
    }

    /**
     * 获取红包
     *
     * @param maxAmount 指定红包最大金额
     */
    public void showCashReward(Activity activity, float maxAmount, ToCashRewardCallback cashRewardCallback) {
        // Supplies a video count of 10 and user level -1 around the given maximum.
        showCashRewardWithMax(activity, maxAmount, 10, -1, cashRewardCallback);
    }

    /**
     * 获取红包
     *
     * @param max_ks_reward_video_cnt 每日最大KS激励视频广告次数
     */
    public void showCashRewardWithMax(Activity activity, int max_ks_reward_video_cnt, ToCashRewardCallback cashRewardCallback) {
        // An int count selects this overload. maxAmount and userLevel both default to -1.
        showCashRewardWithMax(activity, -1, max_ks_reward_video_cnt, -1, cashRewardCallback);
    }

    /**
     * 获取红包
     *
     * @param maxAmount              指定红包最大金额
     * @param max_ks_reward_video_cnt 每日最大KS激励视频广告次数
     */
    public void showCashRewardWithMax(Activity activity, float maxAmount, int max_ks_reward_video_cnt,
                                      ToCashRewardCallback cashRewardCallback) {
        // Only the user level defaults here, to -1. The full overload below does all checks and
        // routing.
        showCashRewardWithMax(activity, maxAmount, max_ks_reward_video_cnt, -1, cashRewardCallback);
    }

    /**
     * 获取红包
     *
     * @param maxAmount              指定红包最大金额
     * @param max_ks_reward_video_cnt 每日最大KS激励视频广告次数
     * @param userLevel              用户等级
     */
    public void showCashRewardWithMax(Activity activity, float maxAmount,
                                      int max_ks_reward_video_cnt, int userLevel, ToCashRewardCallback cashRewardCallback) {
        // Checks run in order: init flag, then appId, then isCashRewardAvailable. The last two
        // report through onCashRewardFailed when a callback is given. The init check returns with
        // no callback.
        if (!mInitSuccess) {
            TLog.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        TLog.d("ToSdk", TAG, "showCashReward");
        String appId = SessionManager.getInstance().getAppId();
        if (TextUtils.isEmpty(appId)) {
            TLog.i("ToSdk", "appId为空, 未初始化");
            if (cashRewardCallback != null) {
                cashRewardCallback.onCashRewardFailed("初始化异常，appId为空");
            }
            return;
        }
        // This reads the session percent as it is now. It does not fetch it, so an outdated
        // session value can block or allow the reward.
        if (!isCashRewardAvailable()) {
            TLog.i("ToSdk", "cash reward is not available");
            if (cashRewardCallback != null) {
                cashRewardCallback.onCashRewardFailed("cash reward is not available");
            }
            return;
        }
        // Set only after every check passes, so a refused request leaves the previous callback in
        // place.
        sCashRewardCallback = cashRewardCallback;
        // The reward dialog needs both ads enabled and a video already loaded. In every other case
        // WithdrawDialog opens with 1, maxAmount and userLevel, which means the video count is
        // dropped on that path.
        if (SessionManager.getInstance().isAdEnabled()) {
            if (SessionManager.getInstance().isVideoAdLoaded()) {
                RewardReceiveDialog.show(activity, maxAmount, max_ks_reward_video_cnt, userLevel);
            } else {
                WithdrawDialog.show(activity, 1, maxAmount, userLevel);
            }
        } else {
            WithdrawDialog.show(activity, 1, maxAmount, userLevel);
        }
    }

    /**
     * 获取金币余额
     */
    public void getCoinsBalance(ToCoinsBalanceCallback coinsBalanceCallback) {
        // Balance comes from a fresh user-info request, not from the session alone.
        if (!mInitSuccess) {
            TLog.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        SdkApi.fetchSysUserInfo(new HttpCallback2<String>() {
            @Override
            public void onFailure(int code, String failMsg) {
                if (coinsBalanceCallback != null) {
                    coinsBalanceCallback.onGetCoinsBalanceFailed(failMsg);
                }
            }

            @Override
            public void onSuccess(int code, String successJsonStr) {
                // If parsing returns null, the session keeps its earlier user info. The balance
                // below is then computed from whatever coins the session already held.
                UserInfo userInfo = UserInfo.parse(successJsonStr);
                if (userInfo != null) {
                    SessionManager.getInstance().setUserInfo(userInfo);
                }
                if (coinsBalanceCallback != null) {
                    // Server coins are divided by the rate factor, then cut to two decimals
                    // rounding down. For example, at rate 100, 12350 coins gives 123.5, which
                    // becomes "123.50".
                    float exchanged = SessionManager.getInstance().getCoins() / (DEFAULT_EXCHANGE_RATE / sExchangeRate);//保留两位小数
                    float balance = BigDecimal.valueOf(exchanged).setScale(2, BigDecimal.ROUND_DOWN).floatValue();
                    String balanceText;
                    // At the default rate the factor is 1, so the value is a whole number. It is
                    // formatted without decimals, for example 1234 coins becomes "1234", before
                    // parseMoney turns the text back into a float.
                    if (DEFAULT_EXCHANGE_RATE - sExchangeRate == 0) {
                        balanceText = String.format("%.0f", balance);
                    } else {
                        balanceText = String.format("%.2f", balance);
                    }
                    coinsBalanceCallback.onGetCoinsBalanceSuccess(CommonUtils.parseMoney(balanceText));
                }
            }
        });
    }

    /**
     * 获取提现余额
     */
    public void getCashBalance(ToCashBalanceCallback cashBalanceCallback) {
        if (!mInitSuccess) {
            TLog.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        SdkApi.fetchSysUserInfo(new HttpCallback2<String>() {
            @Override
            public void onFailure(int code, String failMsg) {
                if (cashBalanceCallback != null) {
                    cashBalanceCallback.onGetCashBalanceFailed(failMsg);
                }
            }

            @Override
            public void onSuccess(int code, String successJsonStr) {
                // Parsing and storing work the same as in getCoinsBalance. The percent passed on
                // is read from the session after the store.
                UserInfo userInfo = UserInfo.parse(successJsonStr);
                if (userInfo != null) {
                    SessionManager.getInstance().setUserInfo(userInfo);
                }
                if (cashBalanceCallback != null) {
                    cashBalanceCallback.onGetCashBalanceSuccess(SessionManager.getInstance().getPercent());
                }
            }
        });
    }


    /**
     * 获取微信登录信息
     */
    public void getToUserInfo(ToUserInfoCallback userInfoCallback) {
        if (!mInitSuccess) {
            TLog.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        SdkApi.fetchSysUserInfo(new HttpCallback2<String>() {
            @Override
            public void onFailure(int code, String failMsg) {
                if (userInfoCallback != null) {
                    userInfoCallback.onGetUserInfoFailed(failMsg);
                }
            }

            @Override
            public void onSuccess(int code, String successJsonStr) {
                UserInfo userInfo = UserInfo.parse(successJsonStr);
                if (userInfo != null) {
                    SessionManager.getInstance().setUserInfo(userInfo);
                }
                if (userInfoCallback != null) {
                    // Built by the private getToUserInfo, which reads the user info just stored in
                    // the session.
                    userInfoCallback.onGetUserInfoSuccess(getToUserInfo());
                }
            }
        });
    }

    private ToUserInfo getToUserInfo() {
        UserInfo userInfo = SessionManager.getInstance().getUserInfo();
        // Requires user info in the session, because it is dereferenced without a check. The
        // boolean is true when the phone field is non-empty, and false for null or "".
        return new ToUserInfo(!TextUtils.isEmpty(userInfo.getPhone()), userInfo);
    }

    /**
     * 普通金币领取（静默领取）
     */
    public void getCoinsReward(float coins, ToCoinsRewardCallback coinsRewardCallback) {
        if (!mInitSuccess) {
            TLog.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        TLog.d("ToSdk", TAG, "getCoinsReward");
        if (TextUtils.isEmpty(SessionManager.getInstance().getAppId())) {
            ToastUtils.show("appId为空, 未初始化");
            return;
        }
        // Zero and negative amounts are refused before any request is made. A missing appId above
        // only shows a toast and never invokes the callback.
        if (coins <= 0) {
            if (coinsRewardCallback != null) {
                coinsRewardCallback.onCoinsRewardFailed("领取金币必须大于0");
            }
            return;
        }
        String sysUserId;
        // With no user info in the session the request goes out with an empty sysUserId.
        if (SessionManager.getInstance().getUserInfo() != null) {
            sysUserId = SessionManager.getInstance().getUserInfo().getSysUserId();
        } else {
            sysUserId = "";
        }
        // Converts app coins to server units. The (int) cast drops any fraction, so at the default
        // rate 2.7 is sent as 2, and at rate 100, 1.5 is sent as 150.
        int coinAmount = (int) (coins * (DEFAULT_EXCHANGE_RATE / sExchangeRate));
        SdkApi.submitGoldAward(SessionManager.getInstance().getAppId(), sysUserId, String.valueOf(coinAmount), new HttpCallback2<String>() {
            @Override
            public void onFailure(int code, String failMsg) {
                if (coinsRewardCallback != null) {
                    coinsRewardCallback.onCoinsRewardFailed(failMsg);
                }
            }

            @Override
            public void onSuccess(int code, String successJsonStr) {
                // The server's coin result replaces the session coins. The balance reported next
                // is that updated total, converted back to app units. It is not the amount just
                // added.
                CoinResult coinResult = CoinResult.parse(successJsonStr);
                if (coinResult != null) {
                    SessionManager.getInstance().setCoinResult(coinResult);
                }
                if (coinsRewardCallback != null) {
                    float exchanged = SessionManager.getInstance().getCoins() / (DEFAULT_EXCHANGE_RATE / sExchangeRate);//保留两位小数
                    float balance = BigDecimal.valueOf(exchanged).setScale(2, BigDecimal.ROUND_DOWN).floatValue();
                    String balanceText;
                    if (DEFAULT_EXCHANGE_RATE - sExchangeRate == 0) {
                        balanceText = String.format("%.0f", balance);
                    } else {
                        balanceText = String.format("%.2f", balance);
                    }
                    coinsRewardCallback.onCoinsRewardSuccess(CommonUtils.parseMoney(balanceText));
                }
                // Refresh runs after every success, even when no callback was given, so widgets
                // and helpers pick up the new balance.
                WithdrawHelper.getInstance().refresh();
            }
        });
    }

    /**
     * 扣除金币余额
     */
    public void consumeCoins(float coins, ToCoinsConsumeCallback coinsConsumeCallback) {
        if (!mInitSuccess) {
            TLog.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        // Only the init flag and a positive amount are checked here. The appId is read straight
        // from the session for the request.
        if (coins <= 0) {
            if (coinsConsumeCallback != null) {
                coinsConsumeCallback.onCoinsConsumeFailed("消耗金币必须大于0");
            }
            return;
        }
        TLog.d("ToSdk", TAG, "consumeCoins");
        String sysUserId;
        if (SessionManager.getInstance().getUserInfo() != null) {
            sysUserId = SessionManager.getInstance().getUserInfo().getSysUserId();
        } else {
            sysUserId = "";
        }
        // Uses the same truncating conversion as getCoinsReward, so the server deducts the whole
        // number of units.
        int coinAmount = (int) (coins * (DEFAULT_EXCHANGE_RATE / sExchangeRate));

        SdkApi.submitGoldConsume(SessionManager.getInstance().getAppId(), sysUserId, String.valueOf(coinAmount), new HttpCallback2<String>() {
            @Override
            public void onFailure(int code, String failMsg) {
                if (coinsConsumeCallback != null) {
                    coinsConsumeCallback.onCoinsConsumeFailed(failMsg);
                }
            }

            @Override
            public void onSuccess(int code, String successJsonStr) {
                CoinResult coinResult = CoinResult.parse(successJsonStr);
                if (coinResult != null) {
                    SessionManager.getInstance().setCoinResult(coinResult);
                }
                if (coinsConsumeCallback != null) {
                    float exchanged = SessionManager.getInstance().getCoins() / (DEFAULT_EXCHANGE_RATE / sExchangeRate);//保留两位小数
                    float balance = BigDecimal.valueOf(exchanged).setScale(2, BigDecimal.ROUND_DOWN).floatValue();
                    String balanceText;
                    if (DEFAULT_EXCHANGE_RATE - sExchangeRate == 0) {
                        balanceText = String.format("%.0f", balance);
                    } else {
                        balanceText = String.format("%.2f", balance);
                    }
                    coinsConsumeCallback.onCoinsConsumeSuccess(CommonUtils.parseMoney(balanceText));
                }
                // As with rewards, the helper refresh follows every successful consume.
                WithdrawHelper.getInstance().refresh();
            }
        });
    }

    /**
     * 签到
     */
    public void doCheckIn(float coins, ToCheckInCallback checkInCallback) {
        if (!mInitSuccess) {
            TLog.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        TLog.d("ToSdk", TAG, "doCheckIn");
        if (TextUtils.isEmpty(SessionManager.getInstance().getAppId())) {
            ToastUtils.show("appId为空, 未初始化");
            return;
        }
        // Zero is accepted, allowing a check-in that awards no coins. Only negative amounts are
        // refused.
        if (coins < 0) {
            if (checkInCallback != null) {
                checkInCallback.onCheckInFailed("签到金币必须大于等于0");
            }
            return;
        }
        String sysUserId;
        if (SessionManager.getInstance().getUserInfo() != null) {
            sysUserId = SessionManager.getInstance().getUserInfo().getSysUserId();
        } else {
            sysUserId = "";
        }
        int coinAmount = (int) (coins * (DEFAULT_EXCHANGE_RATE / sExchangeRate));
        SdkApi.submitCheckIn(SessionManager.getInstance().getAppId(), sysUserId, String.valueOf(coinAmount), new HttpCallback2<String>() {
            @Override
            public void onFailure(int code, String failMsg) {
                if (checkInCallback != null) {
                    checkInCallback.onCheckInFailed(failMsg);
                }
            }

            @Override
            public void onSuccess(int code, String successJsonStr) {
                // If the result cannot be parsed the method returns at once, so the caller gets
                // neither success nor failure. WithdrawHelper is not refreshed on this path.
                CoinResult coinResult = CoinResult.parse(successJsonStr);
                if (coinResult != null) {
                    SessionManager.getInstance().setCoinResult(coinResult);
                } else {
                    return;
                }
                if (checkInCallback != null) {
                    float exchanged = SessionManager.getInstance().getCoins() / (DEFAULT_EXCHANGE_RATE / sExchangeRate);//保留两位小数
                    float balance = BigDecimal.valueOf(exchanged).setScale(2, BigDecimal.ROUND_DOWN).floatValue();
                    String balanceText;
                    if (DEFAULT_EXCHANGE_RATE - sExchangeRate == 0) {
                        balanceText = String.format("%.0f", balance);
                    } else {
                        balanceText = String.format("%.2f", balance);
                    }
                    // Reports the check-in day count from the parsed result together with the
                    // converted total balance.
                    checkInCallback.onCheckInSuccess(coinResult.getCheckInDays(), CommonUtils.parseMoney(balanceText));
                }
            }
        });
    }

    /**
     * 监听微信登录并获取用户登录信息
     */
    public void registerWxLoginCallback(ToWxLoginSuccessCallback wxLoginSuccessCallback) {
        if (!mInitSuccess) {
            TLog.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        // One-shot receiver: after the first "action_wx_login" broadcast it unregisters itself, so
        // later logins need a new registration. getToUserInfo requires user info already in the
        // session when the broadcast arrives. A new registration replaces one still waiting.
        if (mWxLoginReceiver != null) {
            LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(mWxLoginReceiver);
        }
        mWxLoginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (wxLoginSuccessCallback != null) {
                    wxLoginSuccessCallback.onWxLogin(getToUserInfo());
                }
                LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(this);
                mWxLoginReceiver = null;
            }
        };
        LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(mWxLoginReceiver,
                new IntentFilter("action_wx_login"));
    }

    /**
     * The receiver still waiting for a login broadcast, or null when none is. It is an instance
     * field on the singleton, so every registration shares it.
     */
    private BroadcastReceiver mWxLoginReceiver;

    /**
     * 查看提现信息，包含当前档位提现金额和下一档位提现金额，还有该档位需要的最少金币数
     */
    public void getWithdrawInfo(ToWithdrawInfoCallback withdrawInfoCallback) {
        if (!mInitSuccess) {
            TLog.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        // Both config requests below capture this id once. A user change after this point does not
        // affect them.
        String sysUserId;
        if (SessionManager.getInstance().getUserInfo() != null) {
            sysUserId = SessionManager.getInstance().getUserInfo().getSysUserId();
        } else {
            sysUserId = "";
        }
        // Each RequestItem runs one config fetch with the callback supplied by combineTasks. The
        // two lists are later merged into one tier table.
        RequestItem item1 = new RequestItem() {
            @Override
            public void run(HttpCallback2 httpCallback2) {
                SdkApi.fetchWithdrawConfigs(SessionManager.getInstance().getAppId(), sysUserId, httpCallback2);
            }
        };
        RequestItem item2 = new RequestItem() {
            @Override
            public void run(HttpCallback2 httpCallback2) {
                SdkApi.fetchPayWithdrawConfigList(SessionManager.getInstance().getAppId(), sysUserId, httpCallback2);
            }
        };
        // A failure reported by the combined task goes to onGetWithdrawInfoFailed. Success
        // delivers the reply strings for parsing below.
        SdkApi.combineTasks(item1, item2).execute(new ListCallback<String>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                if (withdrawInfoCallback != null) {
                    withdrawInfoCallback.onGetWithdrawInfoFailed(errorMsg);
                }
            }

            @Override
            public void onSuccess(List<String> values) {
                if (withdrawInfoCallback != null) {
                    List<WithdrawConfigBean> all = new ArrayList<>();
                    // Replies that do not parse are skipped, so one bad reply still leaves the
                    // other list's tiers.
                    for (String one : values) {
                        WithdrawConfigList withdrawConfigList = WithdrawConfigList.parse(one);
                        if (withdrawConfigList != null) {
                            all.addAll(withdrawConfigList.configs);
                        }
                    }
                    // Tiers are sorted by ascending gold threshold, using parseInt on the gold
                    // text, so the walk below meets the cheapest tier first.
                    Collections.sort(all, new Comparator<WithdrawConfigBean>() {
                        @Override
                        public int compare(WithdrawConfigBean o1, WithdrawConfigBean o2) {
                            return CommonUtils.parseInt(o1.getGold()) - CommonUtils.parseInt(o2.getGold());
                        }
                    });

                    // all非空
                    if (all.size() > 0) {
                        // Coins are read from the session without a fresh fetch, in server units,
                        // and compared with the raw tier thresholds.
                        int coinCount = SessionManager.getInstance().getCoins();

                        String curIncome = null;
                        String nextIncome = null;

                        int nextNeedCount = 0;

                        // curIncome ends as the last tier the coins reach, and the first tier out
                        // of reach gives nextIncome and the shortfall. Example: tiers at 3000,
                        // 10000 and 30000 with 12000 coins give current = the 10000 tier, next =
                        // the 30000 tier, need = 18000.
                        for (WithdrawConfigBean one : all) {
                            int gold = CommonUtils.parseInt(one.getGold());
                            if (coinCount < gold) {
                                // 进入设定好的节点
                                nextIncome = one.getIncome();
                                nextNeedCount = gold - coinCount;
                                break;
                            }
                            curIncome = one.getIncome();
                        }

                        // Missing tiers become 0. Coins below every tier give curCash 0. Coins at
                        // or above every tier leave nextCash and nextWithdrawNeedCoins at 0.
                        float curCash = 0;
                        if (curIncome != null) {
                            curCash = CommonUtils.parseMoney(curIncome);
                        }
                        float nextCash = 0;
                        if (nextIncome != null) {
                            nextCash = CommonUtils.parseMoney(nextIncome);
                        }
                        ToWithdrawInfo withdrawInfo = new ToWithdrawInfo();
                        withdrawInfo.curWithdrawCash = curCash;
                        withdrawInfo.nextWithdrawCash = nextCash;
                        withdrawInfo.nextWithdrawNeedCoins = nextNeedCount;
                        withdrawInfoCallback.onGetWithdrawInfoSuccess(withdrawInfo);
                    } else {
                        // Reached when neither reply produced a tier, including when both parsed
                        // to empty lists.
                        withdrawInfoCallback.onGetWithdrawInfoFailed("parse error");
                    }
                }
            }
        });
    }

    public void showLotteryPage(Activity activity) {
        // There is no init check here. A failed fetch is logged and its message shown as a toast.
        SdkApi.fetchDrawConfig(new HttpCallback2<String>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                TLog.d("ToSdk", TAG, "failMsg = " + errorMsg);
                ToastUtils.show(errorMsg);
            }

            @Override
            public void onSuccess(int code, String data) {
                ActivityConfig activityConfig = ActivityConfig.parse(data);
                // The lottery page launches only when the config parses and the activity is not
                // finishing. Otherwise the call just logs, and no callback exists to tell the
                // caller.
                if (activityConfig != null && !activity.isFinishing()) {
                    ToLotteryActivity.launch(activity, activityConfig);
                } else {
                    TLog.d("ToSdk", TAG, "activityConfig为空");
                }
            }
        });
    }

    public void getUserGoldBalance(ToUserGoldCallback userGoldCallback) {
        if (!mInitSuccess) {
            TLog.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        // The gold value returned here is passed on as-is, without exchange-rate conversion or any
        // session update.
        SdkApi.fetchCommonUserGold(new HttpCallback2<String>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                if (userGoldCallback != null) {
                    userGoldCallback.onUserGoldFailed(errorMsg);
                }
            }

            @Override
            public void onSuccess(int code, String data) {
                try {
                    JSONObject jo = new JSONObject(data);
                    if (userGoldCallback != null) {
                        // optInt returns 0 when "gold" is missing or not numeric, so a reply
                        // without the field reports a balance of 0.
                        userGoldCallback.onUserGoldSuccess(jo.optInt("gold"));
                    }
                } catch (JSONException e) {
                    // A reply that is not a JSON object is only logged. Neither success nor
                    // failure reaches the callback.
                    e.printStackTrace();
                }
            }
        });
    }

    public void modifyUserGold(int count, ToUserGoldCallback userGoldCallback) {
        if (!mInitSuccess) {
            TLog.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        // Sends count as given, with no conversion or sign check. The callback receives the "gold"
        // value from the reply.
        SdkApi.submitCommonUserGold(count, new HttpCallback2<String>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                if (userGoldCallback != null) {
                    userGoldCallback.onUserGoldFailed(errorMsg);
                }
            }

            @Override
            public void onSuccess(int code, String data) {
                try {
                    JSONObject jo = new JSONObject(data);
                    if (userGoldCallback != null) {
                        userGoldCallback.onUserGoldSuccess(jo.optInt("gold"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void getCustomValue(String key, ToCustomValueCallback<Double> valueCallback) {
        if (!mInitSuccess) {
            TLog.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            if (valueCallback != null) {
                valueCallback.onCustomValueFailed("key is empty!");
            }
            TLog.d("ToSdk", TAG, "key is empty!");
            return;
        }
        // An empty or null key fails locally above without a request. Otherwise the number stored
        // under the key is fetched.
        SdkApi.fetchCommonUserNum(key, new HttpCallback2<String>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                if (valueCallback != null) {
                    valueCallback.onCustomValueFailed(errorMsg);
                }
            }

            @Override
            public void onSuccess(int code, String data) {
                try {
                    JSONObject jo = new JSONObject(data);
                    // optDouble returns NaN when "num" is absent or not numeric, and that NaN is
                    // passed to the callback as a success.
                    double num = jo.optDouble("num");
                    if (valueCallback != null) {
                        valueCallback.onCustomValueSuccess(num);
                    }
                } catch (JSONException e) {
                    // Unparseable replies end here with no callback, as in the other JSON
                    // handlers.
                    e.printStackTrace();
                }
            }
        });
    }

    public void modifyCustomValue(String key, double value, ToCustomValueCallback<Double> valueCallback) {
        if (!mInitSuccess) {
            TLog.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            if (valueCallback != null) {
                valueCallback.onCustomValueFailed("key is empty!");
            }
            TLog.d("ToSdk", TAG, "key is empty!");
            return;
        }
        // Sends the new number for the key and reports the "num" value from the reply, not the
        // value passed in.
        SdkApi.submitCommonUserNum(key, value, new HttpCallback2<String>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                if (valueCallback != null) {
                    valueCallback.onCustomValueFailed(errorMsg);
                }
            }

            @Override
            public void onSuccess(int code, String data) {
                try {
                    JSONObject jo = new JSONObject(data);
                    double num = jo.optDouble("num");
                    if (valueCallback != null) {
                        valueCallback.onCustomValueSuccess(num);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void getCustomContent(String key, ToCustomValueCallback<String> valueCallback) {
        if (!mInitSuccess) {
            TLog.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            if (valueCallback != null) {
                valueCallback.onCustomValueFailed("key is empty!");
            }
            TLog.d("ToSdk", TAG, "key is empty!");
            return;
        }
        SdkApi.fetchCommonUserConfig(key, new HttpCallback2<String>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                if (valueCallback != null) {
                    valueCallback.onCustomValueFailed(errorMsg);
                }
            }

            @Override
            public void onSuccess(int code, String data) {
                try {
                    JSONObject jo = new JSONObject(data);
                    // optString yields "" when "config" is absent, so a missing entry and an empty
                    // one look the same to the caller.
                    String config = jo.optString("config");
                    if (valueCallback != null) {
                        valueCallback.onCustomValueSuccess(config);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setCustomContent(String key, String value, ToCustomValueCallback<String> valueCallback) {
        if (!mInitSuccess) {
            TLog.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            if (valueCallback != null) {
                valueCallback.onCustomValueFailed("key is empty!");
            }
            TLog.d("ToSdk", TAG, "key is empty!");
            return;
        }
        SdkApi.submitCommonUserConfig(key, value, new HttpCallback2<String>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                if (valueCallback != null) {
                    valueCallback.onCustomValueFailed(errorMsg);
                }
            }

            @Override
            public void onSuccess(int code, String data) {
                try {
                    JSONObject jo = new JSONObject(data);
                    // Success reports the stored text echoed by the server. It is "" when the
                    // reply has no "config" field.
                    String config = jo.optString("config");
                    if (valueCallback != null) {
                        valueCallback.onCustomValueSuccess(config);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void clearCoinsBalance(ToClearCoinsBalanceCallback clearCoinsBalanceCallback) {
        if (!mInitSuccess) {
            TLog.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        SdkApi.clearCommonUserGold(new HttpCallback2<String>() {
            @Override
            public void onSuccess(int code, String successJsonStr) {
                // Local coins are zeroed before the callback runs, so the callback and the
                // following refresh both see a balance of 0 without another fetch.
                SessionManager.getInstance().setCoins(0);
                if (clearCoinsBalanceCallback != null) {
                    clearCoinsBalanceCallback.onClearSuccess();
                }
                WithdrawHelper.getInstance().refresh();
            }

            @Override
            public void onFailure(int code, String failMsg) {
                if (clearCoinsBalanceCallback != null) {
                    clearCoinsBalanceCallback.onClearFailed(failMsg);
                }
            }
        });
    }

    public void getUserActiveInfo(ToUserActiveCallback userActiveCallback) {
        // There is no init check. The request uses the session user id, and failures pass the
        // server code through to the callback.
        SdkApi.fetchUserActiveValue(SessionManager.getInstance().getUserId(), new HttpCallback2<String>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                if (userActiveCallback != null) {
                    userActiveCallback.onUserActiveFailed(code, errorMsg);
                }
            }

            @Override
            public void onSuccess(int code, String data) {
                UserActive userActive = UserActive.parse(data);
                // When the reply does not parse, the callback gets neither success nor failure.
                if (userActive != null) {
                    if (userActiveCallback != null) {
                        ToUserActiveInfo toUserActiveInfo = new ToUserActiveInfo(userActive.getActiveValue(), userActive.getActiveDays());
                        userActiveCallback.onUserActiveSuccess(toUserActiveInfo);
                    }
                }
            }
        });
    }

    public void reportUserActiveValue(int activeValue, ToUserActiveCallback userActiveCallback) {
        // Reports activeValue for the session user. On success the callback gets the value and day
        // count from the reply, parsed the same way as in getUserActiveInfo.
        SdkApi.reportActiveValue(SessionManager.getInstance().getUserId(), activeValue, new HttpCallback2<String>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                if (userActiveCallback != null) {
                    userActiveCallback.onUserActiveFailed(code, errorMsg);
                }
            }

            @Override
            public void onSuccess(int code, String data) {
                UserActive userActive = UserActive.parse(data);
                if (userActive != null) {
                    if (userActiveCallback != null) {
                        ToUserActiveInfo toUserActiveInfo = new ToUserActiveInfo(userActive.getActiveValue(), userActive.getActiveDays());
                        userActiveCallback.onUserActiveSuccess(toUserActiveInfo);
                    }
                }
            }
        });
    }

    public void requestAppWidget(Context context) {
        // Delegates to WithdrawHelper with a fixed argument and no init check.
        WithdrawHelper.getInstance().requestWidget(context, "4");
    }
}
