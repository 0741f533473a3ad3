/*
 * Moves favorites from old Room files, one per dictionary listed by the dictionary manager, into a
 * BaseDBFavoritesManager target. MigrationHelperBuilder collects a context, a settings manager and
 * a dictionary manager, and its build passes them to the private constructor, which rejects nulls
 * and loads the stored completion flag. start runs migrateAll on the io scheduler unless the work
 * is done or running. migrateAll walks each file's tree through migrateItems into oldGroups and
 * oldHighlights, hands both lists to the target, clears the old files and records completion.
 * Observers learn of the end through observeCompletion, which emits TRUE.
 */
package com.galmefen.favorites_manager.migration;

import android.content.Context;
import android.util.Pair;

import app.dictionary.manager.DictionaryManager2;
import favorites.migration.DirectorySnapshot;
import favorites.migration.FavoriteRecord;
import favorites.migration.MigrationBase;
import app.settings.SettingsManager2;
import app.settings.exceptions.SettingsReadException;
import app.settings.exceptions.SettingsTypeException;
import app.settings.exceptions.SettingsWriteException;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.favorites_manager.BaseDBFavoritesManager;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import d.u.q;
import androidx.sqlite.db.SupportSQLiteDatabase;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesOldSlovoedMigrationHelper
        extends MigrationBase
{
    /**
     * Set true at the start of migrateAll; while it is true, start returns without doing anything.
     */
    public boolean migrating=false;
    public final Context context;
    public DictionaryManager2 dictionaryManager;
    public SettingsManager2 settingsManager;
    /**
     * A PublishSubject replays nothing, so an observer that subscribes after an emission sees
     * nothing until a later start call on a completed helper emits again.
     */
    public final PublishSubject<Boolean> completionSubject=PublishSubject.create();
    public boolean migrationCompleted=false;
    
    /**
     * Both lists gather results from every dictionary during migrateAll and are passed to the
     * target in one call.
     */
    public List<DirectorySnapshot> oldGroups=new ArrayList<>();
    public List<FavoriteRecord> oldHighlights=new ArrayList<>();
    
    /**
     * Added to every builder in getMigrationDatabase, so a file at version 9 opens at version 10
     * without running any statements.
     */
    public static final Migration MIGRATION_9_10=new Migration(9, 10) {
        @Override
        public void migrate (final SupportSQLiteDatabase database) {
            // no schema changes between these versions
        }
    };
    
    private FavoritesOldSlovoedMigrationHelper (final Context context, final DictionaryManager2 dictionaryManager,
            final SettingsManager2 settingsManager) {
        
        // All three parameters are checked together, so the message names each one that is null.
        // With only settingsManager null it reads "The constructor parameters 'SettingsManagerAPI'
        // cannot be null!".
        if (context==null || dictionaryManager==null || settingsManager==null) {
            throw new IllegalArgumentException("The constructor parameters"+
                    (context==null? " 'Context' " : "")+
                    (dictionaryManager==null? " 'DictionaryManagerAPI' " : "")+
                    (settingsManager==null? " 'SettingsManagerAPI' " : "")+"cannot be null!");
        }
        this.context=context.getApplicationContext();
        this.settingsManager=settingsManager;
        this.dictionaryManager=dictionaryManager;
        
        try {
            // If reading the flag fails, the exception is printed and migrationCompleted stays
            // false, so start will run the migration.
            migrationCompleted=settingsManager.load("IS_FAVORITES_OLD_SLOVOED_MIGRATION_COMPLETED_KEY", Boolean.FALSE).booleanValue();
        } catch (SettingsTypeException | SettingsReadException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void start (final MigrationTarget target) {
        // A finished migration emits TRUE at once to release waiting observers. A running one
        // returns silently, because migrateAll emits when it ends.
        if (migrationCompleted) {
            completionSubject.onNext(Boolean.TRUE);
            return;
        }
        if (migrating) {
            return;
        }
        
        // migrateAll runs on the io scheduler, start returns at once, and no subscriber handles
        // the result.
        Completable.fromAction(() -> migrateAll(target)).subscribeOn(Schedulers.io()).subscribe();
    }
    
    /**
     * migrateAll calls this only after saveMigrationResult returns. It starts one asynchronous
     * clear per dictionary and returns before the clears finish.
     */
    public void migrateDictionaryDatabases () {
        List<Dictionary.DictionaryId> dictionaries=getDictionaryIds();
        for (final Dictionary.DictionaryId dictionaryId : dictionaries) {
            final FavoritesMigrationDatabase db=getMigrationDatabase(dictionaryId);
            db.itemDao().clearDatabase().subscribeOn(Schedulers.io()).subscribe(new CompletableObserver() {
                
                public Disposable disposable;
                
                @Override
                public void onError (final Throwable e) {
                    cleanup();
                }
                
                @Override
                public void onComplete () {
                    cleanup();
                }
                
                @Override
                public void onSubscribe (final Disposable d) {
                    disposable=d;
                }
                
                // Runs on both success and error: it calls db.d() when db.o() is true, then
                // disposes the subscription if it is still live.
                public final void cleanup () {
                    if (db.o()) {
                        db.d();
                    }
                    if (disposable!=null && !disposable.isDisposed()) {
                        disposable.dispose();
                    }
                }
            });
        }
    }
    
    public final List<Dictionary.DictionaryId> getDictionaryIds () {
        final List<Dictionary.DictionaryId> dictionaryIds=new ArrayList<>();
        for (final Dictionary dictionary : dictionaryManager.getDictionaries()) {
            dictionaryIds.add(dictionary.id);
        }
        return dictionaryIds;
    }
    
    
    public void migrateAll (MigrationTarget target) {
        migrating=true;
        List<Dictionary.DictionaryId> dictionaryIds=getDictionaryIds();
        for (final Dictionary.DictionaryId id : dictionaryIds) {
            // Each dictionary's walk starts at the entries from getAllItems, with
            // FAVORITES_SAVE_KEY as the root parent path and the dictionary's mId as its id.
            FavoritesMigrationDatabase db=getMigrationDatabase(id);
            migrateItems(db, db.itemDao().getAllItems(), "FAVORITES_SAVE_KEY", id.mId);
            if (db.o()) {
                db.d();
            }
        }
        // A target that is not a BaseDBFavoritesManager throws ClassCastException here. If saving
        // throws IOException, the old files are not cleared and onMigrationComplete is skipped.
        try {
            ((BaseDBFavoritesManager) target).saveMigrationResult(oldGroups, oldHighlights);
            migrateDictionaryDatabases();
            onMigrationComplete();
        } catch (IOException e) {
            e.printStackTrace();
            migrating=false;
            // not saved: the migration is tried again at the next start
            migrationCompleted=true;
            completionSubject.onNext(Boolean.TRUE);
        }
    }
    
    /**
     * Recurses depth first: a group's children are processed, with parentId+entry.path as their
     * parent path, before the group's own snapshot is recorded. For example, root
     * "FAVORITES_SAVE_KEY" and group "Words" give its children the parent path
     * "FAVORITES_SAVE_KEYWords".
     */
    public final void migrateItems (FavoritesMigrationDatabase db, List<FavoriteEntry> currentEntries, String parentId, String dictionaryId) {
        for (FavoriteEntry entry : currentEntries) {
            if (entry.type==1) { //GROUP
                migrateItems(db, db.itemDao().getItemsByParent(entry.parentId), parentId+entry.path, dictionaryId);
                boolean groupExists=false;

                // Merges groups of the same name across dictionaries. A snapshot with the same
                // name and parent path that lacks this dictionary gets a (dictionaryId, time) pair
                // instead of a new snapshot. So if two dictionaries both hold "Words" at the root,
                // one snapshot ends up with two pairs.
                for (DirectorySnapshot dir : oldGroups) {
                    if (dir.name.equals(entry.path) && dir.parentPath.equals(parentId)) {
                        boolean dictExists=false;
                        for (Pair<String, Long> e : dir.entries) {
                            if (e.first.equals(dictionaryId)) {
                                dictExists=true;
                                break;
                            }
                        }
                        if (!dictExists) {
                            dir.entries.add(new Pair<>(dictionaryId, entry.time));
                            groupExists=true;
                            break;
                        }
                    }
                }

                // This branch is also reached when a matching snapshot already lists this
                // dictionary id.
                if (!groupExists) {
                    final List<Pair<String, Long>> dictList=new ArrayList<>();
                    dictList.add(new Pair<>(dictionaryId, entry.time));
                    oldGroups.add(new DirectorySnapshot(entry.path, dictList, parentId));
                }
            }
            else { //ARTICLE
                List<String> highlightLabels=new ArrayList<>();
                String highlightJson=entry.highlightJson;
                if (highlightJson!=null) {
                    try {
                        // Expects the form {"HighlightLabels":[["a","b"],["c","d"]]}, which
                        // flattens to [a, b, c, d]. A JSON error stops parsing but keeps the
                        // labels already added, so [["a","b"],["c"]] yields [a, b, c]. A null
                        // string or a missing key gives an empty array.
                        JSONObject jsonHighlights=new JSONObject(highlightJson);
                        if (jsonHighlights.has("HighlightLabels")) {
                            JSONArray highlightLabelsArray=jsonHighlights.getJSONArray("HighlightLabels");

                            for (int i=0; i<highlightLabelsArray.length(); i++) {
                                JSONArray currentHighlight=highlightLabelsArray.getJSONArray(i);
                                highlightLabels.add(currentHighlight.getString(0));
                                highlightLabels.add(currentHighlight.getString(1));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                String [] pathLabels=highlightLabels.toArray(new String[0]);

                // Every article yields one record, even with no labels. The record carries the
                // enclosing group's path, not entry.path.
                oldHighlights.add(new FavoriteRecord(dictionaryId, entry.time, parentId, pathLabels, entry.historyElement));
            }
        }
    }
    
    @Override
    public boolean isMigrationPending () {
        return !migrationCompleted;
    }
    
    @Override
    public Observable<Boolean> observeCompletion () {
        return completionSubject;
    }
    
    public final void onMigrationComplete () {
        try {
            // If saving fails, the stored flag is not written, but completion is still set in
            // memory and TRUE is emitted.
            settingsManager.save("IS_FAVORITES_OLD_SLOVOED_MIGRATION_COMPLETED_KEY", Boolean.TRUE, false);
            migrating=false;
        } catch (SettingsReadException | SettingsWriteException e) {
            e.printStackTrace();
        }
        migrationCompleted=true;
        completionSubject.onNext(Boolean.TRUE);
    }
    
    /**
     * Every call builds a new database object for the file "items_" plus String.valueOf(id), so
     * migrateAll and migrateDictionaryDatabases each open their own.
     */
    public final FavoritesMigrationDatabase getMigrationDatabase (final Dictionary.DictionaryId id) {
        RoomDatabase.Builder<FavoritesMigrationDatabase> builder=Room.databaseBuilder(context.getApplicationContext(),
                FavoritesMigrationDatabase.class, "items_"+String.valueOf(id));
        builder.addMigrations(MIGRATION_9_10);
        return (FavoritesMigrationDatabase) builder.build();
    }
    
    /**
     * type 1 marks a group and any other value an article. A group's children are fetched with its
     * parentId.
     */
    public static class FavoriteEntry {
        public int type=0;
        public Integer parentId;
        public byte[] historyElement;
        public String highlightJson;
        public String path;
        public Long time;
    }
    
    public static abstract class FavoritesMigrationDatabase
            extends q
    {
        public abstract FavoritesItemDao itemDao ();
    }
    
    public interface FavoritesItemDao {
        
        List<FavoriteEntry> getAllItems ();
        
        List<FavoriteEntry> getItemsByParent (final Integer parentId);
        
        Completable clearDatabase ();
    }

    /**
     * All three setters must be called before build, or the constructor throws
     * IllegalArgumentException. withContext keeps only the application context.
     */
    public static class MigrationHelperBuilder
            implements MigrationBuilder
    {
        public Context context;
        public SettingsManager2 settingsManager;
        public DictionaryManager2 dictionaryManager;

        public MigrationHelperBuilder () {
        }

        @Override
        public MigrationBuilder withContext (final Context context) {
            this.context=context.getApplicationContext();
            return this;
        }

        @Override
        public MigrationBuilder 	withSettings (final SettingsManager2 settingsManager) {
            this.settingsManager=settingsManager;
            return this;
        }

        @Override
        public MigrationBuilder 	registerDictionaryManager (final DictionaryManager2 dictionaryManager) {
            this.dictionaryManager=dictionaryManager;
            return this;
        }

        @Override
        public MigrationBase build () {
            return new FavoritesOldSlovoedMigrationHelper(context, dictionaryManager, settingsManager);
        }
    }
}
