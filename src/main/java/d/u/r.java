package d.u;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;

/**
 * androidx RoomOpenHelper, its Delegate and ValidationResult under the short names the decompiled Room code uses.
 */
public class r extends RoomOpenHelper {
    public r(DatabaseConfiguration configuration, RoomOpenHelper.Delegate delegate, String identityHash,
            String legacyHash) {
        super(configuration, delegate, identityHash, legacyHash);
    }

    public abstract static class a extends RoomOpenHelper.Delegate {
        public a(int version) {
            super(version);
        }
    }

    public static class b extends RoomOpenHelper.ValidationResult {
        public b(boolean isValid, String expectedFoundMsg) {
            super(isValid, expectedFoundMsg);
        }
    }
}
