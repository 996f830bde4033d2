/*
 * A second modal dialog, opened after the user disagrees with the statement, that offers one more
 * chance to agree. It has no listener of its own. It reports through
 * ToAppStatementDialog.listener, which the first dialog leaves in place on disagree. Agree behaves
 * like agree in the first dialog. Close reports onStatementClosed and then finishes the host
 * activity. Its body text carries the same two tappable links, which resolve their URLs through
 * ToAppStatementHelper at tap time.
 */
package com.to.tosdk.statement;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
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

public class ToAppStatementRetainDialog extends BaseDialogFragment implements View.OnClickListener {
    public static void show(FragmentManager fragmentManager) {
        ToAppStatementRetainDialog dialog = new ToAppStatementRetainDialog();
        dialog.showDialog(fragmentManager);
    }

    @Override
    public void onClick(View v) {
        // The same debounce as the first dialog, so one physical tap cannot report twice.
        if (ClickUtils.isFastClick()) return;
        if (v.getId() == R.id.btn_agree) {
            if (ToAppStatementDialog.listener != null) {
                // Going through the shared listener leads to ToAppStatementHelper.saveAgreement,
                // which persists the agreement and notifies the host.
                ToAppStatementDialog.listener.onAgreed(true);
                ToAppStatementDialog.listener = null;
            }
            dismiss();
        } else if (v.getId() == R.id.btn_close) {
            // Clearing the listener after onStatementClosed makes the close event one-shot.
            if (ToAppStatementDialog.listener != null) {
                ToAppStatementDialog.listener.onStatementClosed();
                ToAppStatementDialog.listener = null;
            }
            dismiss();
            // The host activity is finished once the user declines again; mActivity is checked
            // because the dialog may not have an activity at this point.
            if (mActivity != null) {
                mActivity.finish();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // A positive retainStatementLayout replaces the default; a custom layout must still
        // contain btn_agree, btn_close and tv_statement_jump.
        return ToAppStatementHelper.retainStatementLayout > 0 ? ToAppStatementHelper.retainStatementLayout : R.layout.to_dialog_app_statement_retain;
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
     * Back press and outside taps are both disabled, so only agree or close can end this dialog.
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
        view.findViewById(R.id.btn_agree).setOnClickListener(this);
        view.findViewById(R.id.btn_close).setOnClickListener(this);

        // Unlike the first dialog, this one does not report onStatementShown; it only builds the
        // link text.
        TextView tvJump = view.findViewById(R.id.tv_statement_jump);
        String retainText = getString(R.string.to_wd_statement_retain);
        SpannableString spannableString = new SpannableString(retainText);

        String userAgreement = getString(R.string.to_user_agreement);
        String privacyPolicy = getString(R.string.to_privacy_policy);
        // Spans are placed on the first occurrence of each phrase in the retain text, the same way
        // as in ToAppStatementDialog.
        int agreementIndex = retainText.indexOf(userAgreement);
        int policyIndex = retainText.indexOf(privacyPolicy);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The URL is looked up at tap time, so a remote config that loads while the dialog
                // is open still takes effect.
                openLink(ToAppStatementHelper.getUserAgreementUrl(), getString(R.string.to_user_agreement));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The base implementation is skipped, so the link keeps this color and draws no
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
        tvJump.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod passes taps to the spans; the transparent highlight stops a colored
        // flash on the tapped link.
        tvJump.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void openLink(String url, String title) {
        ToWebViewActivity.start(mActivity, url, title, true);
    }
}
