/*
 * A home-screen popup where the user types a flight number, picks a date and chooses one flight
 * from a result list. Every query and selection is passed to the MainPageWidgetDelegate. The
 * constructor inflates the layout, wires the listeners and shows the popup at once. Pressing the
 * editor action key, or setting a date through setFlightData, runs checkAndFindFlightInfo, which
 * calls queryFlight. A list passed to setAdaper fills the rows, and clicking a row stores its
 * departure and destination city codes. On dismissal those codes, together with the number and
 * date, go to queryFlightRoute if the required fields are filled.
 */
package com.fendabex.passengercab.view;

import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.module.helpcallcar.FlightAdapter;
import com.fendabex.passengercab.module.home.AMapTripMainActivity;
import com.fendabex.passengercab.module.home.handler.MainPageWidgetDelegate;
import com.fendabex.passengercab.net.bean.FlightInfo;
import com.fendabex.passengercab.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * 首页-选择航班的PopupWindow
 *
 */
@NBSInstrumented
public class FlightPopWindow implements View.OnClickListener {
    AMapTripMainActivity mainActivity;
    private static final String TAG = "FlightPopWindow";
    private View view;
    private EditText et_flight_no;
    private TextView tv_flight_date;
    private LinearLayout ll_flight_info_list;
    private ListView listView;
    private TextView tv_flight_stopcount;
    private PopupWindow pop;
    MainPageWidgetDelegate mainPageWidgetDelegate;
    private FlightAdapter adapter;
    /**
     * These are set only by setStopFlightInfo. They stay empty until a list row is clicked and are
     * reset to empty whenever a new list arrives, which blocks the route query on dismiss.
     */
    private String deptCityCode, destCityCode;

    public FlightPopWindow(MainPageWidgetDelegate mainPageWidgetDelegate, AMapTripMainActivity mainActivity, View parent) {
        this.mainPageWidgetDelegate = mainPageWidgetDelegate;
        this.mainActivity = mainActivity;
        deptCityCode = "";
        destCityCode = "";
        view = mainActivity.getLayoutInflater().inflate(R.layout.flight_pop_window, null);
        et_flight_no = (EditText)view.findViewById(R.id.tv_flight_no);
        et_flight_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener is removed before setText so that rewriting the text does not call
                // afterTextChanged again in an endless loop, then re-added afterwards. For
                // example, typing "mu5" becomes "MU5" with the cursor moved to index 3.
                et_flight_no.removeTextChangedListener(this);
                String upper = et_flight_no.getText().toString().toUpperCase();
                et_flight_no.setText(upper);
                et_flight_no.setSelection(upper.length());
                et_flight_no.addTextChangedListener(this);
            }
        });
        et_flight_no.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.e("输入完点击确认执行该方法","输入结束");
                // Scene 0 requires a chosen date. Returning false leaves the editor's default
                // action handling in place.
                checkAndFindFlightInfo(0);
                return false;
            }
        });
        tv_flight_date = (TextView)view.findViewById(R.id.tv_flight_date);
        tv_flight_date.setOnClickListener(this);
        ll_flight_info_list = (LinearLayout) view.findViewById(R.id.ll_flight_info_list);
        listView = (ListView) view.findViewById(R.id.lv_flightinfo_list);
        tv_flight_stopcount = (TextView) view.findViewById(R.id.tv_flight_stopcount);
        pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);
        // A non-null background lets outside touches dismiss the popup on older platform versions.
        pop.setBackgroundDrawable(new ColorDrawable());

        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // The popup is placed at x -10, 20 pixels below the parent's top edge on screen.
        pop.showAtLocation(parent, Gravity.NO_GRAVITY, -10,location[1] + 20);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The route query fires only when a number is typed, the date differs from the
                // placeholder "选择航班日期" and a flight was picked, shown by a non-empty departure
                // code. The destination code is not checked.
                if (!TextUtils.isEmpty(et_flight_no.getText())
                        && !tv_flight_date.getText().equals("选择航班日期")
                        && !deptCityCode.equals("")) {

                    mainPageWidgetDelegate.queryFlightRoute(
                            et_flight_no.getText().toString().trim(),
                            tv_flight_date.getText().toString().trim(),
                            deptCityCode, destCityCode);
                }
                // This runs on every dismissal, whether or not a route was queried.
                mainPageWidgetDelegate.onPopWindowDismissed();
            }
        });
        pop.showAsDropDown(view);
    }

    /**
     * fromScene 1, used right after a date is set, requires a flight number. Any other value
     * requires a date other than the placeholder. Neither branch checks both fields.
     */
    public void checkAndFindFlightInfo(int fromScene) {
        if (fromScene == 1) {
            if (!TextUtils.isEmpty(et_flight_no.getText())) {
                mainPageWidgetDelegate.queryFlight(et_flight_no.getText().toString().trim(),
                        tv_flight_date.getText().toString().trim());
            } else {
                ToastUtil.makeText(mainActivity, "请输入航班号", Toast.LENGTH_LONG).show(1);
            }
        } else {
            if (tv_flight_date.getText().equals("选择航班日期")) {
                ToastUtil.makeText(mainActivity, "请选择航班日期", Toast.LENGTH_LONG).show(1);
            } else {
                mainPageWidgetDelegate.queryFlight(et_flight_no.getText().toString().trim(),
                        tv_flight_date.getText().toString().trim());
            }
        }
    }

    public void closePopWindow() {
        pop.dismiss();
    }


    @Override
    public void onClick(View v) {
        // Only tv_flight_date registers this listener in the constructor, so a click here hands
        // date picking to the delegate.
        final View view = v;
        NBSActionInstrumentation.onClickEventEnter(view,this);
        switch (v.getId()) {
            case R.id.tv_flight_date:
                mainPageWidgetDelegate.onFlightDateClick();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setAdaper(final List<FlightInfo> flightInfos) {
        // Clears the previous selection's city codes so an old flight cannot be sent on dismiss.
        setStopFlightInfo("", "");
        ll_flight_info_list.setVisibility(View.VISIBLE);
        tv_flight_stopcount.setText(String.valueOf(flightInfos.size()));
        adapter = new FlightAdapter(mainActivity, flightInfos);
        listView.setAdapter(adapter);
        // Single-choice mode, with adapter.setChecked marking the highlighted row.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                adapter.setChecked(position);
                adapter.notifyDataSetChanged();
                // Stores the clicked flight's codes, which feed the route query made when the
                // popup is dismissed.
                setStopFlightInfo(flightInfos.get(position).getDeptCityCode(),
                        flightInfos.get(position).getDestCityCode());
                //获取航班起始站三字码和到达站三字码
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    /**
     * Replaces the placeholder with the chosen date and searches at once in scene 1, so only the
     * flight number is checked.
     */
    public void setFlightData(String begDate) {
        tv_flight_date.setText(begDate);
        checkAndFindFlightInfo(1);
    }

    public void setStopFlightInfo(String deptCityCode, String destCityCode) {
        this.deptCityCode = deptCityCode;
        this.destCityCode = destCityCode;
    }
}
