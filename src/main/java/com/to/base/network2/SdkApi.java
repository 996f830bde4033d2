package com.to.base.network2;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.to.base.common.CommonKeyStore;
import com.to.base.common.DeviceInfo;
import com.to.base.common.MachineUtils;
import com.to.base.common.NetworkUtils;
import com.to.base.common.ScreenInfo;
import com.to.base.common.SharedPrefs;
import com.to.tosdk.ToChannelHelper;
import com.to.tosdk.statement.ToAppStatementHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.internal.core.AppContext;
import sdk.internal.core.account.AccountManager;
import sdk.runtime.AdConfigHelper;
import sdk.runtime.AppConfigLoader;
import sdk.runtime.LocationHelper;

/**
 * SDK 接口Api
 */
public class SdkApi {

    private static final String apiPath = CommonKeyStore.decrypt("");

    private static final String testHost = CommonKeyStore.decrypt("");
    private static final String grayHost = CommonKeyStore.decrypt("");
    private static final String defaultHost = CommonKeyStore.decrypt("");

    private static final String testWebUrl = CommonKeyStore.decrypt("");
    private static final String defaultWebUrl = CommonKeyStore.decrypt("");

    private static String apiHost;
    private static String apiBaseUrl;
    public static String appId;
    public static String channel;
    public static int environment;
    public static String oaid;
    public static String webUrl;
    private static String cachedAppUserId;
    // 在获取到 traceId 前经 sendRequest 发出的请求暂存到这个队列中
    private static LinkedList<HttpRequester.RequestTask> pendingRequests = new LinkedList<>();
    private static boolean commonInfoUploading;

    public static void fetchUserRedPacketInfo(HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        sendRequest(apiBaseUrl, "getUserRedPacketInfo", params, callback);
    }

    private static void installDefaultSsl() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            sc.init(null, null,
                    null);
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getAppUserId() {
        if (TextUtils.isEmpty(cachedAppUserId)) {
            SharedPrefs sp = SharedPrefs.getInstance(
                    "sp_name_sdk");
            cachedAppUserId = sp.getString("sp_key_app_user_id");
            if (TextUtils.isEmpty(cachedAppUserId)) {
                String androidId = DeviceInfo.getAndroidId(
                        AppContext.getApplication());
                if (!"".equals(androidId)) {
                    cachedAppUserId = androidId;
                }
            }
            if (TextUtils.isEmpty(cachedAppUserId)) {
                cachedAppUserId = oaid;
            }
            if (TextUtils.isEmpty(cachedAppUserId)) {
                cachedAppUserId = DeviceInfo.getMacAddress(AppContext.getApplication());
            }
            if (TextUtils.isEmpty(cachedAppUserId)) {
                cachedAppUserId = UUID.randomUUID().toString();
            }
            sp.putString("sp_key_app_user_id", cachedAppUserId);
        }
        return cachedAppUserId;
    }

    public static void fetchPayWithdrawConfigList(
            String appId, String sysUserId, HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("sysUserId", sysUserId);
        params.put("typeValue", 3);
        params.put("appUserId", getAppUserId());
        params.put("channel", channel);
        params.put("appVersion", String.valueOf(
                DeviceInfo.getVersionCode(
                        AppContext.getApplication())));
        params.put("sdkVersionCode", 470);
        sendRequest(apiBaseUrl, "listPayWithdrawConfigList", params, callback);
    }

    public static boolean isProductionEnv() {
        return defaultHost.equals(apiHost);
    }

    public static void fetchAdsRedpacketConfig(HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("channel", channel);
        params.put("appVersion", String.valueOf(
                DeviceInfo.getVersionCode(
                        AppContext.getApplication())));
        params.put("sdkVersionCode", 470);
        sendRequest(apiBaseUrl, "getAdsRedpacketConfig", params, callback);
    }

    public static void fetchPayWithdrawDetails(String orderId, HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        sendRequest(apiBaseUrl, "getPayWithdrawDetails", params, callback);
    }

    public static void fetchCommonUserGold(HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(
                AppContext.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 470);
        sendRequest(apiBaseUrl, "getCommonUserGold", params, callback);
    }

