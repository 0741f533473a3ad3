/*
 * Wraps Room's TableInfo so that a table's shape can be built from column, foreign key and index
 * descriptions, or read from an open database, and then compared, hashed and printed through the
 * wrapped TableInfo. Each nested class holds one TableInfo part. The public constructor unwraps
 * these parts into the plain maps and sets that TableInfo takes. The static a reads the live
 * shape, so equals between a built instance and a read one compares the expected schema with the
 * actual one.
 */
package d.u.z;

import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * androidx TableInfo under the short name the decompiled Room code uses: a table's shape as the generated code
 * expects it, or as read from the database, compared and printed as TableInfo does.
 */
public final class b {
    /**
     * Every method of this class delegates to this value, which is set once in either constructor.
     */
    public final TableInfo info;

    /**
     * The map keys become the column names TableInfo is keyed on, and entries that are equal
     * collapse in the resulting sets.
     */
    public b(String name, Map<String, a> columns, Set<b_2> foreignKeys, Set<d_2> indices) {
        Map<String, TableInfo.Column> infoColumns = new HashMap<>();
        for (Map.Entry<String, a> column : columns.entrySet()) {
            infoColumns.put(column.getKey(), column.getValue().column);
        }
        Set<TableInfo.ForeignKey> infoForeignKeys = new HashSet<>();
        for (b_2 foreignKey : foreignKeys) {
            infoForeignKeys.add(foreignKey.foreignKey);
        }
        Set<TableInfo.Index> infoIndices = new HashSet<>();
        for (d_2 index : indices) {
            infoIndices.add(index.index);
        }
        info = new TableInfo(name, infoColumns, infoForeignKeys, infoIndices);
    }

    private b(TableInfo info) {
        this.info = info;
    }

    /**
     * Reads the table's current columns, foreign keys and indices through TableInfo.read and wraps
     * the result.
     */
    public static b a(SupportSQLiteDatabase database, String tableName) {
        return new b(TableInfo.read(database, tableName));
    }

    @Override
    public boolean equals(Object o) {
        // Equality ignores the wrapper and follows TableInfo.equals, so two instances match
        // whenever their schemas match.
        return o instanceof b && info.equals(((b) o).info);
    }

    @Override
    public int hashCode() {
        return info.hashCode();
    }

    @Override
    public String toString() {
        return info.toString();
    }

    public static final class a {
        public final TableInfo.Column column;

        /**
         * The arguments go unchanged to TableInfo.Column in this order; a primaryKeyPosition of 0
         * means the column is not part of the primary key.
         */
        public a(String name, String type, boolean notNull, int primaryKeyPosition, String defaultValue, int createdFrom) {
            column = new TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, createdFrom);
        }
    }

    public static final class b_2 {
        public final TableInfo.ForeignKey foreignKey;

        public b_2(String referenceTable, String onDelete, String onUpdate, List<String> columnNames,
                List<String> referenceColumnNames) {
            foreignKey = new TableInfo.ForeignKey(referenceTable, onDelete, onUpdate, columnNames, referenceColumnNames);
        }
    }

    public static final class d_2 {
        public final TableInfo.Index index;

        public d_2(String name, boolean unique, List<String> columns) {
            index = new TableInfo.Index(name, unique, columns);
        }
    }
}
