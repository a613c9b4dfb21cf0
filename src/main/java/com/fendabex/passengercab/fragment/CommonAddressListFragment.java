/*
 * Lists the passenger's saved addresses. initData sets up the RecyclerView's layout manager,
 * divider and animator first, then launches a PassengerAddressRequest. On a SUCCESS result, the
 * callback wraps the returned list in a new CommonAddressAdapter and attaches it.
 */
package com.fendabex.passengercab.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.Callback;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.adapter.CommonAddressAdapter;
import com.fendabex.passengercab.base.BaseFragment;
import com.fendabex.passengercab.net.bean.CommonAddressBean;
import com.fendabex.passengercab.net.bean.PassengerAddressResponse;
import com.fendabex.passengercab.net.request.PassengerAddressRequest;
import com.fendabex.passengercab.utils.DividerItemDecoration;

import java.util.List;

public class CommonAddressListFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    private LinearLayoutManager linearLayoutManager;
    private CommonAddressAdapter adapter;
    private View rootView;

    /**
     * Results other than SUCCESS are ignored, so the list simply stays empty with no adapter set.
     */
    private void fetchCommonAddressList() {

        RequestLauncher.launch(new PassengerAddressRequest(new Callback<PassengerAddressResponse>() {
            @Override
            public void onResult(CallbackDispatcher callbackDispatcher, PassengerAddressResponse passengerAddressResponse, RequestResult requestResult) {
                switch (requestResult.getResultCode()) {
                    case SUCCESS:
                        setData(passengerAddressResponse.getAddressBeanList());
                        break;
                }
            }
        }));
    }

    /**
     * Must run before any adapter arrives, so the list has a layout manager when setData attaches
     * one.
     */
    private void initView() {
        linearLayoutManager = new LinearLayoutManager(context);

        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.addItemDecoration(new DividerItemDecoration(context, 1, R.drawable.bg_recyclerview_divider));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Takes no arguments, because the fragment reads none.
     */
    public static CommonAddressListFragment newInstance() {
        return new CommonAddressListFragment();
    }

    /**
     * Creates a fresh adapter on each call, replacing any earlier one instead of updating it.
     */
    private void setData(List<CommonAddressBean> addressBeanList) {
        adapter = new CommonAddressAdapter(context, addressBeanList);
        recycler_view.setAdapter(adapter);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Views are configured before the request starts, so a fast response finds the
        // RecyclerView ready.
        initView();
        fetchCommonAddressList();
    }

    @Override
    public View initLayout(LayoutInflater inflater, ViewGroup container, boolean isReuse) {
        rootView = inflater.inflate(R.layout.fragment_common_address_list, null);

        return rootView;
    }

}
