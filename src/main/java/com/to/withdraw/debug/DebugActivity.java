/*
 * Debug screen that shows and changes the server environment, the log switch and the channel, and
 * fires a sample analytics event. Each section reads its current value from SdkApi or TLog into
 * its view. Log and channel changes are written to the "sp_name_debug" preferences, and the
 * process then exits after two seconds. The server choice is handed to DebugServerDialog.
 */
package com.to.withdraw.debug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.to.base.common.SharedPrefs;
import com.to.base.common.TLog;
import com.to.base.common.ToastUtils;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;
import com.to.umeng.ToUmengHelper;
import com.to.withdraw.activity.BaseWithdrawActivity;

public class DebugActivity extends BaseWithdrawActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, DebugActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_debug);
        setupViews();
    }

    private void setupViews() {
        setupServerSection();
        setupLogSwitch();
        setupChannelSection();
        setupUmengSection();
    }

    private void setupServerSection() {
        TextView serverTypeTv = findViewById(R.id.server_type_tv);
        int serverType = SdkApi.environment;
        String serverName = "未知";
        // Environment codes 1, 2 and 3 get a name; any other value keeps the default label.
        switch (serverType) {
            case 1:
                serverName = "测试服";
                break;
            case 2:
                serverName = "灰度服";
                break;
            case 3:
                serverName = "正式服";
                break;
        }
        serverTypeTv.setText("当前服务器为【" + serverName + "】");
        findViewById(R.id.server_type_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugServerDialog.show(DebugActivity.this);
            }
        });
    }

    private void setupLogSwitch() {
        TextView logTv = findViewById(R.id.log_tv);
        logTv.setText("日志开关：" + (TLog.isShowLog() ? "开" : "关"));
        findViewById(R.id.log_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores 2 when logging was on and is being turned off, and 1 when it was off. The
                // in-memory switch is also flipped, so logging changes at once, before the delayed
                // exit.
                boolean preIsShowLog = TLog.isShowLog();
                SharedPrefs.getInstance("sp_name_debug").putInt("sp_key_debug_log_type", preIsShowLog ? 2 : 1);
                TLog.setIsShowLog(!preIsShowLog);
                String tip = "日志开关：" + (!preIsShowLog ? "开" : "关");
                logTv.setText(tip);
                ToastUtils.show(tip + ",2秒后自动既出");
                exitAppDelayed();
            }
        });
    }

    private void setupChannelSection() {
        EditText channelEt = findViewById(R.id.channel_et);
        // The current channel is shown only as a hint, so the field starts empty and the user must
        // type a value.
        if (!TextUtils.isEmpty(SdkApi.channel)) {
            channelEt.setHint(SdkApi.channel);
        }
        findViewById(R.id.channel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String channel = channelEt.getText().toString();
                // Empty input, or a value equal to the current channel, is rejected with a toast;
                // nothing is stored and the app does not exit.
                if (TextUtils.isEmpty(channel)) {
                    ToastUtils.show("重置渠道不能为空！输入重置渠道");
                    return;
                }
                if (channel.equals(SdkApi.channel)) {
                    ToastUtils.show("重置渠道与当前渠道一样！");
                    return;
                }
                SharedPrefs.getInstance("sp_name_debug").putString("sp_key_debug_channel", channel);
                ToastUtils.show("渠道已重置,2秒后自动退出");
                exitAppDelayed();
            }
        });
    }

    private void setupUmengSection() {
        findViewById(R.id.umeng_on_event_object_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToUmengHelper.onEventObjectDemo(DebugActivity.this);
                ToastUtils.show("在本地日志和友盟后台查看上报结果");
            }
        });
    }

    /**
     * Posted on the decor view so it runs on the main thread after 2000 ms, giving the toast time
     * to show. System.exit(0) then ends the whole process, not just this activity.
     */
    private void exitAppDelayed() {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        }, 2000);
    }
}
