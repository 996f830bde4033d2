/*
 * Runs a Unity player full screen and gives the game public methods for WeChat login and sharing,
 * ads, coin and withdraw features, the clipboard, version data and the install channel. Each ad
 * method builds a ToAdParam from a scene id and a use scene and starts a load through ToAdManager.
 * Its listener sends every event back to the Unity object "SocialPlugin" as a string of the form
 * "type:<event>;info:<Base64>". Boolean fields record whether a pending load should still be shown
 * when it arrives, so a close call made before the load finishes stops the show. onCreate must run
 * first, because it creates the player, the banner list and the IWXAPI that the other methods use
 * without null checks.
 */
package com.melvito.drivers;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.action.ToActionManager;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.ad.ToAdManager;
import com.to.ad.ToAdParam;
import com.to.ad.banner.ToBannerAd;
import com.to.ad.banner.ToBannerAdListener;
import com.to.ad.interstitial.ToInterstitialAd;
import com.to.ad.interstitial.ToInterstitialListener;
import com.to.ad.nativead.ToNativeAd;
import com.to.ad.nativead.ToNativeAdListener;
import com.to.ad.rewardvideo.ToRewardVideoAd2;
import com.to.ad.rewardvideo.ToRewardVideoListener;
import com.to.tosdk.ToChannelHelper;
import com.to.withdraw.ToCoinsBalanceCallback;
import com.to.withdraw.ToCoinsConsumeCallback;
import com.to.withdraw.ToCoinsRewardCallback;
import com.to.withdraw.ToUserInfo;
import com.to.withdraw.ToUserInfoCallback;
import com.to.withdraw.ToWithdrawCallback;
import com.to.withdraw.ToWithdrawManager;
import com.to.withdraw.ToWxLoginSuccessCallback;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IWXAPIEventHandler so that initWechat can pass this activity to handleIntent as the
 * receiver of any request or response carried by the launch intent.
 */
public class MainActivity extends Activity implements IWXAPIEventHandler{

    /**
     * Edge length in pixels of the square share thumbnail. wechatShare scales the source image to
     * 150 by 150, whatever its aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Request code used when the app settings screen is opened. onActivityResult matches it to
     * check permissions again. It differs from code 1, which the permission requests use.
     */
    private static final int NOT_NOTICE = 2;

    /**
     * The same id goes to both createWXAPI and registerApp in initWechat, so the two calls always
     * agree.
     */
    private static final String WEIXIN_API_KEY = "YOUR_WECHAT_APP_ID";

    /**
     * Set by startLoad. Every lifecycle, memory, focus and input hook forwards to it. onKeyUp,
     * onKeyDown, onTouchEvent and onGenericMotionEvent use it without a null check, so it must
     * exist before input arrives.
     */
    protected UnityPlayer mUnityPlayer;

    public static String invitor = "";

    /**
     * Dialog that sends the user to the settings screen for a denied permission. It is kept in a
     * field so that its own button can dismiss it.
     */
    private AlertDialog mDialog;
    /**
     * Dialog that asks again for a denied permission. It is kept in a field so that its button can
     * dismiss it before the new request goes out.
     */
    private AlertDialog alertDialog;


    /**
     * True from NativeAdShow until NativeAdClose. onAdLoaded shows and keeps the loaded native ad
     * only while this is set.
     */
    private boolean isNeedShowNative = false;
    /**
     * Set when a banner load arrives. Cleared when a new load starts, on failure or destroy, and
     * by BannerAdClose when its list had entries. The show methods reuse a kept banner only while
     * it is true.
     */
    private boolean isBannerLoaded = false;

    /**
     * Marks that a show call started a banner load and the banner should be displayed when it
     * arrives. Cleared by onBannerShow, onBannerClose, onBannerFailed, onBannerDestroy and
     * BannerAdClose.
     */
    private boolean isNeedShowBanner = false;
    /**
     * Stops the show methods from showing a banner twice. onBannerShow sets it; onBannerClose and
     * BannerAdClose clear it. Hiding a banner does not clear it.
     */
    private boolean isBannerShowed = false;

    /**
     * Each InterstitialAdShow call with isFullscreen other than 1 sets this and clears
     * isNeedShowFull. InterstitialAdClose clears it.
     */
    private boolean isNeedShowInter = false;

    /**
     * Fullscreen counterpart of isNeedShowInter. It is set only by InterstitialAdShow with
     * isFullscreen 1 and is read by that call's load listener.
     */
    private boolean isNeedShowFull = false;


    /**
     * Banner delivered to BannerAdLoad's listener. BannerAdShow reuses it, BannerAdHide and
     * BannerAdReshow toggle its visibility, and onDestroy destroys it.
     */
    private  ToBannerAd mToBannerAd;
    /**
     * Banners delivered to the load listeners of BannerAdShow and BannerAdShowWithSize, in arrival
     * order. BannerAdShowWithSize reuses the last one. BannerAdClose destroys them all and
     * replaces the list.
     */
    private List<ToBannerAd> mToBannerAds;
    /**
     * Native ad kept for lifecycle forwarding and for NativeAdClose. onAdLoaded replaces it only
     * while a show is wanted.
     */
    private ToNativeAd mToNativeAd;

    private int mTargetScene = 0;


    /**
     * Sets up the window before startLoad, so the player's view goes into an untitled, full-screen
     * window. initWechat comes last and reads the launch intent.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before any content is set, and startLoad calls
        // setContentView. Moving startLoad above this line makes the platform throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // layoutInDisplayCutoutMode exists only from API 28. With short-edges mode the window may
        // draw into a cutout on the short edges of the screen; older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(lp);

        // 全屏显示，隐藏状态栏和导航栏
        int uiFlags = getWindow().getDecorView().getSystemUiVisibility();
        // The flags already set are kept and three more are ORed in. Layout-fullscreen lets
        // content lie under the status bar, and the other two hide the status and navigation bars.
        // The platform clears the hide-navigation flag on user interaction, and nothing here sets
        // it again.
        uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        uiFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        uiFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);

        Log.e("AndroidLibrary","Init OK." );

        // Must exist before any banner listener fires, because those listeners add to it without a
        // null check. BannerAdClose swaps in a new empty list.
        mToBannerAds = new ArrayList<ToBannerAd>();

        // startLoad sets the content view that the ad views are later attached to, and initWechat
        // creates the IWXAPI used by the share and login methods. Both must finish before the game
        // calls those methods.
        startLoad();
        initWechat();
    }


    /**
     * Each call builds a new UnityPlayer on this activity and makes it the whole content view,
     * replacing what was there. The field then refers to the newest player. requestFocus lets key
     * input reach it.
     */
    public void startLoad() {

        mUnityPlayer =  new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

    }

