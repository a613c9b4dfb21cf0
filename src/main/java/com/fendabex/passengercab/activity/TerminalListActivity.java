/*
 * Shows the airport terminals for the city that LocationUtils reports. The adapter is built over
 * the terminals list while it is still empty. AirportTerminalRequest, keyed by the city code,
 * later fills that same list and refreshes the adapter. A tap returns the chosen Terminal as
 * "result" with RESULT_OK.
 */
package com.fendabex.passengercab.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.net.ResultCode;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.adapter.TerminalListAdapter;
import com.fendabex.passengercab.base.BaseActivity;
import com.fendabex.passengercab.net.bean.Terminal;
import com.fendabex.passengercab.net.bean.TerminalResponse;
import com.fendabex.passengercab.net.request.AirportTerminalRequest;
import com.fendabex.passengercab.utils.CityModel;
import com.fendabex.passengercab.utils.LocationUtils;
import com.fendabex.passengercab.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Airport terminals of the current city for a drop-off (CallCarDropOffFragment, request 1): the
 * chosen terminal goes back as "result"; txt_cancel closes the list.
 */
public class TerminalListActivity extends BaseActivity {

    RecyclerView recycler_view;
    TextView txt_city;
    TextView txt_cancel;

    private final List<Terminal> terminals = new ArrayList<>();
    private TerminalListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate; set after it, the flag would not yet be in place while the
        // base onCreate runs.
        setShowActionBar(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_terminal_list;
    }

    @Override
    protected void initView() {
        CityModel city = LocationUtils.getCityModel(this);
        // Without a city name the header falls back to the generic terminal title.
        txt_city.setText(city.getCity() == null ? getString(R.string.terminal_title) : city.getCity());
        txt_cancel.setOnClickListener(v -> finish());
        // The adapter keeps this same list instance, which is why the callback refills it in place
        // instead of replacing it.
        adapter = new TerminalListAdapter(this, terminals);
        adapter.setOnItemClickListener(position -> {
            Intent data = new Intent();
            // Reads terminals at tap time, so the position matches the list as the adapter last
            // showed it.
            data.putExtra("result", terminals.get(position));
            setResult(RESULT_OK, data);
            finish();
        });
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(adapter);
        RequestLauncher.launch(new AirportTerminalRequest(new Callback<TerminalResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, TerminalResponse response, RequestResult result) {
                // Any of three failures counts as a network error: a non-success result code, a
                // null response, or a non-zero server code. The toast shows and the current list
                // is left as it was.
                if (result.getResultCode() != ResultCode.SUCCESS || response == null || response.getCode() != 0) {
                    ToastUtils.showToast("网络异常");
                    return;
                }
                terminals.clear();
                if (response.getTerminalList() != null) {
                    // A success with no terminal list clears the screen to an empty list.
                    terminals.addAll(response.getTerminalList());
                }
                adapter.notifyDataSetChanged();
            }
        }, city.getCode()));
    }
}
