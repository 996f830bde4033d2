/*
 * Dialog showing one prize's image, name and fragment amount. show stores the PrizeConfig in the
 * arguments under "args_prize_config", and onViewCreated reads it back from there, so the dialog
 * has to be created through show. The OK button only dismisses it.
 */
package com.to.withdraw.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.to.base.common.ImageLoader;
import com.to.base.network2.PrizeConfig;
import com.to.base.ui.BaseDialogFragment;
import com.to.tosdk.R;

/**
 * 抽奖/签到获得奖品弹窗
 */
public class ToLotteryPrizeDialog extends BaseDialogFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_lottery_prize;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reading the prize from the arguments keeps it across fragment recreation. Without
        // arguments this line throws.
        PrizeConfig prize = (PrizeConfig) getArguments().getSerializable("args_prize_config");
        new ImageLoader().load(view.findViewById(R.id.iv_prize), prize.getImageUrl());
        ((TextView) view.findViewById(R.id.tv_prize_name)).setText(prize.getName());
        ((TextView) view.findViewById(R.id.tv_prize_amount)).setText("碎片*" + prize.getAmount());
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public static void show(FragmentManager fragmentManager, PrizeConfig prize) {
        ToLotteryPrizeDialog dialog = new ToLotteryPrizeDialog();
        Bundle bundle = new Bundle();
        // This key must match the one read in onViewCreated.
        bundle.putSerializable("args_prize_config", prize);
        dialog.setArguments(bundle);
        dialog.showDialog(fragmentManager);
    }
}
