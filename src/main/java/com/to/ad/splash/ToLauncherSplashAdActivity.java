/*
 * Runs the app's launch splash flow: it waits for the user to agree to the app statement, then
 * requests ad permissions and loads a splash ad at the same time, shows the ad once both are done,
 * and finally leaves through onGoNext and finish. Control passes through a set of flags
 * (mRequestLoaded, mPermissionsDone, mAdLoaded, mAdError, mAdShown) that the UI thread and a
 * single scheduler thread both touch. The scheduler runs the 200 ms load retries, the timeout and
 * the delayed jump. goNext moves every jump onto the UI thread, defers it while the page is
 * paused, and lets finalGoNext run at most once. The expected order is onCreate, then onAgreed,
 * then the permission callback, then the ad callbacks, which call checkToStartShowAd again.
 */
package com.to.ad.splash;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lib.sensors.SensorsTracker;
import com.to.action.ToActionManager;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.ad.permission.AdPermissionChecker;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.adwrap.splash.SplashAdWrap;
import com.to.adsdk.listener.AdEventListener2;
import com.to.adsdk.view.ToSplashContainerLayout;
import com.to.adsdk.view.ToSplashProgressBar;
import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.TLog;
import com.to.base.common.ThreadUtils;
import com.to.base.network2.AdConfigEntry;
import com.to.base.network2.DotData;
import com.to.base.network2.SdkApi;
import com.to.tosdk.INoInternalSplashAd;
import com.to.tosdk.R;
import com.to.tosdk.statement.AgreementCallback;
import com.to.tosdk.statement.ToAppStatementHelper;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.config.AdConfigManager;
import sdk.runtime.AdConfigHelper;
import sdk.runtime.SuspensionHelper;
import sdk.core.common.util.NamedThreadBuilder;

/**
 * Abstract base for a launcher splash page; subclasses supply the logo and background resources
 * and override the empty hooks below to react at each stage of the flow.
 */
public abstract class ToLauncherSplashAdActivity extends BaseSplashAdActivity implements ToLaunchSplashListener, INoInternalSplashAd {

    private static final String TAG = "ToLauncherSplashAdActivity";

    /**
     * Holds one worker thread. Both finalGoNext and onDestroy shut it down, so each scheduling
     * helper first checks isShutdown and then schedules nothing. Tasks run on this worker thread,
     * not the UI thread, which is why goNext and loadSplashAd post their work to the UI thread.
     */
    private ScheduledExecutorService mExecutorService = new ScheduledThreadPoolExecutor(1,
            new NamedThreadBuilder().setNameFormat("splash-pool-%d").build());

    /**
     * Timeout in milliseconds, used only when AdConfigManager.getSplashTimeout() is zero or
     * negative.
     */
    private static final int SPLASH_AD_TIME_OUT = 7000;

    private ToSplashProgressBar mProgressBar;
    private ToSplashContainerLayout mSplashContainer;
    private ImageView mStartPageImgIv;
    private ImageView mLogoIv;
    private SharedPreferences mSharedPreferences;
    /**
     * Set when a jump arrives while the page is paused; onResume reads it and calls goNext again.
     */
    private boolean mNeedGoMain = false;
    private boolean isFirstEnter;
    public boolean mAdClicked = false;
    /**
     * Written by the onAdLoaded callback and read by the timeout task on the worker thread, hence
     * volatile.
     */
    public volatile boolean mAdLoaded = false;
    private volatile boolean mAdShown = false;
    private boolean mAdError = false;
    /**
     * Read by checkToLoadSplashAd, which runs on the worker thread during the 200 ms retry loop.
     */
    private volatile boolean mPermissionsDone = false;
    private boolean mIsOnPaused = false;
    /**
     * Guarded by synchronized(this) in loadSplashAd so that only one ad request is ever built.
     */
    private boolean mRequestLoaded = false;
    private boolean mHasCheckPermissions;
    private AdPermissionChecker mAdPermissionChecker;
    private SplashAdWrap mSplashAd;
    /**
     * Makes finalGoNext run at most once.
     */
    private boolean mHasFinalGoNext = false;
    private String mSplashSceneId;
    /**
     * Records that the timeout has already granted its one extra second of waiting for a loaded
     * but not yet shown ad.
     */
    private boolean mForceTimeOut;
    private long mCreateTime;
    private boolean mIsAppStatementAgreed;
    private boolean isUseSplashAd;
    private DoubleSplashLoader mDoubleSplashLoader;
    /**
     * Cache for getSplashTimeoutPeriod; 0 means the value has not been computed yet.
     */
    private int mSplashTimeoutPeriod;

