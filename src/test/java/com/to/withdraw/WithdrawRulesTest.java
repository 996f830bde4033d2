/*
 * Checks with Robolectric that tapping the withdraw button on the coins tab of the withdraw main
 * page starts the login activity, when the session holds a user parsed from JSON with only a user
 * id and a phone field.
 */
package com.to.withdraw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.to.base.network2.UserInfo;
import com.to.tosdk.R;
import com.to.withdraw.activity.ToWithdrawLoginActivity;
import com.to.withdraw.activity.main.ToWithdrawMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdk.core.common.session.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class WithdrawRulesTest {

    @Test
    public void withdrawButton_withoutWeChatLogin_opensTheLoginScreen() {
        ToWithdrawMainActivity page = Robolectric.buildActivity(ToWithdrawMainActivity.class,
                new Intent().putExtra("extra_tab", ToWithdrawManager.INDEX_COINS)).setup().get();
        // The session user is set only after setup, so it is in place when the click runs, not
        // when the page was built.
        SessionManager.getInstance().setUserInfo(UserInfo.parse("{\"sysUserId\":\"u1\",\"phone\":\"\"}"));
        page.findViewById(R.id.btn_withdraw).performClick();
        // Robolectric records started intents instead of launching them; this returns null if
        // nothing started, and the next line would then throw.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ToWithdrawLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
