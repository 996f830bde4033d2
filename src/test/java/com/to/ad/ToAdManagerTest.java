/*
 * Runs each kind of ad through MainActivity's game-facing methods or straight through ToAdManager,
 * then checks the outcome in three places. Those are the Unity messages logged under the Unity
 * tag, the views added to the activity's content, and the dots the backend records. Each test gets
 * a fresh MainActivity and an empty log, while AdTests starts the SDK only once for the class. For
 * that reason the tests that change AdConfigManager's config restore it in a finally block.
 * Full-screen ads are closed through the view tagged AdStub.CLOSE_TAG, and the helpers below carry
 * the steps the tests share.
 */
package com.to.ad;

import static backend.TestBackend.await;
import static backend.TestBackend.idle;
import static backend.TestBackend.idleHttp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerView;
import com.melvito.drivers.MainActivity;
import com.to.ad.banner.ToBannerAd;
import com.to.ad.banner.ToBannerAdListener;
import com.to.ad.drawvideo.ToDrawVideoAdListener;
import com.to.ad.rewardvideo.ToRewardVideoAd2;
import com.to.ad.rewardvideo.ToRewardVideoListener;
import com.to.base.common.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adstub.AdStub;
import app.config.AdConfigManager;
import app.config.AppConfig;
import app.config.HookConfig;
import backend.BackendServer;
import backend.TestBackend;

/**
 * The ad jobs as the game calls them (MainActivity -> ToAdManager -> loaders -> network stand-ins), on the backend
 * stand-in's ad plan. Scenes of the plan by their first network: 318f600c142d, 6adc94a835bb, b05a96c62ad4 AnyThink;
 * 8051e5598a43, 159395a31551 Pangle.
 */
