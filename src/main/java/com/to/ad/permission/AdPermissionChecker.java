/*
 * Finds which of a fixed set of runtime permissions the app still lacks, asks the system for them,
 * and then reports completion through AdPermissionListener. requestAdPermission fills
 * mLackedPermission, stores the listener, and picks either one batch request or a chain of single
 * requests. The host activity must forward its permission results to onRequestPermissionsResult,
 * because after a dialog is shown that is the only way the flow continues or ends. The list and
 * the listener are instance state shared by these calls, so each instance should run one request
 * sequence at a time.
 */
package com.to.ad.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.to.base.common.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import sdk.runtime.AppConfigLoader;

public class AdPermissionChecker {
    public interface AdPermissionListener {
        void onRequestAdPermissionDone();
    }

    /**
     * The request codes tell the two modes apart when results come back: 9001 ends the flow, and
     * 9002 moves the chain on to the next permission.
     */
    private static final int PERMISSION_REQUEST_ALL = 9001;
    private static final int PERMISSION_REQUEST_ONE_BY_ONE = 9002;
    /**
     * Permissions still to request. requestAdPermission fills it, and the one-by-one mode consumes
     * it from the front.
     */
    private List<String> mLackedPermission = new ArrayList<>();

    private AdPermissionListener mAdPermissionListener;

    /**
     * True on Android 11 (R) and above, or on Android 10 (Q) when DeviceUtils.needOneByOne() is
     * true; in every other case all permissions go out in one request.
     */
    private boolean isNeedRequestOneByOne() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return true;
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && DeviceUtils.needOneByOne()) {
            return true;
        }
        return false;
    }

    private void requestPermissionByAll(Activity activity) {
        if (mLackedPermission.size() > 0) {
            String[] permissions = new String[mLackedPermission.size()];
            mLackedPermission.toArray(permissions);
            ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_ALL);
        }
    }

    /**
     * Removes the head of the list and requests it alone; the next step runs when its result
     * arrives with code 9002. A permission granted meanwhile is skipped at once by recursing. When
     * the list is empty the listener is told the flow is done. Example: with [PHONE, STORAGE]
     * where STORAGE is already granted, PHONE is requested; on its result STORAGE is removed and
     * skipped, and the now empty list fires the callback.
     */
    private void requestPermissionOneByOne(Activity activity) {
        if (mLackedPermission.size() > 0) {
            String permission = mLackedPermission.remove(0);
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, PERMISSION_REQUEST_ONE_BY_ONE);
            } else {
                requestPermissionOneByOne(activity);
            }
            
        } else {
            if (null != mAdPermissionListener) {
                mAdPermissionListener.onRequestAdPermissionDone();
            }
        }
    }

    /**
     * grantResults is never inspected, so the flow completes or continues whether the user granted
     * or denied.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(PERMISSION_REQUEST_ALL == requestCode) {
            if (null != mAdPermissionListener) {
                mAdPermissionListener.onRequestAdPermissionDone();
            }
        } else if(PERMISSION_REQUEST_ONE_BY_ONE == requestCode) {
            requestPermissionOneByOne(activity);
        }
    }

    public void requestAdPermission(Activity activity, boolean ignorePermissionRequestConfig, AdPermissionListener listener) {
        // Below Android 6 (M) permissions are granted at install time, so the flow completes
        // immediately.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (null != listener) {
                listener.onRequestAdPermissionDone();
            }
            return;
        }

        // Cleared so that a repeated call starts from a fresh list.
        mLackedPermission.clear();
        // 检查设备信息
        if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)) {
            mLackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mLackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // 定位信息
        if (null != AppConfigLoader.appConfig && AppConfigLoader.appConfig.isLocationEnabled()) {
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                mLackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                mLackedPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        }

        // Nothing is missing, so the flow completes synchronously and the listener is never
        // stored.
        if (mLackedPermission.size() == 0) {
            if (null != listener) {
                listener.onRequestAdPermissionDone();
            }
            return;
        }

        // 非强制申请时，由配置决定是否申请权限
        if (!ignorePermissionRequestConfig) {
            // A config that is not loaded counts as disallowed, so the listener fires at once and
            // no dialog appears.
            if (null == AppConfigLoader.appConfig || !AppConfigLoader.appConfig.isPermissionRequestAllowed()) {
                if (null != listener) {
                    listener.onRequestAdPermissionDone();
                }
                return;
            }
        }

        // The listener is stored only after the early exits, because the request paths report
        // completion later through this field.
        mAdPermissionListener = listener;

        if (isNeedRequestOneByOne()) {
            requestPermissionOneByOne(activity);
        } else {
            requestPermissionByAll(activity);
        }
    }

}
