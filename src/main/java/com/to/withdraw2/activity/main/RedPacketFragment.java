/*
 * Container panel whose content layout is moved to sit below the activity's top background image.
 * Once layout has run, it reads that image's height and this view's screen position and sets the
 * content's top margin so the content starts 12 dp below the image's height.
 */
package com.to.withdraw2.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.to.base.common.DensityUtils;
import com.to.tosdk.R;

public class RedPacketFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw2_red_packet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View topBgView = getActivity().findViewById(R.id.iv_top_bg);
        // Posting defers the work until after layout, when getHeight and getLocationOnScreen
        // return real values instead of 0.
        topBgView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup contentLayout = view.findViewById(R.id.fragment_content);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // Margin is image height plus 12 dp minus this view's screen top: with height 600
                // px, 12 dp as 36 px at density 3 and a top of 180 px, it is 456 px.
                params.topMargin = topBgView.getHeight() + DensityUtils.dp2px(12.0F) - location[1];
                contentLayout.setLayoutParams(params);
            }
        });
    }
}
