/*
 * Exit confirmation dialog that also shows a native ad. When its view is created it logs the show
 * event, wires the confirm and cancel buttons, and requests an ad for the scene id passed in its
 * arguments. The loaded ad is kept so that pause, resume and destroy reach it, and its rendered
 * view fills the ad container. Confirm, cancel and the back key each report to
 * ExitListenerHolder.listener and then null it, so the listener fires at most once per
 * registration.
 */
package com.to.tosdk.exit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.core.base.AppContext;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.ad.ToAdManager;
import com.to.ad.ToAdParam;
import com.to.ad.nativead.ToNativeAd;
import com.to.ad.nativead.ToNativeAdListener;
import com.to.base.common.DisplayUtils;
import com.to.base.ui.BaseDialogFragment;
import com.to.tosdk.R;
import com.to.umeng.UMAgent;
import com.to.umeng.UMEventConst;

public class ToExitDialog extends BaseDialogFragment {

    /**
     * Built in loadAd during onViewCreated; the cancel button reuses it to preload an ad.
     */
    private ToAdParam adParam;
    private ViewGroup container;
    /**
     * Set only once an ad has loaded while the activity is alive; it is null until then, so the
     * lifecycle overrides check it.
     */
    private ToNativeAd nativeAd;

    /**
     * The back key cancels the dialog and so reaches onCancel; taps outside are ignored by the
     * next override.
     */
    @Override
    protected boolean isCancelOnBackPressed() {
        return true;
    }

    @Override
    protected boolean isCancelOnTouchOutside() {
        return false;
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getDialogWidth() {
        // Screen width minus 48dp, the same width passed to the ad as its accepted view size, so
        // the ad fits the dialog.
        return DisplayUtils.screenWidth - DisplayUtils.dp2px(48.0F);
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_exit;
    }

    /**
     * 预加载广告
     */
    private void preloadAd(){
        //调用预加载广告接口
        ToAdManager.getInstance().preloadNativeAd(AppContext.getContext(), adParam);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != nativeAd) {
            nativeAd.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != nativeAd) {
            nativeAd.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != nativeAd) {
            nativeAd.onResume();
        }
    }

    /**
     * The back key cancels the dialog: reported as onCancel, like the cancel button.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (null != ExitListenerHolder.listener) {
            ExitListenerHolder.listener.onCancel();
            ExitListenerHolder.listener = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uploaded before the ad request, so the event counts every display whether or not an ad
        // loads.
        UMAgent.eventId(UMEventConst.SHOW_QUIT_POPUP).upload();
        //调用广告接口
        String sceneId = getArguments().getString("AD_SCENE_ID");
        bindViews(view);
        loadAd(sceneId);
    }

    private void bindViews(View view) {
        container = view.findViewById(R.id.ad_lay);
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UMAgent.eventId(UMEventConst.CLICK_QUIT_POPUP_CONFIRM_EXIT).upload();
                if (null != ExitListenerHolder.listener) {
                    ExitListenerHolder.listener.onExit();
                    ExitListenerHolder.listener = null;
                }
                // dismiss() does not trigger onCancel, so confirming reports only onExit.
                dismiss();
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UMAgent.eventId(UMEventConst.CLICK_QUIT_POPUP_CONTINUE_BROWSING).upload();
                if (null != ExitListenerHolder.listener) {
                    ExitListenerHolder.listener.onCancel();
                    ExitListenerHolder.listener = null;
                }
                //预加载广告
                preloadAd();
                dismiss();
            }
        });
    }

    /**
     * 加载广告
     */
    private void loadAd(String sceneId){
        adParam = new ToAdParam.Builder()
                .adSceneId(sceneId)
                .adUseScene("退出应用弹窗")
                //View的宽度约束
                .acceptedViewSize(DisplayUtils.screenWidth - DisplayUtils.dp2px(48.0F), 0)
                //广告渲染类型
                .nativeAdRenderType(ToAdParam.NATIVE_AD_TYPE_7)
                .build();
        requestNativeAd(adParam);
    }

    private void requestNativeAd(ToAdParam adParam) {

        /**
         * 广告请求
         */
        ToAdManager.getInstance().loadNativeAd(getActivity(), adParam, new ToNativeAdListener() {

            /**
             * 广告加载成功回调
             */
            @Override
            public void onAdLoaded(ToNativeAd ad, ToAdInfo adInfo, boolean isCache) {
                // The callback can arrive after the host activity is gone; in that case the ad is
                // not shown and nativeAd stays null.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                nativeAd = ad;
                ad.show(getActivity());
            }

            /**
             * 视图渲染成功回调
             */
            @Override
            public void onViewRender(View nativeAdView) {
                // container is bound in bindViews before loadAd runs; removeAllViews keeps a
                // single ad view if rendering repeats.
                if (container != null) {
                    container.removeAllViews();
                    container.addView(nativeAdView,
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }

            /**
             * 广告点击回调
             */
            @Override
            public void onAdClicked(View view) {

            }

            /**
             * 广告关闭回调
             */
            @Override
            public void onAdClosed() {

            }

            /**
             * 广告加载失败回调
             */
            @Override
            public void onAdError(ToAdError error) {
            }
        });
    }
}
