/*
 * Base for plain dialogs. onCreate inflates the subclass layout, removes the title bar, makes the
 * window background transparent and applies size and animation from overridable hooks. Each hook
 * chain ends in a default, so a subclass may override any link, and the outermost override
 * decides. getActivity unwraps the context to find the hosting Activity.
 */
package com.to.base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 对话框基类：onCreate 里设置布局、窗口大小与动画，子类在 super.onCreate 之后 findViewById。
 * 同义的钩子：getDialogStyle → getAnimStyle → getThemeId，getDialogWidth → getWindowWidth，
 * getDialogHeight → getWindowHeight，getHostActivity → getActivity。
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    protected abstract int getLayoutId();

    /**
     * 0 means no animation, and onCreate then skips setWindowAnimations.
     */
    protected int getThemeId() {
        return 0;
    }

    protected int getAnimStyle() {
        return getThemeId();
    }

    protected int getDialogStyle() {
        return getAnimStyle();
    }

    protected int getWindowWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getWindowHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Overriding getDialogWidth bypasses getWindowWidth. Overriding only getWindowWidth still
     * takes effect through this default.
     */
    protected int getDialogWidth() {
        return getWindowWidth();
    }

    protected int getDialogHeight() {
        return getWindowHeight();
    }

    public Activity getActivity() {
        Context context = getContext();
        // Walks base contexts until it reaches an Activity. A ContextThemeWrapper around an
        // Activity returns that Activity, while an application context, whose base is not a
        // ContextWrapper, returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this has to
        // precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        Window window = getWindow();
        if (window != null) {
            // A transparent background lets the layout's own shape show instead of the default
            // dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(getDialogWidth(), getDialogHeight());
            if (getDialogStyle() != 0) {
                window.setWindowAnimations(getDialogStyle());
            }
        }
    }
}
