/*
 * Full-screen splash activity that loads up to two splash ads through DoubleSplashLoader, shows
 * them in a container, and finishes once they are done, fail or time out. onCreate builds the
 * views and posts a timeout message, and the first onResume starts the load. Ad events from
 * AdEventListener2 and the handler messages all lead to goNext, which either shows the second
 * splash or finishes the activity. While the activity is paused, goNext only sets mNeedGoMain, and
 * onResume replays it. Subclasses supply the scene ids, the use scenes and whether the background
 * image is shown.
 */
package com.to.ad.splash;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.adsdk.AdRequest;
import com.to.adsdk.listener.AdEventListener2;
import com.to.adsdk.adwrap.splash.SplashAdWrap;
import com.to.adsdk.view.ToSplashContainerLayout;
import com.to.adsdk.view.ToSplashProgressBar;
import com.to.base.common.SafeHandler;
import com.to.base.common.SplashDefaults;
import com.to.base.common.TLog;
import com.to.tosdk.INoInternalSplashAd;
import com.to.tosdk.R;

import app.config.AdConfigManager;

public abstract class BaseInterSplashAdActivity extends BaseSplashAdActivity
        implements SafeHandler.Callback, AdEventListener2, INoInternalSplashAd {

    private static final String TAG = "InternalSplashAdActivity";
    /**
     * MSG_GO_NEXT advances at once. MSG_TIME_OUT advances only if no ad has been shown by the time
     * it fires.
     */
    private static final int MSG_GO_NEXT   = 1;
    private static final int MSG_TIME_OUT   = 3;
    /**
     * Timeout in milliseconds, used when the configured splash timeout is 0.
     */
    private static final int AD_TIME_OUT = 7000;
    protected abstract String getSplashAdSceneId();
    protected abstract String getSplashAdUseScene();
    /**
     * An empty second scene id turns off the second splash, because no request is then built for
     * it.
     */
    protected abstract String getSecondSplashAdSceneId();
    protected abstract String getSecondSplashAdUseScene();
    protected abstract boolean needShowBgImg();

    /**
     * Stays 0 until getSplashTimeoutPeriod caches the effective value.
     */
    private int mSplashTimeoutPeriod;
    private final SafeHandler mHandler = new SafeHandler(this);
    /**
     * mAdClicked makes the next onResume advance, so coming back after a click (pause, then
     * resume) moves past the splash. mAdShown disables the timeout's effect and is reported
     * through isAdShown.
     */
    public boolean mAdClicked = false;
    /**
     * Set when goNext is called while paused; onResume then calls goNext again.
     */
    private boolean mNeedGoMain = false;
    private boolean mIsOnPaused = false;
    public boolean mAdShown = false;

    /**
     * Makes sure only the first onResume loads ads.
     */
    private boolean hasLoadAd;

    private ToSplashContainerLayout mSplashContainer;
    private DoubleSplashLoader mDoubleSplashLoader;
    private ToSplashProgressBar mProgressBar;
    private ImageView mStartPageImgIv;

    /**
     * Cached after the first call and never 0. A configured splash timeout of 0 falls back to 7000.
     */
    private int getSplashTimeoutPeriod() {
        if (0 == mSplashTimeoutPeriod) {
            mSplashTimeoutPeriod = 0 != AdConfigManager.getSplashTimeout() ? AdConfigManager.getSplashTimeout() : AD_TIME_OUT;
        }
        return  mSplashTimeoutPeriod;
    }

    /**
     * The background image and the progress drawable are applied only when their SplashResHolder
     * id is nonzero and needShowBgImg() is true. The progress bar then runs for the splash
     * timeout.
     */
    private void initViews() {
        mStartPageImgIv = findViewById(R.id.iv_start_page_img);
        mProgressBar = findViewById(R.id.progress_bar);
        mSplashContainer = findViewById(R.id.splash_container);

        if (0 != SplashResHolder.sBgImgResId && needShowBgImg()) {
            mStartPageImgIv.setBackgroundResource(SplashResHolder.sBgImgResId);
            mStartPageImgIv.setVisibility(View.VISIBLE);
        }
        if (0 != SplashResHolder.sProgressResId && needShowBgImg()) {
            mProgressBar.setProgressDrawable(ContextCompat.getDrawable(this, SplashResHolder.sProgressResId));
            mProgressBar.setDuration(getSplashTimeoutPeriod());
        }
    }


    private void loadSplashAd() {
        TLog.d(TAG, "loadSplashAd");
        // The second request is built only when its scene id is non-empty. It uses 7/8 of the
        // default height, with integer division, so a height of 1920 becomes 1680.
        AdRequest splashRequest = new AdRequest.Builder("10")
                .setSceneId(getSplashAdSceneId())
                .setWidth(SplashDefaults.width)
                .setHeight(SplashDefaults.height)
                .setUseScene(getSplashAdUseScene())
                .build();

        // 未设置第二开屏广告位时，不生成第二开屏的AdRequest
        AdRequest secondSplashRequest = TextUtils.isEmpty(getSecondSplashAdSceneId()) ? null : new AdRequest.Builder("10")
                .setSceneId(getSecondSplashAdSceneId())
                .setWidth(SplashDefaults.width)
                .setHeight((SplashDefaults.height * 7) / 8)
                .setUseScene(getSecondSplashAdUseScene())
                .build();

        // A new loader replaces any earlier one, and this activity receives its ad events as the
        // listener.
        mDoubleSplashLoader = new DoubleSplashLoader();
        mDoubleSplashLoader.load(this, splashRequest, secondSplashRequest, mSplashContainer, this);
    }

    /**
     * 有第二开屏可展示时展示第二开屏,否则退出开屏
     */
    protected void goNext() {
        TLog.d(TAG, "goNext", "mIsOnStopped", mIsOnPaused);

        // Finishing is deferred while paused, so the activity does not close in the background.
        if (mIsOnPaused) {
            mNeedGoMain = true;
        } else {
            if (mDoubleSplashLoader != null) {
                // If the loader can show a second splash it returns true and the activity stays.
                // Otherwise every pending message, including the timeout, is dropped before finish
                // so that no later message calls goNext again.
                boolean showResult = mDoubleSplashLoader.checkShowSecondSplash(this, mSplashContainer);
                TLog.d(TAG, "goNext", "showResult", showResult);
                if (showResult) {
                    return;
                }
            }

            mHandler.removeCallbacksAndMessages(null);
            finish();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_GO_NEXT:
                TLog.d(TAG, "MSG_GO_NEXT", "goNext");
                goNext();
                break;
            case MSG_TIME_OUT:
                // A timeout after an ad has shown is ignored; dismissal of the ad then drives
                // goNext.
                if (!mAdShown) {
                    TLog.d(TAG, "MSG_TIME_OUT", "goNext");
                    goNext();
                }
                break;
        }
    }

    @Override
    protected boolean isAdShown() {
        return mAdShown;
    }

    @Override
    public void onAdRequest(ToAdInfo adInfo) {

    }

    @Override
    public void onAdError(ToAdError adError, ToAdInfo adInfo) {
        // The error goes through the handler, so goNext runs from the message loop rather than
        // inside the error callback.
        Message msg = new Message();
        msg.what = MSG_GO_NEXT;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onAdDismissed(ToAdInfo adInfo) {
        goNext();
    }

    @Override
    public void onAdClicked(ToAdInfo adInfo) {
        // Only sets the flag; the activity advances in onResume once the user returns.
        mAdClicked = true;
    }

    @Override
    public void onAdLoaded(SplashAdWrap splashAdWrap, ToAdInfo adInfo) {
        // A loaded ad is shown right away in the splash container.
        splashAdWrap.show(BaseInterSplashAdActivity.this, mSplashContainer);
    }

    @Override
    public void onAdShown(ToAdInfo adInfo) {
        mAdShown = true;
        // The listener passed to setFinished hides the background image when it fires, leaving
        // only the ad visible.
        mProgressBar.setFinished(new ToSplashProgressBar.FinishedListener() {
            @Override
            public void onFinished() {
                mStartPageImgIv.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TLog.d(TAG, "onCreate");

        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.to_activity_base_inter_splash);

        initViews();

        // The timeout starts in onCreate, so the load that begins in the first onResume counts
        // against the same budget. With a configured 0 it fires after 7000 ms.
        Message msg = new Message();
        msg.what = MSG_TIME_OUT;
        mHandler.sendMessageDelayed(msg, getSplashTimeoutPeriod());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home key events are consumed, so these keys cannot leave the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // 如果返回键或HOME键按下,则禁止
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsOnPaused = true;
        TLog.d(TAG, "onPause");

        if (mDoubleSplashLoader != null) {
            mDoubleSplashLoader.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsOnPaused = false;
        TLog.d(TAG, "onResume");

        if (mDoubleSplashLoader != null) {
            mDoubleSplashLoader.onResume();
        }

        // Ads load only once, on the first resume rather than in onCreate.
        if (!hasLoadAd) {
            hasLoadAd = true;
            loadSplashAd();
        }

        if (mNeedGoMain || mAdClicked) {
            goNext();
        }
    }
}
