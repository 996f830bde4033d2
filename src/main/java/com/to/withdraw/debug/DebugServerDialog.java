/*
 * Dialog with three radio buttons for choosing the server environment. onCreate checks the button
 * that matches SdkApi.environment and then listens for changes. Picking a button stores its code
 * 1, 2 or 3 under "sp_key_debug_server_type" and schedules finishing the host activity and exiting
 * the process.
 */
package com.to.withdraw.debug;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.to.base.common.SharedPrefs;
import com.to.base.common.ToastUtils;
import com.to.base.network2.SdkApi;
import com.to.base.ui.BaseDialog;
import com.to.tosdk.R;

public class DebugServerDialog extends BaseDialog {
    public DebugServerDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_debug_server;
    }

    @Override
    protected int getAnimStyle() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RadioButton testRb = findViewById(R.id.rb_server_test);
        RadioButton grayRb = findViewById(R.id.rb_server_gray);
        RadioButton releaseRb = findViewById(R.id.rb_server_release);
        int serverType = SdkApi.environment;
        // An environment value outside 1 to 3 leaves no button checked.
        switch (serverType) {
            case 1:
                testRb.setChecked(true);
                break;
            case 2:
                grayRb.setChecked(true);
                break;
            case 3:
                releaseRb.setChecked(true);
                break;
        }

        // The listener is attached after the initial setChecked, so pre-selecting the current
        // server does not itself trigger a switch and exit.
        RadioGroup rg = findViewById(R.id.rg_server);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_server_test) {
                    switchServer(1);
                } else if (checkedId == R.id.rb_server_gray) {
                    switchServer(2);
                } else if (checkedId == R.id.rb_server_release) {
                    switchServer(3);
                }
            }
        });
    }

    public static void show(Activity activity) {
        new DebugServerDialog(activity).show();
    }

    /**
     * Saves the choice and shows a toast, posts the finish-and-exit to run 2000 ms later on the
     * dialog's decor view, then dismisses the dialog at once.
     */
    private void switchServer(int type) {
        SharedPrefs.getInstance("sp_name_debug").saveInt("sp_key_debug_server_type", type);
        ToastUtils.show("服务器已切换，请重新打开App，2秒后自动退出");
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                getHostActivity().finish();
                System.exit(0);
            }
        }, 2000);
        dismiss();
    }
}
