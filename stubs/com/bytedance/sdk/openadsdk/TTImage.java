// Stand-in for Pangle (穿山甲) SDK class com.bytedance.sdk.openadsdk.TTImage: only the members this project calls.
package com.bytedance.sdk.openadsdk;

public class TTImage {

    private final String imageUrl;

    TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
