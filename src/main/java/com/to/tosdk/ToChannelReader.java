/*
 * Reads the channel string packaged in the APK through ChannelReaderUtil and caches it in static
 * fields. A value of the form "id|name" splits into channel id and channel name, and a value
 * without "|" is the name alone. setChannel replaces the cached name, and it wins over the
 * packaged one because getChannel reads the package only while the cache is empty. The isChannel
 * checks test for a case-insensitive substring.
 */
package com.to.tosdk;

import android.content.Context;
import android.text.TextUtils;

import com.leon.channel.helper.ChannelReaderUtil;

/**
 * Desc: 获取渠道、channelId读取类
 */
public class ToChannelReader {
    public static String sChannelId;
    private static String sChannel;

    private static final String CHANNEL_JRTT = "jrtt";
    private static final String CHANNEL_GDT = "gdt";
    private static final String CHANNEL_KSHOU = "kshou";
    private static final String CHANNEL_PDD = "pdd";

    /**
     * Example: "123|jrtt_a" gives id "123" and channel "jrtt_a", and parts past the second are
     * ignored. A string such as "|" splits into an empty array and leaves both fields unchanged.
     */
    private static void checkInitChannel(Context context) {
        String channelReaderStr = ChannelReaderUtil.getChannel(context);
        if (!TextUtils.isEmpty(channelReaderStr)) {
            String[] split = channelReaderStr.split("\\|");
            if (split.length >= 2) {
                sChannelId = split[0];
                sChannel = split[1];
            } else if (split.length == 1) {
                sChannel = split[0];
            }
        }
    }

    public static String getChannel(Context context) {
        // The package is read again on each call while the name stays empty.
        if (TextUtils.isEmpty(sChannel)) {
            checkInitChannel(context);
        }
        if (TextUtils.isEmpty(sChannel)) {
            // Never returns null or empty; callers get "to_unknown" instead.
            return "to_unknown";
        }
        return sChannel;
    }

    public static String getChannelId(Context context) {
        if (TextUtils.isEmpty(sChannelId)) {
            checkInitChannel(context);
        }
        // Stays null when the packaged value had no id part.
        return sChannelId;
    }

    public static boolean isChannelGdt(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            String lowerCase = channel.toLowerCase();
            return lowerCase.contains(CHANNEL_GDT);
        }
        return false;
    }

    public static boolean isChannelJrtt(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            // Example: "XJRTT_01" lower-cases to "xjrtt_01", which contains "jrtt", so it counts.
            String lowerCase = channel.toLowerCase();
            return lowerCase.contains(CHANNEL_JRTT);
        }
        return false;
    }

    public static boolean isChannelKshou(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            String lowerCase = channel.toLowerCase();
            return lowerCase.contains(CHANNEL_KSHOU);
        }
        return false;
    }

    public static boolean isChannelPdd(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            String lowerCase = channel.toLowerCase();
            return lowerCase.contains(CHANNEL_PDD);
        }
        return false;
    }

    public static void setChannel(String channel) {
        // There is no check, so null or empty makes the next getChannel read the package again.
        ToChannelReader.sChannel = channel;
    }
}
