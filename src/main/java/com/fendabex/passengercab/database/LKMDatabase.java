/*
 * Room database with one DAO for stored flight info, shared as a single instance that is built
 * lazily from the application context.
 */
package com.fendabex.passengercab.database;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;

import com.fendabex.passengercab.application.LKMApplication;
import com.fendabex.passengercab.dao.FlightInfoDao;

public abstract class LKMDatabase extends RoomDatabase {

    private static final String DB_NAME = "LKMPassengerDatabase.db";

    //航班信息数据表操作对象
    public abstract FlightInfoDao getFlightInfoDao();

    private static LKMDatabase create() {
        return Room.databaseBuilder(
                LKMApplication.getInstance().context,
                LKMDatabase.class,
                DB_NAME)
                .build();
    }

    /**
     * The JVM initialises this holder only when getInstance() first reads it, so create() runs
     * once and only on demand, even when first calls are concurrent.
     */
    private static class InstanceHolder {
        private static final LKMDatabase instance = create();
    }

    public static LKMDatabase getInstance() {
        return InstanceHolder.instance;
    }

}
