/*
 * Holds channel information from two sources. One is the packaged channel read via
 * ToChannelReader, which HumeSDK can replace for jrtt channels. The other is the ad-attribution
 * values delivered by the server. Server values are cached in static fields, persisted to the sdk
 * prefs and restored by init on the next launch. Each registered AdChannelInfoCallback receives
 * them at once if any are known, and again on every setChannelFromServer.
 */
package com.to.tosdk;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.to.base.common.SharedPrefs;
import com.to.base.common.StringUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Desc: 渠道帮助类
 */
public class ToChannelHelper {
    /**
     * The HashSet keeps one entry per callback instance, and nothing here removes entries.
     */
    private static Set<AdChannelInfoCallback> sAdChannelInfoCallbacks = new HashSet<>();

    public static void addCallback(AdChannelInfoCallback callback) {
        sAdChannelInfoCallbacks.add(callback);
        // Fires immediately if any of the four values is non-empty, passing all four even when
        // some are null.
        if (StringUtils.isNotEmpty(sFirstChannel)
                || StringUtils.isNotEmpty(sAdMedia)
                || StringUtils.isNotEmpty(sAdChannel)
                || StringUtils.isNotEmpty(sAdUnionSite)) {
            // 已经设置过回传渠道参数了
            callback.onGetAdChannelInfo(sFirstChannel, sAdChannel, sAdMedia, sAdUnionSite);
        }
    }

    public static void getChannel(Context context, GetChannelCallback callback) {
        if (callback != null) {
            // Synchronous; a null callback is ignored.
            callback.onGetChannel(getMainChannel(context));
        }
    }

    public static String getChannelId(Context context) {
        return ToChannelReader.getChannelId(context);
    }

    public static String getLocalBigChannel(Context context){
        String mainChannel = getMainChannel(context);
        if (!TextUtils.isEmpty(mainChannel)){
            // Returns the part before the first underscore, so "abc_01" gives "abc" and a name
            // without "_" comes back whole. A channel made only of underscores splits into an
            // empty array and falls through to null.
            String[] split = mainChannel.split("_");
            if (split.length >= 1) {
                return split[0];
            }
        }
        return null;
    }

    /**
     * 获取"主渠道号"
     * 若是jrtt渠道，且 HumeSDK 读到了渠道号，则返回该渠道号
     * 否则直接返回渠道号
     *
     * @param context 上下文对象
     * @return 主渠道号
     */
    public static String getMainChannel(Context context) {
        String channel = ToChannelReader.getChannel(context);
        String withinJrttChannel = null;
        // 当前渠道为 jrtt 渠道时
        if (ToChannelReader.isChannelJrtt(channel)) {
            withinJrttChannel = HumeSDK.getChannel(context);
        }
        // An empty HumeSDK result falls back to the reader's channel, which is "to_unknown" when
        // nothing is packaged.
        if (TextUtils.isEmpty(withinJrttChannel)) {
            return channel;
        }
        return withinJrttChannel;
    }

    public static void init() {
        // Restores the values saved by setChannelFromServer; each empty one leaves its field as it
        // was.
        String channel = SharedPrefs.getPrefs("sp_name_sdk").getString("sp_key_to_channel");
        String adChannel = SharedPrefs.getPrefs("sp_name_sdk").getString("sp_key_to_ad_channel");
        String adMedia = SharedPrefs.getPrefs("sp_name_sdk").getString("sp_key_to_ad_medial");
        String adUnionSite = SharedPrefs.getPrefs("sp_name_sdk").getString("sp_key_to_union_site");
        if (!TextUtils.isEmpty(channel)) {
            setFirstChannel(channel);
        }
        if (StringUtils.isNotEmpty(adChannel)) {
            setAdChannel(adChannel);
        }
        if (StringUtils.isNotEmpty(adMedia)) {
            setAdMedia(adMedia);
        }
        if (StringUtils.isNotEmpty(adUnionSite)) {
            setAdUnionSite(adUnionSite);
        }
    }

    private static String sFirstChannel;
    private static String sAdChannel;
    private static String sAdMedia;
    private static String sAdUnionSite;
    private static boolean sHasSetChannel;

    private static void setAdChannel(String sAdChannel) {
        ToChannelHelper.sAdChannel = sAdChannel;
    }

    private static void setAdMedia(String sAdMedia) {
        ToChannelHelper.sAdMedia = sAdMedia;
    }

    private static void setAdUnionSite(String sAdUnionSite) {
        ToChannelHelper.sAdUnionSite = sAdUnionSite;
    }

    /**
     * Unlike init, null or empty values are cached and persisted as given, overwriting earlier
     * ones.
     */
    public static void setChannelFromServer(String channel, String adChannel, String medialAccountId, String unionSiteId) {
        setFirstChannel(channel);
        setAdChannel(adChannel);
        setAdMedia(medialAccountId);
        setAdUnionSite(unionSiteId);
        SharedPrefs.getPrefs("sp_name_sdk").putString("sp_key_to_channel", channel);
        SharedPrefs.getPrefs("sp_name_sdk").putString("sp_key_to_ad_channel", adChannel);
        SharedPrefs.getPrefs("sp_name_sdk").putString("sp_key_to_ad_medial", medialAccountId);
        SharedPrefs.getPrefs("sp_name_sdk").putString("sp_key_to_union_site", unionSiteId);
        if (sAdChannelInfoCallbacks.size() > 0) {
            for (AdChannelInfoCallback callback : sAdChannelInfoCallbacks) {
                callback.onGetAdChannelInfo(channel, adChannel, medialAccountId, unionSiteId);
            }
        }
    }

    private static void setFirstChannel(String channel) {
        sHasSetChannel = true;
        sFirstChannel = channel;
    }

    public interface GetChannelCallback {
        void onGetChannel(String channel);
    }

    public interface AdChannelInfoCallback {
        void onGetAdChannelInfo(String channel, String adChannel, String adMedia, String adUnionSite);
    }
}
