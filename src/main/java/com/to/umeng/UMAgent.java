package com.to.umeng;

import android.os.Build;
import android.text.TextUtils;

import com.to.base.common.TLog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import sdk.core.common.AppContext;

/**
 * 友盟统计代理类
 * <p>
 * Builder for one event: each eventId() call starts a fresh attribute map, and put order
 * decides which value wins for a repeated key.
 */
public class UMAgent {
    public static final String TAG = "UMAgent";

    public static final String KEY_MODEL = "model"; // 机型
    public static final String KEY_SYSTEM_VERSION = "systemVersion"; // 系统版本
    public static final String KEY_FROM = "from"; // 来源
    public static final String KEY_DURATION = "duration"; //  时长
    public static final String KEY_SPEND_TIME = "spend"; //  消耗时间


    public static final String KEY_IS_LOCAL_SERVICE_ALIVE = "isLocalServiceAlive"; // 本地服务
    public static final String KEY_IS_PAPER_ALIVE = "isWallPaperServiceAlive"; //  壁纸服务是否存活

    private String mEventId;
    private Map<String, String> mMap = new HashMap<>();

    private UMAgent(String eventId) {
        this.mEventId = eventId;
    }

    /**
     * 设置eventId开始
     *
     * @param eventId 事件id
     * @return UMAgent
     */
    public static UMAgent eventId(String eventId) {
        return new UMAgent(eventId);
    }

    /**
     * 添加基本信息: 机型 与 系统版本
     *
     */
    public UMAgent addBaseInfo() {
        // model() called after this replaces this model value, and vice versa.
        mMap.put(KEY_MODEL, Build.MODEL);
        mMap.put(KEY_SYSTEM_VERSION, Build.VERSION.RELEASE);
        return this;
    }

    /**
     * 时间统计
     *
     * @param duration 时长
     */
    public UMAgent duration(int duration) {
        mMap.put(KEY_DURATION, String.valueOf(duration));
        return this;
    }


    /**
     * 来源
     *
     * @param from 来源
     */
    public UMAgent from(String from) {
        mMap.put(KEY_FROM, from);
        return this;
    }


    /**
     * 自定义添加键值对
     *
     * @param key   键
     * @param value 值
     */
    public UMAgent map(String key, String value) {
        // Only this method drops empty keys or values; from() and model() store whatever they get.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            mMap.put(key, value);
        }
        return this;
    }


    /**
     * 机型
     */
    public UMAgent model(String model) {
        mMap.put(KEY_MODEL, model);
        return this;
    }


    /**
     * 上传
     */
    public void upload() {
        // Events built before init are dropped with only a warning.
        if (!ToUmengHelper.sHasInitSucc) {
            TLog.w("ToSdk", TAG, "初始化未初始化或失败");
            return;
        }
        // With no attributes, the event is sent by id alone.
        if (mMap.size() > 0) {
            MobclickAgent.onEvent(AppContext.getContext(), mEventId, mMap);
        } else {
            MobclickAgent.onEvent(AppContext.getContext(), mEventId);
        }
        TLog.i(TAG, "上传统计：", mEventId, mMap);
    }


}
