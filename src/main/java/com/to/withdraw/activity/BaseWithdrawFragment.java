package com.to.withdraw.activity;

import androidx.fragment.app.Fragment;

/**
 * 提现模块 Fragment 基类
 */
public class BaseWithdrawFragment extends Fragment {
}
