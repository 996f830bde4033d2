/*
 * Base for a content panel: it inflates a shared layout holding a title, a list and a check-in
 * button, binds those three views in onViewCreated, then calls initView and loadData in that
 * order. Subclasses can therefore use the bound views in both hooks, and anything initView builds
 * already exists when loadData runs.
 */
package com.to.withdraw2.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.to.tosdk.R;

public abstract class ContentFragment extends Fragment {


    protected TextView titleView;
    protected RecyclerView recyclerView;
    protected ImageView checkInButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw2_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.tv_title);
        recyclerView = view.findViewById(R.id.recycler_view);
        checkInButton = view.findViewById(R.id.btn_check_in);
        // initView must come first because loadData's results are applied to the adapter and views
        // that initView prepares.
        initView();
        loadData();
    }

    public abstract void initView();

    public abstract void loadData();

}
