/*
 * Shared base that forwards every ToSdkAdDot event to AdDotReporter.
 */
package com.to.adsdk.loader;

import com.to.adsdk.AdDotReporter;
import com.to.tosdk.ToSdkAdDot;

public abstract  class BaseAdLoader implements AdLoader {

    public void report(ToSdkAdDot event) {
        AdDotReporter.report(event);
    }


}
