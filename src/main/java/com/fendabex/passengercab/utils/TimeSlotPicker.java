/*
 * Builds a three-day pickup schedule: day labels and values, the hour choices for each day, and
 * the minute choices for each hour. buildSchedule fills all four lists and must run before any
 * getter, which return the same lists rather than copies. The first day starts about half an hour
 * after the current time, rounded up to ten minutes. The later days offer every hour and all six
 * ten-minute marks.
 */
package com.fendabex.passengercab.utils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 时间选择
 */
public class TimeSlotPicker {

    /**
     * Display text per day, such as month月day日 plus 今天 or the weekday name, index-aligned with
     * dateValues.
     */
    private ArrayList<String> dateLabels;
    /**
     * year-month-day strings with no zero padding, one per label.
     */
    private ArrayList<String> dateValues;

    /**
     * hourSlots.get(d) holds the hour choices for day d, and minuteSlots.get(d).get(h) holds the
     * minute choices for the h-th entry of that day.
     */
    private ArrayList<ArrayList<String>> hourSlots;
    private ArrayList<ArrayList<ArrayList<String>>> minuteSlots;

    public TimeSlotPicker buildSchedule(long serverTime) {
        String[] dayNames = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

        dateLabels = new ArrayList<String>();
        dateValues = new ArrayList<String>();
        hourSlots = new ArrayList<ArrayList<String>>();
        minuteSlots = new ArrayList<ArrayList<ArrayList<String>>>();

        ArrayList<String> hoursToday = new ArrayList<String>();
        ArrayList<String> minutesFirst = new ArrayList<String>();
        ArrayList<ArrayList<String>> minutesToday = new ArrayList<ArrayList<String>>();

        Calendar cal = Calendar.getInstance();
        // The server time replaces the device clock only when it is positive and differs by more
        // than ten minutes (600000 ms).
        if(serverTime > 0) {
            if(Math.abs(System.currentTimeMillis() - serverTime) > 10*60*1000) {
                LogUtils.log("时间相差多于10分钟，用下发时间");
                cal.setTimeInMillis(serverTime);
            } else {
                LogUtils.log("时间相差小于10分钟，系统时间");
            }
        }

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int dayOfWeek = -1;
        //获取当前时间的小时数
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        //获取当前时间的分钟数
        int minute = cal.get(Calendar.MINUTE);
        // 最早可选时间为当前时间之后约半小时，按10分钟取整
        switch (minute/10) {
            case 0:
                minute = 30;
                break;
            case 1:
                minute = 40;
                break;
            case 2:
                minute = 50;
                break;
            case 3:
                hour++;
                minute = 0;
                break;
            case 4:
                hour++;
                minute = 10;
                break;
            case 5:
                hour++;
                minute = 20;
                break;
        }

        // Only the first hour is trimmed; 14:50 yields just 50分.
        for (int i = minute/10; i < 6; i++) {
            minutesFirst.add(i * 10 + "分");

        }
        minutesToday.add(minutesFirst);
        //起始小时
        int daysToday;

        ArrayList<String> minutesTodayRest = new ArrayList<String>();

        for (int i = 0; i < 6; i++) {
            minutesTodayRest.add(i * 10 + "分");
        }
        // When the rounding passed midnight, the first day is tomorrow and gets its weekday name.
        // Later days count on from it because cal was already advanced. DAY_OF_WEEK runs 1
        // (Sunday) to 7, so subtracting 1 indexes dayNames.
        if (hour==24) {
            cal.add(Calendar.DATE, 1);
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH) + 1;
            day = cal.get(Calendar.DATE);
            dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
            dateLabels.add(month + "月" + day + "日 " + dayNames[dayOfWeek]);
            dateValues.add(year + "-" + month + "-" + day);
            daysToday = 0;
        } else {
            dateLabels.add(month + "月" + day + "日 今天");
            dateValues.add(year + "-" + month + "-" + day);
            daysToday = hour;
        }

        for (int i = daysToday; i < 24; i++) {
            hoursToday.add(i + "点");
            // Hours after the first share the full minute list. This keeps minutesToday the same
            // length as hoursToday.
            if (i > daysToday)
                minutesToday.add(minutesTodayRest);
        }
        hourSlots.add(hoursToday);
        minuteSlots.add(minutesToday);

        cal.add(Calendar.DATE, 1);
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DATE);
        dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        dateLabels.add(month + "月" + day + "日 " + dayNames[dayOfWeek]);
        dateValues.add(year + "-" + month + "-" + day);

        ArrayList<String> hours = new ArrayList<String>();
        ArrayList<String> minutes = new ArrayList<String>();
        ArrayList<ArrayList<String>> minutesA = new ArrayList<ArrayList<String>>();
        fillHourSlots(hours, minutes, minutesA);
        hourSlots.add(hours);
        minuteSlots.add(minutesA);


        cal.add(Calendar.DATE, 1);
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DATE);
        dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        dateLabels.add(month + "月" + day + "日 " + dayNames[dayOfWeek]);
        dateValues.add(year + "-" + month + "-" + day);

        ArrayList<String> hoursA = new ArrayList<String>();
        ArrayList<String> minutesC = new ArrayList<String>();
        ArrayList<ArrayList<String>> minutessC = new ArrayList<ArrayList<String>>();
        fillHourSlots(hoursA, minutesC, minutessC);
        hourSlots.add(hoursA);
        minuteSlots.add(minutessC);
        return this;
    }

    /**
     * Every hour receives the same minutes list object, so changing one hour's minutes changes all
     * 24.
     */
    private void fillHourSlots(ArrayList<String> hours, ArrayList<String> minutes, ArrayList<ArrayList<String>> minutessC) {
        for (int i = 0; i < 6; i++) {
            minutes.add(i * 10 + "分");
        }
        for (int i = 0; i < 24; i++) {
            hours.add(i + "点");
            minutessC.add(minutes);
        }
    }

    /**
     * These are null until buildSchedule has run.
     */
    public ArrayList<String> getDateLabels() {
        return dateLabels;
    }

    public ArrayList<String> getDateValues() {
        return dateValues;
    }

    public ArrayList<ArrayList<String>> getHourSlots() {
        return hourSlots;
    }


    public ArrayList<ArrayList<ArrayList<String>>> getMinuteSlots() {
        return minuteSlots;
    }
}
