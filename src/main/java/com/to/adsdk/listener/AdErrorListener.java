/*
 * Draw video callbacks: attachLoader takes a DrawAdWrapBase, and onAdError is what the shown
 * loaders call when no item is left.
 */
package com.to.adsdk.listener;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.adsdk.drawad.DrawAdWrapBase;

public interface AdErrorListener {
    void attachLoader(DrawAdWrapBase drawAdWrap);

    void onAdError(ToAdError toAdError, ToAdInfo toAdInfo);
}
