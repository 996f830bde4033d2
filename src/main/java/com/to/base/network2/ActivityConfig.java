/*
 * Holds one lottery activity's settings, built from a JSON string by parse and passed between
 * components as a Parcelable. Fields are set only by parse and by CREATOR and read through
 * getters. writeToParcel and createFromParcel must keep the same field order: one int, then five
 * strings.
 */
package com.to.base.network2;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽奖活动配置 (draw/getConfig)，通过 intent extra "extra_activity_config" 传给 ToLotteryActivity
 */
public class ActivityConfig implements Parcelable {
    private int activityId;
    private String headPicUrl;
    private String prizePicUrl;
    private String copyright;
    private String prizeName;
    private String ruleUrl;

    /**
     * A missing key gives 0 for activityId and an empty string for each text field, the optInt and
     * optString defaults.
     */
    public static ActivityConfig parse(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            ActivityConfig config = new ActivityConfig();
            config.activityId = jo.optInt("activityId");
            config.headPicUrl = jo.optString("headPicUrl");
            config.prizePicUrl = jo.optString("prizePicUrl");
            config.copyright = jo.optString("copyright");
            config.prizeName = jo.optString("prizeName");
            config.ruleUrl = jo.optString("ruleUrl");
            return config;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public int getActivityId() {
        return activityId;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public String getPrizePicUrl() {
        return prizePicUrl;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match createFromParcel exactly; a new field goes into both at the same
        // position.
        dest.writeInt(activityId);
        dest.writeString(headPicUrl);
        dest.writeString(prizePicUrl);
        dest.writeString(copyright);
        dest.writeString(prizeName);
        dest.writeString(ruleUrl);
    }

    /**
     * Android looks up this static CREATOR to rebuild the object from a parcel.
     */
    public static final Creator<ActivityConfig> CREATOR = new Creator<ActivityConfig>() {
        @Override
        public ActivityConfig createFromParcel(Parcel in) {
            ActivityConfig config = new ActivityConfig();
            config.activityId = in.readInt();
            config.headPicUrl = in.readString();
            config.prizePicUrl = in.readString();
            config.copyright = in.readString();
            config.prizeName = in.readString();
            config.ruleUrl = in.readString();
            return config;
        }

        @Override
        public ActivityConfig[] newArray(int size) {
            // Returns an array of nulls with the requested size.
            return new ActivityConfig[size];
        }
    };
}
