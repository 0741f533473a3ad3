/*
 * Adapts RoomDatabase to short method names in two directions. Room's template hooks
 * (createOpenHelper, createInvalidationTracker, and the auto-migration, required-spec and
 * type-converter queries) are forwarded to f, e, h, i and j, which subclasses supply or override.
 * Public short methods such as c, s, g, o and d hand straight on to Room's transaction and
 * lifecycle calls. The only state it adds is the callback list copied in init.
 */
package d.u;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * androidx RoomDatabase under the short name the decompiled Room code uses: the short names of the calls it makes,
 * and Room's calls handed on to the short-named methods the generated databases override.
 */
public abstract class q extends RoomDatabase {
    /** The callbacks given to the builder. */
    public List<RoomDatabase.Callback> g;

    @Override
    public void init(DatabaseConfiguration configuration) {
        super.init(configuration);
        // Read only after super.init, which fills mCallbacks from the configuration, so g is null
        // until init has run. The field g and the method g() are separate members.
        g = mCallbacks;
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        return f(configuration);
    }

    public abstract SupportSQLiteOpenHelper f(DatabaseConfiguration configuration);

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return e();
    }

    public abstract InvalidationTracker e();

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return h(autoMigrationSpecs);
    }

    /**
     * The default keeps Room's own behaviour; a subclass changes the result by overriding h, not
     * getAutoMigrations.
     */
    public List<Migration> h(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return super.getAutoMigrations(autoMigrationSpecs);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return i();
    }

    public Set<Class<? extends AutoMigrationSpec>> i() {
        return super.getRequiredAutoMigrationSpecs();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        return j();
    }

    public Map<Class<?>, List<Class<?>>> j() {
        return super.getRequiredTypeConverters();
    }

    public void n(SupportSQLiteDatabase database) {
        internalInitInvalidationTracker(database);
    }

    public void b() {
        assertNotSuspendingTransaction();
    }

    /**
     * Pair c with g in a finally block and call s just before g on success; endTransaction without
     * setTransactionSuccessful rolls the work back.
     */
    public void c() {
        beginTransaction();
    }

    public void s() {
        setTransactionSuccessful();
    }

    public void g() {
        endTransaction();
    }

    public boolean o() {
        return isOpen();
    }

    public void d() {
        close();
    }
}
