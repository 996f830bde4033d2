package com.to.tosdk;

public class ToSdkHelper {
    /**
     * The version code SdkApi sends as sdkVersionCode.
     */
    public static int getToSdkVersionCode() {
        return 470;
    }
}
