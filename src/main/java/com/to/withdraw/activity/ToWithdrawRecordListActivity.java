/*
 * Lists the user's withdrawal records from the first page of SdkApi.fetchWithdrawList. The adapter
 * is bound to the records field itself, so the success callback only appends parsed entries and
 * calls notifyDataSetChanged. The empty view is toggled after every successful reply, while a
 * failure just shows a toast and leaves the list and empty view untouched.
 */
package com.to.withdraw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.to.base.common.ToastUtils;
import com.to.base.network2.HttpCallback2;
import com.to.base.network2.SdkApi;
import com.to.base.network2.WithdrawApplyResult;
import com.to.base.network2.WithdrawRecordList;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.CommonViewHolder;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

import sdk.core.common.session.SessionManager;

/**
 * 提现记录 (getWithdrawList 第一页)
 */
public class ToWithdrawRecordListActivity extends BaseWithdrawActivity {
    /**
     * Shared by reference with the adapter; add to this list, not to a copy, for rows to appear.
     */
    private final List<WithdrawApplyResult> records = new ArrayList<>();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ToWithdrawRecordListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_record_list);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        BaseRecyclerAdapter<WithdrawApplyResult> adapter = new BaseRecyclerAdapter<WithdrawApplyResult>(this,
                R.layout.to_recycler_item_withdraw_record, records) {
            @Override
            public void bindItem(CommonViewHolder holder, WithdrawApplyResult item, int position) {
                // Each row shows the amount through the same currency string as the done page,
                // plus the raw status and creation time strings.
                holder.setText(R.id.tv_amount, getString(R.string.to_wd_x_rmb, item.getAmount()));
                holder.setText(R.id.tv_status, item.getStatus());
                holder.setText(R.id.tv_time, item.getCreateTime());
            }
        };
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        View emptyView = findViewById(R.id.tv_empty);
        // Only page 1 is requested and no later pages follow, so records beyond the first page
        // never show.
        SdkApi.fetchWithdrawList(SessionManager.getInstance().getAppId(), SessionManager.getInstance().getUserId(), 1,
                new HttpCallback2<String>() {
                    @Override
                    public void onSuccess(int code, String data) {
                        WithdrawRecordList list = WithdrawRecordList.parse(data);
                        // A null parse result or null record list adds nothing but still falls
                        // through to the empty-view check, so an unparsable reply shows the empty
                        // view.
                        if (list != null && list.records != null) {
                            records.addAll(list.records);
                            adapter.notifyDataSetChanged();
                        }
                        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }
}
