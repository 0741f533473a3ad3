package d.u.y;

import androidx.room.migration.AutoMigrationSpec;

/**
 * androidx AutoMigrationSpec under the short name the decompiled Room code uses.
 */
public interface a extends AutoMigrationSpec {
}
