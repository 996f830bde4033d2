// Stand-in for the VasDolly channel reader com.leon.channel.helper.ChannelReaderUtil: answers the app's own `channel` string resource.
package com.leon.channel.helper;

import android.content.Context;

public class ChannelReaderUtil {

    /** The real one reads the channel packed into the APK; no channel is packed here, so the declared one is it. */
    public static String getChannel(Context context) {
        int id = context.getResources().getIdentifier("channel", "string", context.getPackageName());
        return id != 0 ? context.getString(id) : null;
    }
}
