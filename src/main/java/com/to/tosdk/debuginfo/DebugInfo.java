/*
 * Builds the BASE_INFO debug entry as a multi-line text block. It holds the app key given at
 * construction, a label for the current server environment, whether logging is on, and the HumeSDK
 * version, all read at each describe() call.
 */
package com.to.tosdk.debuginfo;

import com.bytedance.hume.readapk.HumeSDK;
import com.to.base.common.TLog;
import com.to.base.network2.SdkApi;

import app.check.CheckItem;

/**
 * 调试信息
 */
public class DebugInfo extends CheckItem {

    private String appKey;

    public DebugInfo(String appKey) {
        // name is inherited from CheckItem and becomes the bracketed header on the first line of
        // describe().
        this.name = "BASE_INFO";
        this.appKey = appKey;
    }

    @Override
    public String describe() {
        StringBuilder buf = new StringBuilder();

        String env;
        // Only codes 1, 2 and 3 have labels (test, gray, production); any other environment value
        // shows as unknown instead of failing.
        switch (SdkApi.environment) {
            case 1:
                env = "测试服";
                break;
            case 2:
                env = "灰度服";
                break;
            case 3:
                env = "正式服";
                break;
            default:
                env = "未知";
                break;
        }

        buf.append("【").append(name).append("】")

                .append("\n").append("appKey：").append(appKey)

                .append("\n").append("server：").append(env)

                .append("\n").append("log：").append( TLog.isShowLog() ? "开" : "关")

                .append("\n").append("HumeSDK：").append(HumeSDK.getVersion())

        ;

        return buf.toString();
    }

}
