// Stand-in for AnyThink (TopOn) SDK class com.anythink.nativead.unitgroup.api.CustomNativeAd: only the members this project calls.
package com.anythink.nativead.unitgroup.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import adstub.AdStub;

public class CustomNativeAd {

    private final Context context;
    private final String placementId;
    private ExtraInfo extraInfo;

    public CustomNativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /** Self-rendered: the project lays out the assets below. */
    public boolean isNativeExpress() {
        return false;
    }

    /**
     * The text getters return fixed strings in this stub, where the SDK returns the loaded ad's
     * own title, description and call-to-action.
     */
    public String getTitle() {
        return "AnyThink native ad";
    }

    public String getDescriptionText() {
        return "AnyThink native ad " + placementId;
    }

    public String getCallToActionText() {
        return "查看";
    }

    public String getAdFrom() {
        return "AnyThink";
    }

    /**
     * The logo is null and the image URLs are empty here, unlike the SDK, which gives the loaded
     * ad's assets.
     */
    public Bitmap getAdLogo() {
        return null;
    }

    public View getAdIconView() {
        return AdStub.view(context, "AT", 0xFF303F9F, null, null);
    }

    public String getAdChoiceIconUrl() {
        return "";
    }

    public String getIconImageUrl() {
        return "";
    }

    public String getMainImageUrl() {
        return "";
    }

    /** The ad's media: a placeholder (the project passes the parent view and a width). */
    public View getAdMediaView(Object... args) {
        return AdStub.view(context, "AnyThink native " + placementId, 0xFF3F51B5, null, null);
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** Read by the NativeAd stand-in. */
    public View getCloseView() {
        return extraInfo != null ? extraInfo.closeView : null;
    }

    public static class ExtraInfo {
        private View closeView;

        public static class Builder {
            private final ExtraInfo info = new ExtraInfo();

            public Builder setCloseView(View closeView) {
                info.closeView = closeView;
                return this;
            }

            public ExtraInfo build() {
                return info;
            }
        }
    }
}
