/*
 * Shows a list of CityModel entries with a section header above the first city of each initial,
 * plus a quick bar of initials and a search box. Every user action goes to a CityChooseContract
 * delegate: a row tap calls selectCity, each edit of the search text calls search, and the cancel
 * button calls cancel. The delegate pushes data back through loadCityList, updateCityQuickBar and
 * setCurrCity. Both the headers and the quick-bar jumps come from getPositionForSection, which
 * requires cities with the same initial to sit next to each other.
 */
package com.amap.poisearch.searchmodule;

import android.content.Context;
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

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.ui.widget.QuickLocationBar;
import com.fendabex.passengercab.utils.CityModel;
import com.fendabex.passengercab.utils.LocationUtils;

import java.util.ArrayList;

/**
 * The city chooser: the opened cities grouped under the initials of their pinyin, a search box
 * for a name or its pinyin, and the quick bar of initials on the right that jumps to the group.
 */
public class CityChooseWidget extends FrameLayout implements CityChooseContract.CityChooseView {

    /**
     * Null until bindDelegate runs; every listener below checks it, so actions taken before
     * binding are dropped.
     */
    private CityChooseContract.CityChooseDelegate delegate;
    private TextView currentCityView;
    private ListView listView;
    private QuickLocationBar quickBar;
    private CityAdapter adapter = new CityAdapter();

    public CityChooseWidget(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_city_choose, this, true);
        currentCityView = findViewById(R.id.tv_current_city);
        listView = findViewById(R.id.lv_city_list);
        quickBar = findViewById(R.id.quick_location_bar);
        quickBar.setTextDialog((TextView) findViewById(R.id.tv_letter_dialog));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (delegate != null) {
                    delegate.selectCity(adapter.getItem(position));
                }
            }
        });
        quickBar.setOnTouchLitterChangedListener(new QuickLocationBar.OnTouchLetterChangedListener() {
            @Override
            public void onTouchLetterChanged(String character) {
                int position = getPositionForSection(character);
                // An initial with no city gives -1 and is ignored, so the list stays where it is.
                if (position >= 0) {
                    listView.setSelection(position);
                }
            }
        });
        ((EditText) findViewById(R.id.edt_city_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (delegate != null) {
                    // Fires after every change, including one that empties the box, so the
                    // delegate gets the whole current text each time; for example, typing "be"
                    // yields "b" and then "be".
                    delegate.search(s.toString());
                }
            }
        });
        findViewById(R.id.tv_city_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.cancel();
                }
            }
        });
    }

    @Override
    public void bindDelegate(CityChooseContract.CityChooseDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void updateCityQuickBar(String[] sClickItems) {
        quickBar.setCharacters(sClickItems);
    }

    @Override
    public void setCurrCity(String cityName) {
        // A null name is shown as an empty string inside the city_current format rather than as
        // "null".
        currentCityView.setText(getContext().getString(R.string.city_current, cityName == null ? "" : cityName));
    }

    @Override
    public void loadCityList(ArrayList<CityModel> cityList) {
        // The given list is kept by reference, not copied, so later changes to it show up on the
        // next redraw. Null is replaced with an empty list so getCount and the lookups never meet
        // null.
        adapter.cities = cityList == null ? new ArrayList<CityModel>() : cityList;
        adapter.notifyDataSetChanged();
    }

    /**
     * Position of the first city under the initial, or -1 when no city has it.
     */
    public int getPositionForSection(String initial) {
        // A linear scan from the top, so the first match wins; with n cities each call costs up to
        // n getInitial calls, and getView makes one call per row shown.
        for (int i = 0; i < adapter.cities.size(); i++) {
            if (LocationUtils.getInitial(adapter.cities.get(i)).equals(initial)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The initial shown above the city at the position, or null when it shares the group of the
     * city before it.
     */
    public String getSectionHeader(int position) {
        String initial = LocationUtils.getInitial(adapter.cities.get(position));
        // A row starts a group exactly when the first match for its initial is that row. For
        // example, with initials A, A, B: row 0 gives A, row 1 finds 0 and gives null, and row 2
        // gives B.
        return getPositionForSection(initial) == position ? initial : null;
    }

    public ListView getListView() {
        return listView;
    }

    private class CityAdapter extends BaseAdapter {
        ArrayList<CityModel> cities = new ArrayList<>();

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public CityModel getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused when offered, so the section text and its visibility are
            // set on every call; skipping either would leave a stale header from the row's earlier
            // city.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_choose, parent, false);
            String header = getSectionHeader(position);
            TextView section = view.findViewById(R.id.tv_city_section);
            section.setText(header);
            section.setVisibility(header == null ? View.GONE : View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_city_name)).setText(getItem(position).getCity());
            return view;
        }
    }
}
