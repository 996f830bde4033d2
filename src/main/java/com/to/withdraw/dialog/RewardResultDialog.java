/*
 * Shows the outcome of a successful red-packet claim: the amount just added, the current balance,
 * how far the balance is from 100, rotating tips, and a native ad under the content. The static
 * show method sets amount and withAd through the setters before calling show(), so both are in
 * place when onCreate reads them; withAd only picks which tracking points are reported. The native
 * ad is loaded in onCreate, rendered into fl_ad_container, and destroyed when the dialog leaves
 * the window.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.ad.ToAdManager;
import com.to.ad.ToAdParam;
import com.to.ad.nativead.ToNativeAd;
import com.to.ad.nativead.ToNativeAdListener;
import com.to.base.common.AnimUtils;
import com.to.base.network2.DotData;
import com.to.base.network2.SdkApi;
import com.to.base.ui.BaseDialog;
import com.to.tosdk.R;
import com.to.withdraw.adapter.CarouselAdapter;
import com.to.withdraw.widget.CarouselView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.config.AdConfigManager;
import sdk.core.common.user.UserManager;

public class RewardResultDialog extends BaseDialog implements View.OnClickListener {
    private boolean withAd;
    private float amount;
    private View earnMoreButton;
    private ToNativeAd nativeAd;
    private ViewGroup adContainer;

    public RewardResultDialog(Context context) {
        super(context);
    }

    /**
     * Loads a native ad and shows it as soon as it arrives; the rendered view comes back through
     * onViewRender.
     */
    private void loadNativeAd() {
        ToAdParam adParam = new ToAdParam.Builder()
                .adSceneId("49c8442579df")
                .adUseScene("信息流-现金红包-结果")
                .nativeAdRenderType(ToAdParam.NATIVE_AD_TYPE_4)
                .build();
        ToAdManager.getInstance().loadNativeAd(getActivity(), adParam, new ToNativeAdListener() {
            @Override
            public void onAdClosed() {
                // When the user closes the ad, the content is recentred: its bottom margin and
                // ABOVE rule are cleared and CENTER_VERTICAL is added. Another native ad is then
                // preloaded for the same scene.
                View view = findViewById(R.id.rl_content);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                lp.bottomMargin = 0;
                lp.addRule(RelativeLayout.ABOVE, 0);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                view.setLayoutParams(lp);

                ToAdManager.getInstance().preloadNativeAd(getActivity(), adParam);
            }

            @Override
            public void onAdLoaded(ToNativeAd toNativeAd, ToAdInfo adInfo, boolean isFullContent) {
                // Kept so that onDetachedFromWindow can destroy it.
                nativeAd = toNativeAd;
                toNativeAd.show(getActivity());
            }

            @Override
            public void onAdClicked(View v) {

            }

            // adContainer is assigned in onCreate before loadNativeAd runs, so it is set when
            // this fires.
            @Override
            public void onViewRender(View v) {
                // Full width, with the height taken from the ad view itself.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adContainer.addView(v, lp);
            }

            @Override
            public void onAdError(ToAdError adError) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons simply dismiss; earn-more also reports a point that depends on withAd.
        if (id == R.id.btn_earn_more) {
            String infoId = withAd ? "1000000029" : "1000000030";
            DotData dotData = new DotData.Builder()
                    .infoPointId(infoId)
                    .build();
            SdkApi.submitDotAction(UserManager.getInstance().getUserId(), dotData, null);

            dismiss();
        } else if (id == R.id.close_iv) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvIncrease = findViewById(R.id.tv_increase_cash);
        // Amounts are shown with two decimals in US format, so 1.5f shows as 1.50.
        tvIncrease.setText(getContext().getString(R.string.to_wd_plus_x_rmb, String.format(Locale.US, "%.2f", amount)));

        TextView tvBalance = findViewById(R.id.tv_balance);
        tvBalance.setText(getContext().getString(R.string.to_wd_balance, String.format(Locale.US, "%.2f", UserManager.getInstance().getBalance())));

        TextView tvEarnMoreAvailable = findViewById(R.id.tv_earn_more_available);
        float balance = UserManager.getInstance().getBalance();
        // For example, a balance of 37.5 shows 62.50 still available; at 100 or more the line is
        // hidden but keeps its space, since it uses INVISIBLE rather than GONE.
        if (balance < 100) {
            tvEarnMoreAvailable.setText(getContext().getString(R.string.to_wd_earn_more_available,
                    String.format(Locale.US, "%.2f", 100 - balance)));
        } else {
            tvEarnMoreAvailable.setVisibility(View.INVISIBLE);
        }

        CarouselView carouselView = findViewById(R.id.carousel_view);
        List<String> tips;
        // Config tips are split on '|', so "a|b" gives two entries; without config tips the three
        // built-in strings are used.
        if (AdConfigManager.getConfig() != null && !TextUtils.isEmpty(AdConfigManager.getConfig().carouselTips)) {
            tips = Arrays.asList(AdConfigManager.getConfig().carouselTips.split("\\|"));
        } else {
            tips = new ArrayList<>();
            tips.add(getContext().getString(R.string.to_wd_tips_1));
            tips.add(getContext().getString(R.string.to_wd_tips_2));
            tips.add(getContext().getString(R.string.to_wd_tips_3));
        }
        CarouselAdapter adapter = new CarouselAdapter(tips);
        carouselView.setAdapter(adapter);
        carouselView.startFlipping();

        findViewById(R.id.close_iv).setOnClickListener(this);
        earnMoreButton = findViewById(R.id.btn_earn_more);
        earnMoreButton.setOnClickListener(this);
        AnimUtils.startAnim(earnMoreButton);
        // onClick has no branch for iv_bg, so taps on it are consumed and do nothing.
        findViewById(R.id.iv_bg).setOnClickListener(this);

        // Must come before loadNativeAd, whose onViewRender adds views to this container.
        adContainer = findViewById(R.id.fl_ad_container);
        loadNativeAd();


        // Reports that the result was shown, using a point chosen by withAd.
        String infoId = withAd ? "1000000027" : "1000000028";
        DotData dotData = new DotData.Builder()
                .infoPointId(infoId)
                .build();
        SdkApi.submitDotAction(UserManager.getInstance().getUserId(), dotData, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw_reward_result;
    }

    @Override
    protected int getWindowWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getWindowHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getThemeId() {
        return R.style.CustomCenterDialogAnim;
    }

    /**
     * Stops the button animation and releases the native ad if one loaded.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (earnMoreButton != null) {
            earnMoreButton.clearAnimation();
        }

        if (nativeAd != null) {
            nativeAd.onDestroy();
        }
    }

    public static void show(Activity activity, float amount, boolean withAd) {
        RewardResultDialog dialog = new RewardResultDialog(activity);
        dialog.setAmount(amount);
        dialog.setWithAd(withAd);
        dialog.show();
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setWithAd(boolean withAd) {
        this.withAd = withAd;
    }
}
