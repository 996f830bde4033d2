/*
 * Launcher screen built on ToLauncherSplashAdActivity. It supplies the background and logo
 * drawables, finishes SDK setup once the privacy statement is agreed, and opens MainActivity when
 * the parent calls onGoNext.
 */
package com.melvito.drivers;

import android.content.Intent;

import com.to.ad.splash.ToLauncherSplashAdActivity;
import com.to.tosdk.BaseToSdk;

/**
 * 启动页: 隐私声明 -> 同意后初始化SDK -> 开屏广告 -> 游戏页
 */
public class LauncherActivity extends ToLauncherSplashAdActivity {

    @Override
    public void onAppStatementAgreed(boolean isUploadAvater) {
        super.onAppStatementAgreed(isUploadAvater);
        // Runs after the superclass handles agreement. It reuses the static config that
        // DriversApplication stored in its onCreate, which runs before any activity.
        BaseToSdk.initAfterAgreed(getApplication(), DriversApplication.sToSdkConfig);
    }

    @Override
    public void onGoNext() {
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public int getBgImgResId() {
        return R.drawable.img_splash_bg;
    }

    @Override
    public int getLogoResId() {
        return R.drawable.img_startup_logo;
    }
}