    /**
     * setIntent makes getIntent return the newest intent for later readers. handleIntent on the
     * IWXAPI runs only in initWechat, with the intent present at creation.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        setIntent(intent);
    }


    /**
     * The player quits first. Then the kept native ad and the banner from BannerAdLoad are
     * released, and BannerAdClose destroys every banner in mToBannerAds. super.onDestroy runs
     * last.
     */
    @Override
    protected void onDestroy ()
    {
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
        }
        if (mToNativeAd != null) {
            mToNativeAd.onDestroy();
        }
        if (mToBannerAd != null) {
            mToBannerAd.destroy();
        }
        // BannerAdClose also resets isNeedShowBanner and isBannerShowed, and clears isBannerLoaded
        // when the list held banners.
        BannerAdClose(null, null);
        super.onDestroy();
    }

    /**
     * super.onPause runs first. Then the player and the kept native ad are paused. onResume
     * mirrors this with resume calls.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        if (mUnityPlayer != null) {
            mUnityPlayer.pause();
        }
        if (mToNativeAd != null) {
            mToNativeAd.onPause();
        }
        Log.d("soyomining", "onPause");
    }

    @Override
    protected void onResume ()
    {
        super.onResume();
        if (mUnityPlayer != null) {
            mUnityPlayer.resume();
        }
        if (mToNativeAd != null) {
            mToNativeAd.onResume();
        }
        Log.d("soyomining", "onResume");
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Forwards the system low-memory signal to the player, if one exists.
     */
    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        if (mUnityPlayer != null) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the RUNNING_CRITICAL trim level reaches the player. Every other level is handled by
        // super alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL && mUnityPlayer != null) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // The player gets each configuration change, such as a rotation, after the activity has
        // handled it.
        if (mUnityPlayer != null) {
            mUnityPlayer.configurationChanged(newConfig);
        }
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes go to the player, which uses them to tell when it is in front.
        if (mUnityPlayer != null) {
            mUnityPlayer.windowFocusChanged(hasFocus);
        }
    }

    /**
     * Only ACTION_MULTIPLE key events go straight to the player here. Down and up events follow
     * normal dispatch and reach onKeyDown and onKeyUp, which inject them.
     */
    @Override
    public boolean dispatchKeyEvent(@NonNull final KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE && mUnityPlayer != null) {
            return mUnityPlayer.injectEvent(event);
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * This and the next three handlers inject every key, touch and generic motion event into the
     * player and return its result. A false result lets the event travel further.
     */
    public boolean onKeyUp(final int keyCode, @NonNull final KeyEvent event) { return mUnityPlayer.injectEvent(event); }

    public boolean onKeyDown(final int keyCode, @NonNull final KeyEvent event) { return mUnityPlayer.injectEvent(event); }

    public boolean onTouchEvent(@NonNull final MotionEvent event) { return mUnityPlayer.injectEvent(event); }

    public boolean onGenericMotionEvent(@NonNull final MotionEvent event) { return mUnityPlayer.injectEvent(event); }

    /**
     * Loads the player only when all three permissions are granted. Otherwise it asks for all
     * three under request code 1, and the answer comes to onRequestPermissionsResult.
     * onActivityResult calls this after the settings screen returns.
     */
    private void myRequetPermission(){

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                &&ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLoad();
        }else{
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }, 1);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1 is handled here. startLoad runs only if every permission in the
        // answer was granted.
        if(requestCode == 1){
            int successNum = 0;
            // grantResults runs parallel to permissions, so index i pairs each name with its
            // result. A dialog is built for every denied permission, and its field is overwritten
            // each time, so the field holds the last dialog built.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {//选择了“始终允许”
                    successNum++;
                } else {
                    // shouldShowRequestPermissionRationale returns false once the system will no
                    // longer prompt for this permission. In that case the dialog sends the user to
                    // the app's settings screen instead of asking again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("permission")
                                .setMessage("点击允许才可以使用我们的app哦")
                                .setPositiveButton("去允许", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (mDialog != null && mDialog.isShowing()) {
                                            mDialog.dismiss();
                                        }
                                        // Opens this app's details page. The return comes to
                                        // onActivityResult under NOT_NOTICE, which checks the
                                        // permissions again.
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        startActivityForResult(intent, NOT_NOTICE);
                                    }

                                });
                        mDialog = builder.create();
                        // A touch outside the dialog cannot close it. Its only button leads away
                        // from it.
                        mDialog.setCanceledOnTouchOutside(false);
                        mDialog.show(); //显示对话框
                    }else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("permission")
                                .setMessage("点击允许才可以使用我们的app哦")
                                .setPositiveButton("去允许", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (alertDialog != null && alertDialog.isShowing()) {
                                                    alertDialog.dismiss();
                                                }
                                                // Asks again for all three permissions, not only the
                                                // denied one, under the same code 1. The answer
                                                // comes back through this method, so the loop
                                                // repeats until all are granted or the user stops.
                                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                        Manifest.permission.READ_PHONE_STATE,
                                                        Manifest.permission.ACCESS_COARSE_LOCATION
                                                }, 1);
                                            }

                                        });
                        alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show(); //显示对话框
                    }
                }
            }

            // Three grants for the three permissions requested. Example: if storage and phone
            // state are granted but location is denied, successNum is 2, so the player is not
            // loaded again and only the dialog appears.
            if(successNum == 3){
                startLoad();
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen returns no grant result, so all the permissions are checked again
        // from the start.
        if (requestCode == NOT_NOTICE) {
            myRequetPermission();//由于不知道是否选择了允许所以需要再次判断
        }
    }


    public void initMob(){
    }

    private void initBugly(){
    }

    /**
     * Creates the IWXAPI with signature checking off (the third argument is false) and passes it
     * the launch intent, with this activity as handler. It then registers the app id. A failure in
     * handleIntent is printed and skipped, so registration still runs.
     */
    private void initWechat(){
        sApi = WXAPIFactory.createWXAPI(this, WEIXIN_API_KEY, false);
        try{
            sApi.handleIntent(getIntent(), this);
        }catch (Exception e){
            e.printStackTrace();
        }

        sApi.registerApp(WEIXIN_API_KEY);
    }

    /**
     * Reads the device id and MAC through DeviceConfig and logs them as a JSON-shaped string. Any
     * exception is printed and dropped, so the caller never sees a failure.
     */
    private void initUmeng(){
        try {
            String deviceid = DeviceConfig.getDeviceIdForGeneral(this);
            String mac = DeviceConfig.getMac(this);
            Log.e("umeng","{\"device_id\": \"" + deviceid + "\", \"mac\": \"" + mac + "\"}" );
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void initATADS(){
    }

    /**
     * Passes the URL to whatever activity handles ACTION_VIEW for it. If no activity matches,
     * startActivity throws ActivityNotFoundException, and this method does not catch it.
     */
    public void OpenUrl(String url)
    {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Created in initWechat. weiLogin, wechatShare and isWechatInstalled use it without a null
     * check, so they rely on onCreate having run.
     */
    private IWXAPI sApi;

    /**
     * This handler and onResp only log. No field of the request or response is read.
     */
    @Override
    public void onReq(BaseReq baseReq) {
        Log.i("wechat", "onreq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.i("wechat", "onrsp");
    }

    /**
     * Sends an authorization request for the snsapi_userinfo scope with a fixed state value. The
     * outcome does not come back here, because onResp only logs. The log after sendReq is written
     * as soon as the call returns, whatever the outcome.
     */
    public void weiLogin() {
        Log.i("wechat", "weiLogin...");
        //授权请求
        SendAuth.Req req = new SendAuth.Req();
        // 授权名称
        req.scope = "snsapi_userinfo";
        // 自定义状态值
        req.state = "123";
        // 发送请求
        sApi.sendReq(req);
        Log.i("登录成功","aaaaaaaaaaaaaaaaaaaaaaaaaa" );
    }

    /**
     * Builds a transaction id by appending the current epoch milliseconds to the type, or uses the
     * milliseconds alone when the type is null. Example: type "webpage" at a clock of 1234 gives
     * "webpage1234".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 分享网页
     */
    public void wechatShare(String title, String subtitle, String desc, String reqUrl, int scene) {
        // Scene 1 posts to the timeline with title as the message title. Any other scene value
        // goes to a chat with desc as the title. description is title in both cases. Example:
        // scene 0, title "A" and desc "B" give title "B" and description "A".
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = reqUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        if (scene == 1) {
            msg.title = title;
        } else {
            msg.title = desc;
        }
        msg.description = title;
        // The drawable is decoded at full size and scaled with filtering to THUMB_SIZE square. The
        // full-size bitmap is recycled once the scaled copy exists. Util.bmpToByteArray receives
        // true as its second argument.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.send_img);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
        thumb.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The id comes from buildTransaction, so it is the type followed by the current
        // milliseconds.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        /**
         * 朋友圈: SendMessageToWX.Req.WXSceneTimeline
         * 好友 : SendMessageToWX.Req.WXSceneSession
         */
        if (scene == 1) {
            // The same scene test as the title choice, so a timeline post always carries title as
            // its title.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        sApi.sendReq(req);

    }

    /**
     * Returns 1 after placing the text on the primary clip and showing a success toast. For null
     * or empty text it returns 0 with a failure toast and copies nothing.
     */
    public int copyToClipboard(String text)
    {
        if (text == null || text.length() <= 0) {
            Toast.makeText(this,"复制失败",Toast.LENGTH_LONG).show();
            return 0;
        }
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("Label", text));
        Toast.makeText(this,"复制成功",Toast.LENGTH_LONG).show();
        return 1;
    }

    /**
     * Returns the IWXAPI install check as 1 or 0 instead of a boolean.
     */
    public int isWechatInstalled(){
        if (sApi.isWXAppInstalled()) {
            return 1;
        }else{
            return 0;
        }
    }


    /**
     * Returns the manifest version name. It returns an empty string when the name is null or
     * empty, or when the package lookup throws; the exception is logged.
     */
    public String getAppVersionName()
    {
        String res = "";
        try {

            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            res = pi.versionName;
            if (res == null || res.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return res;
    }

    /**
     * Returns the manifest version code, or 0 when the package lookup throws.
     */
    public int getAppVersionCode()
    {
        int version = 0;
        try {

            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pi.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }

        return version;
    }

    /**
     * Reports the channel from ToChannelHelper asynchronously. A non-empty channel goes to
     * onSuccess and an empty one to onError. With a null callback the result is dropped.
     */
    public void getAppChannel(PluginCallback pluginCallback)
    {
        ToChannelHelper.getChannel(this, new ToChannelHelper.GetChannelCallback() {
            @Override
            public void onGetChannel(String channel) {
                if(pluginCallback != null){
                    if(!channel.isEmpty()){
                        pluginCallback.onSuccess(channel);
                    }else{
                        pluginCallback.onError("get channel failed.");
                    }
                }
            }
        });
    }

    /**
     * A null or empty unitId falls back to the constant. SplashActivity receives the id under the
     * extra key "unitId", so the reader there must use the same key.
     */
    public void OpenSplash(String unitId){


        if(unitId == null|| unitId.length() <= 0){
            unitId = "YOUR_SPLASH_UNIT_ID";
        }
        Intent intent =new Intent(this,SplashActivity.class);
        intent.putExtra("unitId",unitId);
        startActivity(intent);
    }

    /**
     * Preloads a reward video for the scene pair without a listener. Nothing reaches Unity until
     * RewardVideoPlay starts a load.
     */
    public void RewardVideoPreload(String adSceneId, String adUseScene){
        ToAdParam adParam = new ToAdParam.Builder()
                .adSceneId(adSceneId)
                .adUseScene(adUseScene)
                .build();
        ToAdManager.getInstance().preloadRewardVideoAd(this, adParam);
    }


    /**
     * Every listener event is logged and sent to the ToSDKRewardVideoCallback method of
     * SocialPlugin. The info part is the Base64 of the info object's toString. The two failure
     * events also add ";error:" with the Base64 of the error. Base64.DEFAULT inserts line breaks
     * in long output and ends with a newline, so the Unity side must accept them inside each
     * field.
     */
    public void RewardVideoPlay(String adSceneId, String adUseScene){
        Log.d("topon","RewardVideoPlay:" + adSceneId + ",usescene:" + adUseScene);
        ToAdParam adParam = new ToAdParam.Builder()
                .adSceneId(adSceneId)
                .adUseScene(adUseScene)
                .build();

        ToAdManager.getInstance().loadRewardVideoAd(this, adParam, new ToRewardVideoListener() {
            @Override
            public void onAdShown(ToAdInfo toAdInfo) {
                super.onAdShown(toAdInfo);
                Log.d("topon","onAdShown:" + toAdInfo.toString());

                // Base64 output uses only letters, digits, '+', '/' and '=', so the ';' and ':'
                // separators in the message never appear inside a field.
                UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKRewardVideoCallback", "type:onAdShown;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );


            }

            @Override
            public void onReward(ToAdInfo toAdInfo) {
                super.onReward(toAdInfo);
                Log.d("topon","onReward:" + toAdInfo.toString());

                // A reward also fires the purchase event through ToActionManager, before Unity is
                // told about the reward.
                ToActionManager.getInstance().onEventPurchase();

                UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKRewardVideoCallback", "type:onReward;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );

            }

            @Override
            public void onRewardedVideoAdClosed(ToAdInfo toAdInfo) {
                super.onRewardedVideoAdClosed(toAdInfo);
                Log.d("topon","onRewardedVideoAdClosed:" + toAdInfo.toString());
                UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKRewardVideoCallback", "type:onRewardedVideoAdClosed;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
            }

            @Override
            public void onRewardedVideoAdFailed(ToAdError toAdError, ToAdInfo toAdInfo) {
                super.onRewardedVideoAdFailed(toAdError, toAdInfo);
                Log.d("topon","onRewardedVideoAdFailed:" + toAdInfo.toString() + ",error:" + toAdError.toString());
                UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKRewardVideoCallback", "type:onRewardedVideoAdFailed;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT) + ";error:" + Base64.encodeToString(toAdError.toString().getBytes(), Base64.DEFAULT) );
            }

            @Override
            public void onRewardedVideoAdLoaded(ToRewardVideoAd2 toRewardVideoAd2, ToAdInfo toAdInfo, boolean isCache) {
                super.onRewardedVideoAdLoaded(toRewardVideoAd2, toAdInfo, isCache);
                Log.d("topon","onRewardedVideoAdLoaded:" + toAdInfo.toString() + ".isfromcache:" +isCache);
                UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKRewardVideoCallback", "type:onRewardedVideoAdLoaded;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
                // The loaded ad is shown at once, so a play call both loads and shows. An ad
                // served from cache (isCache true) takes the same path.
                if(toRewardVideoAd2 != null){
                    toRewardVideoAd2.show(MainActivity.this);

                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ToAdInfo toAdInfo) {
                super.onRewardedVideoAdPlayClicked(toAdInfo);
                Log.d("topon","onRewardedVideoAdPlayClicked:" + toAdInfo.toString());
                UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKRewardVideoCallback", "type:onRewardedVideoAdPlayClicked;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ToAdInfo toAdInfo) {
                super.onRewardedVideoAdPlayEnd(toAdInfo);
                Log.d("topon","onRewardedVideoAdPlayEnd:" + toAdInfo.toString());
                UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKRewardVideoCallback", "type:onRewardedVideoAdPlayEnd;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
            }

            @Override
            public void onRewardedVideoAdPlayFailed(ToAdInfo toAdInfo, ToAdError toAdError) {
                super.onRewardedVideoAdPlayFailed(toAdInfo, toAdError);
                Log.d("topon","onRewardedVideoAdPlayFailed:" + toAdInfo.toString()+ ",error:" + toAdError.toString());
                UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKRewardVideoCallback", "type:onRewardedVideoAdPlayFailed;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT) + ";error:" + Base64.encodeToString(toAdError.toString().getBytes(), Base64.DEFAULT) );
            }

            @Override
            public void onRewardedVideoAdPlayStart(ToAdInfo toAdInfo) {
                super.onRewardedVideoAdPlayStart(toAdInfo);
                Log.d("topon","onRewardedVideoAdPlayStart:" + toAdInfo.toString());
                UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKRewardVideoCallback", "type:onRewardedVideoAdPlayStart;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
            }

            @Override
            public void onRewardedVideoAdRequest(ToAdInfo toAdInfo) {
                super.onRewardedVideoAdRequest(toAdInfo);
                Log.d("topon","onRewardedVideoAdRequest:" + toAdInfo.toString());
                UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKRewardVideoCallback", "type:onRewardedVideoAdRequest;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
            }
        });
    }


    /**
     * Preloads without a listener. Events reach Unity only for loads started by
     * InterstitialAdShow.
     */
    public void InterstitialAdPreload(String adSceneId, String adUseScene){
        Log.d("topon","InterstitialAdPreload:" + adSceneId + ",usescene:" + adUseScene);
        ToAdParam adParam = new ToAdParam.Builder()
                .adSceneId(adSceneId)
                .adUseScene(adUseScene)
                .build();
        ToAdManager.getInstance().preloadInterstitialAd(this, adParam);
    }

    public void InterstitialAdShow(String adSceneId, String adUseScene, int isFullscreen){
        Log.d("topon","InterstitialAdShow:" + adSceneId + ",usescene:" + adUseScene + ",isfull:" + isFullscreen);
        ToAdParam adParam = new ToAdParam.Builder()
                .adSceneId(adSceneId)
                .adUseScene(adUseScene)
                .build();

        // The flags are set before the load starts, so even a fast load finds them. A later call
        // with the other isFullscreen value flips both flags, so a pending load of the first kind
        // finds its flag cleared and is not shown.
        if(isFullscreen == 1){
            isNeedShowFull = true;
            isNeedShowInter = false;
        }else {
            isNeedShowInter = true;
            isNeedShowFull = false;
        }

        // Events go to the ToSDKInterstitialCallback method in the same type, info and error
        // format as reward videos.
        ToAdManager.getInstance().loadInterstitialAd(this, adParam, new ToInterstitialListener() {
            @Override
            public void onInterstitialAdClicked(ToAdInfo toAdInfo) {
                super.onInterstitialAdClicked(toAdInfo);
                Log.d("topon","InterstitialAdShow onInterstitialAdClicked:" + toAdInfo.toString());
                UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKInterstitialCallback", "type:onInterstitialAdClicked;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
            }

            @Override
            public void onInterstitialAdClose(ToAdInfo toAdInfo) {
                super.onInterstitialAdClose(toAdInfo);
                Log.d("topon","InterstitialAdShow onInterstitialAdClose:" + toAdInfo.toString());
                UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKInterstitialCallback", "type:onInterstitialAdClose;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
            }

            @Override
            public void onInterstitialAdFailed(ToAdError toAdError, ToAdInfo toAdInfo) {
                super.onInterstitialAdFailed(toAdError, toAdInfo);
                Log.d("topon","InterstitialAdShow onInterstitialAdFailed:" + toAdInfo.toString() + ",error:"+toAdError.toString());
                UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKInterstitialCallback", "type:onInterstitialAdFailed;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  + ";error:" + Base64.encodeToString(toAdError.toString().getBytes(), Base64.DEFAULT) );
            }

            @Override
            public void onInterstitialAdLoaded(ToInterstitialAd toInterstitialAd, ToAdInfo toAdInfo, boolean isCache) {
                super.onInterstitialAdLoaded(toInterstitialAd, toAdInfo, isCache);
                Log.d("topon","InterstitialAdShow onInterstitialAdLoaded:" + toAdInfo.toString());
                UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKInterstitialCallback", "type:onInterstitialAdLoaded;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
                // isFullscreen here is the argument captured from this call. Example:
                // InterstitialAdShow with 1, then InterstitialAdClose with 1 before the load ends,
                // leaves isNeedShowFull false, so only the last branch runs and the ad is not
                // shown. A call with any value other than 0 or 1 never shows its ad.
                if(isFullscreen == 1 && isNeedShowFull){
                    Log.d("topon","InterstitialAdShow onInterstitialAdLoaded show full");
                    toInterstitialAd.show(MainActivity.this);
                }else if(isFullscreen == 0 && isNeedShowInter){
                    Log.d("topon","InterstitialAdShow onInterstitialAdLoaded show inter");
                    toInterstitialAd.show(MainActivity.this);
                }else{
                    Log.d("topon","InterstitialAdShow onInterstitialAdLoaded show ..." + isFullscreen + "," + isNeedShowInter + "," + isNeedShowFull);
                }
            }

            @Override
            public void onInterstitialAdRequest(ToAdInfo toAdInfo) {
                super.onInterstitialAdRequest(toAdInfo);
                Log.d("topon","InterstitialAdShow onInterstitialAdRequest:" + toAdInfo.toString());
                UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKInterstitialCallback", "type:onInterstitialAdRequest;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
            }

            @Override
            public void onInterstitialAdShow(ToAdInfo toAdInfo) {
                super.onInterstitialAdShow(toAdInfo);
                Log.d("topon","InterstitialAdShow onInterstitialAdShow:" + toAdInfo.toString());
                UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKInterstitialCallback", "type:onInterstitialAdShow;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
            }

            @Override
            public void onInterstitialAdVideoEnd(ToAdInfo toAdInfo) {
                super.onInterstitialAdVideoEnd(toAdInfo);
                Log.d("topon","InterstitialAdShow onInterstitialAdVideoEnd:" + toAdInfo.toString());
                UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKInterstitialCallback", "type:onInterstitialAdVideoEnd;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
            }

            @Override
            public void onInterstitialAdVideoError(ToAdInfo toAdInfo, ToAdError toAdError) {
                super.onInterstitialAdVideoError(toAdInfo, toAdError);
                Log.d("topon","InterstitialAdShow onInterstitialAdVideoError:" + toAdInfo.toString()+",error:" + toAdError.toString());
                UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKInterstitialCallback", "type:onInterstitialAdVideoError;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  + ";error:" + Base64.encodeToString(toAdError.toString().getBytes(), Base64.DEFAULT) );
            }

            @Override
            public void onInterstitialAdVideoStart(ToAdInfo toAdInfo) {
                super.onInterstitialAdVideoStart(toAdInfo);
                Log.d("topon","InterstitialAdShow onInterstitialAdVideoStart:" + toAdInfo.toString());
                UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKInterstitialCallback", "type:onInterstitialAdVideoStart;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
            }
        });
    }

    /**
     * An argument of 1 clears the fullscreen flag, 0 clears the other one, and any other value
     * clears both. Only pending shows are stopped; an ad already on screen is not touched.
     */
    public void InterstitialAdClose( int isFullscreen){

        Log.d("topon","InterstitialAdClose:" + isFullscreen);

        if(isFullscreen == 1){
            isNeedShowFull = false;
        }else if(isFullscreen == 0) {
            isNeedShowInter = false;
        }else{
            isNeedShowFull = false;
            isNeedShowInter = false;
        }
    }

    /**
     * renderType goes into the param as the native render type. This preloads only and attaches no
     * listener.
     */
    public void NativeAdPreload(String adSceneId, String adUseScene, int renderType){
        Log.d("topon","NativeAdPreload:" + adSceneId + ",usescene:" + adUseScene);
        ToAdParam adParam = new ToAdParam.Builder()
                .adSceneId(adSceneId)
                .adUseScene(adUseScene)
                .nativeAdRenderType(renderType)
                .build();
        ToAdManager.getInstance().preloadNativeAd(this, adParam);
    }

    public void NativeAdShow(String adSceneId, String adUseScene, int renderType){
        Log.d("topon","NativeAdShow:" + adSceneId + ",usescene:" + adUseScene);
        ToAdParam adParam = new ToAdParam.Builder()
                .adSceneId(adSceneId)
                .adUseScene(adUseScene)
                .nativeAdRenderType(renderType)
                .build();
        // Set before the load so that onAdLoaded knows a show is still wanted. NativeAdClose
        // clears it.
        isNeedShowNative = true;
        // Native events go to ToSDKNativeCallback. onAdError, onViewRender and onAdClicked have no
        // info object, so they send the Base64 of "{}" in its place.
        ToAdManager.getInstance().loadNativeAd(this, adParam, new ToNativeAdListener() {
            @Override
            public void onAdError(ToAdError toAdError) {
                Log.d("topon","NativeAdShow onAdError:" + toAdError.toString());
                UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKNativeCallback", "type:onAdError;info:" + Base64.encodeToString("{}".getBytes(), Base64.DEFAULT) + ";error:" + Base64.encodeToString(toAdError.toString().getBytes(), Base64.DEFAULT) );
            }

            @Override
            public void onAdLoaded(ToNativeAd toNativeAd, ToAdInfo toAdInfo, boolean isCache) {
                Log.d("topon","NativeAdShow onAdLoaded:" + toAdInfo.toString());
                UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKNativeCallback", "type:onAdLoaded;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
                // If the show was cancelled, the new ad is neither shown nor kept, and the view of
                // any ad kept earlier is removed.
                if(isNeedShowNative){
                    // The kept ad is the one paused, resumed, destroyed and removed by the
                    // lifecycle methods and by NativeAdClose. The one it replaces is removed and
                    // destroyed first.
                    if(mToNativeAd != null){
                        mToNativeAd.removeAdView();
                        mToNativeAd.onDestroy();
                    }
                    mToNativeAd = toNativeAd;
                    toNativeAd.show(MainActivity.this);
                }else{
                    if(mToNativeAd != null){
                        mToNativeAd.removeAdView();
                    }

                }
            }

            @Override
            public void onViewRender(View view) {
                Log.d("topon","NativeAdShow onViewRender:");
                UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKNativeCallback", "type:onViewRender;info:" + Base64.encodeToString("{}".getBytes(), Base64.DEFAULT) );
                // The rendered view is added to the activity's content FrameLayout, above the
                // player, at full width and content height, and pinned to the bottom edge. Each
                // render adds one more child view.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.BOTTOM;
                ((FrameLayout)findViewById(android.R.id.content)).addView(view, layoutParams);
            }

            @Override
            public void onAdClicked(View view) {
                Log.d("topon","NativeAdShow onAdClicked:");
                UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKNativeCallback", "type:onAdClicked;info:" + Base64.encodeToString("{}".getBytes(), Base64.DEFAULT) );
            }
        });
    }

    /**
     * Removes the kept ad's view but does not destroy the ad. The lifecycle methods keep
     * forwarding to it, and the next shown ad destroys it in onAdLoaded.
     */
    public void NativeAdClose( String adSceneId, String adUseScene){
        Log.d("topon","NativeAdClose 1");
        isNeedShowNative = false;
        if(mToNativeAd != null){
            Log.d("topon","NativeAdClose 2");
            mToNativeAd.removeAdView();
        }else{
            Log.d("topon","NativeAdClose null");
        }
    }

    /**
     * The banner size requested is the full screen width in pixels by 90 dp converted to pixels.
     */
    public void BannerAdPreload(String adSceneId, String adUseScene){
        Log.d("topon","BannerAdPreload:" + adSceneId + ",usescene:" + adUseScene);
        ToAdParam adParam = new ToAdParam.Builder()
                .adSceneId(adSceneId)
                .adUseScene(adUseScene)
                .acceptedViewSize(getResources().getDisplayMetrics().widthPixels, dp2px(90))
                .build();
        ToAdManager.getInstance().preloadBannerAd(this, adParam);
    }

    /**
     * Rounds dp times density to the nearest pixel by adding 0.5 before truncating. Example: 90 dp
     * at density 2.75 is 247.5, plus 0.5 gives 248 px; at density 1.0 it gives 90 px. Rounding
     * holds for non-negative dp only, since truncation moves negatives toward zero.
     */
    private int dp2px(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    
    /**
     * Puts the banner it loads into mToBannerAd, not mToBannerAds. BannerAdHide, BannerAdReshow,
     * BannerAdShow and onDestroy act on it, but BannerAdClose does not. isBannerLoaded is cleared
     * first, so a show call during the load does not reuse the previous banner.
     */
    public void BannerAdLoad( String adSceneId, String adUseScene){
        Log.d("topon","BannerAdLoad:" + adSceneId + ",usescene:" + adUseScene);
        ToAdParam adParam = new ToAdParam.Builder()
                .adSceneId(adSceneId)
                .adUseScene(adUseScene)
                .acceptedViewSize(getResources().getDisplayMetrics().widthPixels, dp2px(90))
                .build();
        isBannerLoaded = false;
        // Banner events go to the ToSDKBannerCallback method in the same type, info and error
        // format. The two show methods repeat this listener almost unchanged.
        ToAdManager.getInstance().loadBannerAd(this, adParam, new ToBannerAdListener() {
            @Override
            public void onBannerLoaded(ToBannerAd toBannerAd, ToAdInfo toAdInfo, boolean isCache) {
                Log.d("topon","BannerAdLoad onBannerLoaded :" + toAdInfo.toString());
                UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKBannerCallback", "type:onBannerLoaded;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
                // The banner is kept even if it is not shown. It is displayed here only when a
                // show call is pending.
                mToBannerAd = toBannerAd;
                isBannerLoaded = true;
                if(isNeedShowBanner){
                    isBannerShowed = false;
                    // Shown inside the activity's content view. isBannerShowed is reset just
                    // before, so onBannerShow is what sets it again.
                    toBannerAd.show(findViewById(android.R.id.content));
                }
            }

            @Override
            public void onBannerDestroy(ToAdInfo toAdInfo) {
                // A destroyed banner must not be reused, so both flags drop and the next show call
                // starts a new load.
                isBannerLoaded = false;
                Log.d("topon","BannerAdLoad onBannerDestroy :" + toAdInfo.toString());
                isNeedShowBanner = false;
                UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKBannerCallback", "type:onBannerDestroy;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
            }

            @Override
            public void onBannerFailed(ToAdError toAdError, ToAdInfo toAdInfo) {
                super.onBannerFailed(toAdError, toAdInfo);
                isBannerLoaded = false;
                isNeedShowBanner = false;
                Log.d("topon","BannerAdLoad onBannerFailed:" + toAdInfo.toString()+ ",error:" + toAdError.toString());
                UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKBannerCallback", "type:onBannerFailed;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  + ";error:" + Base64.encodeToString(toAdError.toString().getBytes(), Base64.DEFAULT) );
            }

            @Override
            public void onBannerShow(ToAdInfo toAdInfo) {
                super.onBannerShow(toAdInfo);
                // Once a banner is displayed, the pending request is used up, and isBannerShowed
                // blocks further show calls until a close.
                isNeedShowBanner =false;
                isBannerShowed = true;
                Log.d("topon","BannerAdLoad onBannerShow :" + toAdInfo.toString());
                UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKBannerCallback", "type:onBannerShow;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
            }

            @Override
            public void onBannerClicked(ToAdInfo toAdInfo) {
                super.onBannerClicked(toAdInfo);
                Log.d("topon","BannerAdLoad onBannerClicked :" + toAdInfo.toString());
                UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKBannerCallback", "type:onBannerClicked;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
            }

            @Override
            public void onBannerClose(ToAdInfo toAdInfo) {
                super.onBannerClose(toAdInfo);
                // Clears any pending show together with the shown state, so the next show call
                // reuses or reloads a banner.
                if(isNeedShowBanner){
                    isNeedShowBanner = false;
                }
                isBannerShowed = false;
                Log.d("topon","BannerAdLoad onBannerClose :" + toAdInfo.toString());
                UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKBannerCallback", "type:onBannerClose;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
            }

            @Override
            public void onBannerAutoRefreshed(ToAdInfo toAdInfo) {
                // Refresh events are only reported to Unity. No flag changes.
                super.onBannerAutoRefreshed(toAdInfo);
                Log.d("topon","BannerAdLoad onBannerAutoRefreshed :" + toAdInfo.toString());
                UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKBannerCallback", "type:onBannerAutoRefreshed;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
            }

            @Override
            public void onBannerAutoRefreshFail(ToAdError toAdError, ToAdInfo toAdInfo) {
                super.onBannerAutoRefreshFail(toAdError, toAdInfo);
                Log.d("topon","BannerAdLoad onBannerAutoRefreshFail:" + toAdInfo.toString() + ",error:" + toAdError.toString());
                UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKBannerCallback", "type:onBannerAutoRefreshFail;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  + ";error:" + Base64.encodeToString(toAdError.toString().getBytes(), Base64.DEFAULT) );
            }
        });
    }

    /**
     * Does nothing while a banner is shown. Otherwise it shows mToBannerAd if that banner has
     * loaded. If not, it starts a load at the same size as BannerAdLoad and shows the banner on
     * arrival. Banners from this load go into mToBannerAds, not mToBannerAd, so a later call
     * reloads again unless BannerAdLoad has delivered a banner.
     */
    public void BannerAdShow( String adSceneId, String adUseScene){
        Log.d("topon","BannerAdShow:" + adSceneId + ",usescene:" + adUseScene);
        if(isBannerShowed){
            Log.d("topon","BannerAdShow0 banner showed");
        }else{
            if(mToBannerAd != null && isBannerLoaded){
                Log.d("topon","BannerAdShow1");
                mToBannerAd.show(findViewById(android.R.id.content));
            }else{
                Log.d("topon","BannerAdShow null");
                // Set before the load, so the listener shows the banner when it arrives unless a
                // close or failure clears the flag first.
                isNeedShowBanner =true;
                ToAdParam adParam = new ToAdParam.Builder()
                    .adSceneId(adSceneId)
                    .adUseScene(adUseScene)
                    .acceptedViewSize(getResources().getDisplayMetrics().widthPixels, dp2px(90))
                    .build();
                isBannerLoaded = false;
                ToAdManager.getInstance().loadBannerAd(this, adParam, new ToBannerAdListener() {
                    @Override
                    public void onBannerLoaded(ToBannerAd toBannerAd, ToAdInfo toAdInfo, boolean isCache) {
                        Log.d("topon","BannerAdLoad onBannerLoaded :" + toAdInfo.toString());
                        UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKBannerCallback", "type:onBannerLoaded;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
                        isBannerLoaded = true;
                        if(isNeedShowBanner){
                            isBannerShowed = false;
                            toBannerAd.show(findViewById(android.R.id.content));
                        }
                        // Added after the show step whether or not the banner was shown, so
                        // BannerAdClose can later destroy it.
                        mToBannerAds.add(toBannerAd);
                    }

                    @Override
                    public void onBannerDestroy(ToAdInfo toAdInfo) {
                        isBannerLoaded = false;
                        Log.d("topon","BannerAdLoad onBannerDestroy :" + toAdInfo.toString());
                        isNeedShowBanner = false;
                        UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKBannerCallback", "type:onBannerDestroy;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
                    }

                    @Override
                    public void onBannerFailed(ToAdError toAdError, ToAdInfo toAdInfo) {
                        super.onBannerFailed(toAdError, toAdInfo);
                        isBannerLoaded = false;
                        isNeedShowBanner = false;
                        Log.d("topon","BannerAdLoad onBannerFailed:" + toAdInfo.toString()+ ",error:" + toAdError.toString());
                        UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKBannerCallback", "type:onBannerFailed;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  + ";error:" + Base64.encodeToString(toAdError.toString().getBytes(), Base64.DEFAULT) );
                    }

                    @Override
                    public void onBannerShow(ToAdInfo toAdInfo) {
                        super.onBannerShow(toAdInfo);
                        isNeedShowBanner =false;
                        isBannerShowed = true;
                        Log.d("topon","BannerAdLoad onBannerShow :" + toAdInfo.toString());
                        UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKBannerCallback", "type:onBannerShow;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
                    }

                    @Override
                    public void onBannerClicked(ToAdInfo toAdInfo) {
                        super.onBannerClicked(toAdInfo);
                        Log.d("topon","BannerAdLoad onBannerClicked :" + toAdInfo.toString());
                        UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKBannerCallback", "type:onBannerClicked;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
                    }

                    @Override
                    public void onBannerClose(ToAdInfo toAdInfo) {
                        super.onBannerClose(toAdInfo);
                        if(isNeedShowBanner){
                            isNeedShowBanner = false;
                        }
                        isBannerShowed = false;
                        Log.d("topon","BannerAdLoad onBannerClose :" + toAdInfo.toString());
                        UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKBannerCallback", "type:onBannerClose;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
                    }

                    @Override
                    public void onBannerAutoRefreshed(ToAdInfo toAdInfo) {
                        super.onBannerAutoRefreshed(toAdInfo);
                        Log.d("topon","BannerAdLoad onBannerAutoRefreshed :" + toAdInfo.toString());
                        UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKBannerCallback", "type:onBannerAutoRefreshed;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
                    }

                    @Override
                    public void onBannerAutoRefreshFail(ToAdError toAdError, ToAdInfo toAdInfo) {
                        super.onBannerAutoRefreshFail(toAdError, toAdInfo);
                        Log.d("topon","BannerAdLoad onBannerAutoRefreshFail:" + toAdInfo.toString() + ",error:" + toAdError.toString());
                        UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKBannerCallback", "type:onBannerAutoRefreshFail;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  + ";error:" + Base64.encodeToString(toAdError.toString().getBytes(), Base64.DEFAULT) );
                    }
                });
            }
        }
    }

    /**
     * Works like BannerAdShow, but it reuses the newest banner in mToBannerAds. A new load asks
     * for width and height exactly as passed, with no dp conversion. Example: with banners A then
     * B in the list and isBannerLoaded true, B is shown.
     */
    public void BannerAdShowWithSize( String adSceneId, String adUseScene, int width, int height){
        Log.d("topon","BannerAdShow:" + adSceneId + ",usescene:" + adUseScene);
        if(isBannerShowed){
            Log.d("topon","BannerAdShow0 banner showed");
        }else{
            ToBannerAd toBannerAd = null;
            // The last entry is the most recent one, because the listeners append.
            if(mToBannerAds != null && mToBannerAds.size() > 0){
                Log.d("topon","BannerAdShow00");
                toBannerAd = mToBannerAds.get(mToBannerAds.size() -1);
            }
            if(toBannerAd!= null && isBannerLoaded){
                Log.d("topon","BannerAdShow1");
                toBannerAd.show(findViewById(android.R.id.content));
            }else{
                Log.d("topon","BannerAdShow null");
                isNeedShowBanner =true;
                ToAdParam adParam = new ToAdParam.Builder()
                        .adSceneId(adSceneId)
                        .adUseScene(adUseScene)
                        .acceptedViewSize(width, height)
                        .build();
                // Cleared before the load, so a reuse check made while the load is running fails
                // and waits for this listener instead.
                isBannerLoaded = false;
                ToAdManager.getInstance().loadBannerAd(this, adParam, new ToBannerAdListener() {
                    @Override
                    public void onBannerLoaded(ToBannerAd toBannerAd, ToAdInfo toAdInfo, boolean isCache) {
                        Log.d("topon","BannerAdLoad onBannerLoaded :" + toAdInfo.toString());
                        UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKBannerCallback", "type:onBannerLoaded;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
                        isBannerLoaded = true;
                        if(isNeedShowBanner){
                            isBannerShowed = false;
                            toBannerAd.show(findViewById(android.R.id.content));
                        }
                        // Appending here is what lets a later call of this method reuse the
                        // banner.
                        mToBannerAds.add(toBannerAd);
                    }

                    @Override
                    public void onBannerDestroy(ToAdInfo toAdInfo) {
                        isBannerLoaded = false;
                        Log.d("topon","BannerAdLoad onBannerDestroy :" + toAdInfo.toString());
                        isNeedShowBanner = false;
                        UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKBannerCallback", "type:onBannerDestroy;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
                    }

                    @Override
                    public void onBannerFailed(ToAdError toAdError, ToAdInfo toAdInfo) {
                        super.onBannerFailed(toAdError, toAdInfo);
                        isBannerLoaded = false;
                        isNeedShowBanner = false;
                        Log.d("topon","BannerAdLoad onBannerFailed:" + toAdInfo.toString()+ ",error:" + toAdError.toString());
                        UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKBannerCallback", "type:onBannerFailed;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  + ";error:" + Base64.encodeToString(toAdError.toString().getBytes(), Base64.DEFAULT) );
                    }

                    @Override
                    public void onBannerShow(ToAdInfo toAdInfo) {
                        super.onBannerShow(toAdInfo);
                        isNeedShowBanner =false;
                        isBannerShowed = true;
                        Log.d("topon","BannerAdLoad onBannerShow :" + toAdInfo.toString());
                        UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKBannerCallback", "type:onBannerShow;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
                    }

                    @Override
                    public void onBannerClicked(ToAdInfo toAdInfo) {
                        super.onBannerClicked(toAdInfo);
                        Log.d("topon","BannerAdLoad onBannerClicked :" + toAdInfo.toString());
                        UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKBannerCallback", "type:onBannerClicked;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
                    }

                    @Override
                    public void onBannerClose(ToAdInfo toAdInfo) {
                        super.onBannerClose(toAdInfo);
                        if(isNeedShowBanner){
                            isNeedShowBanner = false;
                        }
                        isBannerShowed = false;
                        Log.d("topon","BannerAdLoad onBannerClose :" + toAdInfo.toString());
                        UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKBannerCallback", "type:onBannerClose;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
                    }

                    @Override
                    public void onBannerAutoRefreshed(ToAdInfo toAdInfo) {
                        super.onBannerAutoRefreshed(toAdInfo);
                        Log.d("topon","BannerAdLoad onBannerAutoRefreshed :" + toAdInfo.toString());
                        UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKBannerCallback", "type:onBannerAutoRefreshed;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  );
                    }

                    @Override
                    public void onBannerAutoRefreshFail(ToAdError toAdError, ToAdInfo toAdInfo) {
                        super.onBannerAutoRefreshFail(toAdError, toAdInfo);
                        Log.d("topon","BannerAdLoad onBannerAutoRefreshFail:" + toAdInfo.toString() + ",error:" + toAdError.toString());
                        UnityPlayer.UnitySendMessage("SocialPlugin", "ToSDKBannerCallback", "type:onBannerAutoRefreshFail;info:" + Base64.encodeToString(toAdInfo.toString().getBytes(), Base64.DEFAULT)  + ";error:" + Base64.encodeToString(toAdError.toString().getBytes(), Base64.DEFAULT) );
                    }
                });
            }
        }
    }

    /**
     * Destroys every banner in mToBannerAds and swaps in a new empty list, so the destroyed
     * banners cannot be reused. isBannerLoaded is cleared only when the list had entries.
     * mToBannerAd is neither destroyed nor cleared. With an empty list, only the pending and shown
     * flags are reset.
     */
    public void BannerAdClose( String adSceneId, String adUseScene){

        Log.d("topon","BannerAdClose1");
        isNeedShowBanner = false;
        if(mToBannerAds != null && mToBannerAds.size() > 0){
            Log.d("topon","BannerAdClose2");
            for (int i = 0; i < mToBannerAds.size(); i++) {
                ToBannerAd toBannerAd = mToBannerAds.get(i);
                if(toBannerAd != null){
                    toBannerAd.destroy();
                }
            }

            mToBannerAds = new ArrayList<>();

            isBannerLoaded = false;
        }else{
            Log.d("topon","BannerAdClose null");
        }
        isBannerShowed = false;
    }

    /**
     * Hides mToBannerAd only. No flag changes, so a hidden banner still counts as shown and the
     * show methods skip it until a close.
     */
    public void BannerAdHide( String adSceneId, String adUseScene){
        Log.d("topon","BannerAdHide1");
        if(mToBannerAd != null){
            Log.d("topon","BannerAdHide2");
            mToBannerAd.setVisibility(View.GONE);
        }else{
            Log.d("topon","BannerAdHide null");
        }
    }

    /**
     * Makes mToBannerAd visible again without a reload. Nothing happens until BannerAdLoad has
     * delivered a banner.
     */
    public void BannerAdReshow( String adSceneId, String adUseScene){
        Log.d("topon","BannerAdReshow1");
        if(mToBannerAd != null){
            Log.d("topon","BannerAdReshow 2");
            mToBannerAd.setVisibility(View.VISIBLE);
        }else{
            Log.d("topon","BannerAdReshow null");
        }
    }

    /**
     * Opens the withdraw page and passes its three outcomes to callback unchanged. A null callback
     * is allowed and the outcomes are dropped. isSceneEx is passed straight through.
     */
    public void showWithdrawPage(int isSceneEx, final ToSDKWithdrawCallback callback)
    {
        ToWithdrawManager.getInstance().showWithdrawPage(this, isSceneEx, new ToWithdrawCallback() {
            @Override
            public void onWithdrawApplySuccess(float amount, int isNewUserWithdraw) {
                Log.d("ToSDK","showWithdrawPage onWithdrawApplySuccess");
                if(callback != null){
                    callback.onWithdrawApplySuccess(amount, isNewUserWithdraw);
                }
            }

            @Override
            public void onWithdrawApplyFailed(String message) {
                Log.d("ToSDK","showWithdrawPage onWithdrawApplySuccess");
                if(callback != null){
                    callback.onWithdrawApplyFailed(message);
                }
            }

            @Override
            public void onGoCheckIn() {
                Log.d("ToSDK","showWithdrawPage onGoCheckIn");
                if(callback != null){
                    callback.onGoCheckIn();
                }
            }
        });
    }

    /**
     * Opens the lottery page. No result comes back to the caller.
     */
    public void showLotteryPage(){
        Log.d("ToSDK","showLotteryPage 1");
        ToWithdrawManager.getInstance().showLotteryPage(this);
    }


    /**
     * On success, the user info becomes a compact JSON object with eleven fixed keys. It is
     * encoded to Base64 and handed to callback as one string. A failure passes the message
     * through. registerWxLoginCallback builds the same shape, so any key change must be made in
     * both.
     */
    public void getToUserInfo(final ToSDKUserInfoCallback callback)
    {
        Log.d("ToSDK","getToUserInfo ");
        ToWithdrawManager.getInstance().getToUserInfo(new ToUserInfoCallback() {
            @Override
            public void onGetUserInfoSuccess(ToUserInfo info) {
                Log.d("ToSDK","getToUserInfo onGetUserInfoSuccess:" + info.toString());
                if(callback != null){
                    JsonObject object = new JsonObject();
                    object.addProperty("UserId",info.getUserId());
                    object.addProperty("UserNumId",info.getUserNumId());
                    object.addProperty("UserName",info.getUserName());
                    object.addProperty("UserImgUrl",info.getUserImgUrl());
                    object.addProperty("CheckInDays",info.getCheckInDays());
                    object.addProperty("TotalLoginDays",info.getTotalLoginDays());
                    object.addProperty("isBindingWX",info.isBindingWX());
                    object.addProperty("isNewUser",info.isNewUser());
                    object.addProperty("isNewUserWithdraw",info.isNewUserWithdraw());
                    object.addProperty("isTodayCheckIn",info.isTodayCheckIn());
                    object.addProperty("hasGotNewUserCashReward",info.hasGotNewUserCashReward());
                    // getBytes uses the platform default charset, which is UTF-8 on Android, so
                    // the receiver must decode the Base64 bytes as UTF-8 to recover non-ASCII
                    // names.
                    callback.onGetUserInfoSuccess(Base64.encodeToString(object.toString().getBytes(), Base64.DEFAULT));
                }
            }

            @Override
            public void onGetUserInfoFailed(String message) {
                Log.d("ToSDK","getToUserInfo onGetUserInfoFailed:" + message);
                if(callback != null){
                    callback.onGetUserInfoFailed(message);
                }
            }
        });
    }

    /**
     * Passes cash to ToWithdrawManager.getCoinsReward. It relays the amount reported on success,
     * or the message on failure. A null callback drops both.
     */
    public void getCoinsReward(float cash, final ToSDKCoinsRewardCallback callback)
    {
        Log.d("ToSDK","getCoinsReward ");
        ToWithdrawManager.getInstance().getCoinsReward(cash,  new ToCoinsRewardCallback() {
            @Override
            public void onCoinsRewardSuccess(float cash) {
                Log.d("ToSDK","getCoinsReward onCoinsRewardSuccess:" + cash);
                if(callback != null){
                    callback.onCoinsRewardSuccess(cash);
                }
            }

            @Override
            public void onCoinsRewardFailed(String message) {
                Log.d("ToSDK","getCoinsReward onCoinsRewardFailed:" + message);
                if(callback != null){
                    callback.onCoinsRewardFailed(message);
                }
            }
        });
    }

    /**
     * Same relay as getCoinsReward, for consumeCoins. The amount reported on success goes to
     * callback unchanged.
     */
    public void consumeCoins(float cash, final ToSDKCoinsConsumeCallback callback)
    {
        Log.d("ToSDK","getCoinsReward ");
        ToWithdrawManager.getInstance().consumeCoins(cash, new ToCoinsConsumeCallback() {
            @Override
            public void onCoinsConsumeSuccess(float cash) {
                Log.d("ToSDK","getCoinsReward onCoinsConsumeSuccess:" + cash);
                if(callback != null){
                    callback.onCoinsConsumeSuccess(cash);
                }
            }

            @Override
            public void onCoinsConsumeFailed(String message) {
                Log.d("ToSDK","getCoinsReward onCoinsConsumeFailed:" + message);
                if(callback != null){
                    callback.onCoinsConsumeFailed(message);
                }
            }
        });
    }

    /**
     * Relays the balance or the failure message. It takes no amount.
     */
    public void getCoinsBalance(final ToSDKCoinsBalanceCallback callback)
    {
        Log.d("ToSDK","getCoinsReward ");
        ToWithdrawManager.getInstance().getCoinsBalance(new ToCoinsBalanceCallback() {
            @Override
            public void onGetCoinsBalanceSuccess(float cash) {
                Log.d("ToSDK","getCoinsBalance onGetCoinsBalanceSuccess:" + cash);
                if(callback != null){
                    callback.onGetCoinsBalanceSuccess(cash);
                }
            }

            @Override
            public void onGetCoinsBalanceFailed(String message) {
                Log.d("ToSDK","getCoinsBalance onGetCoinsBalanceFailed:" + message);
                if(callback != null){
                    callback.onGetCoinsBalanceFailed(message);
                }
            }
        });
    }

    /**
     * Registers a login listener with ToWithdrawManager. Each login it reports is encoded like
     * getToUserInfo's result and passed to callback. A null callback drops the login.
     */
    public void registerWxLoginCallback(final ToSDKWxLoginSuccessCallback callback)
    {
        Log.d("ToSDK","registerWxLoginCallback");
        ToWithdrawManager.getInstance().registerWxLoginCallback(new ToWxLoginSuccessCallback() {
            @Override
            public void onWxLogin(ToUserInfo info) {
                Log.d("ToSDK","registerWxLoginCallback onWxLogin:" + info.toString());
                if(callback != null){
                    JsonObject object = new JsonObject();
                    object.addProperty("UserId",info.getUserId());
                    object.addProperty("UserNumId",info.getUserNumId());
                    object.addProperty("UserName",info.getUserName());
                    object.addProperty("UserImgUrl",info.getUserImgUrl());
                    object.addProperty("CheckInDays",info.getCheckInDays());
                    object.addProperty("TotalLoginDays",info.getTotalLoginDays());
                    object.addProperty("isBindingWX",info.isBindingWX());
                    object.addProperty("isNewUser",info.isNewUser());
                    object.addProperty("isNewUserWithdraw",info.isNewUserWithdraw());
                    object.addProperty("isTodayCheckIn",info.isTodayCheckIn());
                    object.addProperty("hasGotNewUserCashReward",info.hasGotNewUserCashReward());
                    callback.onWxLogin(Base64.encodeToString(object.toString().getBytes(), Base64.DEFAULT));
                }
            }
        });
    }
    
    /**
     * Reports the active event through ToActionManager, the same manager that RewardVideoPlay uses
     * for the purchase event on a reward.
     */
    public void sendActiveEvent()
    {
        Log.d("tosdk","sendActiveEvent");
      ToActionManager.getInstance().onEventActive();
    }
}
