/*
 * Trip-safety bottom sheet with three jobs. It shows whether contacts and trip sharing are on,
 * read from the "loginInfo" JSON in ConfigPrefs. It loads an ad image into the sheet, and it opens
 * TravelSafetyActivity when either status line is tapped. initData runs inside onCreateView after
 * ButterKnife binding, parses the prefs and requests the ad list. onResume repeats the prefs
 * parsing each time the sheet resumes. getInstance always returns one static instance.
 */
package com.fendabex.passengercab.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.activity.TravelSafetyActivity;
import com.fendabex.passengercab.ad.HomeRepository;
import com.fendabex.passengercab.callcar.OrderApi;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.net.bean.AdInfo;
import com.fendabex.passengercab.net.bean.AdInfoListResponse;
import com.fendabex.passengercab.net.bean.AdPositionInfo;
import com.fendabex.passengercab.net.bean.GetTokenResponse;
import com.fendabex.passengercab.utils.ConfigPrefs;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class SafeTripBottomSheetFragment extends BottomSheetDialogFragment {

    Unbinder unbinder;
    @BindView(R.id.img_safetrip_close)
    ImageView imgSafetripClose;
    @BindView(R.id.tv_contacts_onoff)
    TextView tvContactsOnoff;
    @BindView(R.id.tv_share_onoff)
    TextView tvShareOnoff;
    @BindView(R.id.img_ad_safetrip)
    ImageView imgAdSafetrip;

    private static SafeTripBottomSheetFragment fragment = new SafeTripBottomSheetFragment();

    /**
     * The last parsed login info; it stays null until "loginInfo" holds non-empty JSON.
     */
    GetTokenResponse getTokenResponse = null;
    /**
     * 1 means on; any other value shows the off text.
     */
    private int isShare;
    private int isContact;
    //广告
    private OrderApi pubModle;

    public static SafeTripBottomSheetFragment getInstance() {

        return fragment;
    }

    /**
     * Writes to the bound TextViews, so it must run after ButterKnife.bind.
     */
    public void initData() {

        if (!TextUtils.isEmpty(ConfigPrefs.getString(getContext(), "loginInfo", ""))) {

            Gson gson = new Gson();
            String loginInfo = ConfigPrefs.getString(getContext(), "loginInfo", "");
            // Parses the JSON into GetTokenResponse through the Gson instrumentation wrapper
            // instead of calling gson.fromJson directly.
            getTokenResponse = (GetTokenResponse) NBSGsonInstrumentation.fromJson(gson, loginInfo, GetTokenResponse.class);

            if (getTokenResponse != null) {
                isShare = getTokenResponse.getIsShare();
                isContact = getTokenResponse.getIsContact();
                tvContactsOnoff.setText(isContact == 1 ? "已开启" : "未开启");
                // Sharing shows on only when both flags are 1. For example, isContact 0 with
                // isShare 1 shows sharing as off.
                tvShareOnoff.setText(isContact == 1 ? (isShare == 1 ? "已开启" : "未开启") : "未开启");
            }
        }

        pubModle = new HomeRepository();
        pubModle.getAdInfoList("204", new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                //处理返回广告数据
                if (getContext() == null || imgAdSafetrip == null) {
                    // The reply can come after the sheet is detached or unbound (unbind nulls
                    // imgAdSafetrip), so Glide gets neither a null context nor a null target.
                    return;
                }
                AdInfoListResponse mAdInfoListResponse = (AdInfoListResponse) data;

                List<AdPositionInfo> src = mAdInfoListResponse.getAdPositionInfoList();

                // Every position that has ads loads its first ad into the same ImageView. Glide
                // replaces the earlier request on that target, so the last position wins.
                for (AdPositionInfo res : src) {
                    //处理对应广告
                    res.getId();
                    List<AdInfo> adList = res.getAdContents();

                    if (adList.size() > 0) {
                        // The seat image is shown until the download finishes.
                        RequestOptions options = new RequestOptions().placeholder(R.drawable.ad_trip_seat);
                        Glide.with(SafeTripBottomSheetFragment.this.getContext()).load(adList.get(0).getDownLoadUrl()).apply(options).into(imgAdSafetrip);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottomsheet_safetrip, container);
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same parsing as in initData, repeated on every resume so the status text is read again.
        if (!TextUtils.isEmpty(ConfigPrefs.getString(getContext(), "loginInfo", ""))) {

            Gson gson = new Gson();
            String loginInfo = ConfigPrefs.getString(getContext(), "loginInfo", "");
            getTokenResponse = (GetTokenResponse) NBSGsonInstrumentation.fromJson(gson, loginInfo, GetTokenResponse.class);

            if (getTokenResponse != null) {
                isShare = getTokenResponse.getIsShare();
                isContact = getTokenResponse.getIsContact();
                tvContactsOnoff.setText(isContact == 1 ? "已开启" : "未开启");
                tvShareOnoff.setText(isContact == 1 ? (isShare == 1 ? "已开启" : "未开启") : "未开启");
            }
        }
    }

    @OnClick({R.id.img_safetrip_close, R.id.tv_contacts_onoff, R.id.tv_share_onoff})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_safetrip_close:
                // Uses the shared static instance; for a sheet obtained through getInstance, this
                // is the same object.
                fragment.dismiss();
                break;
            case R.id.tv_contacts_onoff:
            // Both status lines open the same TravelSafetyActivity.
            case R.id.tv_share_onoff:
                startActivity(new Intent(getActivity(), TravelSafetyActivity.class));
                break;
        }
    }
}
