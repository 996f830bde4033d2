/*
 * Contract for one native ad layout: which layout to inflate, how to fill it from ad data, and
 * which views it exposes.
 */
package com.to.adsdk.nativead.render;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.to.adsdk.nativead.custom.info.NativeAdInfo;

import java.util.List;

public interface NativeRender {
    List<View> getClickViews();

    View getDislikeView();

    TextView getInstallButton();

    int getLayoutId();

    void render(Context context, View view, NativeAdInfo nativeAdInfo);
}