    @Override
    public int getProgressResId() {
        return R.drawable.to_progress_splash;
    }

    /**
     * 获取广告权限请求结果回调
     */
    public void onRequestAdPermissionsDone() {
    }

    /**
     * @param permissions 权限
     * @param grantResults 结果
     */
    public void onRequestAdPermissionsResult(String[] permissions, int[] grantResults) {

    }

    /**
     * Timeout used when no splash ad is in use and the network is up; a value of 0 makes the
     * timeout task run straight away on the UI thread.
     */
    @Override
    public int getNoAdTimeOutInterval() {
        return 0;
    }

    /**
     * 是否不用开屏广告
     */
    @Override
    public boolean isNoSplashAd() {
        return false;
    }

    @Override
    public int getNoAdLayoutResId() {
        return 0;
    }

    /**
     * 检查广告权限并发起请求
     */
    private void checkAndRequestAdPermissions() {
        if (!mIsAppStatementAgreed) { // 必须同意协议才申请权限
            return;
        }
        if (mHasCheckPermissions) {
            return;
        }
        mHasCheckPermissions = true;
        onCheckAdPermissions();

        mAdPermissionChecker = new AdPermissionChecker();
        mAdPermissionChecker.requestAdPermission(this, isFirstEnter, new AdPermissionChecker.AdPermissionListener() {
            @Override
            public void onRequestAdPermissionDone() {
                requestAdPermissionsDone();
            }
        });
    }

    /**
     * 检查请求广告
     */
    private void checkToLoadSplashAd() {
        if (!isUseSplashAd) { // 不用开屏
            return;
        }
        if (mRequestLoaded) {
            return;
        }
        boolean isCanLoadAd = false;
        LinkedList<AdConfigEntry> splashConfigList = AdConfigHelper.getInstance().getAdConfigList(mSplashSceneId);
        if (splashConfigList != null && !splashConfigList.isEmpty()) { // 有配置，直接先显示广告
            isCanLoadAd = true;
        } else {
            if (mPermissionsDone) { // 权限申请完成
                if (AdConfigHelper.getInstance().isLoaded()) {
                    // 配置已加载但没有开屏配置，直接跳过
                    TLog.d("ToSdk", TAG, "首次启动没有配置开屏，跳过");
                    goNext();
                    return;
                }
            }
        }

        TLog.d("ToSdk", TAG, "isCanLoadAd", isCanLoadAd);
        if (isCanLoadAd) {
            loadSplashAd(mSplashSceneId);
        } else {
            scheduleLoadAdDelayed(200);
        }
    }

    /**
     * 可以展示就展示,展示失败就跳过
     */
    private void checkToStartShowAd() {
        if (SuspensionHelper.showSuspensionDialog()) { // 中间层浮层逻辑判断
            return;
        }
        TLog.d("ToSdk", TAG, "checkToStartShowAd mRequestLoaded", mRequestLoaded);
        // 如果发现还没有开始要请求
        if (!mRequestLoaded) {
            checkToLoadSplashAd();
            return;
        }

        if (mPermissionsDone && isUseSplashAd) {
            if (mAdLoaded) {
                if (mSplashAd != null) {
                    mSplashAd.show(ToLauncherSplashAdActivity.this, mSplashContainer);
                    // Completes the progress bar; when it finishes, the placeholder image is
                    // hidden and the ad container fades in over 250 ms.
                    mProgressBar.setFinished(new ToSplashProgressBar.OnFinishedListener() {
                        @Override
                        public void onFinished() {
                            mStartPageImgIv.setVisibility(View.GONE);

                            // 尽快让广告出现
                            mSplashContainer.setAlpha(0f);
                            mSplashContainer.animate().alpha(1f).setDuration(250);
                        }
                    });
                    return;
                }
            }

            // An error that arrives before permissions are done is not lost: the flag stays set
            // and the call from requestAdPermissionsDone acts on it, going on after 100 ms.
            if (mAdError) {
                mProgressBar.setFinished(null);
                scheduleGoNextDelayed(100);
            }
        }
    }

