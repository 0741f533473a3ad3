/*
 * Holds the dictionary picker, the chosen dictionary and direction, the search-result list and the
 * toolbar button states for one article controller. Every state change is meant to go through
 * runAndNotify, which snapshots the derived states, runs the change and then calls only the
 * listener types whose state differs. refreshEntryList asks the engine for word references and
 * swaps them into the host's shared LimitedCursor, reporting the swap as range events.
 * Dictionary-list changes flow from refreshDictionaries into updateDictionaryItems and then
 * ensureEntryList. ensureEntryList and onRangeChanged then pick a first entry and pass it to
 * entryRepository.
 */
package app.article;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryAndDirection;

import app.dictionary.picker.DictionaryPickerAdapter;
import app.dictionary.manager.DictionaryManager;
import app.dictionary.manager.DictionaryManager2;
import app.dictionary.manager.DictionaryManagerImpl;
import app.core.dictionary.Language;
import app.dictionary.manager.PictureProvider;
import app.paging.DataSource;
import app.paging.LimitedCursor;
import app.common.ui.menu.CheckState;
import app.common.ui.menu.MenuItemState;
import app.common.ui.menu.MenuItemVisibility;
import app.dictionary.data.text.ArticleText;

import com.galmefen.engine.SlovoedEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class DictionaryPresenter implements Listeners, DataSource.ClearListener, DataSource.ChangeListener {
    public final ArticlePresenter2 entryRepository;
    public final DictionaryManager dictionaryProvider;
    public final DictionaryManager2 directionStore;
    public final ColorTheme host;
    /**
     * Nested calls see updating already true, so they skip both the snapshot and the notifications
     * and only the outermost call compares states. For example, refreshDictionaries wraps each
     * step separately, so each step fires its own callbacks. The previous flag is restored rather
     * than cleared so an inner call cannot end an outer one's batch. The visibilities are compared
     * by reference and the direction info with equals. getDirectionInfo also stores the current
     * selection in directionStore, so each outer call persists it.
     */
    public final synchronized void runAndNotify(@NonNull final Runnable action) {
        ArticleBitmapKey iconKey = null;
        MenuItemVisibility sourceState = null, recordVisibility = null, stopVisibility = null, playVisibility = null;
        if (!updating) {
            iconKey = getDirectionInfo();
            sourceState = this.PROJECT();
            recordVisibility = this.recordVisibility;
            stopVisibility = this.stopVisibility;
            playVisibility = this.playVisibility;
        }
        boolean up = updating;
        updating = true;
        action.run();
        updating = up;
        if (!updating) {
            if (!iconKey.equals(getDirectionInfo())) {
                for (DictionarySelector.Listener listener : listeners) {
                    if (listener instanceof DictionarySelector.ReadListener) {
                        ((DictionarySelector.ReadListener)listener).onRead();
                    }
                }
            }
            if (sourceState != this.PROJECT()) {
                for (DictionarySelector.Listener listener : listeners) {
                    if (listener instanceof DictionarySelector.CloseListener) {
                        ((DictionarySelector.CloseListener)listener).onClose();
                    }
                }
            }
            if (recordVisibility != this.recordVisibility) {
                for (DictionarySelector.Listener listener : listeners) {
                    if (listener instanceof DictionarySelector.ShareListener) {
                        ((DictionarySelector.ShareListener)listener).onShare();
                    }
                }
            }
            if (stopVisibility != this.stopVisibility) {
                for (DictionarySelector.Listener listener : listeners) {
                    if (listener instanceof DictionarySelector.ReloadListener) {
                        ((DictionarySelector.ReloadListener)listener).onReload();
                    }
                }
            }
            if (playVisibility != this.playVisibility) {
                for (DictionarySelector.Listener listener : listeners) {
                    if (listener instanceof DictionarySelector.SearchListener) {
                        ((DictionarySelector.SearchListener)listener).onSearch();
                    }
                }
            }
        }
    }

    /**
     * Reports enabled only when the picker holds at least one dictionary and sourceState is gone.
     * Every other case reports gone.
     */
    public MenuItemVisibility PROJECT() {
        MenuItemVisibility visibility = MenuItemVisibility.gone;
        return dictionaryAdapter.getCount() >= 1 && visibility.equals(sourceState) ? MenuItemVisibility.enabled : visibility;
    }

    /**
     * Settings changes only rebuild the picker list. They do not go through runAndNotify, so no
     * listener is called from here.
     */
    public void onSettingsChanged(Boolean aBoolean) {
        updateDictionaryItems();
    }

    /**
     * Returns null when the picker has no selection, that is, when its index is negative.
     */
    public final Dictionary getSelectedDictionary() {
        int index = dictionaryAdapter.getSelection();
        return index >= 0 ? (Dictionary) dictionaryAdapter.getItem(index) : null;
    }

    /**
     * Prefers the direction stored in directionStore, but only when it belongs to this
     * dictionary's id. Otherwise it falls back to the first of the dictionary's directions. A null
     * dictionary gives null.
     */
    public final Dictionary.Direction getDirection(Dictionary dictionary) {
        Collection<Dictionary.Direction> directions;
        Dictionary.Direction selectedDirection = null;
        if (dictionary != null) {
            DictionaryAndDirection candidate = directionStore.getSelectedDictionaryAndDirection();
            if (candidate != null && dictionary.id.equals(candidate.mDictionaryId)) {
                selectedDirection = candidate.mDirection;
            }
            if ((selectedDirection == null && (directions = dictionary.directions) != null)) {
                selectedDirection = directions.iterator().next();
            }
        }
        return selectedDirection;
    }

    /**
     * Starts from a gone, uncheckable state with no picture and no languages. That default holds
     * unless a dictionary, a direction and its features are all present. A direction whose source
     * and target language ids are equal gives disabled, and any other gives enabled. The chosen
     * dictionary and direction are written back to directionStore as a side effect.
     */
    public ArticleBitmapKey getDirectionInfo() {
        CheckState checkState = CheckState.uncheckable;
        MenuItemState visibility = new MenuItemState(MenuItemVisibility.gone, checkState);
        Dictionary dictionary = getSelectedDictionary();
        Dictionary.Direction direction;
        PictureProvider icon;
        Language languageFrom;
        Language languageTo;
        Bitmap picture = null;
        if (dictionary != null && (direction = getDirection(dictionary)) != null && (icon = dictionary.features) != null) {
            picture = icon.getBitmap();
            languageFrom = Language.fromId(direction.mLanguageFrom);
            languageTo = Language.fromId(direction.mLanguageTo);
            visibility = new MenuItemState(direction.mLanguageFrom == direction.mLanguageTo
                            ? MenuItemVisibility.disabled : MenuItemVisibility.enabled, checkState);
            DictionaryAndDirection key = new DictionaryAndDirection(dictionary.id, direction);
            directionStore.setSelectedDictionaryAndDirection(key);
        } else {
            languageFrom = languageTo = null;
        }
        return new ArticleBitmapKey(visibility, picture, languageFrom, languageTo);
    }

    /**
     * Reloads the picker before rebuilding the entry list, so the rebuilt query uses the newly
     * selected dictionary.
     */
    public class DictionaryChangeHandler implements DictionaryManager2.DictionaryChangeListener {

        @Override
        public void onDictionaryListChanged() {
            DictionaryPresenter.this.refreshDictionaries();
            ensureEntryList();
        }
    }
    public DictionaryPickerAdapter dictionaryAdapter;

    /**
     * Outer list of result lists, returned by refreshEntryList. Its selection picks the inner list
     * that getCurrentEntryList returns.
     */
    public DataSource<DataSource<ArticleItem, ArticleText>, Boolean> entryList;
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * True while runAndNotify is running an action, so that nested calls do not notify.
     */
    public boolean updating = false;

    /**
     * positions holds the dictionary's other directions, that is, all directions except the chosen
     * one, and is passed to the engine with the query. The host must be a ControllerManager, or
     * the cast fails. Whether or not anything is rebuilt, the host's shared cursor is returned.
     */
    public final DataSource<DataSource<ArticleItem, ArticleText>, Boolean> refreshEntryList() {
        Dictionary dictionary = getSelectedDictionary();
        Dictionary.Direction dir = getDirection(dictionary);
        List<Dictionary.Direction> positions = Collections.emptyList();
        if (dictionary != null && dir != null) {
            positions = new ArrayList<>(dictionary.directions);
            positions.remove(dir);
        }
        String text = searchText;
        ControllerManager theme = (ControllerManager) host;
        if (theme.engine != null) {
            ControllerManager.LanguageKey lastQuery = theme.lastLanguage;
            // the reference list is rebuilt only when the query differs from the previous one
            boolean changed;
            if (text != null && dictionary != null && dir != null) {
                // The cache key joins the text with the dictionary, the direction and the other
                // directions. The same text in another dictionary or direction therefore still
                // counts as a new query.
                String key = text + dictionary + dir + positions;
                boolean same = key.equals(lastQuery.language);
                if (!same) {
                    lastQuery.language = key;
                }
                changed = !same;
            } else {
                changed = false;
            }
            if (changed) {
                DataSource wordReferenceInList = ((SlovoedEngine) theme.engine).getWordReferenceInList(dictionary.id, dir, text, positions);
                wordReferenceInList.setSelection(0);
                LimitedCursor references = theme.flags;
                DataSource previous = references.core;
                int selection = references.getSelection();
                if (previous != wordReferenceInList) {
                    // When the cursor is inverted and its old core has a current position, that
                    // position is passed on to the new wrapper. Otherwise null is passed.
                    DataSource wrapped = LimitedCursor.wrap(wordReferenceInList, references.metadata, references.initiallyLoaded,
                            references.inverted && references.core.getCurrentPosition() >= 0
                                    ? Integer.valueOf(references.core.getCurrentPosition()) : null);
                    // Example with 10 old items and 4 new ones: the limit is set to 4, items 4 to
                    // 9 are reported removed, items 0 to 3 are reported changed, and nothing is
                    // inserted. With 3 old and 7 new: items 0 to 2 are reported changed and items
                    // 3 to 6 are reported inserted.
                    int count = previous.getCount();
                    int newCount = wrapped.getCount();
                    int min = Math.min(count, newCount);
                    // The cursor stops listening to the old core before the swap and only listens
                    // to the new one at the end. Events from either core therefore cannot
                    // interleave with the synthetic range events.
                    previous.unregisterListener(references);
                    // The limit stays at the shared length while removals and changes are
                    // reported. It is cleared before insertions are reported.
                    references.limit = min;
                    if (count > newCount) {
                        references.notifyItemRange(DataSource.ChangeEvent.ITEM_RANGE_REMOVED, newCount, count - newCount);
                    }
                    references.core = wrapped;
                    if (min > 0) {
                        references.notifyItemRange(DataSource.ChangeEvent.ITEM_RANGE_CHANGED, 0, min);
                    }
                    references.limit = null;
                    if (count < newCount) {
                        references.notifyItemRange(DataSource.ChangeEvent.ITEM_RANGE_INSERTED, count, newCount - count);
                    }
                    if (!Objects.equals(previous.getStatus(), wrapped.getStatus())) {
                        references.notifyStatusChanged();
                    }
                    if (selection != wrapped.getSelection()) {
                        references.notifySelectionChanged();
                    }
                    if (previous.getLoadState() != wrapped.getLoadState()) {
                        references.notifyLoadStateChanged();
                    }
                    wrapped.registerListener(references);
                }
            }
        }
        return theme.flags;
    }

    /**
     * Copies the entry repository's search button state inside runAndNotify, so CloseListener
     * fires when PROJECT's result changes.
     */
    public class OwnerEntryListener implements EntriesChangedListener {

        @Override
        public void onEntriesChanged() {
            runAndNotify(() -> sourceState = entryRepository.getSearchButtonState());
        }
    }

    public String searchText;
    /**
     * Order matters. entryRepository is needed before sourceState can be read, and the entry list
     * is built last from the finished state.
     */
    public DictionaryPresenter(final ColorTheme owner, final String controllerId, final DictionaryManager manager, final DictionaryManager2 client) {
        super();
        host = owner;
        dictionaryProvider = manager;
        directionStore = client;
        entryRepository = host.getController(controllerId);
        dictionaryAdapter = new DictionaryPickerAdapter();
        sourceState = entryRepository.getSearchButtonState();
        entryList = refreshEntryList();
    }

    /**
     * Does nothing until the manager is initialized and ready and is not loading. Each later step
     * is wrapped on its own so that its listeners fire. hideRecordButton does not notify by
     * itself, so it is wrapped here.
     */
    public final void refreshDictionaries() {
        DictionaryManagerImpl managerImpl = (DictionaryManagerImpl) directionStore;
        if (!(managerImpl.initialized && managerImpl.ready && !managerImpl.isLoading())) {
            return;
        }
        final boolean hasDownloading = !directionStore.getDownloadingDictionaries().isEmpty();
        if (hasDownloading) {
            runAndNotify(this::hideRecordButton);
        }
        if (((DictionaryManagerImpl)directionStore).initialized)
            runAndNotify(new UpdateStateTask(this));
        if ((dictionaryProvider.getDictionaries().length) > 0) {
            runAndNotify(this::updateDictionaryItems);
        }
    }

    /**
     * Prefers the last selected entry with its own dictionary, direction and title. Otherwise it
     * opens the selected dictionary at the current search text. It does nothing if any of those
     * values is missing.
     */
    public void openDictionaryPage(Activity activity) {
        if (selectedEntry != null) {
            directionStore.openDictionary(activity, selectedEntry.dictionaryId,
                    selectedEntry.direction, selectedEntry.getDisplayTitle());
        } else {
            Dictionary dictionary = getSelectedDictionary();
            Dictionary.Direction direction = getDirection(dictionary);
            if (dictionary != null && direction != null && searchText != null) {
                directionStore.openDictionary(activity, dictionary.id, direction, searchText);
            }
        }
    }

    public ArticleItem selectedEntry;

    /**
     * Uses the list's current selection, not position zero. Nothing is forwarded when that
     * selection is out of range.
     */
    public final void selectFirstEntry(DataSource<ArticleItem, ArticleText> entries) {
        int position = entries.getSelection();
        if (position >= 0 && position < entries.getCount()) {
            ArticleItem entry = entries.getItem(position);
            if (entry != null && entry != null) {
                entryRepository.onWordSelected(entry);
                selectedEntry = entry;
            }
        }
    }

    /**
     * Each listener is called only for the interfaces it implements.
     */
    public List<DictionarySelector.Listener> listeners = new ArrayList<>();

    /**
     * Search button state copied from entryRepository. PROJECT reads it.
     */
    public MenuItemVisibility sourceState;
    public MenuItemVisibility recordVisibility = MenuItemVisibility.gone;
    public MenuItemVisibility stopVisibility = MenuItemVisibility.gone;
    public MenuItemVisibility playVisibility = MenuItemVisibility.gone;

    /**
     * Writes the field directly. Callers must run it inside runAndNotify for ShareListener to
     * fire.
     */
    public void showRecordButton() {
        recordVisibility = MenuItemVisibility.enabled;
    }

    /**
     * A null or empty dictionary array leaves the picker unchanged. A different list is reported
     * as the whole old range removed and then the whole new range inserted. The stored dictionary
     * id is kept if the new list still contains it. Otherwise the first dictionary is selected.
     * For example, with a stored id absent from the list, the first entry's id is used.
     */
    public final void updateDictionaryItems() {
        DictionaryPickerAdapter pickerAdapter = dictionaryAdapter;
        Dictionary[] dictionaries = dictionaryProvider.getDictionaries();
        DictionaryAndDirection key = directionStore.getSelectedDictionaryAndDirection();
        Dictionary.DictionaryId found = null;

        if (pickerAdapter == null) {
            throw null;
        }
        if (dictionaries != null && dictionaries.length > 0) {
            List<Dictionary> candidates = Arrays.asList(dictionaries);
            if (!pickerAdapter.dictionaries.equals(candidates)) {
                pickerAdapter.notifyItemRange(DataSource.ChangeEvent.ITEM_RANGE_REMOVED, 0,
                        pickerAdapter.dictionaries.size());
                pickerAdapter.dictionaries = candidates;
                pickerAdapter.notifyItemRange(DataSource.ChangeEvent.ITEM_RANGE_INSERTED, 0, candidates.size());
            }
            if (key != null) {
                for (Dictionary dictionary : pickerAdapter.dictionaries) {
                    if (dictionary.id.equals(key.mDictionaryId)) {
                        found = key.mDictionaryId;
                        break;
                    }
                }
            }
            if (found == null && !pickerAdapter.dictionaries.isEmpty()) {
                found = pickerAdapter.dictionaries.get(0).id;
            }
            pickerAdapter.selectDictionary(found);
        }
    }

    /**
     * Wrapped in runAndNotify, so ReloadListener fires if the state really changes.
     */
    public void hideStopButton() {
        runAndNotify(() -> stopVisibility = MenuItemVisibility.gone);
    }

    public void hidePlayButton() {
        runAndNotify(() -> playVisibility = MenuItemVisibility.gone);
    }

    /**
     * Writes the field without notifying, unlike hideStopButton and hidePlayButton.
     */
    public void hideRecordButton() {
        this.recordVisibility = MenuItemVisibility.gone;
    }

    public void setDictionaryId(Dictionary.DictionaryId id) {
        dictionaryAdapter.selectDictionary(id);
    }

    @Override
    public void onClear() {
        ensureEntryList();
    }

    @Override
    public void onRangeChanged(DataSource.ChangeEvent aEvent, int aPositionStart, int aItemCount) {
        if (DataSource.ChangeEvent.ITEM_RANGE_INSERTED.equals(aEvent) && aItemCount > 0) {
            entryList.unregisterListener(this);
            DataSource<ArticleItem, ArticleText> mEntryList = getCurrentEntryList();
            if (mEntryList != null && mEntryList.getSelection() < 0) {
                mEntryList.setSelection(0);
                selectFirstEntry(mEntryList);
            }
        }
    }

    /**
     * The listener is detached while the default selection is set so that its own change does not
     * reach onRangeChanged. It is attached again afterwards to catch the results that arrive
     * later.
     */
    public final void ensureEntryList() {
        this.entryList = this.refreshEntryList();
        int position = entryList.getSelection();
        if (position < 0) {
            entryList.unregisterListener(this);
            entryList.setSelection(0);
            entryList.registerListener(this);
        }
    }

    /**
     * Returns null when the outer selection is negative or beyond the count.
     */
    public final DataSource<ArticleItem, ArticleText> getCurrentEntryList() {
        int position = entryList.getSelection();
        if (position >= 0 && position < entryList.getCount()) {
            return entryList.getItem(position);
        }
        return null;
    }

}
