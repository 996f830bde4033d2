/*
 * Collects a feedback question and a phone number, sends them with the session user id through
 * SdkApi.submitFeedback, and closes the page on success.
 */
package com.to.withdraw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.to.base.common.ToastUtils;
import com.to.base.network2.HttpCallback2;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;

import sdk.core.common.session.SessionManager;

/**
 * 意见反馈 (doFeedbackInfo)
 */
public class ToWithdrawFeedbackActivity extends BaseWithdrawActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ToWithdrawFeedbackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_feedback);
        EditText questionView = findViewById(R.id.et_question);
        EditText phoneView = findViewById(R.id.et_phone);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String question = questionView.getText().toString();
                // Only the question is required, and a question of only spaces passes because
                // isEmpty tests length alone. An empty phone field is sent as an empty string.
                if (TextUtils.isEmpty(question)) {
                    ToastUtils.show(R.string.to_wd_feedback_empty);
                    return;
                }
                // The request runs asynchronously; the page only closes from onSuccess, after the
                // success toast.
                SdkApi.submitFeedback(SessionManager.getInstance().getUserId(), "1",
                        phoneView.getText().toString(), question, "", new HttpCallback2<String>() {
                            @Override
                            public void onSuccess(int code, String data) {
                                ToastUtils.show(R.string.to_wd_feedback_success);
                                finish();
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // On failure the page stays open with the typed text intact, so
                                // the user can retry; the server message is shown as is.
                                ToastUtils.show(msg);
                            }
                        });
            }
        });
    }
}
