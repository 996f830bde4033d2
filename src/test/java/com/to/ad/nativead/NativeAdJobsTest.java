/*
 * Checks native ads three ways. NativeAdShow and NativeAdClose, called by the game, add and remove
 * an ad view in the activity's content. The SDK's exit dialog loads a native ad into its ad area
 * and reports the confirm choice through ExitListenerHolder. ToAdManager.loadNativeAd lays out the
 * rendered view by the requested render type. Each test uses a fresh MainActivity, while AdTests
 * starts the SDK only once for the class.
 */
package com.to.ad.nativead;

import static backend.TestBackend.await;
import static backend.TestBackend.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melvito.drivers.MainActivity;
import com.to.ad.AdTests;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.ad.ToAdManager;
import com.to.ad.ToAdParam;
import com.to.tosdk.R;
import com.to.tosdk.exit.ExitListener;
import com.to.tosdk.exit.ExitListenerHolder;
import com.to.tosdk.exit.ToExitDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Native ads as the game and the SDK show them, on the backend stand-in's plan (b0643b954602: GDT first,
 * b05a96c62ad4: AnyThink first, whose self-rendered ad is laid out by the render style of the request).
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdJobsTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // Returns only once the ad plan and client config are loaded, so the scene ids below
        // resolve.
        AdTests.startSdk(getClass());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void nativeAdShow_addsTheAdToTheGame_nativeAdCloseRemovesIt() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The ad is expected as exactly one extra child, appended at index before.
        int before = content.getChildCount();

        activity.NativeAdShow("b0643b954602", "native", 4);
        await(() -> content.getChildCount() == before + 1);
        View ad = content.getChildAt(before);

        activity.NativeAdClose("b0643b954602", "native");
        // Runs the posted removal; afterwards the ad view is detached and the child count is back
        // to where it started.
        idle();
        assertNull(ad.getParent());
        assertEquals(before, content.getChildCount());
    }

    @Test
    public void exitDialog_showsItsNativeAd_confirmReportsExit() {
        final String[] choice = new String[1];
        // The dialog reports through this static holder, so it is set before the dialog is shown;
        // the last assertion checks that the dialog clears it after the choice.
        ExitListenerHolder.listener = new ExitListener() {
            @Override
            public void onExit() {
                choice[0] = "exit";
            }

            @Override
            public void onCancel() {
                choice[0] = "cancel";
            }
        };
        ToExitDialog dialog = new ToExitDialog();
        Bundle args = new Bundle();
        args.putString("AD_SCENE_ID", "b05a96c62ad4");
        dialog.setArguments(args);
        // The dialog only needs a fragment manager, which a bare AppCompatActivity provides
        // without the game view.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        dialog.show(host.getSupportFragmentManager(), "exit");
        idle();
        ViewGroup adLay = dialog.getDialog().findViewById(R.id.ad_lay);
        // The ad loads asynchronously, so the test waits until the ad area has a child before
        // reading its title.
        await(() -> adLay.getChildCount() > 0);
        TextView title = adLay.findViewById(R.id.native_ad_title);
        assertEquals("AnyThink native ad", title.getText().toString());

        // Confirming must call onExit, not onCancel, and then release the listener.
        dialog.getDialog().findViewById(R.id.confirm_tv).performClick();
        idle();
        assertEquals("exit", choice[0]);
        assertNull(ExitListenerHolder.listener);
    }

    @Test
    public void renderType_picksTheLayoutOfItsStyle() {
        // 3: style with the decorated image area; 8: style with the coloured top bar; 2 without a filter config: plain style 2
        assertNotNull(render(3).findViewById(R.id.lay_decorate));
        assertNotNull(render(8).findViewById(R.id.top_bg_lay));
        View style2 = render(2);
        // Type 2 keeps the top bar of its style but, with no filter config, has none of the yes/no
        // buttons that MainActivityTest finds when one is stored.
        assertNotNull(style2.findViewById(R.id.top_bg_lay));
        assertNull(style2.findViewById(R.id.btn_no));
        assertNull(render(7).findViewById(R.id.top_bg_lay));
    }

    /**
     * Loads a native ad on the b05a96c62ad4 scene with the given render type, shows it from
     * onAdLoaded, and returns the view handed to onViewRender. Each call makes a new load, and
     * every style must contain native_ad_title.
     */
    private View render(int renderType) {
        final View[] rendered = new View[1];
        ToAdParam param = new ToAdParam.Builder().adSceneId("b05a96c62ad4").adUseScene("render")
                .nativeAdRenderType(renderType).build();
        ToAdManager.getInstance().loadNativeAd(activity, param, new ToNativeAdListener() {
            @Override
            public void onAdLoaded(ToNativeAd nativeAd, ToAdInfo toAdInfo, boolean isCache) {
                nativeAd.show(activity);
            }

            @Override
            public void onViewRender(View advWidget) {
                rendered[0] = advWidget;
            }

            // The click and error callbacks record nothing; after an error, rendered stays null
            // and the await below keeps polling.
            @Override
            public void onAdClicked(View clickView) {
            }

            @Override
            public void onAdError(ToAdError adError) {
            }
        });
        await(() -> rendered[0] != null);
        assertTrue(rendered[0].findViewById(R.id.native_ad_title) != null);
        return rendered[0];
    }
}
