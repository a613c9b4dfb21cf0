/*
 * Concrete Room database behind LKMDatabase. It defines the single FlightInfo table, keyed by
 * orderId, plus room_master_table for the schema identity hash. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops, validates and opens the tables, then passes it to
 * the configured open-helper factory. Every execSQL call takes one of two paths: a platform
 * SQLiteDatabase goes through the NBS SQLite instrumentation, and any other database runs the
 * statement directly. The DAO is created on first request and cached.
 */
package com.fendabex.passengercab.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;
import android.database.sqlite.SQLiteDatabase;

import com.fendabex.passengercab.dao.FlightInfoDao;
import com.fendabex.passengercab.dao.FlightInfoDaoImpl;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.HashMap;
import java.util.HashSet;

@NBSInstrumented
public class LKMDatabase_Impl extends LKMDatabase {
  /**
   * Volatile so that the unsynchronised read in getFlightInfoDao sees a fully built instance
   * created by another thread.
   */
  private volatile FlightInfoDao _flightInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's argument 1 is the schema version; a stored database with a different version
    // goes through Room's migration path, and validateMigration then checks the result.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The (Object) cast lets this instanceof compile, because SQLiteDatabase is a final class
        // that does not implement SupportSQLiteDatabase; the same branch wraps every execSQL in
        // this class.
        if (!((Object) _db instanceof SQLiteDatabase)) {
            // These columns must match validateMigration below exactly, or opening after a
            // migration throws; orderId is the only NOT NULL column and the primary key, so one
            // row is stored per order.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `FlightInfo` (`orderId` TEXT NOT NULL, `flightStatus` TEXT, `deptCityCode` TEXT, `destCityCode` TEXT, `flightNo` TEXT, `planStartTime` TEXT, `planArriveTime` TEXT, `estimateStartTime` TEXT, `estimateArriveTime` TEXT, `actualStartTime` TEXT, `actualArriveTime` TEXT, `deptFlightDate` TEXT, `destFlightDate` TEXT, `deptCity` TEXT, `destCity` TEXT, `deptAirportName` TEXT, `destAirportName` TEXT, `airlineName` TEXT, `airlineCode` TEXT, `planeType` TEXT, `destTerminal` TEXT, `deptTerminal` TEXT, `deptTimeZone` TEXT, `destTimeZone` TEXT, `hostFlightNo` TEXT, PRIMARY KEY(`orderId`))");
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `FlightInfo` (`orderId` TEXT NOT NULL, `flightStatus` TEXT, `deptCityCode` TEXT, `destCityCode` TEXT, `flightNo` TEXT, `planStartTime` TEXT, `planArriveTime` TEXT, `estimateStartTime` TEXT, `estimateArriveTime` TEXT, `actualStartTime` TEXT, `actualArriveTime` TEXT, `deptFlightDate` TEXT, `destFlightDate` TEXT, `deptCity` TEXT, `destCity` TEXT, `deptAirportName` TEXT, `destAirportName` TEXT, `airlineName` TEXT, `airlineCode` TEXT, `planeType` TEXT, `destTerminal` TEXT, `deptTerminal` TEXT, `deptTimeZone` TEXT, `destTimeZone` TEXT, `hostFlightNo` TEXT, PRIMARY KEY(`orderId`))");
        }
        if (!((Object) _db instanceof SQLiteDatabase)) {
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        }
        if (!((Object) _db instanceof SQLiteDatabase)) {
            // INSERT OR REPLACE keeps a single row at id 42, so re-running this rewrites the hash
            // instead of adding rows; the quoted hash is the same string given as the first hash
            // argument to RoomOpenHelper below.
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2719c4af91cd246723cdaa7127243030\")");
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2719c4af91cd246723cdaa7127243030\")");
        }
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only FlightInfo is dropped; room_master_table stays, and its hash row is replaced when
        // createAllTables runs again.
        if (!((Object) _db instanceof SQLiteDatabase)) {
            _db.execSQL("DROP TABLE IF EXISTS `FlightInfo`");
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `FlightInfo`");
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks registered on the builder and is null when none were
        // added; each one is notified in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised and before user
        // callbacks run, so both already see the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected schema: each Column takes its name, type, NOT NULL flag and primary-key
        // position, so orderId is (TEXT, true, 1) and every other column is nullable with position
        // 0; the map is sized for the 25 columns.
        final HashMap<String, TableInfo.Column> _columnsFlightInfo = new HashMap<String, TableInfo.Column>(25);
        _columnsFlightInfo.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 1));
        _columnsFlightInfo.put("flightStatus", new TableInfo.Column("flightStatus", "TEXT", false, 0));
        _columnsFlightInfo.put("deptCityCode", new TableInfo.Column("deptCityCode", "TEXT", false, 0));
        _columnsFlightInfo.put("destCityCode", new TableInfo.Column("destCityCode", "TEXT", false, 0));
        _columnsFlightInfo.put("flightNo", new TableInfo.Column("flightNo", "TEXT", false, 0));
        _columnsFlightInfo.put("planStartTime", new TableInfo.Column("planStartTime", "TEXT", false, 0));
        _columnsFlightInfo.put("planArriveTime", new TableInfo.Column("planArriveTime", "TEXT", false, 0));
        _columnsFlightInfo.put("estimateStartTime", new TableInfo.Column("estimateStartTime", "TEXT", false, 0));
        _columnsFlightInfo.put("estimateArriveTime", new TableInfo.Column("estimateArriveTime", "TEXT", false, 0));
        _columnsFlightInfo.put("actualStartTime", new TableInfo.Column("actualStartTime", "TEXT", false, 0));
        _columnsFlightInfo.put("actualArriveTime", new TableInfo.Column("actualArriveTime", "TEXT", false, 0));
        _columnsFlightInfo.put("deptFlightDate", new TableInfo.Column("deptFlightDate", "TEXT", false, 0));
        _columnsFlightInfo.put("destFlightDate", new TableInfo.Column("destFlightDate", "TEXT", false, 0));
        _columnsFlightInfo.put("deptCity", new TableInfo.Column("deptCity", "TEXT", false, 0));
        _columnsFlightInfo.put("destCity", new TableInfo.Column("destCity", "TEXT", false, 0));
        _columnsFlightInfo.put("deptAirportName", new TableInfo.Column("deptAirportName", "TEXT", false, 0));
        _columnsFlightInfo.put("destAirportName", new TableInfo.Column("destAirportName", "TEXT", false, 0));
        _columnsFlightInfo.put("airlineName", new TableInfo.Column("airlineName", "TEXT", false, 0));
        _columnsFlightInfo.put("airlineCode", new TableInfo.Column("airlineCode", "TEXT", false, 0));
        _columnsFlightInfo.put("planeType", new TableInfo.Column("planeType", "TEXT", false, 0));
        _columnsFlightInfo.put("destTerminal", new TableInfo.Column("destTerminal", "TEXT", false, 0));
        _columnsFlightInfo.put("deptTerminal", new TableInfo.Column("deptTerminal", "TEXT", false, 0));
        _columnsFlightInfo.put("deptTimeZone", new TableInfo.Column("deptTimeZone", "TEXT", false, 0));
        _columnsFlightInfo.put("destTimeZone", new TableInfo.Column("destTimeZone", "TEXT", false, 0));
        _columnsFlightInfo.put("hostFlightNo", new TableInfo.Column("hostFlightNo", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFlightInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFlightInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFlightInfo = new TableInfo("FlightInfo", _columnsFlightInfo, _foreignKeysFlightInfo, _indicesFlightInfo);
        // TableInfo.read describes the table as it is now on disk, and equals compares that with
        // the expected description.
        final TableInfo _existingFlightInfo = TableInfo.read(_db, "FlightInfo");
        if (! _infoFlightInfo.equals(_existingFlightInfo)) {
          // A mismatch stops the open and prints both schemas, which shows which column differs.
          throw new IllegalStateException("Migration didn't properly handle FlightInfo(com.fendabex.passengercab.net.bean.FlightInfo).\n"
                  + " Expected:\n" + _infoFlightInfo + "\n"
                  + " Found:\n" + _existingFlightInfo);
        }
      }
    }, "2719c4af91cd246723cdaa7127243030", "536ba42e0d2e58e603204754c6fbaba1");
    // The open helper uses the database name from Room's configuration, with the RoomOpenHelper as
    // its callback, so the delegate above handles create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only FlightInfo is observed, so change notifications can only concern that table.
    return new InvalidationTracker(this, "FlightInfo");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The DELETE commits only if setTransactionSuccessful is reached; an exception skips that
      // call, and endTransaction then rolls the delete back.
      super.beginTransaction();
      if (!((Object) _db instanceof SQLiteDatabase)) {
          _db.execSQL("DELETE FROM `FlightInfo`");
      } else {
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `FlightInfo`");
      }
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction is always closed, even when the delete
      // throws.
      super.endTransaction();
      // A full WAL checkpoint writes pending changes back to the main database file before VACUUM;
      // the cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open around this call.
      if (!_db.inTransaction()) {
        if (!((Object) _db instanceof SQLiteDatabase)) {
            _db.execSQL("VACUUM");
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "VACUUM");
        }
      }
    }
  }

  @Override
  public FlightInfoDao getFlightInfoDao() {
    // Double-checked locking: the fast path returns the cached DAO without locking, and the second
    // null check inside the lock stops two threads that both saw null from each creating an
    // instance.
    if (_flightInfoDao != null) {
      return _flightInfoDao;
    } else {
      synchronized(this) {
        if(_flightInfoDao == null) {
          _flightInfoDao = new FlightInfoDaoImpl(this);
        }
        return _flightInfoDao;
      }
    }
  }
}