    public static void fetchWithdrawWidgetsConfig(String sysUserId, HttpCallback2<String> callback) {
        Application application = AppContext.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(application)));
        params.put("channel", channel);
        params.put("sdkVersionCode", 470);
        params.put("sysUserId", sysUserId);
        params.put("typeValue", 1);
        sendRequest(apiBaseUrl, "getWithdrawWidgetsConfig", params, callback);
    }

    public static void fetchDrawConfig(HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        sendRequest(apiBaseUrl, "draw/getConfig", params, callback);
    }

    public static void fetchPayAppConfigInfo(HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(
                AppContext.getApplication())));
        params.put("sdkVersionCode", 470);
        params.put("channel", channel);
        params.put("appUserId", getAppUserId());
        HttpRequester.request(
                apiBaseUrl, "getPayAppConfigInfo", params, callback);
    }

    public static void fetchPayPlanScene(HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("channel", channel);
        params.put("sdkVersionCode", 470);
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(
                AppContext.getApplication())));
        HttpRequester.request(
                apiBaseUrl, "getPayPlanScene", params, callback);
    }

    public static void fetchServerTime(HttpCallback2 callback) {
        HttpRequester.request(
                apiBaseUrl, "getServerTime", null, callback);
    }

    public static void fetchSysUserInfo(HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        sendRequest(apiBaseUrl, "getSysUserInfo", params, callback);
    }

    public static void fetchWithdrawConfigs(String appId, String sysUserId, HttpCallback2<String> callback) {
        fetchWithdrawConfigList(appId, sysUserId, 1, callback);
    }

    public static void initSdk(String appId, int environment, String channel) {
        SdkApi.appId = appId;
        SdkApi.channel = channel;
        SdkApi.environment = environment;
        switch (environment) {
            case 1:
                apiHost = testHost;
                webUrl = testWebUrl;
                break;
            case 2:
                apiHost = grayHost;
                webUrl = defaultWebUrl;
                break;
            default:
                apiHost = defaultHost;
                webUrl = defaultWebUrl;
                break;
        }
        apiBaseUrl = apiHost + apiPath;
        installDefaultSsl();
    }

    public static void submitUpdateCheckIn(HttpCallback2<String> callback) {
        if (isProductionEnv()) {
            if (callback != null) {
                callback.onFailure(-1, "正式环境不允许调用!");
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appUserId", getAppUserId());
        sendRequest(apiBaseUrl, "doUpdateCheckIn", params, callback);
    }

    public static void submitCommonUserGold(int gold, HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(
                AppContext.getApplication())));
        params.put("channel", channel);
        try {
            JSONObject object = new JSONObject();
            object.put("appUserId", getAppUserId());
            object.put("gold", gold);
            object.put("timestamp", System.currentTimeMillis());
            String encryptStr = Encryptor.encrypt(object.toString(), "", "");
            params.put("encryptStr", encryptStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("sdkVersionCode", 470);
        sendRequest(apiBaseUrl, "handleCommonUserGold", params, callback);
    }

    public static void fetchPayOldClientConfig(String abTest, HttpCallback2 callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("channel", channel);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(
                AppContext.getApplication())));
        params.put("sdkVersionCode", 470);
        if (!TextUtils.isEmpty(abTest)) {
            params.put("abTest", abTest);
        }
        sendRequest(apiBaseUrl, "getPayOldClientConfig", params, callback);
    }

    public static void fetchUserActiveValue(String sysUserId, HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(
                AppContext.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 470);
        params.put("sysUserId", sysUserId);
        sendRequest(apiBaseUrl, "getUserActiveValue", params, callback);
    }

    public static void unbindUser(HttpCallback2<String> callback) {
        if (isProductionEnv()) {
            if (callback != null) {
                callback.onFailure(-1, "正式环境不允许调用!");
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appUserId", getAppUserId());
        sendRequest(apiBaseUrl, "doDelBindUser", params, callback);
    }

    public static void fetchExitAdConfig(HttpCallback2<String> callback) {
        Application application = AppContext.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(application)));
        params.put("channel", channel);
        params.put("sdkVersionCode", 470);
        sendRequest(apiBaseUrl, "getExitAdConfig", params, callback);
    }

    public static void fetchInitInfo(String appId, String sysUserId, HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("deviceId", getAppUserId());
        params.put("sysUserId", sysUserId);
        HttpRequester.request(apiBaseUrl, "getInitInfo", params, callback);
    }

    public static void fetchCommonUserNum(String numType, HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(
                DeviceInfo.getVersionCode(AppContext.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 470);
        params.put("numType", numType);
        sendRequest(apiBaseUrl, "getCommonUserNum", params, callback);
    }

    public static void fetchWithdrawConfigList(
            String appId, String sysUserId, int typeValue,
            HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("sysUserId", sysUserId);
        params.put("typeValue", typeValue);
        params.put("appUserId", getAppUserId());
        params.put("channel", channel);
        params.put("appVersion", String.valueOf(
                DeviceInfo.getVersionCode(
                        AppContext.getApplication())));
        params.put("sdkVersionCode", 470);
        sendRequest(apiBaseUrl, "getWithdrawConfigList", params, callback);
    }

    public static void submitCommonUserConfig(String configType, String config, HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(
                AppContext.getApplication())));
        params.put("channel", channel);
        try {
            JSONObject object = new JSONObject();
            object.put("appUserId", getAppUserId());
            object.put("configType", configType);
            object.put("config", config);
            object.put("timestamp", System.currentTimeMillis());
            String encryptStr = Encryptor.encrypt(object.toString(), "", "");
            params.put("encryptStr", encryptStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("sdkVersionCode", 470);
        sendRequest(apiBaseUrl, "setCommonUserConfig", params, callback);
    }

    public static void fetchCpaConfig(
            String amount, String sysUserId, String id, HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("amount", amount);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("id", id);
        params.put("sysUserId", sysUserId);
        params.put("channel", channel);
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(
                AppContext.getApplication())));
        params.put("sdkVersionCode", 470);
        sendRequest(apiBaseUrl, "getCpaConfig", params, callback);
    }

    public static void fetchDrawPrizeConfig(int activityId, HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        sendRequest(apiBaseUrl, "draw/getPrizeConfig", params, callback);
    }

    public static void fetchListPayCostConfig(HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(
                AppContext.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 470);
        sendRequest(apiBaseUrl, "getListPayCostConfig", params, callback);
    }

    public static void fetchRedPacketConfigList(
            String appId, String sysUserId, HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("sysUserId", sysUserId);
        params.put("typeValue", 2);
        params.put("appUserId", getAppUserId());
        sendRequest(apiBaseUrl, "getRedPacketConfigList", params, callback);
    }

    public static void submitWithdrawApply(String appId,
                                           String gvalue,
                                           String id,
                                           String inValue,
                                           String sysUserId,
                                           String wid,
                                           int grade,
                                           HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("gvalue", gvalue);
        params.put("id", id);
        params.put("inValue", inValue);
        params.put("sysUserId", sysUserId);
        params.put("wid", wid);
        params.put("sdkVersionCode", 470);
        if (grade >= 0) {
            params.put("grade", grade);
        }
        sendRequest(apiBaseUrl, "doWithdrawApply", params, callback);
    }

    public static CosSign fetchCosSign() {
        if (TextUtils.isEmpty(HttpRequester.traceId)) {
            // 如果 traceId 还没有获取到，则不去请求
            return null;
        }
        HashMap<String, Object> params = new HashMap<>();
        return HttpRequester.requestSign(apiBaseUrl, "getCosSign", params);
    }

    public static void fetchWithdrawList(String appId, String sysUserId,
                                         int current, HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("sysUserId", sysUserId);
        params.put("current", current);
        params.put("appUserId", getAppUserId());
        sendRequest(apiBaseUrl, "getWithdrawList", params, callback);
    }

    public static void fetchCommonUserConfig(String configType, HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(
                AppContext.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 470);
        params.put("configType", configType);
        sendRequest(apiBaseUrl, "getCommonUserConfig", params, callback);
    }

    public static void fetchDrawProgress(int activityId, HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        sendRequest(apiBaseUrl, "draw/getProgress", params, callback);
    }

    public static void uploadCommonUserInfo(HttpCallback2<String> uploadCallback) {
        if (commonInfoUploading) {
            return;
        }
        commonInfoUploading = true;
        Map<String, Object> params = new HashMap<>();
        Context context = AppContext.getApplication();
        params.put("appId", appId);
        params.put("channel", channel);
        params.put("oaid", oaid);
        params.put("androidID", DeviceInfo.getAndroidId(context));
        params.put("mac", DeviceInfo.getMacAddress(context));
        params.put("appUserId", getAppUserId());
        params.put("appPackageName", context.getPackageName());
        params.put("imei", DeviceInfo.getImei(context));
        params.put("systemVersion", DeviceInfo.getSystemVersion());
        params.put("phoneBrand", Build.BRAND);
        params.put("phoneModel", Build.MODEL);
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(context)));
        params.put("sdkVersionCode", 470);
        HttpRequester.request(apiBaseUrl, "doCommonUserInfo", false, params, new HttpCallback2<String>() {
            @Override
            public void onSuccess(int code, String data) {
                commonInfoUploading = false;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    HttpRequester.traceId = jsonObject.optString("traceId");
                    boolean matched = jsonObject.optBoolean("isMatched");
                    String channelFromServer = jsonObject.optString("channel");
                    String adChannel = jsonObject.optString("adChannel");
                    String adPlatform = jsonObject.optString("adPlatform");
                    String unionSite = jsonObject.optString("unionSite");
                    ToChannelHelper.setChannelFromServer(channelFromServer, adChannel, adPlatform, unionSite);
                    AdConfigHelper.getInstance().fetchConfig(matched);
                    if (!TextUtils.isEmpty(HttpRequester.traceId)) {
                        HttpRequester.RequestTask task;
                        while ((task = pendingRequests.poll()) != null) {
                            Map<String, Object> params = task.getParams();
                            if (params != null && params.containsKey("traceId")) {
                                params.put("traceId", HttpRequester.traceId);
                            }
                            HttpRequester.request(task);
                        }
                        AppConfigLoader.fetchExtraConfig();
                        submitLoginHistory(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (uploadCallback != null) {
                    uploadCallback.onSuccess(code, data);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                commonInfoUploading = false;
                if (uploadCallback != null) {
                    uploadCallback.onFailure(code, errorMsg);
                }
            }
        });
    }

    public static void setOaid(String oaid) {
        SdkApi.oaid = oaid;
    }

    private static void sendRequest(
            String baseUrl, String path, Map<String, Object> params,
            HttpCallback2<String> callback) {
        sendRequestOrQueue(baseUrl, path, true, params, callback);
    }

    private static void sendRequestOrQueue(String baseUrl, String path,
                                           boolean secure, Map<String, Object> params,
                                           HttpCallback2<String> callback) {
        if (TextUtils.isEmpty(HttpRequester.traceId)) {
            // 如果 traceId 还没有获取到，则将请求添加到队列
            pendingRequests.add(new HttpRequester.RequestTask(
                    baseUrl + path, path, params, secure, callback));
            if (ToAppStatementHelper.agreed) {
                uploadCommonUserInfo(null);
            }
            return;
        }
        HttpRequester.request(baseUrl, path, secure, params, callback);
    }

    public static void submitGoldAward(String appId, String sysUserId, String awardValue, HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("awardValue", awardValue);
        params.put("sysUserId", sysUserId);
        sendRequest(apiBaseUrl, "doGoldAward", params, callback);
    }

    public static void fetchPrizeMsgList(int activityId, HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        sendRequest(apiBaseUrl, "draw/getPrizeMsgList", params, callback);
    }

    public static <T> RequestGroup combineTasks(RequestItem<T>... items) {
        return new RequestGroup<>(items);
    }

    public static void submitLoginHistory(HttpCallback2<String> callback) {
        String sysUserId = AccountManager.getInstance().getAccount() != null
                ? AccountManager.getInstance().getAccount().getUserId()
                : "";
        Double latitude = LocationHelper.getInstance().getLatitude();
        Double longitude = LocationHelper.getInstance().getLongitude();
        String province = LocationHelper.getInstance().getAdminArea();
        String city = LocationHelper.getInstance().getLocality();
        String position = LocationHelper.getInstance().getAddressLine();
        Context context = AppContext.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("androidID", DeviceInfo.getAndroidId(context));
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("installedList", "no_need");
        params.put("isRoot", DeviceInfo.isRooted() ? "1" : "0");
        params.put("sysUserId", sysUserId);
        params.put("traceId", HttpRequester.traceId);
        params.put("appPackageName", context.getPackageName());
        params.put("appReqType", "android");
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(context)));
        params.put("appVersionName", DeviceInfo.getVersionName(context));
        params.put("channel", channel);
        params.put("city", city);
        params.put("highScreen", String.valueOf(ScreenInfo.highScreen));
        params.put("imei", DeviceInfo.getImei(context));
        params.put("internetType", NetworkUtils.getInternetType(context));
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        String mac = DeviceInfo.getMacAddress(context);
        params.put("mac", mac);
        params.put("phoneBrand", Build.BRAND);
        params.put("phoneModel", Build.MODEL);
        params.put("position", position);
        params.put("province", province);
        params.put("sdkVersionCode", 470);
        params.put("sdkVersionName", "withdraw_4.7.0_6395");
        params.put("systemLang", DeviceInfo.getSystemLang());
        params.put("systemVersion", DeviceInfo.getSystemVersion());
        params.put("wideScreen", String.valueOf(ScreenInfo.wideScreen));
        params.put("wifiMac", mac);
        String ipAddress = MachineUtils.getIpAddress(context);
        if (!TextUtils.isEmpty(ipAddress)) {
            params.put("ip", ipAddress);
        }
        String wifiName = DeviceInfo.getWifiName(context);
        if (!TextUtils.isEmpty(wifiName)) {
            params.put("wifiName", wifiName);
        }
        sendRequest(apiBaseUrl, "doCommonLoginHis", params, callback);
    }

    public static void submitBindingUser(String appId, String originGoldValue,
                                         String wechatHeadImgurl, String wechatNickname,
                                         String wechatOpenId, String wechatUnionId,
                                         int sex,
                                         HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("originGoldValue", originGoldValue);
        params.put("wechatHeadImgurl", wechatHeadImgurl);
        params.put("wechatNickname", wechatNickname);
        params.put("wechatOpenId", wechatOpenId);
        params.put("wechatUnionId", wechatUnionId);
        params.put("sex", sex);
        sendRequest(apiBaseUrl, "doBindingUser", params, callback);
    }

    public static void submitGoldConsume(String appId, String sysUserId, String awardValue, HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("awardValue", awardValue);
        params.put("sysUserId", sysUserId);
        sendRequest(apiBaseUrl, "doGoldConsume", params, callback);
    }

    public static void submitRedPacketAward(
            String sysUserId, String awardValue,
            int configId, HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        if (DeviceInfo.parseFloatValue(awardValue) > 0) {
            params.put("awardValue", awardValue);
        }
        if (configId > 0) {
            params.put("configId", configId);
        }
        params.put("sysUserId", sysUserId);
        sendRequestOrQueue(apiBaseUrl, "doRedPacketAward", false, params, callback);
    }

    public static void submitRedPacketAwardByThere(String sysUserId, HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("sysUserId", sysUserId);
        sendRequest(apiBaseUrl, "doRedPacketAwardByThere", params, callback);
    }

    public static void fetchChangeCount(int activityId, HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        sendRequest(apiBaseUrl, "draw/getChangeCount", params, callback);
    }

    public static void submitCheckIn(String appId,
                                     String sysUserId,
                                     String awardValue,
                                     HttpCallback2<String> callback) {
        submitCheckInWithId(appId, sysUserId, awardValue, "", 1, callback);
    }

    public static void submitCheckInWithId(String appId,
                                           String sysUserId,
                                           String awardValue,
                                           String id,
                                           int typeValue,
                                           HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("awardValue", awardValue);
        params.put("sysUserId", sysUserId);
        params.put("id", id);
        params.put("typeValue", typeValue);
        sendRequest(apiBaseUrl, "doCheckIn", params, callback);
    }

    public static void submitDotAction(String sysUserId, DotData dotData,
                                       HttpCallback2<String> callback) {
        Context context = AppContext.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appReqType", "android");
        params.put("mac", DeviceInfo.getMacAddress(context));
        params.put("appUserId", getAppUserId());
        params.put("cip", MachineUtils.getIpAddress(context));
        params.put("cliTimestamp", String.valueOf(System.currentTimeMillis()));
        params.put("deviceId", DeviceInfo.getAndroidId(context));
        params.put("traceId", HttpRequester.traceId);
        params.put("appPackageName", context.getPackageName());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(context)));
        params.put("appVersionName", DeviceInfo.getVersionName(context));
        params.put("channel", channel);
        params.put("oaid", oaid);
        params.put("imei", DeviceInfo.getImei(context));
        params.put("sdkVersionCode", 470);
        params.put("sdkVersionName", "withdraw_4.7.0_6395");
        params.put("sysUserId", sysUserId);
        params.put("internetType", NetworkUtils.getInternetType(context));
        if (dotData != null) {
            params.putAll(dotData.toMap());
        }
        sendRequest(apiBaseUrl, "doDotAction", params, callback);
    }

    public static void submitCostAward(String sysUserId, HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("sysUserId", sysUserId);
        sendRequest(apiBaseUrl, "doCostAward", params, callback);
    }

    public static void fetchCheckInConfig(int activityId, HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        sendRequest(apiBaseUrl, "draw/getCheckInConfig", params, callback);
    }

    public static void submitFeedback(String sysUserId, String feedBackType,
                                      String phoneMsg, String questionStr,
                                      String imgUrl, HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("sysUserId", sysUserId);
        params.put("feedBackType", feedBackType);
        params.put("phoneMsg", phoneMsg);
        params.put("questionStr", questionStr);
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(
                AppContext.getApplication())));
        params.put("sdkVersionName", "withdraw_4.7.0_6395");
        params.put("imgUrl", imgUrl);
        sendRequest(apiBaseUrl, "doFeedbackInfo", params, callback);
    }

    public static void bindUserAccount(String cpAppUserId, String phoneNum, HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("cpAppUserId", cpAppUserId);
        params.put("phoneNum", phoneNum);
        sendRequest(apiBaseUrl, "doUserAccountInfoBind", params, callback);
    }

    public static void clearCommonUserGold(HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        sendRequest(apiBaseUrl, "clearCommonUserGoldCoin", params, callback);
    }

    public static void submitCommonUserNum(String numType, double num, HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(
                AppContext.getApplication())));
        params.put("channel", channel);
        try {
            JSONObject object = new JSONObject();
            object.put("appUserId", getAppUserId());
            object.put("numType", numType);
            object.put("num", num);
            object.put("timestamp", System.currentTimeMillis());
            String encryptStr = Encryptor.encrypt(object.toString(), "", "");
            params.put("encryptStr", encryptStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("sdkVersionCode", 470);
        sendRequest(apiBaseUrl, "handleCommonUserNum", params, callback);
    }

    public static void reportActiveValue(String sysUserId, int value, HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(
                AppContext.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 470);
        params.put("sysUserId", sysUserId);
        params.put("value", value);
        sendRequest(apiBaseUrl, "reportUserActiveValue", params, callback);
    }

    public static void submitWithdrawByThere(String id,
                                             String income,
                                             String sysUserId,
                                             String wid,
                                             int grade,
                                             int withdrawType,
                                             HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("id", id);
        params.put("income", income);
        params.put("sysUserId", sysUserId);
        params.put("wid", wid);
        params.put("grade", grade);
        params.put("withdrawType", withdrawType);
        sendRequest(apiBaseUrl, "doWithdrawApplyByThere", params, callback);
    }

    public static void submitDraw(int activityId, boolean adDraw, HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("adDraw", adDraw);
        sendRequest(apiBaseUrl, "draw/doDraw", params, callback);
    }

    public static void submitChange(int activityId, HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("changeType", 1);
        sendRequest(apiBaseUrl, "draw/addChange", params, callback);
    }

    public static void submitActivityCheckIn(int activityId, int checkInId, HttpCallback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("checkInId", checkInId);
        sendRequest(apiBaseUrl, "draw/doCheckIn", params, callback);
    }

    public static void reportEvent(String eventName, HttpCallback2<String> callback) {
        Application application = AppContext.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(application)));
        params.put("channel", channel);
        params.put("imei", DeviceInfo.getImei(application));
        params.put("mac", DeviceInfo.getMacAddress(application));
        params.put("oaid", oaid);
        params.put("sdkVersionCode", 470);
        params.put("eventName", eventName);
        sendRequest(apiBaseUrl, "callbackEvent", params, callback);
    }

    public static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) {
        }

        @Override
        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }
}
