/*
 * Stores and loads FlightInfo rows in a Room-managed SQLite table, mapping 25 string properties to
 * columns of the same names. The constructor builds statement adapters whose bind methods copy
 * each getter into a numbered placeholder, binding SQL NULL where a getter returns null. insertAll
 * and updateAll each run a whole batch inside one transaction on the shared database, so a failure
 * part-way through discards every row of that batch. findByOrderId binds its key immediately but
 * defers the query to a Single, which reads the first matching row into a new FlightInfo or fails
 * with EmptyResultSetException when no row matches.
 */
package com.fendabex.passengercab.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import io.reactivex.Single;

import com.fendabex.passengercab.net.bean.FlightInfo;

import java.util.concurrent.Callable;

public class FlightInfoDaoImpl implements FlightInfoDao {
    /**
     * Shared by every adapter and by the lookup query; the transaction calls in insertAll and
     * updateAll must run on this same instance so the adapters' statements fall inside them.
     */
    private final RoomDatabase database;

    /**
     * Holds the INSERT text and the per-entity bind logic; insertAll hands it the whole varargs
     * array, and it binds and executes the statement once per element.
     */
    private final EntityInsertionAdapter insertionAdapter;

    private final EntityDeletionOrUpdateAdapter deletionAdapter;

    /**
     * Holds the UPDATE text and its bind logic; updateAll passes it the whole varargs array, and
     * it binds and executes the statement once per element.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Only builds the adapters and stores the database; no SQL runs here, so constructing the DAO
     * is cheap and cannot fail on a missing table.
     */
    public FlightInfoDaoImpl(RoomDatabase database) {
        this.database = database;
        // Each adapter subclass pairs one SQL string with a bind method, and the bind method must
        // fill exactly the placeholders that string declares, in the same order.
        this.insertionAdapter = new EntityInsertionAdapter<FlightInfo>(database) {
            @Override
            public String createQuery() {
                // The 25 column names and 25 placeholders line up by position with the bind
                // indexes below. For example, planStartTime is the sixth column and is bound at
                // index 6. Reordering or adding a column here means renumbering every later bind
                // call. OR ABORT makes a constraint conflict fail the statement with an exception
                // instead of replacing or skipping the row.
                return "INSERT OR ABORT INTO `FlightInfo`(`orderId`,`flightStatus`,`deptCityCode`,`destCityCode`,`flightNo`,`planStartTime`,`planArriveTime`,`estimateStartTime`,`estimateArriveTime`,`actualStartTime`,`actualArriveTime`,`deptFlightDate`,`destFlightDate`,`deptCity`,`destCity`,`deptAirportName`,`destAirportName`,`airlineName`,`airlineCode`,`planeType`,`destTerminal`,`deptTerminal`,`deptTimeZone`,`destTimeZone`,`hostFlightNo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FlightInfo value) {
                // Every property is checked for null first, because the Android statement's
                // bindString rejects a null value; bindNull stores SQL NULL in that column
                // instead.
                if (value.getOrderId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getOrderId());
                }
                if (value.getFlightStatus() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getFlightStatus());
                }
                if (value.getDeptCityCode() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDeptCityCode());
                }
                if (value.getDestCityCode() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDestCityCode());
                }
                if (value.getFlightNo() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFlightNo());
                }
                // Times and dates are bound as plain strings, so the column keeps whatever text
                // format the bean carries, and no parsing or conversion happens here.
                if (value.getPlanStartTime() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPlanStartTime());
                }
                if (value.getPlanArriveTime() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPlanArriveTime());
                }
                if (value.getEstimateStartTime() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getEstimateStartTime());
                }
                if (value.getEstimateArriveTime() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getEstimateArriveTime());
                }
                if (value.getActualStartTime() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getActualStartTime());
                }
                if (value.getActualArriveTime() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getActualArriveTime());
                }
                if (value.getDeptFlightDate() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getDeptFlightDate());
                }
                if (value.getDestFlightDate() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getDestFlightDate());
                }
                if (value.getDeptCity() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getDeptCity());
                }
                if (value.getDestCity() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getDestCity());
                }
                if (value.getDeptAirportName() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getDeptAirportName());
                }
                if (value.getDestAirportName() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getDestAirportName());
                }
                if (value.getAirlineName() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getAirlineName());
                }
                if (value.getAirlineCode() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getAirlineCode());
                }
                if (value.getPlaneType() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getPlaneType());
                }
                if (value.getDestTerminal() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getDestTerminal());
                }
                if (value.getDeptTerminal() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getDeptTerminal());
                }
                if (value.getDeptTimeZone() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getDeptTimeZone());
                }
                if (value.getDestTimeZone() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getDestTimeZone());
                }
                // Index 25 is the last placeholder in the INSERT text; a bean property without a
                // matching bind here would leave that column unset.
                if (value.getHostFlightNo() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getHostFlightNo());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<FlightInfo>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `FlightInfo` WHERE `orderId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FlightInfo value) {
                if (value.getOrderId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getOrderId());
                }
            }
        };
        // Rewrites every column of the row whose orderId equals the entity's own orderId; rows are
        // located only by that key.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<FlightInfo>(database) {
            @Override
            public String createQuery() {
                // There are 26 placeholders: 25 in the SET list, mirroring the INSERT order, and a
                // 26th for the WHERE key. orderId appears in both places, so it is overwritten
                // with the same value it is matched on.
                return "UPDATE OR ABORT `FlightInfo` SET `orderId` = ?,`flightStatus` = ?,`deptCityCode` = ?,`destCityCode` = ?,`flightNo` = ?,`planStartTime` = ?,`planArriveTime` = ?,`estimateStartTime` = ?,`estimateArriveTime` = ?,`actualStartTime` = ?,`actualArriveTime` = ?,`deptFlightDate` = ?,`destFlightDate` = ?,`deptCity` = ?,`destCity` = ?,`deptAirportName` = ?,`destAirportName` = ?,`airlineName` = ?,`airlineCode` = ?,`planeType` = ?,`destTerminal` = ?,`deptTerminal` = ?,`deptTimeZone` = ?,`destTimeZone` = ?,`hostFlightNo` = ? WHERE `orderId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FlightInfo value) {
                // Indexes 1 to 25 repeat the insert adapter's order, so a column change must be
                // made identically in both bind methods.
                if (value.getOrderId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getOrderId());
                }
                if (value.getFlightStatus() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getFlightStatus());
                }
                if (value.getDeptCityCode() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDeptCityCode());
                }
                if (value.getDestCityCode() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDestCityCode());
                }
                if (value.getFlightNo() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFlightNo());
                }
                if (value.getPlanStartTime() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPlanStartTime());
                }
                if (value.getPlanArriveTime() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPlanArriveTime());
                }
                if (value.getEstimateStartTime() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getEstimateStartTime());
                }
                if (value.getEstimateArriveTime() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getEstimateArriveTime());
                }
                if (value.getActualStartTime() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getActualStartTime());
                }
                if (value.getActualArriveTime() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getActualArriveTime());
                }
                if (value.getDeptFlightDate() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getDeptFlightDate());
                }
                if (value.getDestFlightDate() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getDestFlightDate());
                }
                if (value.getDeptCity() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getDeptCity());
                }
                if (value.getDestCity() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getDestCity());
                }
                if (value.getDeptAirportName() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getDeptAirportName());
                }
                if (value.getDestAirportName() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getDestAirportName());
                }
                if (value.getAirlineName() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getAirlineName());
                }
                if (value.getAirlineCode() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getAirlineCode());
                }
                if (value.getPlaneType() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getPlaneType());
                }
                if (value.getDestTerminal() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getDestTerminal());
                }
                if (value.getDeptTerminal() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getDeptTerminal());
                }
                if (value.getDeptTimeZone() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getDeptTimeZone());
                }
                if (value.getDestTimeZone() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getDestTimeZone());
                }
                if (value.getHostFlightNo() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getHostFlightNo());
                }
                // The WHERE key is taken from the same getter as index 1. For an entity with
                // orderId "A1", the statement effectively becomes SET orderId = 'A1', … WHERE
                // orderId = 'A1'. If orderId is null, the WHERE becomes orderId = NULL, which is
                // never true in SQL, so the update touches no row and raises no error.
                if (value.getOrderId() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getOrderId());
                }
            }
        };
    }

    /**
     * Inserts every given entity as a new row inside a single transaction.
     */
    @Override
    public void insertAll(FlightInfo... users) {
        // Opening the transaction before the adapter call groups all inserts, so a conflict on the
        // third of five entities also removes the first two.
        database.beginTransaction();
        try {
            // With an empty varargs array, nothing executes and the transaction commits with no
            // change. A duplicate key among the entities, or one already stored, makes OR ABORT
            // throw here.
            insertionAdapter.insert(users);
            // Reached only if every insert succeeded; an exception skips this call, so
            // endTransaction rolls the batch back instead of committing.
            database.setTransactionSuccessful();
        } finally {
            // Runs whether or not an exception was thrown, so the transaction is always closed and
            // the database is not left holding an open transaction.
            database.endTransaction();
        }
    }


    @Override
    public void updateAll(FlightInfo... users) {
        database.beginTransaction();
        try {
            // An exception from any element propagates, and because setTransactionSuccessful is
            // then skipped, the updates already applied to earlier elements are rolled back.
            updateAdapter.handleMultiple(users);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Builds the lookup eagerly but reads the database only when the returned Single is
     * subscribed.
     */
    @Override
    public Single<FlightInfo> findByOrderId(String orderId) {
        final String _sql = "SELECT * FROM FlightInfo WHERE orderId=?";
        // Takes a pooled query object sized for one argument. It is not released after the query
        // runs, only when the callable below is collected.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null orderId is bound as SQL NULL. Since orderId = NULL never matches, the Single then
        // always ends with EmptyResultSetException, never with a result.
        if (orderId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, orderId);
        }
        // fromCallable defers the work, so the query runs on whatever thread subscribes, and it
        // runs again on each subscription. Every run reuses the same already-bound statement, so
        // later rows written for this orderId are seen by a resubscription.
        return Single.fromCallable(new Callable<FlightInfo>() {
            @Override
            public FlightInfo call() throws Exception {
                // Opens a fresh cursor per call; it is closed in the finally block whether a
                // result is returned or an exception is thrown.
                final Cursor _cursor = database.query(_statement);
                try {
                    // Column indexes are resolved once, before any row is read. If the table lacks
                    // one of these columns, getColumnIndexOrThrow throws, and the Single fails
                    // even when rows exist.
                    final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("orderId");
                    final int _cursorIndexOfFlightStatus = _cursor.getColumnIndexOrThrow("flightStatus");
                    final int _cursorIndexOfDeptCityCode = _cursor.getColumnIndexOrThrow("deptCityCode");
                    final int _cursorIndexOfDestCityCode = _cursor.getColumnIndexOrThrow("destCityCode");
                    final int _cursorIndexOfFlightNo = _cursor.getColumnIndexOrThrow("flightNo");
                    final int _cursorIndexOfPlanStartTime = _cursor.getColumnIndexOrThrow("planStartTime");
                    final int _cursorIndexOfPlanArriveTime = _cursor.getColumnIndexOrThrow("planArriveTime");
                    final int _cursorIndexOfEstimateStartTime = _cursor.getColumnIndexOrThrow("estimateStartTime");
                    final int _cursorIndexOfEstimateArriveTime = _cursor.getColumnIndexOrThrow("estimateArriveTime");
                    final int _cursorIndexOfActualStartTime = _cursor.getColumnIndexOrThrow("actualStartTime");
                    final int _cursorIndexOfActualArriveTime = _cursor.getColumnIndexOrThrow("actualArriveTime");
                    final int _cursorIndexOfDeptFlightDate = _cursor.getColumnIndexOrThrow("deptFlightDate");
                    final int _cursorIndexOfDestFlightDate = _cursor.getColumnIndexOrThrow("destFlightDate");
                    final int _cursorIndexOfDeptCity = _cursor.getColumnIndexOrThrow("deptCity");
                    final int _cursorIndexOfDestCity = _cursor.getColumnIndexOrThrow("destCity");
                    final int _cursorIndexOfDeptAirportName = _cursor.getColumnIndexOrThrow("deptAirportName");
                    final int _cursorIndexOfDestAirportName = _cursor.getColumnIndexOrThrow("destAirportName");
                    final int _cursorIndexOfAirlineName = _cursor.getColumnIndexOrThrow("airlineName");
                    final int _cursorIndexOfAirlineCode = _cursor.getColumnIndexOrThrow("airlineCode");
                    final int _cursorIndexOfPlaneType = _cursor.getColumnIndexOrThrow("planeType");
                    final int _cursorIndexOfDestTerminal = _cursor.getColumnIndexOrThrow("destTerminal");
                    final int _cursorIndexOfDeptTerminal = _cursor.getColumnIndexOrThrow("deptTerminal");
                    final int _cursorIndexOfDeptTimeZone = _cursor.getColumnIndexOrThrow("deptTimeZone");
                    final int _cursorIndexOfDestTimeZone = _cursor.getColumnIndexOrThrow("destTimeZone");
                    final int _cursorIndexOfHostFlightNo = _cursor.getColumnIndexOrThrow("hostFlightNo");
                    // Declared final and assigned in both branches, so the null check below can
                    // tell an empty cursor from a filled result.
                    final FlightInfo _result;
                    // moveToFirst returns false on an empty cursor. Only the first row is read;
                    // any further rows matching the same orderId are ignored.
                    if (_cursor.moveToFirst()) {
                        // Each column is read as a string and copied through its setter, which
                        // mirrors the column order used by the insert and update adapters.
                        _result = new FlightInfo();
                        final String _tmpOrderId;
                        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
                        _result.setOrderId(_tmpOrderId);
                        final String _tmpFlightStatus;
                        _tmpFlightStatus = _cursor.getString(_cursorIndexOfFlightStatus);
                        _result.setFlightStatus(_tmpFlightStatus);
                        final String _tmpDeptCityCode;
                        _tmpDeptCityCode = _cursor.getString(_cursorIndexOfDeptCityCode);
                        _result.setDeptCityCode(_tmpDeptCityCode);
                        final String _tmpDestCityCode;
                        _tmpDestCityCode = _cursor.getString(_cursorIndexOfDestCityCode);
                        _result.setDestCityCode(_tmpDestCityCode);
                        final String _tmpFlightNo;
                        _tmpFlightNo = _cursor.getString(_cursorIndexOfFlightNo);
                        _result.setFlightNo(_tmpFlightNo);
                        final String _tmpPlanStartTime;
                        _tmpPlanStartTime = _cursor.getString(_cursorIndexOfPlanStartTime);
                        _result.setPlanStartTime(_tmpPlanStartTime);
                        final String _tmpPlanArriveTime;
                        _tmpPlanArriveTime = _cursor.getString(_cursorIndexOfPlanArriveTime);
                        _result.setPlanArriveTime(_tmpPlanArriveTime);
                        final String _tmpEstimateStartTime;
                        _tmpEstimateStartTime = _cursor.getString(_cursorIndexOfEstimateStartTime);
                        _result.setEstimateStartTime(_tmpEstimateStartTime);
                        final String _tmpEstimateArriveTime;
                        _tmpEstimateArriveTime = _cursor.getString(_cursorIndexOfEstimateArriveTime);
                        _result.setEstimateArriveTime(_tmpEstimateArriveTime);
                        final String _tmpActualStartTime;
                        _tmpActualStartTime = _cursor.getString(_cursorIndexOfActualStartTime);
                        _result.setActualStartTime(_tmpActualStartTime);
                        final String _tmpActualArriveTime;
                        _tmpActualArriveTime = _cursor.getString(_cursorIndexOfActualArriveTime);
                        _result.setActualArriveTime(_tmpActualArriveTime);
                        final String _tmpDeptFlightDate;
                        _tmpDeptFlightDate = _cursor.getString(_cursorIndexOfDeptFlightDate);
                        _result.setDeptFlightDate(_tmpDeptFlightDate);
                        final String _tmpDestFlightDate;
                        _tmpDestFlightDate = _cursor.getString(_cursorIndexOfDestFlightDate);
                        _result.setDestFlightDate(_tmpDestFlightDate);
                        final String _tmpDeptCity;
                        _tmpDeptCity = _cursor.getString(_cursorIndexOfDeptCity);
                        _result.setDeptCity(_tmpDeptCity);
                        final String _tmpDestCity;
                        _tmpDestCity = _cursor.getString(_cursorIndexOfDestCity);
                        _result.setDestCity(_tmpDestCity);
                        final String _tmpDeptAirportName;
                        _tmpDeptAirportName = _cursor.getString(_cursorIndexOfDeptAirportName);
                        _result.setDeptAirportName(_tmpDeptAirportName);
                        final String _tmpDestAirportName;
                        _tmpDestAirportName = _cursor.getString(_cursorIndexOfDestAirportName);
                        _result.setDestAirportName(_tmpDestAirportName);
                        final String _tmpAirlineName;
                        _tmpAirlineName = _cursor.getString(_cursorIndexOfAirlineName);
                        _result.setAirlineName(_tmpAirlineName);
                        final String _tmpAirlineCode;
                        _tmpAirlineCode = _cursor.getString(_cursorIndexOfAirlineCode);
                        _result.setAirlineCode(_tmpAirlineCode);
                        final String _tmpPlaneType;
                        _tmpPlaneType = _cursor.getString(_cursorIndexOfPlaneType);
                        _result.setPlaneType(_tmpPlaneType);
                        final String _tmpDestTerminal;
                        _tmpDestTerminal = _cursor.getString(_cursorIndexOfDestTerminal);
                        _result.setDestTerminal(_tmpDestTerminal);
                        final String _tmpDeptTerminal;
                        _tmpDeptTerminal = _cursor.getString(_cursorIndexOfDeptTerminal);
                        _result.setDeptTerminal(_tmpDeptTerminal);
                        final String _tmpDeptTimeZone;
                        _tmpDeptTimeZone = _cursor.getString(_cursorIndexOfDeptTimeZone);
                        _result.setDeptTimeZone(_tmpDeptTimeZone);
                        final String _tmpDestTimeZone;
                        _tmpDestTimeZone = _cursor.getString(_cursorIndexOfDestTimeZone);
                        _result.setDestTimeZone(_tmpDestTimeZone);
                        final String _tmpHostFlightNo;
                        _tmpHostFlightNo = _cursor.getString(_cursorIndexOfHostFlightNo);
                        _result.setHostFlightNo(_tmpHostFlightNo);
                    } else {
                        _result = null;
                    }
                    // An empty result is reported as an error rather than a null value, since a
                    // Single cannot emit null. Subscribers therefore reach this case through
                    // onError, with the SQL text included in the message.
                    if (_result == null) {
                        throw new EmptyResultSetException(
                                "Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    // Closing here runs after the return value is computed or the exception is
                    // created. This releases the cursor's resources while leaving the pooled
                    // statement bound for later subscriptions.
                    _cursor.close();
                }
            }

            // Returns the pooled query once the callable is garbage-collected
            @Override
            protected void finalize() {
                // This is the only place the pooled query is handed back, so it stays held for as
                // long as the returned Single can still be subscribed.
                _statement.release();
            }
        });
    }

}
