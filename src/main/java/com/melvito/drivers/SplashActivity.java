/*
 * Full-screen activity that loads a TopOn splash ad for the unitId in its Intent and shows it once
 * loaded. It finishes itself when the ad is dismissed or no ad is available, returning to the
 * activity beneath it.
 */
package com.melvito.drivers;

import android.app.Activity;
import android.os.Bundle;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;

/**
 * OpenSplash 打开的开屏页: 按 unitId 展示开屏广告，关闭、失败或超时后回到游戏
 */
public class SplashActivity extends Activity implements ATSplashAdListener {

    private ATSplashAd splashAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_ad_show);
        // The last argument, 5000, is the load timeout in milliseconds.
        splashAd = new ATSplashAd(this, getIntent().getStringExtra("unitId"), null, this, 5000);
        splashAd.loadAd();
    }

    @Override
    public void onAdLoaded() {
        // The ad is placed into the layout's container only after loading succeeds.
        splashAd.show(this, findViewById(R.id.splash_ad_container));
    }

    @Override
    public void onNoAdError(AdError adError) {
        // With no ad, the activity closes at once instead of showing an empty screen.
        finish();
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo) {
        // Closing here returns control to the screen that launched this activity.
        finish();
    }
}
