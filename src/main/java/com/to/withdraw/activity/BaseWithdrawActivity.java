package com.to.withdraw.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 提现模块页面基类
 */
public class BaseWithdrawActivity extends AppCompatActivity {
}
