/*
 * Shows a spin-the-wheel lottery screen for the ActivityConfig passed in the intent, loading a
 * carousel, the prize list, the draw counts and the prize progress from SdkApi once created.
 * refreshLotteryInfo reads the counts and sets needRewardVideo, normalLottery and taskId, which
 * carry its decision to startLottery and to the ad close callback. A tap either draws at once or
 * plays a reward video whose close either draws with an ad bonus or calls finishDraw. A draw
 * result from the server is matched to a prize index, the wheel spins there, and onRotateEnd
 * refreshes counts and progress and shows the prize dialog.
 */
package com.to.withdraw.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.ad.ToAdManager;
import com.to.ad.ToAdParam;
import com.to.ad.rewardvideo.ToRewardVideoAd2;
import com.to.ad.rewardvideo.ToRewardVideoListener;
import com.to.base.activity.ToWebViewActivity;
import com.to.base.common.ClickUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.ToastUtils;
import com.to.base.common.ImageLoader;
import com.to.base.common.ViewUtils;
import com.to.base.network2.CarouselData;
import com.to.base.network2.DotData;
import com.to.base.network2.HttpCallback2;
import com.to.base.network2.PrizeConfigList;
import com.to.base.network2.SdkApi;
import com.to.base.network2.PrizeProgress;
import com.to.base.network2.ActivityConfig;
import com.to.base.network2.LotteryInfo;
import com.to.base.network2.PrizeConfig;
import com.to.tosdk.R;
import com.to.withdraw.dialog.ToLotteryPrizeDialog;
import com.to.withdraw.adapter.CarouselAdapter;
import com.to.withdraw.widget.CarouselView;
import com.to.withdraw.widget.TurnTableView;
import com.to.withdraw.widget.TurnTableListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ToLotteryActivity extends AppCompatActivity implements View.OnClickListener, TurnTableListener {
    ImageView headPic;
    TurnTableView turnTable;
    TextView startText, leftTimesText;
    /**
     * Read once in onCreate from the intent extra; every request uses its activity id, and the
     * check-in fragment reads it through getConfig.
     */
    private ActivityConfig config;
    /**
     * Latest parsed draw counts; it stays null until the first fetchChangeCount answer parses,
     * which keeps startLottery from acting.
     */
    private LotteryInfo lotteryInfo;
    View startButton;
    ImageView prizePic;
    TextView prizeProgressText;

    // 抽奖奖品列表
    private List<PrizeConfig> prizeConfigs;

    /**
     * Drops taps that ClickUtils reports as too quick, then routes by view id; the address button
     * only shows a toast saying the fragments are not all collected.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_rule) {
            openRule();
        } else if (id == R.id.btn_start) {
            startLottery();
        } else if (id == R.id.tv_fill_in_address) {
            ToastUtils.show("碎片未集齐!");
        } else if (id == R.id.iv_back || id == R.id.iv_close) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = getIntent().getParcelableExtra("extra_activity_config");
        // Finishes at once without a config, because every request and most views below read it.
        if (config == null) {
            finish();
            return;
        }
        setContentView(R.layout.to_activity_lottery);

        View backButton = findViewById(R.id.iv_back);
        int statusBarMarginHeight = 0;
        ViewUtils.adjustForStatusBar(this, statusBarMarginHeight, backButton);

        headPic = findViewById(R.id.iv_head_pic);
        ViewUtils.adjustHeadPic(this, headPic);
        // 头像：优先使用缓存图片，否则从网络加载
        ImageLoader imageLoader = new ImageLoader();
        Bitmap bitmap = ImageLoader.getCachedBitmap(config.getHeadPicUrl());
        if (bitmap != null) {
            headPic.setImageBitmap(bitmap);
        } else {
            imageLoader.load(headPic, config.getHeadPicUrl());
        }
        turnTable = findViewById(R.id.turntable_view);
        turnTable.setRotateListener(this);
        startText = findViewById(R.id.tv_start);
        startButton = findViewById(R.id.btn_start);
        leftTimesText = findViewById(R.id.tv_left_times);
        prizePic = findViewById(R.id.iv_prize_pic);

        /*
         * 奖品图片
         */
        imageLoader = new ImageLoader();
        imageLoader.load(prizePic, config.getPrizePicUrl());

        prizeProgressText = findViewById(R.id.tv_prize_progress);

        TextView rightsReservedText = findViewById(R.id.tv_rights_reserved);
        if (TextUtils.isEmpty(config.getCopyright())) {
            rightsReservedText.setText(R.string.to_wd_lottery_all_rights_reserved);
        } else {
            rightsReservedText.setText(config.getCopyright());
        }

        findViewById(R.id.iv_rule).setOnClickListener(this);
        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.tv_fill_in_address).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        // These four requests run in parallel and may finish in any order. startLottery waits for
        // lotteryInfo and for prizeConfigs, which a draw result is matched against.
        loadCarousel();
        loadPrizeConfig();
        refreshLotteryInfo();
        refreshPrizeProgress();

        // 进入抽奖页面事件点
        SdkApi.submitDotAction("", new DotData.Builder().setEventId("9000000068").build(), null);
    }

    /**
     * Public so the check-in fragment can refetch the progress line after a check-in; onRotateEnd
     * also calls it after each spin.
     */
    public void refreshPrizeProgress() {
        // 刷新奖品进度
        SdkApi.fetchDrawProgress(config.getActivityId(), new HttpCallback2<String>() {
            @Override
            public void onSuccess(int code, String resultData) {
                // Answers that arrive after the activity began finishing are dropped, so no view
                // of a closing screen is touched; the other callbacks here use the same guard.
                if (isFinishing()) {
                    return;
                }
                PrizeProgress progress = PrizeProgress.parse(resultData);
                if (progress == null) {
                    return;
                }

                // The target is cast to int before formatting, while current goes in through
                // String.valueOf; the resource is then parsed as HTML so its markup styles the
                // text.
                int maxValue = (int) progress.getTarget();
                Spanned progressText = Html.fromHtml(getString(R.string.to_wd_lottery_reward_progress,
                        config.getPrizeName(), String.valueOf(progress.getCurrent()), String.valueOf(maxValue)));
                prizeProgressText.setText(progressText);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private void loadCarousel() {
        SdkApi.fetchPrizeMsgList(config.getActivityId(), new HttpCallback2<String>() {
            @Override
            public void onSuccess(int code, String resultData) {
                if (isFinishing()) {
                    return;
                }
                CarouselData carousel = CarouselData.parse(resultData);
                // With no items the carousel is left as laid out and never starts flipping.
                if (carousel == null || carousel.items.isEmpty()) {
                    return;
                }

                CarouselView carouselView = findViewById(R.id.carousel_view);
                CarouselAdapter adapter = new CarouselAdapter(carousel.items, R.layout.to_item_carousel_view2);
                carouselView.setAdapter(adapter);
                carouselView.startFlipping();
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private void loadPrizeConfig() {
        SdkApi.fetchDrawPrizeConfig(config.getActivityId(), new HttpCallback2<String>() {
            @Override
            public void onSuccess(int code, String resultData) {
                if (isFinishing()) {
                    return;
                }
                PrizeConfigList prizeList = PrizeConfigList.parse(resultData);
                if (prizeList == null) {
                    return;
                }
                // Stored before the wheel gets it, since requestPrize searches this same list to
                // find the index the wheel spins to.
                prizeConfigs = prizeList.prizes;
                turnTable.setPrizeConfig(prizeConfigs);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 打开抽奖规则页面
     */
    private void openRule() {
        // Without a rule URL the rule icon does nothing.
        if (TextUtils.isEmpty(config.getRuleUrl())) {
            return;
        }
        ToWebViewActivity.start(ToLotteryActivity.this, config.getRuleUrl(), null);
    }

    private void refreshLotteryInfo() {
        SdkApi.fetchChangeCount(config.getActivityId(), new HttpCallback2<String>() {
            @Override
            public void onSuccess(int code, String resultData) {
                if (isFinishing()) {
                    return;
                }
                LotteryInfo info = LotteryInfo.parse(resultData);
                if (info == null) {
                    return;
                }
                // Stored before any branch, so startLottery accepts taps once this first answer
                // arrives, whatever state the button shows.
                lotteryInfo = info;
                leftTimesText.setText(Html.fromHtml(getString(R.string.to_wd_lottery_left_times, info.getLeftTimes())));
                // 不同的抽奖条件
                if (info.getLeftTimes() <= 0 && info.getTotalCount() <= 0) {
                    startButton.setBackgroundResource(R.drawable.to_lt_btn_lottery_all_used);
                    startText.setVisibility(View.INVISIBLE);
                    leftTimesText.setVisibility(View.INVISIBLE);
                    // Returns before the ad step, so no video is loaded when no draws are left and
                    // none were ever granted.
                    return;
                } else if (info.getDoneCount() == info.getTotalCount()) {
                    // When every task is done, left draws alternate by parity: doneCount 5,
                    // totalCount 5, leftTimes 2 gives 2 % 2 == 0 and a direct draw, while
                    // leftTimes 3 needs a video whose close calls requestPrize(true); with no
                    // draws left the video's close calls finishDraw instead.
                    if (info.getLeftTimes() > 0) {
                        // 剩余次数为偶数时直接抽奖，奇数时需看广告
                        if ((info.getLeftTimes() % 2) == 0) {
                            startText.setText(R.string.to_wd_lottery_start_1);
                            needRewardVideo = false;
                            normalLottery = false;
                            taskId = "9000000070";
                        } else {
                            startText.setText(R.string.to_wd_lottery_start_2);
                            needRewardVideo = true;
                            normalLottery = true;
                            taskId = "9000000071";
                        }
                    } else {
                        startText.setText(R.string.to_wd_lottery_start_3);
                        needRewardVideo = true;
                        normalLottery = false;

                        taskId = "9000000072";
                    }
                } else if (info.getDoneCount() == 0) {
                    // Nothing done yet: a left draw is direct, otherwise the button takes the
                    // all-used look; taskId is not set here, so it keeps its earlier value.
                    if (info.getLeftTimes() > 0) {
                        startText.setText(R.string.to_wd_lottery_start_1);
                        needRewardVideo = false;
                        normalLottery = false;
                    } else {
                        startButton.setBackgroundResource(R.drawable.to_lt_btn_lottery_all_used);
                        startText.setVisibility(View.INVISIBLE);
                        leftTimesText.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Some but not all tasks done: a left draw is direct, otherwise a video is
                    // needed, and since normalLottery ends false on both paths its close calls
                    // finishDraw.
                    if (info.getLeftTimes() > 0) {
                        startText.setText(R.string.to_wd_lottery_start_1);
                        needRewardVideo = false;
                    } else {
                        startText.setText(R.string.to_wd_lottery_start_3);
                        needRewardVideo = true;
                        taskId = "9000000072";
                    }
                    normalLottery = false;
                }
                // Only starts the load; startLottery can show the ad only after
                // onRewardedVideoAdLoaded has stored it.
                if (needRewardVideo) {
                    loadRewardVideo();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Event id that startLottery sends after each tap it accepts; only some branches of
     * refreshLotteryInfo set it, and it starts null.
     */
    private String taskId;

    /**
     * True makes startLottery play the reward video instead of drawing at once.
     */
    private boolean needRewardVideo = false;
    /**
     * Picks the ad scene in loadRewardVideo, and on ad close true requests a draw with the ad
     * bonus while false calls finishDraw.
     */
    private boolean normalLottery = true;

    /**
     * Set by the load callback and cleared by showRewardVideo; null means no ad is ready to show.
     */
    private ToRewardVideoAd2 rewardVideoAd;

    /**
     * Checks the network first, then plays the ready video or draws at once; the event after the
     * branch is sent on every path that gets past the guards, including when the toast says the
     * reward is not ready.
     */
    private void startLottery() {
        if (!MachineUtils.isNetworkAvailable(this)) {
            ToastUtils.show(R.string.to_wd_network_error);
            return;
        }
        // Ignores taps while the wheel spins, so draws cannot overlap, and before the lottery info
        // and the prize list have arrived.
        if (turnTable.isRotating() || lotteryInfo == null || prizeConfigs == null) {
            return;
        }
        if (needRewardVideo) {
            if (rewardVideoAd != null) {
                showRewardVideo();
            } else {
                ToastUtils.show("奖励未准备好，请稍后重试！");
            }
        } else {
            requestPrize(false);
        }
        if (!TextUtils.isEmpty(taskId)) {
            SdkApi.submitDotAction("", new DotData.Builder().setEventId(taskId).build(), null);
        }
    }

    /**
     * Lets the check-in fragment read the same config this activity was launched with.
     */
    public ActivityConfig getConfig() {
        return config;
    }

    public static void launch(Activity activity, ActivityConfig config) {
        // Does nothing on a null activity or config; the extra key must match the one onCreate
        // reads, or the new screen finishes at once.
        if (activity == null || config == null) {
            return;
        }
        Intent intent = new Intent(activity, ToLotteryActivity.class);
        intent.putExtra("extra_activity_config", config);
        activity.startActivity(intent);
    }

    /**
     * hasAdBonus is true only on the ad close path; the answer's prizeConfigId is searched for in
     * prizeConfigs and the wheel spins to the first match, so id 42 at position 3 calls
     * startRotate(3), while an id not in the list, or a missing one that optInt reads as 0 and
     * that matches no prize, starts no spin.
     */
    private void requestPrize(boolean hasAdBonus) {
        SdkApi.submitDraw(config.getActivityId(), hasAdBonus, new HttpCallback2<String>() {
            @Override
            public void onSuccess(int code, String resultData) {
                if (isFinishing()) {
                    return;
                }
                try {
                    JSONObject dataJson = new JSONObject(resultData);
                    int prizeCfgId = dataJson.optInt("prizeConfigId");
                    for (int i = 0; i < prizeConfigs.size(); i++) {
                        PrizeConfig prize = prizeConfigs.get(i);
                        if (prize.getId() == prizeCfgId) {
                            turnTable.startRotate(i);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Shows the server message as a toast; no spin starts and the counts are not
                // refetched.
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * Runs after a video whose close does not request a draw; on success it refetches the counts
     * so the button moves to its next state.
     */
    private void finishDraw() {
        SdkApi.submitChange(config.getActivityId(), new HttpCallback2<String>() {
            @Override
            public void onSuccess(int code, String resultData) {
                if (isFinishing()) {
                    return;
                }
                refreshLotteryInfo();
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private void showRewardVideo() {
        if (rewardVideoAd == null) {
            return;
        }
        rewardVideoAd.show(this);
        // A shown ad is spent: the next tap waits for the ad that the following refresh loads.
        rewardVideoAd = null;
    }

    /**
     * Scene id and label follow normalLottery at load time, while the close callback reads
     * normalLottery again when it fires.
     */
    private void loadRewardVideo() {
        ToAdParam toAdParam = new ToAdParam.Builder()
                .adSceneId(normalLottery ? "318f600c142d" : "8051e5598a43")
                .adUseScene(normalLottery ? "普通抽奖" : "额外抽奖").build();
        ToAdManager.getInstance().loadRewardVideoAd(this, toAdParam, new ToRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded(ToRewardVideoAd2 ad, ToAdInfo adInfo, boolean isCache) {
                // Keeps the loaded ad for startLottery; until this runs, a tap that needs a video
                // only shows the not-ready toast.
                rewardVideoAd = ad;
            }

            @Override
            public void onRewardedVideoAdPlayStart(ToAdInfo adInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(ToAdInfo adInfo, ToAdError adError) {

            }

            @Override
            public void onAdShown(ToAdInfo adInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayEnd(ToAdInfo adInfo) {

            }

            @Override
            public void onRewardedVideoAdClosed(ToAdInfo adInfo) {
                // Closing the ad drives the next step whether or not onReward fired, since
                // onReward has no body.
                if (normalLottery) {
                    requestPrize(true);
                } else {
                    finishDraw();
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ToAdInfo adInfo) {

            }

            @Override
            public void onReward(ToAdInfo adInfo) {

            }

            @Override
            public void onRewardedVideoAdFailed(ToAdError adError, ToAdInfo adInfo) {

            }
        });
    }

    @Override
    public void onRotateEnd(int prizeIndex, String prizeName) {
        refreshLotteryInfo();
        refreshPrizeProgress();

        PrizeConfig prizeItem = prizeConfigs.get(prizeIndex);
        ToLotteryPrizeDialog.show(getSupportFragmentManager(), prizeItem);
    }

    @Override
    public void onRotateUpdate(ValueAnimator animator) {

    }
}
