/*
 * Stand-in for the Tingyun NBS agent's com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation
 * (not served by any registry): execSQL runs the statement on the given android SQLiteDatabase.
 */
package com.networkbench.agent.impl.instrumentation;

import android.database.sqlite.SQLiteDatabase;

public class NBSSQLiteInstrumentation {

    public static void execSQL(SQLiteDatabase database, String sql) {
        database.execSQL(sql);
    }
}
