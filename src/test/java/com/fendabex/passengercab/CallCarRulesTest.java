/*
 * Exercises two rules under the order tabs with Robolectric: TimeSlotPicker turning a server
 * timestamp into day labels, day values, hour wheels and minute wheels, and
 * FlightSubscribePresenter storing a flight found for an order in the Room flight cache, keyed by
 * order id. The flight test hands the presenter a view that only collects what it receives, then
 * reads the cache back through the same DAO on the io scheduler. A polling helper advances the
 * main looper between checks until the presenter's callbacks and the database write have both
 * landed.
 */
package com.fendabex.passengercab;

import android.os.Looper;

import com.fendabex.passengercab.callcar.FlightContract;
import com.fendabex.passengercab.database.LKMDatabase;
import com.fendabex.passengercab.net.bean.FlightInfo;
import com.fendabex.passengercab.presenter.FlightSubscribePresenter;
import com.fendabex.passengercab.utils.TimeSlotPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules under the order tabs: the reservation slots built from the server's time, and the flight
 * cache (Room) that a flight found for an order goes into.
 */
@RunWith(RobolectricTestRunner.class)
public class CallCarRulesTest {

    /**
     * Builds local epoch millis for a wall-clock time with a 1-based month, so at(2021, 3, 5, 10,
     * 5) sets Calendar month 2 (March); clear() first zeroes seconds and milliseconds, so slot
     * rounding sees exact minutes.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void slotsStartAtLeastTwentyMinutesAheadOnTheNextTenMinutes() {
        // Server time far from the device clock is taken as it is: 2021-03-05 (Friday) 10:05.
        TimeSlotPicker slots = new TimeSlotPicker().buildSchedule(at(2021, 3, 5, 10, 5));
        assertEquals(Arrays.asList("3月5日 今天", "3月6日 周六", "3月7日 周日"), slots.getDateLabels());
        assertEquals(Arrays.asList("2021-3-5", "2021-3-6", "2021-3-7"), slots.getDateValues());
        // From 10:05, twenty minutes ahead is 10:25 and the next ten minutes is 10:30, so the
        // first hour is 10点 with 30, 40 and 50; hours 10 to 23 give 14 entries, the next hour has
        // all six minutes, and a full day has 24 hours.
        assertEquals("10点", slots.getHourSlots().get(0).get(0));
        assertEquals(14, slots.getHourSlots().get(0).size());
        assertEquals(Arrays.asList("30分", "40分", "50分"), slots.getMinuteSlots().get(0).get(0));
        assertEquals(6, slots.getMinuteSlots().get(0).get(1).size());
        assertEquals(24, slots.getHourSlots().get(1).size());

        // 10:45 moves to the next hour.
        slots = new TimeSlotPicker().buildSchedule(at(2021, 3, 5, 10, 45));
        // 10:45 plus twenty minutes is 11:05, which rounds up to 11:10, so the hour 10 drops out
        // and the first hour starts at 10分.
        assertEquals("11点", slots.getHourSlots().get(0).get(0));
        assertEquals("10分", slots.getMinuteSlots().get(0).get(0).get(0));

        // 23:40 is past the day: the first day is tomorrow, from midnight.
        slots = new TimeSlotPicker().buildSchedule(at(2021, 3, 5, 23, 40));
        // From 23:40 the first slot falls after midnight, so today disappears and the first day is
        // the 6th, starting at 0点 with 10分 to 50分; each hour keeps one minute list, so both wheels
        // have the same length.
        assertEquals("3月6日 周六", slots.getDateLabels().get(0));
        assertEquals("2021-3-6", slots.getDateValues().get(0));
        assertEquals("0点", slots.getHourSlots().get(0).get(0));
        assertEquals(Arrays.asList("10分", "20分", "30分", "40分", "50分"), slots.getMinuteSlots().get(0).get(0));
        assertEquals(slots.getHourSlots().get(0).size(), slots.getMinuteSlots().get(0).size());
    }

    @Test
    public void aFlightFoundForAnOrderIsCachedAndUpdated() {
        // Collects whatever the view receives: several legs through showDatePicker or a single
        // flight through fetchFlighInfoCompleted.
        final List<FlightInfo> found = new ArrayList<>();
        FlightContract.FlightView view = new FlightContract.FlightView() {
            @Override
            public void showDatePicker(List<FlightInfo> flights) {
                found.addAll(flights);
            }

            @Override
            public void fetchFlighInfoCompleted(FlightInfo flightInfo) {
                found.add(flightInfo);
            }

            @Override
            public void showToast(String msg) {
            }

            @Override
            public void setPresenter(FlightContract.FlightPresenter presenter) {
            }
        };
        FlightSubscribePresenter presenter = new FlightSubscribePresenter(view);
        // The third argument is the order id that the cache row is stored under.
        presenter.queryFlightByDate("MU5100", "2024-05-01", "O-cache-1");
        // The view callback and the database write happen at different times, so the wait covers
        // both.
        await(() -> found.size() == 1 && cached("O-cache-1") != null);
        FlightInfo row = cached("O-cache-1");
        assertEquals("MU5100", row.getFlightNo());
        assertEquals("2024-05-01", row.getDestFlightDate());
        assertEquals("09:15", row.getEstimateArriveTime());

        // The same order with another flight replaces its row.
        presenter.queryFlightByDate("CA1501", "2024-05-02", "O-cache-1");
        await(() -> cached("O-cache-1") != null && "CA1501".equals(cached("O-cache-1").getFlightNo()));
        assertEquals("上海虹桥国际机场", cached("O-cache-1").getDestAirportName());

        // Several legs: the user chooses, nothing is cached yet.
        found.clear();
        // This number returns two legs, which go to showDatePicker for the user to choose, so no
        // row is written for O-cache-2.
        presenter.queryFlightByDate("HU7182", "2024-05-01", "O-cache-2");
        await(() -> found.size() == 2);
        assertEquals(null, cached("O-cache-2"));
    }

    /** Room refuses the main thread, so the row is read as the presenter reads it. */
    private static FlightInfo cached(String orderId) {
        try {
            // When there is no row, blockingGet surfaces the error as a RuntimeException, which is
            // turned into null here.
            return LKMDatabase.getInstance().getFlightInfoDao().findByOrderId(orderId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet();
        } catch (RuntimeException noRow) {
            return null;
        }
    }

    private static void await(java.util.function.BooleanSupplier condition) {
        // At most 300 rounds of 50 ms of looper time plus a 20 ms pause, so background threads get
        // real time to finish while posted main-thread work runs.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            HomeMapSupport.sleep(20);
        }
        // Checked once more after the loop, so a timeout fails here with the condition still
        // false.
        assertTrue(condition.getAsBoolean());
    }
}
