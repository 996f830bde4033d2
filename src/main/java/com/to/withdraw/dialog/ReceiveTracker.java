/*
 * Shows a retention alert when a red packet is being closed and passes the user's choice to a
 * ReceiveListener. Continue calls performReceiveClick and give up calls onCancel.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.to.tosdk.R;

/**
 * 关闭红包时的挽留提示: 继续领取 或 放弃
 */
public class ReceiveTracker {

    public interface ReceiveListener {
        void performReceiveClick();

        void onCancel();
    }

    /**
     * The listener must be non-null when a button is pressed. Dismissing with back or an outside
     * tap calls neither method, because no cancel listener is set.
     */
    public static void show(Activity activity, ReceiveListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.to_wd_receive_retain)
                .setPositiveButton(R.string.to_wd_receive_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.performReceiveClick();
                    }
                })
                .setNegativeButton(R.string.to_wd_receive_give_up, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }
}
