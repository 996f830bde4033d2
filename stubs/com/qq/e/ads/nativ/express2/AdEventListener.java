// Stand-in for GDT (优量汇, Tencent) SDK interface com.qq.e.ads.nativ.express2.AdEventListener: only the members this project calls.
package com.qq.e.ads.nativ.express2;

public interface AdEventListener {
    void onRenderSuccess();

    void onRenderFail();

    void onExposed();

    void onClick();

    void onAdClosed();
}
