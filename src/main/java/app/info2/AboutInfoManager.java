/*
 * Turns a map of texts keyed by InfoType into a list of InfoItems and keeps that list current.
 * loadItems stores the map, takes the current dictionary's id if there is one, builds the items
 * and publishes them into the single ListTask it returns. When an id is known and the map has an
 * ADDITIONAL_ARTICLES key, an observer on that dictionary's article source rebuilds the list with
 * the articles appended whenever they change. Dictionary changes rerun loadItems with the stored
 * map. publishItems replaces the list contents only when they differ from what is already there.
 */
package app.info2;

import com.galmefen.dictionary_manager.Dictionary.DictionaryId;

import app.article.ArticleItem;
import app.dictionary.manager.DictionaryManager2;
import app.dictionary.manager.DictionaryManagerImpl;
import app.resources.ResourceProvider;
import app.paging.DataSource;
import app.paging.ListTask;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AboutInfoManager extends InfoSource implements DictionaryManager2.DictionaryChangeListener
{
    public final InfoManagerBase      manager;
    public final DictionaryManager2   dictionaryManager;
    public final ResourceProvider     resources;
    /**
     * The same instance is returned by every loadItems call and updated in place through clear and
     * addAll.
     */
    public       ListTask<InfoItem, Void> infoItems;

    /**
     * Null until the first loadItems; while null, dictionary changes are ignored and publishItems
     * keeps no items.
     */
    public Map<InfoType, String> infoTexts;

    /**
     * Rebuilds the whole list from infoTexts plus the current articles, tagging the text items
     * with the dictionary id captured when the observer was created.
     */
    public class AdditionalArticlesObserver implements DataSource.ChangeListener
    {
        public final DataSource<ArticleItem, Void> items;
        public final DictionaryId                  dictionaryId;

        public AdditionalArticlesObserver(DataSource<ArticleItem, Void> items, DictionaryId dictionaryId)
        {
            this.items = items;
            this.dictionaryId = dictionaryId;
        }

        @Override
        public void onRangeChanged(DataSource.ChangeEvent event, int start, int count)
        {
            // Events with a zero count change nothing and are ignored.
            if (count > 0)
            {
                List<InfoItem> updatedItems = new ArrayList<>();

                if (infoTexts != null)
                {
                    // This local items shadows the observer's items field only inside this block;
                    // the loop below reads the article source.
                    final List<InfoItem> items = buildItems(infoTexts, dictionaryId);
                    updatedItems.addAll(items);
                }

                List<InfoItem> additionalArticles = new ArrayList<>();
                // Null entries from the source are skipped, so fewer article items than getCount()
                // can result.
                for (int i = 0; i < items.getCount(); i++)
                {
                    final ArticleItem article = items.getItem(i);
                    if (article != null)
                    {
                        InfoItem addArticleInfoItem = new InfoItem(InfoType.ADDITIONAL_ARTICLES);
                        addArticleInfoItem.article = article;
                        additionalArticles.add(addArticleInfoItem);
                    }
                }
                updatedItems.addAll(additionalArticles);

                // publishItems keeps these article items only while ADDITIONAL_ARTICLES is a key
                // of infoTexts.
                publishItems(updatedItems);
            }
        }
    }
    
    /**
     * Kept so the next loadItems can detach the old observer before it attaches a new one.
     */
    public AdditionalArticlesObserver additionalArticlesSubscription;
    
    public AboutInfoManager(InfoManagerBase manager, DictionaryManager2 dictionaryManager, ResourceProvider resources)
    {
        this.manager = manager;
        this.dictionaryManager = dictionaryManager;
        // Both the listener registration and the dictionariesChanges subscription call
        // onDictionaryListChanged; the cast requires the manager to be a DictionaryManagerImpl.
        this.dictionaryManager.registerDictionaryChangeListener(this);
        ((DictionaryManagerImpl) this.dictionaryManager).dictionariesChanges.subscribe(
                dictionaries -> onDictionaryListChanged());
        this.resources = resources;
        
        this.infoItems = new ListTask<>();
    }

    @Override
    public void onDictionaryListChanged()
    {
        if (infoTexts != null)
        {
            loadItems(infoTexts);
        }
    }

    /**
     * Orders items by the map's key iteration order, keeping all items of each key in their input
     * order, and drops types that are not keys. With keys EULA then ADDITIONAL_ARTICLES and input
     * [article, EULA, ABOUT_APP], the result is [EULA, article], and ABOUT_APP is dropped.
     */
    public final void publishItems(List<InfoItem> infoItems)
    {
        final List<InfoItem> leftItems = new ArrayList<>(infoItems);
        final List<InfoItem> items = new ArrayList<>();

        if (infoTexts != null)
        {
            for (InfoType type : infoTexts.keySet())
            {
                for (Iterator<InfoItem> iterator = leftItems.iterator(); iterator.hasNext(); )
                {
                    final InfoItem item = iterator.next();
                    if (item.type.equals(type))
                    {
                        items.add(item);
                        iterator.remove();
                    }
                }
            }
        }

        // If the size matches and every pair is equal under InfoItem.equals, the list is left
        // untouched.
        boolean modelHasChanged = false;
        if (items.size() == this.infoItems.getCount())
        {
            for (int i = 0; i < this.infoItems.getCount(); i++)
            {
                InfoItem newItem = items.get(i);
                InfoItem oldItem = this.infoItems.getItem(i);
                if (!newItem.equals(oldItem))
                {
                    modelHasChanged = true;
                    break;
                }
            }
        }
        else
        {
            modelHasChanged = true;
        }

        if (modelHasChanged)
        {
            this.infoItems.clear();
            this.infoItems.addAll(items);
        }
    }

    /**
     * Yields one item per key, except that ABOUT_DICTIONARY is skipped when no dictionary id is
     * known and ABOUT_APP is present. For example, keys ABOUT_DICTIONARY and ABOUT_APP with a null
     * id give only the ABOUT_APP item, while ABOUT_DICTIONARY alone is still kept.
     */
    public final List<InfoItem> buildItems(Map<InfoType, String> items, final DictionaryId dictionaryId)
    {
        List<InfoItem> result = new ArrayList<>();

        InfoType appInfoType = InfoType.ABOUT_APP;
        InfoType dictionaryInfoType = InfoType.ABOUT_DICTIONARY;

        for (InfoType type : items.keySet())
        {
            if (dictionaryInfoType.equals(type) && dictionaryId == null && items.containsKey(appInfoType))
            {
                continue;
            }

            String text = items.get(type);
            InfoItem item = initInfoItem(type, text, dictionaryId);
            if (item != null)
            {
                result.add(item);
            }
        }

        return result;
    }
    
    /**
     * Returns null for ADDITIONAL_ARTICLES, the only type missing from the set, so articles come
     * only from the observer. A listed type with null text throws, and the exception passes out of
     * buildItems and loadItems.
     */
    private InfoItem initInfoItem(final InfoType type, final String text, final DictionaryId dictionaryId)
    {
        InfoItem result = null;

        InfoType dictionaryInfoType = InfoType.ABOUT_DICTIONARY;
        Set<InfoType> types = EnumSet.of(InfoType.PRIVACY_POLICY, InfoType.EULA, dictionaryInfoType, InfoType.RATE_APP, InfoType.ABOUT_APP);

        if (types.contains(type))
        {
            if (text != null)
            {
                result = new InfoItem(type, text);
                // The id is part of InfoItem equality, so the same text under another dictionary
                // counts as a change.
                if (dictionaryId != null)
                {
                    result.dictionaryId = dictionaryId;
                }
            }
            else
            {
                throw new IllegalArgumentException("Cant initialize information item (" + type + ") without text");
            }
        }

        return result;
    }


    @Override
    public DataSource<? extends InfoItem, Void> loadItems(final Map<InfoType, String> infoTexts)
    {
        // Stored before anything else, so publishItems and later dictionary callbacks use this
        // map.
        this.infoTexts = infoTexts;

        DictionaryId dictionaryId = null;
        // An id is used only when the list is non-empty and a current dictionary exists; otherwise
        // items are built without one.
        if (!dictionaryManager.isDictionaryListEmpty() && dictionaryManager.getCurrentDictionary() != null)
        {
            dictionaryId = dictionaryManager.getCurrentDictionary().mDictionaryId;
        }

        final List<InfoItem> items = buildItems(infoTexts,  dictionaryId);
        publishItems(items);

        if (dictionaryId != null)
        {
            DataSource<ArticleItem, Void> additionalArticles = resources.getAdditionalArticles(dictionaryId);

            // The old observer is detached whenever an id is known, even if no new one replaces
            // it; when the id is null, the old observer stays attached.
            if (additionalArticlesSubscription != null)
            {
                additionalArticlesSubscription.items.removeChangeListener(additionalArticlesSubscription);
            }

            if (additionalArticles != null && infoTexts.containsKey(InfoType.ADDITIONAL_ARTICLES))
            {
                additionalArticlesSubscription = new AdditionalArticlesObserver(additionalArticles, dictionaryId);
                additionalArticlesSubscription.items.addChangeListener(additionalArticlesSubscription);
            }
        }

        return infoItems;
    }

}
