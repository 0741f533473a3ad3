/*
 * Moves favorites from a directory tree kept in settings into a database-backed favorites manager.
 * A call to start runs migrate once on an IO thread. migrate loads the tree and pairs each
 * dictionary id with a timestamp. It walks the tree into the shared directories and favorites
 * lists, hands both lists to the target, then clears the old settings keys. finishMigration stores
 * the completion flag and emits true, and the migrationRunning and migrationCompleted flags stop a
 * second concurrent run.
 */
package favorites.migration;

import android.content.Context;
import android.util.Pair;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.favorites_manager.BaseDBFavoritesManager;
import com.galmefen.favorites_manager.PersistentDirectory;
import com.galmefen.native_engine.PersistentArticle;

import app.dictionary.manager.DictionaryInfo;
import app.dictionary.manager.DictionaryManager2;
import app.settings.exceptions.SettingsReadException;
import app.settings.exceptions.SettingsTypeException;
import app.settings.exceptions.SettingsWriteException;
import app.settings.SettingsManager2;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FavoritesMigrator extends MigrationBase{
    /**
     * Builder whose build passes the two stored managers to the constructor, so withSettings and
     * registerDictionaryManager must be called first or build throws IllegalArgumentException.
     */
    public static class DefaultBuilder implements MigrationBuilder {
        public SettingsManager2 settings;
        public DictionaryManager2 dictionaryManager;

        public DefaultBuilder() {
        }

        @Override
        public MigrationBuilder withContext(Context appContext) {
            // The context is not stored; returning this keeps the chain going.
            return this;
        }

        @Override
        public MigrationBuilder withSettings(SettingsManager2 settings) {
            this.settings = settings;
            return this;
        }

        @Override
        public MigrationBuilder registerDictionaryManager(DictionaryManager2 dictionaryManager) {
            this.dictionaryManager = dictionaryManager;
            return this;
        }

        @Override
        public MigrationBase build() {
            return new FavoritesMigrator(settings, dictionaryManager);
        }
    }


    public final SettingsManager2 settings;
    public PersistentDirectory rootDirectory;
    public final DictionaryManager2 dictionaryManager;
    /**
     * Filled by collectDirectories during migrate and handed to the target as the migration
     * result.
     */
    public List<DirectorySnapshot> directories = new ArrayList<>();
    public List<FavoriteRecord> favorites = new ArrayList<>();

    /**
     * A PublishSubject only delivers values emitted after subscription, so observers should
     * subscribe before start.
     */
    public final PublishSubject<Boolean> migrationSubject = PublishSubject.create();
    /**
     * Volatile because migrate writes these flags on an IO thread while start reads them on the
     * caller's thread.
     */
    public volatile boolean migrationCompleted = false;
    public volatile boolean migrationRunning = false;

    public FavoritesMigrator(SettingsManager2 settings,
                              DictionaryManager2 dictionaryManager) {
        if (settings == null || dictionaryManager == null) {
            // The message names each null argument, e.g. with only settings null it reads "The
            // constructor parameters 'SettingsManagerAPI' cannot be null!".
            throw new IllegalArgumentException("The constructor parameters"
                    + (settings == null ? " 'SettingsManagerAPI' " : "")
                    + (dictionaryManager == null ? " 'DictionaryManagerAPI' " : "")
                    + "cannot be null!");
        }

        this.settings = settings;
        this.dictionaryManager = dictionaryManager;

        // If the flag cannot be read, migrationCompleted stays false, so the migration counts as
        // pending.
        try {
            migrationCompleted = settings.load("IS_FAVORITES_BASE_MANAGER_MIGRATE_COMPLETED_KEY", false);
        }
        catch (SettingsTypeException | SettingsReadException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isMigrationPending() {
        return !migrationCompleted;
    }

    @Override
    public Observable<Boolean> observeCompletion() {
        return migrationSubject;
    }

    @Override
    public void start(MigrationBase.MigrationTarget target) {
        // A finished migration just re-emits true, while a call during a running migration does
        // nothing and waits for that run's emission.
        if (migrationCompleted) {
            migrationSubject.onNext(true);
        }
        else if (!migrationRunning) {
            migrationRunning = true;
            Completable.fromAction(() -> migrate(target))
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
    }


    /**
     * Depth-first, overwrites every descendant's article key (parent_path plus the child's name)
     * with an empty array; the passed directory's own key is not written.
     */
    public final void removeDirectoryKeys(PersistentDirectory directory, String parent_path) throws SettingsReadException, SettingsWriteException {
        for (PersistentDirectory _dir : directory.mChildList) {
            settings.save(parent_path + _dir.mName, new PersistentArticle[0], true);
            removeDirectoryKeys(_dir, parent_path + _dir.mName);
        }
    }

    /**
     * Post-order walk: children in reverse index order, then this directory's articles, then its
     * snapshot, so every sub-directory is added to directories before its parent.
     */
    public final void collectDirectories(PersistentDirectory directory, List<Pair<String, Long>> list, String parent_path) throws SettingsTypeException, SettingsReadException {
        // added to the timestamp so that entries of one directory get distinct times
        int _change_counter = 0;
        for(int i = directory.mChildList.size() -1; i >=0; i--){

            collectDirectories(directory.mChildList.get(i), list, parent_path + directory.mName);
        }

        Serializable[] article = this.settings.load(parent_path + directory.mName, new PersistentArticle[0]);
        // A missing or empty article array adds no records, but the directory still gets a
        // snapshot.
        if(article != null && article.length > 0) {
            // Articles are read last to first with timestamps now+0, now+1, now+2 for three
            // articles; the counter restarts at zero in each directory.
            for (int a = article.length - 1; a >= 0; a--) {
                this.favorites.add( new FavoriteRecord( ((PersistentArticle)article[a]).dictId,System.currentTimeMillis() + _change_counter, parent_path+directory.mName, null, ((PersistentArticle)article[a]).historyElement));
                _change_counter++;
            }
        }

        // The root created in migrate is named "FAVORITES_SAVE_KEY" and gets no snapshot, though
        // its own articles are still recorded under that path.
        if(!directory.mName.equals("FAVORITES_SAVE_KEY")){
            // Every snapshot receives the same dictionary/timestamp list built in migrate.
            DirectorySnapshot _dir = new DirectorySnapshot(directory.mName, list, parent_path);
            this.directories.add(_dir);
        }
    }

    public void migrate(MigrationBase.MigrationTarget _migrationTarget) {
        try {
            // With no saved structure, a childless root is used, so only that root's articles can
            // be collected.
            rootDirectory = settings.load("FAVORITES_DIRECTORY_STRUCTURE_SAVE_KEY", new PersistentDirectory("FAVORITES_SAVE_KEY"));
            List<Pair<String, Long>> dict_list = new ArrayList<>();
            ArrayList<Dictionary> dlist = (ArrayList<Dictionary>) dictionaryManager.getDictionaries();
            for(DictionaryInfo _dict : dlist){
                dict_list.add(new Pair(_dict.id.mId, System.currentTimeMillis()));
            }
            collectDirectories(rootDirectory, dict_list, "");

            // The target must be a BaseDBFavoritesManager for this cast to succeed.
            BaseDBFavoritesManager migrationTarget = (BaseDBFavoritesManager) _migrationTarget;
            migrationTarget.saveMigrationResult(this.directories, this.favorites);
            // Old keys are cleared only after the target has accepted the result.
            saveDirectoryStructure();
        }
        catch (SettingsTypeException | SettingsReadException | IOException e) {
            e.printStackTrace();
            // Clearing migrationRunning lets a later start run the migration again.
            migrationRunning = false;
            // not saved: the migration is tried again at the next start
            migrationCompleted = true;
            migrationSubject.onNext(true);
            return;
        }

        migrationRunning = false;
        finishMigration();
    }

    /**
     * Stores null under the structure key, then empties the descendants' article keys; failures
     * are only printed.
     */
    public void saveDirectoryStructure(){
        try {
            settings.save("FAVORITES_DIRECTORY_STRUCTURE_SAVE_KEY", null, true);
            removeDirectoryKeys(rootDirectory, "");
        }
        catch (SettingsReadException | SettingsWriteException e) {
            e.printStackTrace();
        }
    }



    public final void finishMigration() {
        try {
            settings.save("IS_FAVORITES_BASE_MANAGER_MIGRATE_COMPLETED_KEY", true, false);
        }
        catch (SettingsReadException | SettingsWriteException e) {
            e.printStackTrace();
        }

        // Set and emitted even if saving the flag failed, so observers are always told the
        // migration finished.
        migrationCompleted = true;
        migrationSubject.onNext(true);
    }
}
