/*
 * Builds gson type adapters for java.sql date types only when those classes exist at runtime. A
 * static block probes java.sql.Date by name, then either fills the date-type factories and takes
 * the adapter factories from gson's SqlTypesSupport, or sets all of them to null. Callers should
 * check sqlAvailable before using any of these fields.
 */
package app.sqltypes;

import com.google.gson.internal.bind.DefaultDateTypeAdapter;
import com.google.gson.internal.sql.SqlTypesSupport;

import com.google.gson.TypeAdapterFactory;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Type adapters for java.sql types
 */
public final class SqlTypeAdapters {
    public static final boolean sqlAvailable;
    public static DefaultDateTypeAdapter.DateType<? extends Date> sqlDateFactory;
    public static DefaultDateTypeAdapter.DateType<? extends Date> sqlTimestampFactory;
    public static TypeAdapterFactory sqlDateAdapter;
    public static TypeAdapterFactory sqlTimeAdapter;
    public static final TypeAdapterFactory sqlTimestampAdapter;

    static {
        // Local temporaries let each final field be assigned exactly once, after both branches
        // have run.
        boolean sqlAvailable1;
        TypeAdapterFactory sqlTimeAdapter1;
        TypeAdapterFactory sqlTimestampAdapter1;
        TypeAdapterFactory sqlDateAdapter1;

        try {
            // Loading by name avoids a hard link, so a missing class yields false instead of a
            // class-loading failure.
            Class.forName("java.sql.Date");
            sqlAvailable1 = true;
        } catch (ClassNotFoundException e) {
            sqlAvailable1 = false;
        }

        sqlAvailable = sqlAvailable1;

        if (sqlAvailable) {
            // Turns a parsed java.util.Date into a java.sql.Date with the same millisecond value;
            // for example getTime 1000 gives a java.sql.Date of 1000 ms.
            sqlDateFactory = new DefaultDateTypeAdapter.DateType(java.sql.Date.class) {
                @Override
                public Date deserialize(Date dateValue) {
                    return new java.sql.Date(dateValue.getTime());
                }
            };

            // Same conversion for Timestamp; the millisecond count passes through unchanged.
            sqlTimestampFactory = new DefaultDateTypeAdapter.DateType(Timestamp.class) {
                @Override
                public Date deserialize(Date dateValue) {
                    return new Timestamp(dateValue.getTime());
                }
            };

            sqlDateAdapter1 = SqlTypesSupport.DATE_FACTORY;
            sqlTimeAdapter1 = SqlTypesSupport.TIME_FACTORY;
            sqlTimestampAdapter1 = SqlTypesSupport.TIMESTAMP_FACTORY;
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
