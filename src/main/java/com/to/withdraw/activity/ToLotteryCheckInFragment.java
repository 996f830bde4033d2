/*
 * Shows a seven-day check-in strip inside the lottery screen, taking its ActivityConfig from the
 * host ToLotteryActivity. loadCheckIn fetches the check-in state and paints each day's image, its
 * fragment amount and the button. A click checks in the first day not yet checked, shows that
 * day's prize, reloads the strip and asks the host to refetch prize progress. Under any other host
 * the config stays null and nothing loads.
 */
package com.to.withdraw.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.to.base.common.ImageLoader;
import com.to.base.network2.HttpCallback2;
import com.to.base.network2.SdkApi;
import com.to.base.network2.DotData;
import com.to.base.network2.ActivityConfig;
import com.to.base.network2.CheckInItem;
import com.to.base.network2.CheckInInfo;
import com.to.base.network2.PrizeConfig;
import com.to.tosdk.R;
import com.to.withdraw.dialog.ToLotteryPrizeDialog;

import java.util.ArrayList;
import java.util.List;

public class ToLotteryCheckInFragment extends Fragment implements View.OnClickListener {
    private List<ImageView> dayImages = new ArrayList<>();
    private List<TextView> dayTexts = new ArrayList<>();
    private ImageView checkInButton;
    private ActivityConfig config;
    /**
     * Last parsed answer; it stays null until a fetch succeeds, and each later fetch overwrites
     * it, with null too when parsing fails.
     */
    private CheckInInfo checkInInfo;

    @Override
    public void onClick(View v) {
        // The first unchecked item in list order is the one submitted, so days are claimed in
        // sequence; when all are checked nothing is submitted, but the event below is still sent.
        if (checkInInfo != null && checkInInfo.items != null) {
            CheckInItem checkInItem = null;
            for (CheckInItem item : checkInInfo.items) {
                if (!item.isChecked()) {
                    checkInItem = item;
                    break;
                }
            }
            if (checkInItem != null) {
                // Captured before the request, so the dialog shows the prize of the day that was
                // submitted.
                final PrizeConfig prize = checkInItem.getPrize();
                SdkApi.submitActivityCheckIn(config.getActivityId(), checkInItem.getDay(), new HttpCallback2<String>() {
                    @Override
                    public void onSuccess(int code, String resultData) {
                        ToLotteryPrizeDialog.show(getFragmentManager(), prize);
                        loadCheckIn();
                        // Asks the host to refetch prize progress after a check-in succeeds.
                        if (getContext() instanceof ToLotteryActivity) {
                            ((ToLotteryActivity) getContext()).refreshPrizeProgress();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
            }
            SdkApi.submitDotAction("", new DotData.Builder().setEventId("9000000069").build(), null);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.to_layout_lottery_check_in, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // List order is day 1 to day 7. Index i pairs with dayTexts[i] and with
        // checkInInfo.items[i]. A recreated view replaces the views of the earlier one.
        dayImages.clear();
        dayTexts.clear();
        dayImages.add(view.findViewById(R.id.iv_day_1));
        dayImages.add(view.findViewById(R.id.iv_day_2));
        dayImages.add(view.findViewById(R.id.iv_day_3));
        dayImages.add(view.findViewById(R.id.iv_day_4));
        dayImages.add(view.findViewById(R.id.iv_day_5));
        dayImages.add(view.findViewById(R.id.iv_day_6));
        dayImages.add(view.findViewById(R.id.iv_day_7));
        
        dayTexts.add(view.findViewById(R.id.tv_day_1));
        dayTexts.add(view.findViewById(R.id.tv_day_2));
        dayTexts.add(view.findViewById(R.id.tv_day_3));
        dayTexts.add(view.findViewById(R.id.tv_day_4));
        dayTexts.add(view.findViewById(R.id.tv_day_5));
        dayTexts.add(view.findViewById(R.id.tv_day_6));
        dayTexts.add(view.findViewById(R.id.tv_day_7));

        checkInButton = view.findViewById(R.id.btn_check_in);
        checkInButton.setOnClickListener(this);

        // The config comes from the host activity rather than from arguments; without that host
        // loadCheckIn returns at once.
        if (getContext() instanceof ToLotteryActivity) {
            config = ((ToLotteryActivity) getContext()).getConfig();
        }
        loadCheckIn();
    }

    private void loadCheckIn() {
        if (config == null) {
            return;
        }
        SdkApi.fetchCheckInConfig(config.getActivityId(), new HttpCallback2<String>() {
            @Override
            public void onSuccess(int code, String resultData) {
                checkInInfo = CheckInInfo.parse(resultData);
                if (checkInInfo == null) {
                    return;
                }

                // doneAll stays true only if every one of the seven items is checked.
                boolean doneAll = true;
                // Runs over the seven day views and reads the item at the same index.
                for (int i = 0; i < dayImages.size(); i++) {
                    ImageView imageView = dayImages.get(i);
                    TextView textView = dayTexts.get(i);
                    CheckInItem item = checkInInfo.items.get(i);
                    boolean done = item.isChecked();
                    PrizeConfig prize = item.getPrize();

                    if (done) {
                        imageView.setImageResource(R.drawable.to_lt_img_checkin_done);
                    } else {
                        // An unchecked day shows its prize image when a URL is given, else the
                        // empty placeholder.
                        if (prize != null && !TextUtils.isEmpty(prize.getImageUrl())) {
                            ImageLoader imageLoader = new ImageLoader();
                            imageLoader.load(imageView, prize.getImageUrl());
                        } else {
                            imageView.setImageResource(R.drawable.to_lt_img_checkin_none);
                        }
                        doneAll = false;
                    }
                    if (prize != null) {
                        // The label is the fragment count, so an amount of 5 shows 碎片*5; without a
                        // prize the text keeps its layout value.
                        textView.setText("碎片*" + prize.getAmount());
                    }
                }

                // When every day is checked the button takes the final image and is disabled;
                // otherwise checkedInToday switches it to the come-back-tomorrow image and
                // disables it, and when false the check-in image stays clickable.
                if (doneAll) {
                    checkInButton.setImageResource(R.drawable.to_lt_btn_cheatin_all);
                    checkInButton.setEnabled(false);
                } else {
                    checkInButton.setImageResource(checkInInfo.checkedInToday ?
                            R.drawable.to_lt_btn_check_in_tomorrow :
                            R.drawable.to_lt_btn_cheatin);
                    checkInButton.setEnabled(!checkInInfo.checkedInToday);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }
}
