/*
 * A FrameLayout that inflates the download button layout and runs two animations only while it is
 * attached to a window. One is an endless scale pulse on the wave image and the other is the frame
 * animation set as the ad icon's background. onAttachedToWindow starts both and keeps them in the
 * two fields, and onDetachedFromWindow uses those fields to stop them.
 */
package com.to.adsdk.adwrap.nativead.render.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.to.tosdk.R;

/**
 * 动画下载按钮
 */
public class DownloadAdBtnLay extends FrameLayout {

    /**
     * 帧动画
     */
    private AnimationDrawable adIconAnimation;
    /**
     * 波动动画
     */
    private ScaleAnimation waveAnimation;

    public DownloadAdBtnLay(Context context) {
        this(context, null);
    }

    public DownloadAdBtnLay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadAdBtnLay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.to_view_download_ad_btn, this);
    }

    private void startAnimations() {
        ImageView downloadWaveIv = findViewById(R.id.download_wave_iv);
        // Scales from 1x to 1.66x about the image centre (0.5 of its own width and height),
        // restarting from 1x every 1000 ms without end.
        waveAnimation = new ScaleAnimation(1f, 1.66f, 1f, 1.66f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        waveAnimation.setRepeatCount(Animation.INFINITE);
        waveAnimation.setRepeatMode(Animation.RESTART);
        waveAnimation.setDuration(1000);
        downloadWaveIv.startAnimation(waveAnimation);

        ImageView downloadAdIv = findViewById(R.id.download_ad_iv);
        // The cast requires the layout to give download_ad_iv an AnimationDrawable background, or
        // this line throws ClassCastException.
        adIconAnimation = (AnimationDrawable) downloadAdIv.getBackground();
        adIconAnimation.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimations();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adIconAnimation != null && adIconAnimation.isRunning()) {
            adIconAnimation.stop();
        }
        if (waveAnimation != null) {
            waveAnimation.cancel();
        }
    }
}
