package favorites.migration;

import android.content.Context;
import android.util.Pair;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.favorites_manager.BaseDBFavoritesManager;
import com.galmefen.favorites_manager.PersistentDirectory;
import com.galmefen.native_engine.PersistentArticle;

import app.dictionary.manager.DictionaryInfo;
import app.dictionary.manager.DictionaryManager2;
import app.settings.SettingsExceptions.SettingsReadException;
import app.settings.SettingsExceptions.SettingsTypeException;
import app.settings.SettingsExceptions.SettingsWriteException;
import app.settings.SettingsManager2;

import f.a.o;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FavoritesMigrator extends MigrationBase{
    public static class DefaultBuilder implements MigrationBuilder {
        public SettingsManager2 settings;
        public DictionaryManager2 dictionaryManager;

        public DefaultBuilder() {
        }

        @Override
        public MigrationBuilder withContext(Context appContext) {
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
    public List<DirectorySnapshot> directories = new ArrayList<>();
    public List<FavoriteRecord> favorites = new ArrayList<>();

    public final f.a.h0.b<Boolean> migrationSubject = new f.a.h0.b<>();
    public volatile boolean migrationCompleted = false;
    public volatile boolean migrationRunning = false;

    public FavoritesMigrator(SettingsManager2 settings,
                              DictionaryManager2 dictionaryManager) {
        if (settings == null || dictionaryManager == null) {
            throw new IllegalArgumentException("The constructor parameters"
                    + (settings == null ? " 'SettingsManagerAPI' " : "")
                    + (dictionaryManager == null ? " 'DictionaryManagerAPI' " : "")
                    + "cannot be null!");
        }

        this.settings = settings;
        this.dictionaryManager = dictionaryManager;

        try {
            migrationCompleted = settings.a("IS_FAVORITES_BASE_MANAGER_MIGRATE_COMPLETED_KEY", false);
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
    public o<Boolean> observeCompletion() {
        return migrationSubject;
    }

    @Override
    public void start(MigrationBase.MigrationTarget target) {
        if (migrationCompleted) {
            migrationSubject.d(true);
        }
        else if (!migrationRunning) {
            migrationRunning = true;
            f.a.b.b(() -> migrate(target))
                    .g(f.a.g0.a.c)
                    .d();
        }
    }


    public final void removeDirectoryKeys(PersistentDirectory directory, String parent_path) {
        for (PersistentDirectory _dir : directory.mChildList) {
            settings.d(parent_path + _dir.mName, new PersistentArticle[0], true);
            removeDirectoryKeys(_dir, parent_path + _dir.mName);
        }
    }

    public final void collectDirectories(PersistentDirectory directory, List<Pair<String, Long>> list, String parent_path){
        // added to the timestamp so that entries of one directory get distinct times
        int _change_counter = 0;
        for(int i = directory.mChildList.size() -1; i >=0; i--){

            collectDirectories(directory.mChildList.get(i), list, parent_path + directory.mName);
        }

        Serializable[] article = this.settings.a(parent_path + directory.mName, new PersistentArticle[0]);
        if(article != null && article.length > 0) {
            for (int a = article.length - 1; a >= 0; a--) {
                this.favorites.add( new FavoriteRecord( ((PersistentArticle)article[a]).dictId,System.currentTimeMillis() + _change_counter, parent_path+directory.mName, null, ((PersistentArticle)article[a]).historyElement));
                _change_counter++;
            }
        }

        if(!directory.mName.equals("FAVORITES_SAVE_KEY")){
            DirectorySnapshot _dir = new DirectorySnapshot(directory.mName, list, parent_path);
            this.directories.add(_dir);
        }
    }

    public void migrate(MigrationBase.MigrationTarget _migrationTarget) {
        try {
            rootDirectory = settings.a("FAVORITES_DIRECTORY_STRUCTURE_SAVE_KEY", new PersistentDirectory("FAVORITES_SAVE_KEY"));
            List<Pair<String, Long>> dict_list = new ArrayList<>();
            ArrayList<Dictionary> dlist = (ArrayList<Dictionary>) dictionaryManager.f();
            for(DictionaryInfo _dict : dlist){
                dict_list.add(new Pair(_dict.id.mId, System.currentTimeMillis()));
            }
            collectDirectories(rootDirectory, dict_list, "");
            saveDirectoryStructure();

            BaseDBFavoritesManager migrationTarget = (BaseDBFavoritesManager) _migrationTarget;
            migrationTarget.I(this.directories, this.favorites);
        }
        catch (SettingsTypeException | SettingsReadException | IOException e) {
            e.printStackTrace();
        }

        migrationRunning = false;
        finishMigration();
    }

    public void saveDirectoryStructure(){
        try {
            settings.d("FAVORITES_DIRECTORY_STRUCTURE_SAVE_KEY", null, true);
            removeDirectoryKeys(rootDirectory, "");
        }
        catch (SettingsReadException | SettingsWriteException e) {
            e.printStackTrace();
        }
    }



    public final void finishMigration() {
        try {
            settings.d("IS_FAVORITES_BASE_MANAGER_MIGRATE_COMPLETED_KEY", true, false);
        }
        catch (SettingsReadException | SettingsWriteException e) {
            e.printStackTrace();
        }

        migrationCompleted = true;
        migrationSubject.d(true);
    }
}