@RunWith(RobolectricTestRunner.class)
public class ToAdManagerTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // Returns only once the ad plan and client config are loaded, so every test starts with
        // scene lookups already working.
        AdTests.startSdk(getClass());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cleared after the activity is built, so unity() sees only this test's messages and none
        // from start-up.
        ShadowLog.clear();
    }

    @Test
    public void rewardVideoPlay_reachesRewardAndClose() {
        // Returns before the ad is up; the await then moves the clock until the close control
        // appears, and the test presses it as a user would.
        activity.RewardVideoPlay("318f600c142d", "reward");
        await(() -> closeControl() != null);
        closeControl().performClick();
        idle();

        List<String> events = unity("ToSDKRewardVideoCallback");
        // containsAll checks presence only; the next assertion adds the one order that matters,
        // the reward before the close.
        assertTrue(events.toString(), events.containsAll(List.of("onRewardedVideoAdRequest",
                "onRewardedVideoAdLoaded", "onAdShown", "onRewardedVideoAdPlayStart", "onReward",
                "onRewardedVideoAdClosed")));
        assertTrue(events.indexOf("onReward") < events.indexOf("onRewardedVideoAdClosed"));
    }

    @Test
    public void interstitialShow_showsAndCloses() {
        activity.InterstitialAdShow("6adc94a835bb", "inter", 0);
        await(() -> closeControl() != null);
        closeControl().performClick();
        idle();

        List<String> events = unity("ToSDKInterstitialCallback");
        assertTrue(events.toString(), events.containsAll(List.of("onInterstitialAdLoaded",
                "onInterstitialAdShow", "onInterstitialAdClose")));
        // The test never clicks the ad, so a clicked event here would be a false report.
        assertFalse(events.contains("onInterstitialAdClicked"));
    }

    @Test
    public void banner_loadShowHideReshowClose() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        activity.BannerAdLoad("318f600c142d", "banner");
        // Each call waits for its own callback, so show runs only after load was reported and hide
        // only after show.
        await(() -> unity("ToSDKBannerCallback").contains("onBannerLoaded"));
        activity.BannerAdShow("318f600c142d", "banner");
        await(() -> unity("ToSDKBannerCallback").contains("onBannerShow"));
        // The container is taken as the last child of content, the view the banner show added.
        View bannerContainer = content.getChildAt(content.getChildCount() - 1);

        activity.BannerAdHide("318f600c142d", "banner");
        // Hide and reshow only switch visibility; the container stays attached until the close
        // below.
        assertEquals(View.GONE, bannerContainer.getVisibility());
        activity.BannerAdReshow("318f600c142d", "banner");
        assertEquals(View.VISIBLE, bannerContainer.getVisibility());

        // the banner's own close control: close, then destroyed and removed
        content.findViewWithTag(AdStub.CLOSE_TAG).performClick();
        // One second of clock lets the posted destroy and removal run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(unity("ToSDKBannerCallback").contains("onBannerDestroy"));
        assertTrue(unity("ToSDKBannerCallback").contains("onBannerClose"));
        // A null parent shows the container was taken out of the content view, not just hidden.
        assertEquals(null, bannerContainer.getParent());
    }

    @Test
    public void bannerClick_refreshesAndReleasesTheOldBanner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        activity.BannerAdLoad("318f600c142d", "banner");
        await(() -> unity("ToSDKBannerCallback").contains("onBannerLoaded"));
        activity.BannerAdShow("318f600c142d", "banner");
        await(() -> unity("ToSDKBannerCallback").contains("onBannerShow"));
        ViewGroup bannerContainer = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        // The ATBannerView is the container's first child; the click below goes to its own first
        // child.
        ATBannerView oldBanner = (ATBannerView) bannerContainer.getChildAt(0);

        // a click refreshes the banner: the new one takes the container, the old one is destroyed
        oldBanner.getChildAt(0).performClick();
        // The swap happens after a new load, so the test waits until the container's first child
        // is a different view.
        await(() -> bannerContainer.getChildAt(0) != oldBanner);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(unity("ToSDKBannerCallback").contains("onBannerClicked"));
        // The old banner is no longer ready after being released while the new one is, yet
        // onBannerDestroy is not sent to the game on this refresh, though the close in the
        // previous test sends it.
        assertFalse(oldBanner.checkAdStatus().isReady());
        assertTrue(((ATBannerView) bannerContainer.getChildAt(0)).checkAdStatus().isReady());
        assertFalse(unity("ToSDKBannerCallback").contains("onBannerDestroy"));
    }

    @Test
    public void rewardPreload_isServedFromCacheAndStillReportsReward() {
        // idleHttp lets the preload's network answers arrive, so the load below finds the ad
        // already cached and reports isCache true.
        activity.RewardVideoPreload("b05a96c62ad4", "preload");
        idleHttp();
        final boolean[] fromCache = new boolean[1];
        final List<String> events = new ArrayList<>();
        ToAdManager.getInstance().loadRewardVideoAd(activity, param("b05a96c62ad4"), new ToRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded(ToRewardVideoAd2 ad, ToAdInfo info, boolean isCache) {
                fromCache[0] = isCache;
                ad.show(activity);
            }

            @Override
            public void onReward(ToAdInfo info) {
                events.add("onReward");
            }

            @Override
            public void onRewardedVideoAdClosed(ToAdInfo info) {
                events.add("onRewardedVideoAdClosed");
            }
        });
        await(() -> closeControl() != null);
        closeControl().performClick();
        idle();

        assertTrue(fromCache[0]);
        // Only two callbacks record, so the exact list proves the reward comes once and before the
        // close.
        assertEquals(List.of("onReward", "onRewardedVideoAdClosed"), events);
    }

    @Test
    public void drawVideo_rendersAView() {
        final View[] rendered = new View[1];
        // Only onViewRender is overridden; the test passes as soon as any view is rendered.
        ToAdManager.getInstance().loadDrawVideoAd(activity, param("8051e5598a43"), new ToDrawVideoAdListener() {
            @Override
            public void onViewRender(View view) {
                rendered[0] = view;
            }
        });
        await(() -> rendered[0] != null);
    }

    @Test
    public void idLookups_answerTheSceneEntryOfEachNetwork() {
        String topOn = ToAdManager.getInstance().getTopOnAdId("318f600c142d");
        String pangle = ToAdManager.getInstance().getTtAdId("318f600c142d");
        String gdt = ToAdManager.getInstance().getGdtAdId("318f600c142d");
        List<ToAdConfigInfo> list = ToAdManager.getInstance().getToAdConfigList("318f600c142d");

        assertTrue(topOn, topOn.startsWith("b5f"));
        assertTrue(pangle, pangle.startsWith("94"));
        assertTrue(gdt, gdt.startsWith("7"));
        // The plan for this scene has four entries, and the entry whose id getTopOnAdId answers
        // comes first.
        assertEquals(4, list.size());
        assertEquals(topOn, list.get(0).getPlatformAdId());
        // An unknown scene answers an empty string rather than null.
        assertEquals("", ToAdManager.getInstance().getTopOnAdId("no_such_scene"));
    }

    @Test
    public void failingNetwork_fallsBackToTheNextConfigEntry() {
        // an AnyThink entry without a unit id fails in the SDK; the Pangle entry after it serves the ad
        SharedPrefs.getInstance("sp_name_tosdk_ad_config").putString("fallback_scene", "["
                + "{\"platformType\":\"1\",\"platformNewUserAdsId\":\"\",\"platformIdOldUserAdsId\":\"\"},"
                + "{\"platformType\":\"2\",\"platformIdOldUserAdsId\":\"946000091\",\"title\":\"5000001\","
                + "\"description\":\"Drivers\"}]");
        // Either outcome ends the wait, so a failure is reported by the assertion below instead of
        // a timeout.
        final ToAdInfo[] loaded = new ToAdInfo[1];
        final boolean[] failed = new boolean[1];
        ToAdManager.getInstance().loadRewardVideoAd(activity, param("fallback_scene"), new ToRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded(ToRewardVideoAd2 ad, ToAdInfo info, boolean isCache) {
                loaded[0] = info;
            }

            @Override
            public void onRewardedVideoAdFailed(ToAdError error, ToAdInfo info) {
                failed[0] = true;
            }
        });
        await(() -> loaded[0] != null || failed[0]);

        assertFalse(failed[0]);
        assertEquals("15", loaded[0].getAdSource());
        // The loaded info carries the second entry's unit id, so the first entry's failure never
        // reached the listener.
        assertEquals("946000091", loaded[0].getAdSourceAdId());

        // a banner on a scene whose first networks (Pangle, GDT, Kuaishou) have no banner is served by AnyThink
        final ToBannerAd[] banner = new ToBannerAd[1];
        ToAdManager.getInstance().loadBannerAd(activity, param("159395a31551"), new ToBannerAdListener() {
            @Override
            public void onBannerLoaded(ToBannerAd ad, ToAdInfo info, boolean isCache) {
                banner[0] = ad;
            }
        });
        await(() -> banner[0] != null);
    }

    @Test
    public void skipAd_givesThePlaceholderRewardAtOnce() {
        AppConfig config = AdConfigManager.getConfig();
        // The config object is shared by the whole class, so finally puts adEnabled back even when
        // the load throws.
        config.adEnabled = false;
        final List<String> events = new ArrayList<>();
        try {
            ToAdManager.getInstance().loadRewardVideoAd(activity, param("318f600c142d"), new ToRewardVideoListener() {
                @Override
                public void onRewardedVideoAdLoaded(ToRewardVideoAd2 ad, ToAdInfo info, boolean isCache) {
                    events.add("loaded");
                    ad.show(activity);
                }

                @Override
                public void onRewardedVideoAdPlayEnd(ToAdInfo info) {
                    events.add("end");
                }

                @Override
                public void onReward(ToAdInfo info) {
                    events.add("reward");
                }

                @Override
                public void onRewardedVideoAdClosed(ToAdInfo info) {
                    events.add("closed");
                }
            });
            // One idle and no await: with ads off, the loaded, end, reward and closed sequence
            // must run without any clock waiting on a network.
            idle();
        } finally {
            config.adEnabled = true;
        }
        assertEquals(List.of("loaded", "end", "reward", "closed"), events);
        // No close control means no ad view was ever put on screen.
        assertEquals(null, closeControl());
    }

    @Test
    public void hook_rewardVideoIsServedByAnInterstitial() {
        // 1. the hook config sends the reward scene to an interstitial scene and counts the shows
        HookConfig hook = new HookConfig();
        hook.enabled = true;
        hook.hookCount = 2;
        hook.hookScenes = new HashMap<>();
        hook.hookScenes.put("hooked_reward_scene", "6adc94a835bb");
        AdConfigManager.getConfig().rewardVideoHook = hook;
        SharedPrefs counter = SharedPrefs.getInstance("sp_name_common");
        // Read before playing, so the check below holds whatever earlier tests left in the
        // counter.
        int shows = counter.getInt("sp_key_reward_video_hook_count", 0);
        List<String> events;
        try {
            events = playReward("hooked_reward_scene");
        } finally {
            // Cleared in finally so later reward loads in this class are not redirected.
            AdConfigManager.getConfig().rewardVideoHook = null;
        }
        // Though an interstitial scene serves it, the reward listener still hears shown, reward
        // and closed in that order.
        assertEquals(List.of("shown", "reward", "closed"), events);
        assertEquals(shows + 1, counter.getInt("sp_key_reward_video_hook_count", 0));

        // 2. a scene whose plan points at a parent scene ("b5") is served by the parent's interstitial
        SharedPrefs.getInstance("sp_name_tosdk_ad_config").putString("b5_scene", "[{\"b5\":\"6adc94a835bb\"}]");
        assertEquals(List.of("shown", "reward", "closed"), playReward("b5_scene"));
    }

    @Test
    public void shownAd_sendsItsShowDotWithTheAdFields() {
        BackendServer backend = TestBackend.start();
        int before;
        synchronized (backend) {
            // Read under the server's lock, the same lock dot() takes; the count marks where this
            // test's dots begin.
            before = backend.dots.size();
        }
        playReward("318f600c142d");
        // Dots arrive asynchronously, so the test waits for the one with this adAction before
        // reading it.
        await(() -> dot(backend, before, "9000000041") != null);

        Map<String, Object> show = dot(backend, before, "9000000041");
        assertEquals("14", show.get("adType"));
        assertEquals("2", show.get("adPlatform"));
        assertEquals(ToAdManager.getInstance().getTopOnAdId("318f600c142d"), show.get("adPlatformAdId"));
        assertEquals("318f600c142d", show.get("adSceneId"));
        assertEquals("test", show.get("adUseScene"));
        assertEquals("0", show.get("adSource"));
        assertTrue(show.toString(), show.get("adSourceAdId") != null);
        // the same trace id as the request dot of the same load
        assertEquals(dot(backend, before, "9000000038").get("adTraceId"), show.get("adTraceId"));
    }

    /** The first dot with this adAction sent since index from. */
    private static Map<String, Object> dot(BackendServer backend, int from, String adAction) {
        synchronized (backend) {
            for (Map<String, Object> d : backend.dots.subList(from, backend.dots.size())) {
                if (adAction.equals(d.get("adAction"))) {
                    return d;
                }
            }
        }
        return null;
    }

    /**
     * Loads and shows a reward ad for the scene, closes it once shown, and returns the recorded
     * events in order; only shown, reward and closed are recorded.
     */
    private List<String> playReward(String scene) {
        final List<String> events = new ArrayList<>();
        ToAdManager.getInstance().loadRewardVideoAd(activity, param(scene), new ToRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded(ToRewardVideoAd2 ad, ToAdInfo info, boolean isCache) {
                ad.show(activity);
            }

            @Override
            public void onAdShown(ToAdInfo info) {
                events.add("shown");
            }

            @Override
            public void onReward(ToAdInfo info) {
                events.add("reward");
            }

            @Override
            public void onRewardedVideoAdClosed(ToAdInfo info) {
                events.add("closed");
            }
        });
        // Both must hold before the close, so the returned list always starts with shown.
        await(() -> closeControl() != null && events.contains("shown"));
        closeControl().performClick();
        idle();
        return events;
    }

    /**
     * Every load is tagged adUseScene test, which shownAd_sendsItsShowDotWithTheAdFields expects
     * back in the dot.
     */
    private static ToAdParam param(String scene) {
        return new ToAdParam.Builder().adSceneId(scene).adUseScene("test").build();
    }

    /**
     * Full-screen and banner ads use the same tag, so this finds whichever is in the content view,
     * and null when none is shown.
     */
    private View closeControl() {
        return activity.findViewById(android.R.id.content).findViewWithTag(AdStub.CLOSE_TAG);
    }

    /** The "type:" of each UnitySendMessage to the given method, in order. */
    private static List<String> unity(String method) {
        List<String> types = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            String prefix = "SocialPlugin." + method + "(type:";
            if (item.msg.startsWith(prefix)) {
                types.add(item.msg.substring(prefix.length(), item.msg.indexOf(';')));
            }
        }
        return types;
    }

    @Test
    public void secondLoadWhileTheFirstFails_bothCallersHearTheFailure() {
        // an AnyThink entry without a unit id fails in the SDK; the second load of the same unit waits for the first
        SharedPrefs.getInstance("sp_name_tosdk_ad_config").putString("failing_scene",
                "[{\"platformType\":\"1\",\"platformNewUserAdsId\":\"\",\"platformIdOldUserAdsId\":\"\"}]");
        final List<String> failed = new ArrayList<>();
        // Both loads are issued back to back, so the second one asks for the same unit while the
        // first is still pending.
        for (final String caller : List.of("first", "second")) {
            ToAdManager.getInstance().loadRewardVideoAd(activity, param("failing_scene"), new ToRewardVideoListener() {
                @Override
                public void onRewardedVideoAdFailed(ToAdError error, ToAdInfo info) {
                    failed.add(caller);
                }
            });
        }
        await(() -> failed.size() == 2);
        // The exact list also proves the order: the first caller hears the failure before the
        // second.
        assertEquals(List.of("first", "second"), failed);
    }
}
