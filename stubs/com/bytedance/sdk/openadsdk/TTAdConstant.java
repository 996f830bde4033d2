// Stand-in for Pangle (穿山甲) SDK interface com.bytedance.sdk.openadsdk.TTAdConstant: only the members this project calls.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int INTERACTION_TYPE_DOWNLOAD = 4;
}
