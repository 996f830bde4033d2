/*
 * Completes the WeChat login begun by the login page. Both onCreate and onNewIntent hand their
 * Intent to the API, which calls onResp; only a successful SendAuth.Resp continues, and anything
 * else finishes the page. signIn makes two blocking HTTPS calls on a new thread, first code to
 * token and then token to profile. It then returns to the UI thread for bindUser, which posts the
 * profile to the backend. Every path ends in finish.
 */
package com.to.withdraw.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.base.common.TLog;
import com.to.base.common.ToastUtils;
import com.to.base.network2.HttpCallback2;
import com.to.base.network2.SdkApi;
import com.to.withdraw.helper.WithdrawHelper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import sdk.core.common.session.SessionManager;
import sdk.runtime.InstallTimer;

/**
 * 微信回调页 (包名.wxapi.WXEntryActivity 继承本类): 授权码经微信登录接口换成用户信息,
 * 绑定到后台 (doBindingUser), 刷新用户信息后发送本地广播 "action_wx_login"
 */
public class ToWXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "ToWXEntryActivity";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, InstallTimer.cachedPrimaryKey, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery, and handleIntent routes it
        // to onResp again.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        TLog.d("ToSdk", TAG, "onResp", baseResp.getType(), baseResp.errCode);
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            signIn(((SendAuth.Resp) baseResp).code);
        } else {
            finish();
        }
    }

    /**
     * 微信登录接口: code 换 access_token/openid, 再取用户资料
     */
    private void signIn(String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Step one: the code, the cached app id and the cached second key as the
                    // secret parameter become access_token and openid; any errcode throws into the
                    // catch below.
                    JSONObject token = get("sns/oauth2/access_token?appid=" + encode(InstallTimer.cachedPrimaryKey)
                            + "&secret=" + encode(InstallTimer.cachedSecondaryKey)
                            + "&code=" + encode(code) + "&grant_type=authorization_code");
                    // Step two uses both values from step one; missing ones are sent as empty
                    // strings, since optString returns "".
                    JSONObject user = get("sns/userinfo?access_token=" + encode(token.optString("access_token"))
                            + "&openid=" + encode(token.optString("openid")));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bindUser(user);
                        }
                    });
                } catch (Exception e) {
                    TLog.e("ToSdk", TAG, "signIn failed", e);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The exception text itself becomes the toast, then the page closes.
                            ToastUtils.show(e.toString());
                            finish();
                        }
                    });
                }
            }
        }).start();
    }

    private void bindUser(JSONObject user) {
        // Sends the current coin count as a string with the WeChat profile; absent profile fields
        // go out as "" or 0 because of optString and optInt.
        SdkApi.submitBindingUser(SessionManager.getInstance().getAppId(),
                String.valueOf(SessionManager.getInstance().getCoins()),
                user.optString("headimgurl"), user.optString("nickname"), user.optString("openid"),
                user.optString("unionid"), user.optInt("sex"), new HttpCallback2<String>() {
                    @Override
                    public void onSuccess(int code, String data) {
                        // refresh receives the same action string that the login page's receiver
                        // listens for.
                        WithdrawHelper.getInstance().refresh("action_wx_login");
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.show(msg);
                        // No broadcast is sent here, so the login page stays open for another try.
                        finish();
                    }
                });
    }

    private static String encode(String value) throws Exception {
        // Null becomes an empty string, so a missing value never makes URLEncoder throw.
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    /**
     * GET 微信接口; 设置了 tosdk.server 时由它应答
     */
    private static JSONObject get(String path) throws Exception {
        String server = System.getProperty("tosdk.server");
        // The tosdk.server system property, if non-empty, replaces the WeChat host as the base
        // that path is appended to, so it must end with a slash.
        String url = (TextUtils.isEmpty(server) ? "https://api.weixin.qq.com/" : server) + path;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            JSONObject jo = new JSONObject(out.toString("UTF-8"));
            // 微信接口出错时返回 errcode/errmsg
            if (jo.optInt("errcode") != 0) {
                // A missing errcode counts as 0, so only a non-zero one throws, carrying errmsg as
                // the text later shown in the toast.
                throw new Exception(jo.optString("errmsg"));
            }
            return jo;
        } finally {
            conn.disconnect();
        }
    }
}
