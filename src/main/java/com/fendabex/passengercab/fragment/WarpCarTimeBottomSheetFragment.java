/*
 * Shows a bottom sheet listing charter durations for the user's current city. getInstance always
 * returns the single instance created when the class loads. onCreateView inflates the sheet, keeps
 * its RecyclerView and starts the request; the callback builds the adapter and fills the list only
 * if the view is still there. onDestroyView clears both references, so a late response changes
 * nothing.
 */
package com.fendabex.passengercab.fragment;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.Callback;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.adapter.RecyclerviewWarpCarAdapter;
import com.fendabex.passengercab.net.bean.WarpCarInfoResponse;
import com.fendabex.passengercab.net.request.CharterCarTimeRequest;
import com.fendabex.passengercab.utils.UserPreferences;

/**
 * 包车时长底部列表界面
 */

public class WarpCarTimeBottomSheetFragment extends BottomSheetDialogFragment {

    private RecyclerviewWarpCarAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * The same instance is reused on every show, so its fields carry over between displays.
     */
    private static WarpCarTimeBottomSheetFragment fragment = new WarpCarTimeBottomSheetFragment();

    public static WarpCarTimeBottomSheetFragment getInstance() {
        return fragment;
    }

    public void initData() {

        // The city code is read from UserPreferences when the request is built, so each display
        // uses the city current at that time.
        CharterCarTimeRequest request = new CharterCarTimeRequest(UserPreferences.getInstance().getCurrentCityCode(), new Callback<WarpCarInfoResponse>() {
            @Override
            public void onResult(CallbackDispatcher callbackDispatcher, final WarpCarInfoResponse httpBaseEntity, RequestResult requestResult) {
                // The list is filled only while the view is attached, for a non-null response with
                // code 0. Any other result leaves the list empty.
                if (getActivity() != null && recyclerView != null && httpBaseEntity != null && httpBaseEntity.getCode() == 0) {
                    mAdapter = new RecyclerviewWarpCarAdapter(getActivity(), httpBaseEntity.getWarpCarInfos());
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(layoutManager);// 布局管理器。
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
                    recyclerView.setAdapter(mAdapter);// 设置适配器
                }
            }
        });
        RequestLauncher.launch(request);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottomsheet_warpcar, container);
        recyclerView = view.findViewById(R.id.recycler_warpcar_list);
        // The request starts only after recyclerView is assigned, because the callback checks it.
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing this makes the callback's null check skip responses that arrive after the view
        // is gone.
        recyclerView = null;
        mAdapter = null;
    }
}
