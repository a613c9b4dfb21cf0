package com.fendabex.passengercab.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.poisearch.searchmodule.CityChooseContract;
import com.amap.poisearch.searchmodule.CityChoosePresenter;
import com.amap.poisearch.searchmodule.PoiSearchHelper;
import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.net.ResultCode;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.base.BaseActivity;
import com.fendabex.passengercab.bean.EventAddressPoint;
import com.fendabex.passengercab.net.bean.HistoricalSiteBean;
import com.fendabex.passengercab.net.bean.HistoricalSiteResponse;
import com.fendabex.passengercab.net.bean.ProtocolResponse;
import com.fendabex.passengercab.net.request.DeleteHistoryPlaceRequest;
import com.fendabex.passengercab.net.request.HistoricalSiteRequest;
import com.fendabex.passengercab.utils.CityModel;
import com.fendabex.passengercab.utils.LocationUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Choosing the start or the destination (MainActivity.startChooseCity): the places visited before,
 * input tips for the keyword in the chosen city, and the city chooser. The chosen place goes back
 * as EventAddressPoint of the type it was opened for.
 */
public class ChooseAddressActivity extends BaseActivity {

    /**
     * EventAddressPoint.DEST_POI_TYPE (1) or START_POI_TYPE (2).
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";

    private int type;
    private LatLng location;
    private CityModel city;
    private TextView cityView;
    private EditText keywordView;
    private FrameLayout cityChooseContainer;
    private CityChoosePresenter cityChoosePresenter;
    private PoiAdapter adapter = new PoiAdapter();
    private List<PoiItem> history = new ArrayList<>();
    /**
     * Id of the latest tips request; answers of earlier ones are dropped.
     */
    private long searchId;

    public static void start(Context context, int type, LatLng location) {
        Intent intent = new Intent(context, ChooseAddressActivity.class);
        intent.putExtra(KEY_TYPE, type);
        if (location != null) {
            intent.putExtra(KEY_LATITUDE, location.latitude);
            intent.putExtra(KEY_LONGITUDE, location.longitude);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        setShowActionBar(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_address;
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra(KEY_TYPE, EventAddressPoint.DEST_POI_TYPE);
        if (getIntent().hasExtra(KEY_LATITUDE)) {
            location = new LatLng(getIntent().getDoubleExtra(KEY_LATITUDE, 0), getIntent().getDoubleExtra(KEY_LONGITUDE, 0));
        }
        city = LocationUtils.getCityModel(this);
        cityView = findViewById(R.id.tv_choose_city);
        keywordView = findViewById(R.id.edt_search_keyword);
        cityChooseContainer = findViewById(R.id.city_choose_container);
        showCity();
        keywordView.setHint(type == EventAddressPoint.START_POI_TYPE ? R.string.search_start_hint : R.string.search_dest_hint);

        ListView listView = findViewById(R.id.lv_search_result);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiItem poi = adapter.getItem(position);
                EventBus.getDefault().post(new EventAddressPoint(type, poi, poi.getTitle()));
                finish();
            }
        });
        keywordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCityChooser();
            }
        });
        findViewById(R.id.tv_search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (isLogin()) {
            loadHistory();
        }
    }

    @Override
    public void onBackPressed() {
        if (cityChooseContainer.getVisibility() == View.VISIBLE) {
            cityChooseContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Input tips for the keyword in the chosen city, near the user; with no keyword the places
     * visited before are shown again.
     */
    private void search(final String keyword) {
        final long id = ++searchId;
        PoiSearchHelper.requestInputTips(this, id, keyword, location, city, new PoiSearchHelper.InputTipsCallback() {
            @Override
            public void onInputTips(List<PoiItem> list, int code, long what) {
                if (what != searchId || isFinishing()) {
                    return;
                }
                adapter.setItems(list.isEmpty() && keyword.isEmpty() ? history : list);
            }
        });
    }

    private void showCity() {
        cityView.setText(city.getCity() == null ? getString(R.string.choose_city) : city.getCity());
    }

    private void showCityChooser() {
        if (cityChoosePresenter == null) {
            cityChoosePresenter = new CityChoosePresenter();
            cityChooseContainer.addView(cityChoosePresenter.createView(this, 0));
            cityChoosePresenter.setCallback(new CityChooseContract.CityChooseCallback() {
                @Override
                public void onCitySelected(CityModel cityModel) {
                    city = cityModel;
                    showCity();
                    cityChooseContainer.setVisibility(View.GONE);
                    search(keywordView.getText().toString());
                }

                @Override
                public void onCancel() {
                    cityChooseContainer.setVisibility(View.GONE);
                }
            });
        }
        cityChoosePresenter.showCurrentCity(city.getCity());
        cityChooseContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The places of the user's earlier trips on this side of the trip: start places (1) for the
     * start, end places (2) for the destination.
     */
    private void loadHistory() {
        int placeType = type == EventAddressPoint.START_POI_TYPE ? 1 : 2;
        RequestLauncher.launch(new HistoricalSiteRequest(new Callback<HistoricalSiteResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, HistoricalSiteResponse response, RequestResult result) {
                if (result.getResultCode() != ResultCode.SUCCESS || response == null || response.getCode() != 0
                        || isFinishing()) {
                    return;
                }
                history = new ArrayList<>();
                for (HistoricalSiteBean site : response.getAddressList()) {
                    // HistoricalSiteRequest keeps the place's "id" under adName.
                    PoiItem poi = new PoiItem(site.getAdName(), site.getLatLonPoint(), site.getTitle(), site.getSnippet());
                    poi.setCityCode(site.getCityCode());
                    poi.setAdCode(site.getAdCode());
                    poi.setCityName(site.getCityName());
                    history.add(poi);
                }
                if (keywordView.getText().length() == 0) {
                    adapter.setItems(history);
                }
            }
        }, placeType));
    }

    /**
     * A history place swiped open and deleted, as SettingPassengerActivity deletes a historical
     * passenger: the row goes, and the server forgets the place (its id is the PoiItem's id).
     */
    private void deleteHistory(int position) {
        PoiItem poi = history.remove(position);
        adapter.notifyDataSetChanged();
        int placeType = type == EventAddressPoint.START_POI_TYPE ? 1 : 2;
        RequestLauncher.launch(new DeleteHistoryPlaceRequest(new Callback<ProtocolResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, ProtocolResponse response, RequestResult result) {
            }
        }, placeType, poi.getPoiId()));
    }

    /** Input tips, or the history places, whose rows can be swiped open to delete them. */
    private class PoiAdapter extends BaseAdapter {
        private List<PoiItem> items = new ArrayList<>();

        void setItems(List<PoiItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return items == history ? 1 : 0;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public PoiItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            boolean historyRow = getItemViewType(position) == 1;
            View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                    .inflate(historyRow ? R.layout.item_history_poi : R.layout.item_search_poi, parent, false);
            if (historyRow) {
                view.findViewById(R.id.tv_delete_item).setOnClickListener(v -> deleteHistory(position));
            }
            PoiItem poi = getItem(position);
            ((TextView) view.findViewById(R.id.tv_poi_title)).setText(poi.getTitle());
            ((TextView) view.findViewById(R.id.tv_poi_address)).setText(poi.getSnippet());
            return view;
        }
    }
}
