/*
 * A modal dialog that shows the app statement and sends the user's choice to one static
 * AgreementCallback. When the view is created, it reports onStatementShown, fills in the title
 * with the app label, and makes the user agreement and privacy policy phrases tappable links.
 * Agreeing reports onAgreed(true) and clears the listener. Disagreeing reports onDisagreed, keeps
 * the listener and opens ToAppStatementRetainDialog, which reads and clears the same static field.
 * ToAppStatementHelper sets the listener before calling show.
 */
package com.to.tosdk.statement;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.to.base.activity.ToWebViewActivity;
import com.to.base.common.ClickUtils;
import com.to.base.ui.BaseDialogFragment;
import com.to.tosdk.R;

public class ToAppStatementDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Shared with ToAppStatementRetainDialog, which uses it after this dialog is gone; clearing it
     * after an agree makes that event one-shot.
     */
    public static AgreementCallback listener;

    public static void show(FragmentManager fragmentManager) {
        ToAppStatementDialog dialog = new ToAppStatementDialog();
        dialog.showDialog(fragmentManager);
    }

    @Override
    public void onClick(View v) {
        // Ignores a tap that comes too soon after the last one, so a double tap cannot report
        // twice.
        if (ClickUtils.isFastClick()) return;
        if (v.getId() == R.id.btn_agree) {
            if (listener != null) {
                listener.onAgreed(true);
                listener = null;
            }
            dismiss();
        } else if (v.getId() == R.id.btn_disagree) {
            // The listener is kept here, not cleared, so the retain dialog can still report agree
            // or close through it.
            if (listener != null) {
                listener.onDisagreed();
            }
            ToAppStatementRetainDialog.show(getFragmentManager());
            dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        // A positive custom layout id set on the helper replaces the default. A custom layout must
        // still hold every view id looked up in onViewCreated, because those lookups are used
        // without null checks.
        return ToAppStatementHelper.appStatementLayout > 0 ? ToAppStatementHelper.appStatementLayout : R.layout.to_dialog_app_statement;
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getDialogWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * With back blocked and outside taps ignored, the dialog can only leave through one of its two
     * buttons.
     */
    @Override
    protected boolean isBackPressBlocked() {
        return true;
    }

    @Override
    protected float getDimAmount() {
        return 0.7F;
    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listener != null) {
            listener.onStatementShown();
        }
        view.findViewById(R.id.btn_agree).setOnClickListener(this);
        view.findViewById(R.id.btn_disagree).setOnClickListener(this);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        String appName = "";
        // A labelRes of 0 means the app has no label resource, so the title is formatted with an
        // empty name.
        int labelRes = mActivity.getApplicationInfo().labelRes;
        if (labelRes != 0) {
            appName = getString(labelRes);
        }
        tvTitle.setText(getString(R.string.to_app_statement_title, appName));

        TextView tvJump = view.findViewById(R.id.tv_statement_jump);
        String jumpText = getString(R.string.to_wd_statement_jump);
        SpannableString spannableString = new SpannableString(jumpText);

        String userAgreement = getString(R.string.to_user_agreement);
        String privacyPolicy = getString(R.string.to_privacy_policy);
        // Each link covers exactly its phrase inside the jump text: if the phrase starts at index
        // 5 and has 4 chars, the span is [5, 9).
        int agreementIndex = jumpText.indexOf(userAgreement);
        int policyIndex = jumpText.indexOf(privacyPolicy);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openLink(ToAppStatementHelper.getUserAgreementUrl(), getString(R.string.to_user_agreement));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The base updateDrawState is not called, so the link gets this fixed color and no
                // underline.
                ds.setColor(0xFF188BFF);
            }
        }, agreementIndex, agreementIndex + userAgreement.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openLink(ToAppStatementHelper.getPrivacyPolicyUrl(), getString(R.string.to_privacy_policy));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(0xFF188BFF);
            }
        }, policyIndex, policyIndex + privacyPolicy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvJump.setText(spannableString);
        // A transparent highlight stops the text view from painting a colored background over a
        // link when it is tapped.
        tvJump.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the text view does not pass taps to the ClickableSpans.
        tvJump.setMovementMethod(LinkMovementMethod.getInstance());

        TextView tvDetail = view.findViewById(R.id.tv_detail);
        String detailText = ToAppStatementHelper.getDetailText();
        // Remote or configured detail text wins; only when both are empty is the default text
        // used, formatted with the app name.
        tvDetail.setText(TextUtils.isEmpty(detailText) ? getString(R.string.to_wd_statement_full, appName) : detailText);
    }

    private void openLink(String url, String title) {
        ToWebViewActivity.start(mActivity, url, title, true);
    }

    public static void setListener(AgreementCallback listener) {
        ToAppStatementDialog.listener = listener;
    }
}
