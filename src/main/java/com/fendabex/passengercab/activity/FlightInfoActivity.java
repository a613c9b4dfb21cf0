/*
 * Looks up a flight by number and date and returns it to the activity that opened this screen.
 * initView builds the presenter, which must be registered through setPresenter before start runs.
 * It also fills the date with today and lets the keyboard action of either field trigger
 * queryFlight. Results come back through the view methods: showDatePicker lists several flights
 * for picking, and fetchFlighInfoCompleted sets RESULT_OK with the chosen flight under "result"
 * and finishes.
 */
package com.fendabex.passengercab.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.base.BaseActivity;
import com.fendabex.passengercab.callcar.FlightContract;
import com.fendabex.passengercab.net.bean.FlightInfo;
import com.fendabex.passengercab.presenter.FlightSubscribePresenter;
import com.fendabex.passengercab.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Flight number for an airport pick-up (CallCarPickUpFragment, request 1): the number and the
 * flight's date are searched with FlightSubscribePresenter (query-flight); the one flight found,
 * or the leg chosen when the number flies several, goes back as "result".
 */
public class FlightInfoActivity extends BaseActivity implements FlightContract.FlightView {

    EditText edt_flight_no;
    EditText edt_flight_time;
    RelativeLayout container;

    private FlightContract.FlightPresenter presenter;
    private OptionsPickerView<String> pvOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is its own frame (center_common), without the common toolbar.
        setShowActionBar(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_flight_info;
    }

    @Override
    protected void initView() {
        new FlightSubscribePresenter(this);
        presenter.start();
        // Defaults to today's date in the device's time zone, in the yyyy-MM-dd form that is sent
        // as text with the query.
        edt_flight_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        // Any editor action on either field starts a search; returning true consumes the action so
        // the default handling does not also run.
        TextView.OnEditorActionListener search = (v, actionId, event) -> {
            queryFlight();
            return true;
        };
        edt_flight_no.setOnEditorActionListener(search);
        edt_flight_time.setOnEditorActionListener(search);
    }

    private void queryFlight() {
        // Trimmed and upper-cased, so " ab123 " is searched as AB123; an empty number stops here
        // and shows a hint.
        String flightNo = edt_flight_no.getText().toString().trim().toUpperCase();
        if (TextUtils.isEmpty(flightNo)) {
            showToast(getString(R.string.flight_no_hint));
            return;
        }
        // The date text is passed as typed; its format is not checked here.
        presenter.queryFlight(flightNo, edt_flight_time.getText().toString().trim());
    }

    /**
     * Lists each flight as number, route and estimated arrival; the picker's first-column index
     * maps back to the same position in flights, so both lists must stay in the same order.
     */
    @Override
    public void showDatePicker(final List<FlightInfo> flights) {
        List<String> legs = new ArrayList<>();
        for (FlightInfo flight : flights) {
            legs.add(flight.getFlightNo() + " " + flight.getDeptCity() + "-" + flight.getDestCity() + " "
                    + flight.getEstimateArriveTime() + "到达");
        }
        // The picker is given the content view as its decor view, so it shows inside this window.
        pvOptions = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> fetchFlighInfoCompleted(flights.get(options1)))
                .setTitleText(getString(R.string.flight_title))
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
        pvOptions.setPicker(legs, null, null);
        pvOptions.show();
    }

    @Override
    public void fetchFlighInfoCompleted(FlightInfo flightInfo) {
        Intent data = new Intent();
        data.putExtra("result", flightInfo);
        // The result is set before finish so the caller's onActivityResult receives RESULT_OK
        // together with the flight.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void setPresenter(FlightContract.FlightPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }
}
