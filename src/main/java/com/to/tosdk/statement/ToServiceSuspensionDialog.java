/*
 * A blocking modal notice shown when the service is suspended, with its message taken from the
 * remote app config. The static show method makes sure at most one instance is attached to a given
 * FragmentManager. The view keeps its layout's default text unless the config supplies a notice.
 * Neither back press nor outside taps close it, and the dialog has no buttons of its own.
 */
package com.to.tosdk.statement;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.to.base.ui.BaseDialogFragment;
import com.to.tosdk.R;

import sdk.runtime.AppConfigLoader;

public class ToServiceSuspensionDialog extends BaseDialogFragment {
    public static void show(FragmentManager fragmentManager) {
        // Several callers show it (config reply, activity starts, statement): never stack a second one.
        fragmentManager.executePendingTransactions();
        if (fragmentManager.findFragmentByTag(ToServiceSuspensionDialog.class.getSimpleName()) != null) return;
        ToServiceSuspensionDialog dialog = new ToServiceSuspensionDialog();
        dialog.showDialog(fragmentManager, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_service_suspension;
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getDialogWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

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
        TextView contentText = view.findViewById(R.id.tv_notice);
        // The notice is read as HTML so the config can style it; a null config or an empty notice
        // leaves the layout's own text unchanged.
        String notice = AppConfigLoader.appConfig != null ? AppConfigLoader.appConfig.getSuspensionNotice() : null;
        if (!TextUtils.isEmpty(notice)) {
            contentText.setText(Html.fromHtml(notice));
        }

    }
}
