package app.sqltypes;

import com.google.gson.internal.sql.SqlDateTypeAdapter;
import com.google.gson.internal.sql.SqlTimeTypeAdapter;
import com.google.gson.internal.sql.SqlTimestampTypeAdapter;

import e.c.d.e0;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Type adapters for java.sql types
 */
public final class SqlTypeAdapters {
    public static final boolean sqlAvailable;
    public static e.c.d.g0.e0.a.b<? extends Date> sqlDateFactory;
    public static e.c.d.g0.e0.a.b<? extends Date> sqlTimestampFactory;
    public static e0 sqlDateAdapter;
    public static e0 sqlTimeAdapter;
    public static final e0 sqlTimestampAdapter;

    static {
        boolean sqlAvailable1;
        e0 sqlTimeAdapter1;
        e0 sqlTimestampAdapter1;
        e0 sqlDateAdapter1;

        try {
            Class.forName("java.sql.Date");
            sqlAvailable1 = true;
        } catch (ClassNotFoundException e) {
            sqlAvailable1 = false;
        }

        sqlAvailable = sqlAvailable1;

        if (sqlAvailable) {
            sqlDateFactory = new e.c.d.g0.e0.a.b(java.sql.Date.class) {
                @Override
                public Date c(Date dateValue) {
                    return new java.sql.Date(dateValue.getTime());
                }
            };

            sqlTimestampFactory = new e.c.d.g0.e0.a.b(Timestamp.class) {
                @Override
                public Date c(Date dateValue) {
                    return new Timestamp(dateValue.getTime());
                }
            };

            sqlDateAdapter1 = SqlDateTypeAdapter.b;
            sqlTimeAdapter1 = SqlTimeTypeAdapter.b;
            sqlTimestampAdapter1 = SqlTimestampTypeAdapter.b;
        } else {
            sqlDateAdapter1 = null;
            sqlTimeAdapter1 = null;
            sqlTimestampAdapter1 = null;
            sqlDateFactory = null;
            sqlTimestampFactory = null;
        }

        sqlDateAdapter = sqlDateAdapter1;
        sqlTimeAdapter = sqlTimeAdapter1;
        sqlTimestampAdapter = sqlTimestampAdapter1;
    }
}
