package d.u.y;

import androidx.room.migration.Migration;

/**
 * androidx Migration under the short name the decompiled Room code uses.
 */
public abstract class b extends Migration {
    public b(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }
}
