/*
 * Receives the result of rendering a draw ad, and clicks on the rendered view.
 */
package com.to.adsdk.drawad;

import android.view.View;

import com.to.ad.ToAdError;

public interface DrawAdRenderCallback {
    void onRenderSuccess(View view);

    void onRenderFailed(ToAdError toAdError);

    void onClicked(View view);
}
