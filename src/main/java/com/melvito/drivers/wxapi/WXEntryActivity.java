/*
 * Subclass of ToWXEntryActivity adding nothing; all behavior is inherited.
 */
package com.melvito.drivers.wxapi;

import com.to.withdraw.activity.login.ToWXEntryActivity;

public class WXEntryActivity extends ToWXEntryActivity {
}