    /**
     * Reports one of two events, depending on whether coarse location was granted. It then runs
     * the subclass hook, marks permissions done, arms the timeout and tries to show the ad. The
     * timeout delay is the splash timeout when the network is up and an ad is used,
     * getNoAdTimeOutInterval when the network is up and no ad is used, and 0 when offline. For
     * example, offline gives 0, so the timeout task runs at once and, with no ad loaded, jumps on.
     */
    private void requestAdPermissionsDone() {
        String uploadEvent;
        if (ActivityCompat.checkSelfPermission(ToLauncherSplashAdActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            uploadEvent = "9000000083";
        } else {
            uploadEvent = "9000000084";
        }
        SdkApi.submitDotAction("", new DotData.Builder()
                .setEventId(uploadEvent)
                .build(), null);

        // 请求权限完毕会调起自行处理额项
        ToLauncherSplashAdActivity.this.onRequestAdPermissionsDone();

        // Must be set before the timeout and checkToStartShowAd run, because both read it.
        mPermissionsDone = true;
        int time = getSplashTimeoutPeriod();
        scheduleTimeOutDelayed(MachineUtils.isNetworkAvailable(ToLauncherSplashAdActivity.this) ? (isUseSplashAd ? time : getNoAdTimeOutInterval()) : 0);
        if (isUseSplashAd) {
            if (mProgressBar != null) {
                // Restarts the bar with the same period as the timeout, so the bar runs its full
                // length by the time the timeout fires.
                mProgressBar.start(time);
            }
        }

        ToActionManager.getInstance().checkAction();
        checkToStartShowAd();

        SensorsTracker.getInstance().trackAppInstall();
    }

    /**
     * Called only from the timeout when no ad has loaded; it reports only when the scene has no
     * config list at all (null), not when the list is empty.
     */
    private void checkUploadNoConfig() {
        if (!isUseSplashAd) {
            return;
        }
        LinkedList<AdConfigEntry> splashConfigList = AdConfigHelper.getInstance().getAdConfigList(mSplashSceneId);
        if (splashConfigList == null) {
            AdManager.reportAction("9000000075", new AdRequest.Builder("10")
                    .setSceneId(mSplashSceneId)
                    .setUseScene("冷启动开屏")
                    .build());
        }
    }

    /**
     * Can be reached from the worker thread and from the UI thread, so the check and the setting
     * of mRequestLoaded share one lock and only the first caller proceeds. The request itself is
     * built and sent on the UI thread.
     */
    private void loadSplashAd(final String adSceneId) {
        synchronized (this) {
            if (mRequestLoaded) {
                return;
            }

            mRequestLoaded = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TLog.d("ToSdk", TAG, "loadSplashAd", adSceneId);
                    // The height is seven eighths of the screen; for example, 1920 px gives 1920 *
                    // 7 / 8 = 1680 px.
                    AdRequest adRequest = new AdRequest.Builder("10")
                            .setSceneId(adSceneId)
                            .setWidth(ScreenUtils.screenWidth)
                            .setHeight(ScreenUtils.screenHeight * 7 / 8)
                            .setUseScene("闪屏-冷启动(一屏)")
                            .build();

                    // 二屏
                    AdRequest secondSplashRequest = null;
                    // A second-screen request is built only on launches after the first; on the
                    // first launch the loader receives null.
                    if (!isFirstEnter) {
                        final String secondSplashSceneId = "b05a96c62ad4";
                        secondSplashRequest = new AdRequest.Builder("10")
                                .setSceneId(secondSplashSceneId)
                                .setWidth(ScreenUtils.screenWidth)
                                .setHeight(ScreenUtils.screenHeight * 7 / 8)
                                .setUseScene("闪屏-冷启动(二屏)")
                                .build();
                    }

                    mDoubleSplashLoader = new DoubleSplashLoader();
                    // The callbacks drive the rest of the flow: a load stores the wrapped ad and
                    // tries to show it, a dismissal jumps on, and an error sets mAdError and
                    // re-checks.
                    mDoubleSplashLoader.load(ToLauncherSplashAdActivity.this, adRequest, secondSplashRequest, mSplashContainer, new AdEventListener2() {
                        @Override
                        public void onAdRequest(ToAdInfo adInfo) {
                            TLog.d("ToSdk", TAG, "onAdRequest", adInfo);
                        }

                        @Override
                        public void onAdLoaded(SplashAdWrap subSplashAd, ToAdInfo adInfo) {
                            TLog.d("ToSdk", TAG, "onAdLoaded");
                            mAdLoaded = true;
                            mSplashAd = subSplashAd;
                            checkToStartShowAd();
                        }

                        @Override
                        public void onAdShown(ToAdInfo adInfo) {
                            TLog.d("ToSdk", TAG, "onAdShown");
                            mAdShown = true;
                        }

                        @Override
                        public void onAdClicked(ToAdInfo adInfo) {
                            TLog.d("ToSdk", TAG, "onAdClicked");
                            mAdClicked = true;
                        }

                        @Override
                        public void onAdDismissed(ToAdInfo adInfo) {
                            TLog.d("ToSdk", TAG, "onAdDismissed");
                            goNext();
                        }

                        @Override
                        public void onAdError(ToAdError adError, ToAdInfo adInfo) {
                            mAdError = true;
                            TLog.d("ToSdk", TAG, "onAdError");
                            checkToStartShowAd();
                        }
                    });
                }
            });
        }
    }

    /**
     * 接下来就进入主页面
     */
    private void goNext() {
        if (ThreadUtils.isMainThread()) {
            goNextAfterCheckThread();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goNextAfterCheckThread();
                }
            });
        }
    }

    /**
     * While the page is paused, the jump is only recorded and onResume repeats it. If the
     * double-splash loader reports that it showed a second splash, this call stops and the page
     * stays open.
     */
    private void goNextAfterCheckThread() {
        TLog.d("ToSdk", TAG, "goNext");
        if (mIsOnPaused) {
            onBlockGoNextByPaused();

            mNeedGoMain = true;
            return;
        }

        if (mDoubleSplashLoader != null) {
            if (mDoubleSplashLoader.checkShowSecondSplash(this, mSplashContainer)) {
                return;
            }
        }

        finalGoNext();
    }

    // 页面暂停而暂缓跳转时回调
    public void onBlockGoNextByPaused() {

    }

    /**
     * 开屏广告超时时长
     */
    private int getSplashTimeoutPeriod() {
        if (mSplashTimeoutPeriod == 0) {
            mSplashTimeoutPeriod = AdConfigManager.getSplashTimeout() > 0 ? AdConfigManager.getSplashTimeout() : SPLASH_AD_TIME_OUT;
        }
        TLog.d("ToSdk", TAG, "getSplashTimeoutPeriod", mSplashTimeoutPeriod);
        return mSplashTimeoutPeriod;
    }

    /**
     * 延迟跳转
     */
    private void scheduleGoNextDelayed(long delay) {
        if (mExecutorService.isShutdown()) {
            return;
        }
        mExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                TLog.d("ToSdk", TAG, "schedule goNext");
                goNext();
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * 延迟检查请求广告
     */
    private void scheduleLoadAdDelayed(long delay) {
        if (mExecutorService.isShutdown()) {
            return;
        }
        mExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                TLog.d("ToSdk", TAG, "schedule checkToLoadSplashAd");
                checkToLoadSplashAd();
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * 开屏时间延迟
     */
    private void scheduleTimeOutDelayed(long delay) {
        if (mExecutorService.isShutdown()) {
            return;
        }
        Runnable timeOutRunnable = new Runnable() {
            @Override
            public void run() {
                boolean goNext;
                if (!isUseSplashAd) { // 不用开屏，直接去首页
                    goNext = true;
                } else {
                    if (!mAdLoaded) { // 如果没加载出，就直接跳下去
                        goNext = true;
                        checkUploadNoConfig();
                    } else {
                        if (mAdShown) { // 广告已经展示，不再跳
                            goNext = false;
                        } else { // 还没有展示，已经强制等待过就直接跳，否则再等待1秒
                            if (mForceTimeOut) {
                                goNext = true;
                            } else {
                                mForceTimeOut = true;
                                scheduleTimeOutDelayed(1000);
                                goNext = false;
                            }
                        }
                    }
                }

                if (goNext) {
                    TLog.d("ToSdk", TAG, "MSG_TIME_OUT", "goNext", "isUseSplashAd", isUseSplashAd);
                    // 这里属于跳过超时的情况，没有展示到广告
                    onGoNextByTimeOut();
                    goNext();
                    return;
                }
            }
        };

        // A delay of zero or less skips the scheduler and posts the task to the UI thread.
        if (delay <= 0) {
            runOnUiThread(timeOutRunnable);
        } else {
            mExecutorService.schedule(timeOutRunnable, delay, TimeUnit.MILLISECONDS);
        }
    }

    // 超时跳过页面时候
    public void onGoNextByTimeOut() {

    }

    /**
     * Picks one of two fixed scene ids depending on whether this is the first launch.
     */
    private void initSplashSceneId() {
        if (isFirstEnter) {
            mSplashSceneId = "159395a31551";
        } else {
            mSplashSceneId = "5d538f9ad6d1";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mCreateTime = System.currentTimeMillis();
        TLog.d("ToSdk", TAG, "onCreate", mCreateTime);
        // Applied before super.onCreate and again whenever the system bars reappear (visibility
        // SYSTEM_UI_FLAG_VISIBLE).
        hideNavigationBar();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) { // 显示了导航栏
                hideNavigationBar();
            }
        });

        super.onCreate(savedInstanceState);

        // A launcher MAIN intent that lands in a task already holding other activities finishes
        // this page, so a second splash does not start on top of the running app.
        if (!isTaskRoot() && !isFromExternalReward()) {
            // 防止重复启动界面
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                TLog.d("ToSdk", TAG, "not isTaskRoot finish");
                return;
            }
        }

        // A launch by external reward skips all setup below; onResume returns early for the same
        // case.
        if (isFromExternalReward()) {
            return;
        }

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mSharedPreferences = getSharedPreferences("sp_name_withdraw", Context.MODE_PRIVATE);
        isFirstEnter = mSharedPreferences.getBoolean("sp_key_is_first_enter_app", true);
        // Depends on isFirstEnter, so it must come after the preference read.
        initSplashSceneId();

        // In the no-ad path initSplashAdViews is never called, so mProgressBar and the other views
        // stay null, which is why later code checks mProgressBar for null.
        if (isNoSplashAd() && getNoAdLayoutResId() != 0) { // 给了布局但是没有开屏
            isUseSplashAd = false;
            setContentView(getNoAdLayoutResId());
        } else {
            isUseSplashAd = true;
            setContentView(R.layout.to_activity_launch_splash);
            initSplashAdViews();
        }

        if (mProgressBar != null) {
            if (getProgressResId() != 0) {
                mProgressBar.setProgressDrawable(ContextCompat.getDrawable(this, getProgressResId()));
            }
            // A 5000 ms first run of the bar; onStatementShown or onAgreed stops it, and
            // requestAdPermissionsDone restarts it with the real timeout.
            mProgressBar.start(5000);
        }

        ToAppStatementHelper.showIfNotAgreed(this, getSupportFragmentManager(), new AgreementCallback() {
            @Override
            public void onAgreed(boolean isUploadAvater) {
                if (mProgressBar != null) {
                    mProgressBar.stop();
                }
                onAppStatementAgreed(isUploadAvater);

                // From now on later launches read isFirstEnter as false and use the other scene id
                // plus the second-screen request.
                mSharedPreferences.edit().putBoolean("sp_key_is_first_enter_app", false).apply();

                if (isUseSplashAd) {
                    // Load polling starts here, before permissions are requested, so the ad can
                    // load while the permission dialogs are open.
                    scheduleLoadAdDelayed(0);
                }

                // Stores the resource ids in static fields so other code can read them after this
                // page is gone.
                SplashResHolder.sBgImgResId = getBgImgResId();
                SplashResHolder.sProgressResId = getProgressResId();

                // Must be set before the call below, which returns early while this is false.
                mIsAppStatementAgreed = true;
                checkAndRequestAdPermissions();
            }

            @Override
            public void onDisagreed() {

            }

            @Override
            public void onDisagreedAgain() {

            }

            @Override
            public void onStatementShown() {
                if (mProgressBar != null) {
                    mProgressBar.stop();
                }
            }

            @Override
            public void onStatementClosed() {

            }
        });
    }

    /**
     * Binds the views of the splash ad layout; the background image is shown only when a nonzero
     * resource is supplied.
     */
    private void initSplashAdViews() {
        mStartPageImgIv = findViewById(R.id.iv_start_page_img);
        mSplashContainer = findViewById(R.id.splash_container);
        mProgressBar = findViewById(R.id.progress_bar);
        mLogoIv = findViewById(R.id.logo_iv);
        mLogoIv.setImageResource(getLogoResId());
        if (getBgImgResId() != 0) {
            mStartPageImgIv.setVisibility(View.VISIBLE);
            mStartPageImgIv.setBackgroundResource(getBgImgResId());
        }
    }

    /**
     * Limited to API 19 and up because SYSTEM_UI_FLAG_IMMERSIVE_STICKY first exists there.
     */
    private void hideNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 隐藏状态栏和导航栏，沉浸式全屏
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsOnPaused = false;
        TLog.d("ToSdk", TAG, "onResume", mNeedGoMain, mAdClicked);
        if (mDoubleSplashLoader != null) {
            mDoubleSplashLoader.onResume();
        }

        if (isFromExternalReward()) {
            return;
        }

        checkAndRequestAdPermissions();
        if (mNeedGoMain || mAdClicked) { // 如果需要跳入APP，或者广告已经点击了，就进
            goNext();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        TLog.d("ToSdk", TAG, "onRequestPermissionsResult", requestCode);

        mIsOnPaused = false;

        onRequestAdPermissionsResult(permissions, grantResults);
        // 这个执行权限判断后回调的放在下面
        if (mAdPermissionChecker != null) {
            mAdPermissionChecker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // finalGoNext shuts the executor down only when it runs through; a page left another way
        // releases it here.
        mExecutorService.shutdownNow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TLog.d("ToSdk", TAG, "onPause");
        mIsOnPaused = true;

        if (mDoubleSplashLoader != null) {
            mDoubleSplashLoader.onPause();
        }
    }

    // 开始检查广告权限前回调
    public void onCheckAdPermissions() {

    }

    /**
     * 最终跳转前回调
     */
    public void onFinalGoNext() {

    }

    /**
     * The once flag is set before the suspension check, so a call that stops at the suspension
     * dialog also blocks every later call. Shutting down the scheduler cancels any pending load
     * retry or timeout before the page finishes.
     */
    protected void finalGoNext() {
        if (mHasFinalGoNext) {
            return;
        }

        mHasFinalGoNext = true;
        if (SuspensionHelper.showSuspensionDialog()) { // 中间层浮层逻辑判断
            return;
        }

        onFinalGoNext();
        TLog.d("ToSdk", TAG, "onGoNext", mNeedGoMain, mAdClicked);

        ToActionManager.getInstance().checkAction();

        if (mExecutorService != null) {
            mExecutorService.shutdownNow();
        }

        boolean isSkipOnGoNext = false;
        // When launched by external reward, onGoNext is skipped if the task already holds other
        // activities. For example, a count of 3 skips it, and a count of 1 calls it.
        if (isFromExternalReward()) {
            isSkipOnGoNext = (getTaskActivitiesNum() > 1);
        }
        TLog.d("ToSdk", TAG, "isSkipOnGoNext", isSkipOnGoNext);

        if (!isSkipOnGoNext) {
            // 外部拉起且任务栈中还有其他页面时不再跳转
            onGoNext();
        }

        finish();
    }

    /**
     * On API 23 and up it reads the first app task; on older versions it reads the top running
     * task. It returns 0 if no task info is found.
     */
    private int getTaskActivitiesNum() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        int taskActivities = 0;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.M) {
            taskActivities = activityManager.getAppTasks().get(0).getTaskInfo().numActivities;
        } else {
            List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);
            if (taskList != null && !taskList.isEmpty()) {
                ActivityManager.RunningTaskInfo runningTaskInfo = taskList.get(0);
                if (runningTaskInfo != null) {
                    taskActivities = runningTaskInfo.numActivities;
                }
            }
        }

        TLog.d("ToSdk", TAG, "getTaskActivitiesNum", sdkInt, taskActivities);
        return taskActivities;
    }

    @Override
    protected boolean isAdShown() {
        return mAdShown;
    }

    /**
     * 是否是新用户
     */
    protected boolean isFirstEnter() {
        return isFirstEnter;
    }

    /**
     * 是否由外部奖励拉起
     */
    protected boolean isFromExternalReward() {
        return false;
    }

    protected void showExternalReward() {

    }

    public void onAppStatementAgreed(boolean isUploadAvater) {

    }
}
