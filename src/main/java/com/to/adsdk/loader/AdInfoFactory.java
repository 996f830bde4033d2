/*
 * Builds ToAdInfo records that carry a trace id and scene, with the source and source ad id left
 * empty.
 */
package com.to.adsdk.loader;

import com.to.ad.ToAdInfo;

/**
 * 工厂类, 创建ToAdInfo对象
 */

public class AdInfoFactory {

  public static ToAdInfo createEmptySourceAdInfo(String adTraceId, String adScene) {
    return new ToAdInfo.Builder()
        .adSource("")
        .adTraceId(adTraceId)
        .adSourceAdId("")
        .adScene(adScene)
        .build();
  }
}
