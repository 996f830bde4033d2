/*
 * Card page whose open-card button shows CardRewardDialog on the hosting activity.
 */
package com.to.withdraw2.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.to.tosdk.R;
import com.to.withdraw2.dialog.CardRewardDialog;

/**
 * 福利卡页：开卡按钮打开福利卡红包弹窗，卡余额显示在主页顶部。
 */
public class CardFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw2_card, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_open_card).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks arrive only while the view is shown, so an activity is attached here.
        CardRewardDialog.show(getActivity());
    }
}
