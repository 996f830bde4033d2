/*
 * Base for DialogFragments. onCreate removes the title and onCreateView inflates the subclass
 * layout. Once the dialog exists, onStart applies the outside-touch and back-key rules, a
 * transparent background, size, dim and animation, all taken from overridable hooks. showDialog
 * sets cancelability and then shows the fragment. mActivity is set in onAttach when the context is
 * an Activity.
 */
package com.to.base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * DialogFragment 基类：布局、窗口大小、动画、遮罩与取消方式由子类覆写。
 * 返回键取消：isCancelOnBackPressed() 且 !isBackPressBlocked()；
 * 点外部取消：isCancelOnTouchOutside() 且 isCancelableOnTouchOutside()。
 * getDialogStyle → getAnimationStyle。
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Null until onAttach, and left null for a non-Activity context. This class does not clear it
     * afterwards.
     */
    protected Activity mActivity;

    protected abstract int getLayoutId();

    protected int getAnimationStyle() {
        return 0;
    }

    protected int getDialogStyle() {
        return getAnimationStyle();
    }

    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected float getDimAmount() {
        // 0.5 dims the content behind the dialog by half. 0 removes the dimming, and 1 makes it
        // fully dark.
        return 0.5f;
    }

    /**
     * Returning true swallows the back key even when isCancelOnBackPressed returns true.
     */
    protected boolean isBackPressBlocked() {
        return false;
    }

    protected boolean isCancelOnBackPressed() {
        return true;
    }

    protected boolean isCancelOnTouchOutside() {
        return true;
    }

    public boolean isCancelableOnTouchOutside() {
        return true;
    }

    public void showDialog(FragmentManager fragmentManager) {
        showDialog(fragmentManager, true);
    }

    public void showDialog(FragmentManager fragmentManager, boolean cancelable) {
        setCancelable(cancelable);
        // The tag is the simple class name, so two instances of one subclass share a tag. As with
        // any fragment commit, this throws if the manager has already saved its state.
        show(fragmentManager, getClass().getSimpleName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme and only removes the title area. setStyle must
        // run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment attaches the view to the dialog itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment does not show as a dialog, and then none of the
        // window settings apply.
        if (dialog == null) return;
        // A subclass returning false from isCancelableOnTouchOutside turns off outside cancel even
        // while isCancelOnTouchOutside stays true.
        dialog.setCanceledOnTouchOutside(isCancelOnTouchOutside() && isCancelableOnTouchOutside());
        // Returning true consumes the key, so the dialog never cancels on it. With the defaults,
        // true && !false gives true, the negation gives false, and back therefore cancels
        // normally.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // 不允许返回键取消时吃掉返回键
                return keyCode == KeyEvent.KEYCODE_BACK && !(isCancelOnBackPressed() && !isBackPressBlocked());
            }
        });
        // These settings are reapplied on every onStart, for example when returning from the
        // background, so the hook values read at that time take effect.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(getDialogWidth(), getDialogHeight());
            window.setDimAmount(getDimAmount());
            if (getDialogStyle() != 0) {
                window.setWindowAnimations(getDialogStyle());
            }
        }
    }
}
