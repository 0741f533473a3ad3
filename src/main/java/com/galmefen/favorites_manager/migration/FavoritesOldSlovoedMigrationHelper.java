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

import d.u.q;

import f.a.o;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesOldSlovoedMigrationHelper
        extends MigrationBase
{
    public boolean migrating=false;
    public final Context context;
    public DictionaryManager2 dictionaryManager;
    public SettingsManager2 settingsManager;
    public final f.a.h0.b<Boolean> completionSubject=new f.a.h0.b<>();
    public boolean migrationCompleted=false;
    
    public List<DirectorySnapshot> oldGroups=new ArrayList<>();
    public List<FavoriteRecord> oldHighlights=new ArrayList<>();
    
    public static final d.u.y.b MIGRATION_9_10=new d.u.y.b(9, 10) {
        @Override
        public void a (final d.w.a.b database) {
            // no schema changes between these versions
        }
    };
    
    private FavoritesOldSlovoedMigrationHelper (final Context context, final DictionaryManager2 dictionaryManager,
            final SettingsManager2 settingsManager) {
        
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
            migrationCompleted=settingsManager.get("IS_FAVORITES_OLD_SLOVOED_MIGRATION_COMPLETED_KEY", Boolean.FALSE).booleanValue();
        } catch (SettingsTypeException | SettingsReadException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void start (final MigrationTarget target) {
        if (migrationCompleted) {
            completionSubject.d(Boolean.TRUE);
            return;
        }
        if (migrating) {
            return;
        }
        
        f.a.b.b(() -> migrateAll(target)).g(f.a.g0.a.c).d();
    }
    
    public void migrateDictionaryDatabases () {
        List<Dictionary.DictionaryId> dictionaries=getDictionaryIds();
        for (final Dictionary.DictionaryId dictionaryId : dictionaries) {
            final FavoritesMigrationDatabase db=getMigrationDatabase(dictionaryId);
            db.itemDao().clearDatabase().g(f.a.g0.a.c).a(new f.a.d_2() {
                
                public f.a.b0.c_2 disposable;
                
                @Override
                public void a (final Throwable e) {
                    cleanup();
                }
                
                @Override
                public void b () {
                    cleanup();
                }
                
                @Override
                public void c (final f.a.b0.c_2 d) {
                    disposable=d;
                }
                
                public final void cleanup () {
                    if (db.o()) {
                        db.d();
                    }
                    if (disposable!=null && !disposable.j()) {
                        disposable.f();
                    }
                }
            });
        }
    }
    
    public final List<Dictionary.DictionaryId> getDictionaryIds () {
        final List<Dictionary.DictionaryId> dictionaryIds=new ArrayList<>();
        for (final Dictionary dictionary : dictionaryManager.getDictionaries()) {
            dictionaryIds.add(dictionary.mId);
        }
        return dictionaryIds;
    }
    
    
    public void migrateAll (MigrationTarget target) {
        migrating=true;
        List<Dictionary.DictionaryId> dictionaryIds=getDictionaryIds();
        for (final Dictionary.DictionaryId id : dictionaryIds) {
            FavoritesMigrationDatabase db=getMigrationDatabase(id);
            migrateItems(db, db.itemDao().getAllItems(), "FAVORITES_SAVE_KEY", id.mId);
            if (db.o()) {
                db.d();
            }
        }
        try {
            ((BaseDBFavoritesManager) target).importMigratedItems(oldGroups, oldHighlights);
            migrateDictionaryDatabases();
        } catch (IOException e) {
            e.printStackTrace();
        }
        onMigrationComplete();
    }
    
    public final void migrateItems (FavoritesMigrationDatabase db, List<FavoriteEntry> currentEntries, String parentId, String dictionaryId) {
        for (FavoriteEntry entry : currentEntries) {
            if (entry.type==1) { //GROUP
                migrateItems(db, db.itemDao().getItemsByParent(entry.parentId), parentId+entry.path, dictionaryId);
                boolean groupExists=false;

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

                oldHighlights.add(new FavoriteRecord(dictionaryId, entry.time, parentId, pathLabels, entry.historyElement));
            }
        }
    }
    
    @Override
    public boolean isMigrationPending () {
        return !migrationCompleted;
    }
    
    @Override
    public o<Boolean> observeCompletion () {
        return completionSubject;
    }
    
    public final void onMigrationComplete () {
        try {
            settingsManager.set("IS_FAVORITES_OLD_SLOVOED_MIGRATION_COMPLETED_KEY", Boolean.TRUE, false);
            migrating=false;
        } catch (SettingsReadException | SettingsWriteException e) {
            e.printStackTrace();
        }
        migrationCompleted=true;
        completionSubject.d(Boolean.TRUE);
    }
    
    public final FavoritesMigrationDatabase getMigrationDatabase (final Dictionary.DictionaryId id) {
        q.a builder=c.a.b.a.b.y(context.getApplicationContext(),
                FavoritesMigrationDatabase.class, "items_"+String.valueOf(id));
        builder.a(MIGRATION_9_10);
        return (FavoritesMigrationDatabase) builder.b();
    }
    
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
        
        f.a.b clearDatabase ();
    }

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
