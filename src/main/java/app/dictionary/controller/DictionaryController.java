/*
 * Keeps the display state of a dictionary picker in public fields and pushes it to typed listener
 * lists, each change reaching one callback on every listener of one list. The constructor turns
 * the supplied dictionaries into DictionaryInfo entries, base entry first, and selects the base
 * entry. applyViewState replays the stored visibility, enabled, subtitle and flag fields in a
 * fixed order. selectDictionary changes the current entry and direction and notifies both this
 * controller's lists and the parent presenter. Most later methods are one-line aliases of these,
 * and listeners only receive what is pushed after they are added to a list.
 */
package app.dictionary.controller;

import android.graphics.Bitmap;
import android.view.View;

import com.galmefen.dictionary_manager.Dictionary;

import app.dictionary.controller.listener.BooleanListener;
import app.dictionary.controller.listener.DictionaryListener;
import app.dictionary.controller.listener.DictionaryListListener;
import app.dictionary.controller.listener.FlagListener;
import app.dictionary.controller.listener.PageNumberListener;
import app.dictionary.controller.listener.SelectionListener;
import app.dictionary.controller.listener.TextListener;
import app.dictionary.controller.listener.TitleListener;
import app.dictionary.controller.listener.ValueListener;
import app.dictionary.controller.listener.ViewListener;
import app.dictionary.manager.PictureProvider;
import app.utils.text.Dictionary2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class DictionaryController implements Controller {
    /**
     * Public listener lists that callers fill directly; each value goes to the list chosen in the
     * methods below, for example contentVisibility to presenterViews, so trace a method rather
     * than a list name.
     */
    public final ArrayList<TitleListener> listViews;
    public final ArrayList<TextListener> itemViews;
    public final ArrayList<ViewListener> dictionaryViews;
    public final ArrayList<DictionaryListListener> directionViews;
    public final ArrayList<ValueListener> presenterViews;
    public final ArrayList<PageNumberListener> categoryViews;
    public final ArrayList<FlagListener> customItems;
    public final ArrayList<BooleanListener> switchViews;
    /**
     * Parent presenter; its stateListeners, dictionaryListeners, updateDirection and
     * notifyIndexChanged are used here.
     */
    public final DictionaryPresenter controller;

    /**
     * Replaced in the constructor by the list from buildDictionaryInfos, whose first entry, as
     * built, is the base entry with a null id.
     */
    public Collection<DictionaryInfo> dictionaryInfos = new ArrayList<>();
    public DictionaryInfo currentInfo;
    public DictionaryDirection currentDirection;
    public Dictionary2 baseDictionary;
    public int count;
    public String title;
    public String subtitle;
    /**
     * Visibility fields hold View constants; only leadingVisibility starts VISIBLE, and
     * resetVisibility sets it to GONE.
     */
    public int leadingVisibility = View.VISIBLE;
    public int iconVisibility = View.GONE;
    public int dictionaryVisibility = View.GONE;
    public int directionVisibility = View.GONE;
    public int contentVisibility = View.GONE;
    public int itemVisibility = View.GONE;
    /**
     * enabled goes to customItems through onFlagChanged and flag goes to switchViews through
     * onToggle, both sent from these fields only in applyViewState.
     */
    public boolean enabled = true;
    public boolean flag = false;
    public Bitmap icon;

    public DictionaryController(DictionaryPresenter parent, Collection<Dictionary> dictionaries, Dictionary.DictionaryId id, Dictionary2 baseDictionary, Bitmap icon) {
        this.listViews = new ArrayList<>();
        this.itemViews = new ArrayList<>();
        this.dictionaryViews = new ArrayList<>();
        this.directionViews = new ArrayList<>();
        this.presenterViews = new ArrayList<>();
        this.categoryViews = new ArrayList<>();
        this.customItems = new ArrayList<>();
        this.switchViews = new ArrayList<>();
        this.controller = parent;
        // baseDictionary and icon are set before buildDictionaryInfos runs, since it reads
        // baseDictionary directly and icon through its picture provider.
        this.baseDictionary = baseDictionary;
        this.icon = icon;
        this.dictionaryInfos = this.buildDictionaryInfos(dictionaries);
        // findDictionaryInfo walks dictionaryInfos, so it must follow the line above; null selects
        // the base entry.
        this.currentInfo = this.findDictionaryInfo(null);
        // The base entry is built with null directions, so currentDirection starts as null until
        // selectDictionary picks one.
        ArrayList<DictionaryDirection> directions = (ArrayList<DictionaryDirection>) this.currentInfo.directions;
        this.currentDirection = directions != null ? directions.get(0) : null;
    }

    /**
     * Calls onSelectionChanged on each of the parent's stateListeners; this controller's own
     * listener lists are left as they are.
     */
    @Override
    public void destroyViews() {
        Iterator<SelectionListener> iterator = this.controller.stateListeners.iterator();
        while (iterator.hasNext()) {
            SelectionListener callback = iterator.next();
            callback.onSelectionChanged();
        }
    }

    /**
     * Builds the entry list: the base entry first, then one entry per dictionary in iteration
     * order, so two dictionaries give three entries.
     */
    public final Collection<DictionaryInfo> buildDictionaryInfos(Collection<Dictionary> dictionaries) {
        ArrayList<DictionaryInfo> infos = new ArrayList<>();
        // The provider reads the icon field at each call, so a later change to icon is seen; its
        // id is always 0.
        PictureProvider picture = new PictureProvider() {
            @Override
            public Bitmap getBitmap() {
                return DictionaryController.this.icon;
            }

            @Override
            public int getId() {
                return 0;
            }
        };
        Dictionary2 base = this.baseDictionary;
        // Null id and null directions mark the base entry; findDictionaryInfo(null) relies on that
        // null id.
        DictionaryInfo baseInfo = new DictionaryInfo(null, base, picture, null);
        infos.add(baseInfo);

        // A null collection gives a list holding only the base entry.
        if (dictionaries != null) {

            for (Dictionary dictionary : dictionaries) {
                Collection<DictionaryDirection> directions;
                Collection<Dictionary.Direction> dirs = dictionary.directions;
                // Null directions stay null rather than becoming an empty list; selectDictionary
                // then reports no direction with -2.
                if (dirs == null) {
                    directions = null;
                } else {
                    directions = new ArrayList<>();

                    for (Dictionary.Direction d : dirs) {
                        // Each direction keeps the source order and receives the dictionary's
                        // features as its picture argument.
                        DictionaryDirection dd = new DictionaryDirection(d.mLanguageFrom, d.mLanguageTo, dictionary.features);
                        directions.add(dd);
                    }
                }
                DictionaryInfo info = new DictionaryInfo(dictionary.id, dictionary.title, dictionary.features, directions);
                infos.add(info);
            }
        }

        return infos;
    }

    /**
     * Returns the first entry whose id equals the argument, where null matches only a null id;
     * with entries base, A, B, an id equal to B returns the third entry, null returns the base
     * entry and an unknown id returns null.
     */
    public final DictionaryInfo findDictionaryInfo(Dictionary.DictionaryId dictionary) {
        Iterator<DictionaryInfo> iterator = this.dictionaryInfos.iterator();

        DictionaryInfo info;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            info = iterator.next();
        } while ((info.dictionaryId != null || dictionary != null) && (dictionary == null || !dictionary.equals(info.dictionaryId)));

        return info;
    }

    /**
     * Replays stored state to every listener list in a fixed order; title is not sent here, only
     * setTitle sends it.
     */
    public final void applyViewState() {
        int value = this.leadingVisibility;
        Iterator<TitleListener> titleIterator = this.listViews.iterator();

        while (titleIterator.hasNext()) {
            TitleListener view = titleIterator.next();
            view.onPositionChanged(value);
        }

        // Goes through the setter, so itemViews get onSizeChanged here and onTextChanged with the
        // subtitle further down.
        this.setIconVisibility(this.iconVisibility);
        value = this.dictionaryVisibility;
        Iterator<ViewListener> viewIterator = this.dictionaryViews.iterator();

        while (viewIterator.hasNext()) {
            ViewListener view = viewIterator.next();
            view.onIndexChanged(value);
        }

        value = this.directionVisibility;
        Iterator<DictionaryListListener> directionIterator = this.directionViews.iterator();

        while (directionIterator.hasNext()) {
            DictionaryListListener view = directionIterator.next();
            view.onStatusChanged(value);
        }

        value = this.contentVisibility;
        Iterator<ValueListener> valueIterator = this.presenterViews.iterator();

        while (valueIterator.hasNext()) {
            ValueListener view = valueIterator.next();
            view.onLanguageChanged(value);
        }

        value = this.itemVisibility;
        Iterator<PageNumberListener> pageIterator = this.categoryViews.iterator();

        while (pageIterator.hasNext()) {
            PageNumberListener view = pageIterator.next();
            view.onPageChanged(value);
        }

        boolean enabledValue = this.enabled;
        Iterator<FlagListener> flagIterator = this.customItems.iterator();

        while (flagIterator.hasNext()) {
            FlagListener view = flagIterator.next();
            view.onFlagChanged(enabledValue);
        }

        // subtitle and flag are sent from the fields, so values passed earlier to setSubtitle or
        // setEnabledFlag without updating those fields are overwritten here.
        this.setSubtitle(this.subtitle);
        this.setEnabledFlag(this.flag);
        // Last step, so dictionaryViews get onReset after their onIndexChanged from above.
        this.refreshDictionaries();
    }

    public void selectDictionary(Dictionary.DictionaryId id, Dictionary.Direction direction) {
        // An id with no entry keeps the current entry; null selects the base entry.
        if (this.findDictionaryInfo(id) != null) {
            this.currentInfo = this.findDictionaryInfo(id);
        }

        Dictionary.DictionaryId currentId = this.currentInfo.dictionaryId;
        // Listeners get the id of the entry actually selected, which is the previous one when the
        // requested id was not found.
        for (DictionaryListener listener : this.controller.dictionaryListeners) {
            listener.onDictionaryChanged(currentId);
        }
        // Called before currentDirection is recomputed below.
        this.controller.updateDirection();

        // Позиция словаря в списке; 0, если словарь не найден
        int position = 0;
        // Counting starts at the base entry, so the first supplied dictionary is at 1; a null or
        // unknown id reports 0, the same as the base entry.
        if (id != null) {
            int counter = 0;
            Iterator<DictionaryInfo> infoIterator = this.dictionaryInfos.iterator();

            while (infoIterator.hasNext()) {
                DictionaryInfo d = infoIterator.next();
                if (id.equals(d.dictionaryId)) {
                    position = counter;
                    break;
                }

                ++counter;
            }
        }

        Iterator<ViewListener> viewIterator = this.dictionaryViews.iterator();

        while (viewIterator.hasNext()) {
            ViewListener view = viewIterator.next();
            view.onTextSizeChanged(position);
        }

        Collection<DictionaryDirection> directions = this.currentInfo.directions;
        Iterator<DictionaryListListener> directionIterator = this.directionViews.iterator();

        while (directionIterator.hasNext()) {
            DictionaryListListener view = directionIterator.next();
            // Sends the selected entry's directions, which is null for the base entry.
            view.onDictionariesLoaded(directions);
        }

        // Cleared first so a failed match falls through to the first-direction fallback below.
        this.currentDirection = null;
        if (direction != null && directions != null) {

            for (DictionaryDirection d : directions) {

                if (d != null) {

                    // A requested direction matches only when both language values are equal.
                    if (direction.mLanguageFrom == d.languageFrom
                            && direction.mLanguageTo == d.languageTo) {
                        this.currentDirection = d;
                        break;
                    }
                }
            }
        }

        if (this.currentDirection == null) {
            ArrayList<DictionaryDirection> directionList = (ArrayList<DictionaryDirection>) this.currentInfo.directions;
            // Falls back to the entry's first direction; with a null list, as for the base entry,
            // it stays null.
            this.currentDirection = directionList != null ? directionList.get(0) : null;
        }

        if (this.currentDirection == null) {
            // -2 tells the parent that no direction is selected; otherwise it gets the source
            // language of the chosen direction.
            this.controller.notifyIndexChanged(-2);
        } else {
            this.controller.notifyIndexChanged(this.currentDirection.languageFrom);
        }

        ArrayList<DictionaryDirection> directionList = (ArrayList<DictionaryDirection>) this.currentInfo.directions;
        // With a list, currentDirection was taken from it, so the index is its position, e.g. 1
        // when the second direction matched and 0 after the fallback; without a list it is -2.
        position = directionList != null ? directionList.indexOf(this.currentDirection) : -2;
        this.setDirectionIndex(position);
    }

    /**
     * Stores and pushes the title; applyViewState never resends it, so listeners added later only
     * get it on the next call here.
     */
    public void setTitle(String title) {
        this.title = title;
        Iterator<TitleListener> iterator = this.listViews.iterator();

        while (iterator.hasNext()) {
            TitleListener view = iterator.next();
            view.onTitleChanged(title);
        }

    }

    /**
     * Depends only on contentVisibility; resetVisibility makes this false.
     */
    public boolean isShown() {
        return this.contentVisibility == View.VISIBLE;
    }

    /**
     * Sends onReset to each dictionaryViews listener without changing any field.
     */
    public final void refreshDictionaries() {
        Iterator<ViewListener> iterator = this.dictionaryViews.iterator();

        while (iterator.hasNext()) {
            ViewListener view = iterator.next();
            view.onReset();
        }

    }

    /**
     * Pushes a direction position to directionViews; selectDictionary passes -2 when there is no
     * direction list.
     */
    public final void setDirectionIndex(int index) {
        Iterator<DictionaryListListener> iterator = this.directionViews.iterator();

        while (iterator.hasNext()) {
            DictionaryListListener view = iterator.next();
            view.onProgressChanged(index);
        }

    }

    /**
     * Pushes the value to switchViews without storing it in flag, so the next applyViewState sends
     * flag again.
     */
    public final void setEnabledFlag(boolean enabled) {
        Iterator<BooleanListener> iterator = this.switchViews.iterator();

        while (iterator.hasNext()) {
            BooleanListener view = iterator.next();
            view.onToggle(enabled);
        }

    }

    /**
     * Pushes to itemViews without storing it in iconVisibility, which applyViewState sends
     * instead.
     */
    public final void setIconVisibility(int visibility) {
        Iterator<TextListener> iterator = this.itemViews.iterator();

        while (iterator.hasNext()) {
            TextListener view = iterator.next();
            view.onSizeChanged(visibility);
        }

    }

    /**
     * Pushes to itemViews without storing it in subtitle.
     */
    public final void setSubtitle(String subtitle) {
        Iterator<TextListener> iterator = this.itemViews.iterator();

        while (iterator.hasNext()) {
            TextListener view = iterator.next();
            view.onTextChanged(subtitle);
        }

    }

    /**
     * Changes fields only and notifies no listener; iconVisibility, flag and subtitle keep their
     * values, and listeners see the reset on the next applyViewState.
     */
    public final void resetVisibility() {
        this.leadingVisibility = View.GONE;
        this.dictionaryVisibility = View.GONE;
        this.directionVisibility = View.GONE;
        this.itemVisibility = View.GONE;
        this.contentVisibility = View.GONE;
        this.enabled = true;
    }

    /**
     * Alias of resetVisibility.
     */
    public final void resetState() {
        resetVisibility();
    }

    /**
     * Alias of applyViewState.
     */
    public final void updateView() {
        applyViewState();
    }

    /**
     * Alias of refreshDictionaries.
     */
    public final void refreshState() {
        refreshDictionaries();
    }

    /**
     * Alias of setIconVisibility; the value is not stored.
     */
    public final void setView(int visibility) {
        setIconVisibility(visibility);
    }

    /**
     * The busy value reaches onToggle unchanged, so busy true sends true.
     */
    public final void notifyBusyChanged(boolean busy) {
        setEnabledFlag(busy);
    }

    /**
     * Alias of selectDictionary, as is setDirection below.
     */
    public void setDictionary(Dictionary.DictionaryId id, Dictionary.Direction direction) {
        selectDictionary(id, direction);
    }

    // the names the navigation calls these by

    public void setSearchText(String text) {
        // Only stores and pushes the title.
        setTitle(text);
    }

    /**
     * Alias of resetVisibility; no listener is notified.
     */
    public final void clearResults() {
        resetVisibility();
    }

    /**
     * Alias of applyViewState.
     */
    public final void search() {
        applyViewState();
    }

    public void setDirection(Dictionary.DictionaryId id, Dictionary.Direction direction) {
        selectDictionary(id, direction);
    }
}
