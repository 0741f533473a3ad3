/*
 * Expandable list adapter for the navigation drawer. Groups come from DrawerItemList. The search
 * group gets one child, backed by a RecyclerView adapter over a copy of the presenter's
 * dictionaries. When the presenter's list changes, onListChanged rebuilds the groups and refills
 * that copy. Choosing a dictionary sets its id on the presenter and closes the drawer that
 * contains the anchor view. The host must be a DictionaryPresenter and this object a
 * DrawerListAdapter, or the casts throw.
 */
package app.search.view;

import android.view.View;
import android.view.ViewParent;
import android.widget.BaseExpandableListAdapter;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galmefen.dictionary_manager.Dictionary;

import app.article.DictionaryPresenter;
import app.article.Listeners;
import app.drawer.DrawerDictionaryAdapter;
import app.drawer.DrawerItemList;
import app.drawer.DrawerListAdapter;
import app.navigation.DrawerEntry;
import app.navigation.DrawerItems;
import app.navigation.NavigationController2;
import app.screen.DictionaryScreen;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public abstract class DrawerAdapterBase extends BaseExpandableListAdapter
        implements NavigationController2.DictionaryListListener, DictionaryListAdapter.ItemListener
{
    public final Listeners host;

    public Object[] groups;
    public DictionaryListAdapter dictionaryAdapter;
    public WeakHashMap<Integer, View> childViews = new WeakHashMap<>();
    /**
     * Held weakly so the adapter does not keep the view alive. While it is empty, choosing a
     * dictionary closes no drawer.
     */
    public WeakReference<View> anchorView = new WeakReference<>(null);

    public DrawerAdapterBase(Listeners host)
    {
        this.host = host;
        // The presenter's dictionaryAdapter must already exist here, because getDictionaries reads
        // it before the groups are built.
        this.dictionaryAdapter = new DrawerDictionaryAdapter(this.getDictionaries(), this);
        this.rebuildGroups();
    }

    public List<Dictionary> getDictionaries()
    {
        ArrayList<Dictionary> dictionaries = new ArrayList<>();
        // Copies the presenter's dictionaries in order, so later changes reach the drawer only
        // through onListChanged.
        for (int i = 0; ((DictionaryPresenter) this.host).dictionaryAdapter.getCount() > i; i++)
            dictionaries.add((Dictionary) ((DictionaryPresenter) this.host).dictionaryAdapter.getItem(i));
        return dictionaries;
    }

    public void onDictionaryChosen(DrawerEntry dictionary)
    {
        // Entries without an id change nothing on the presenter, but still close the drawer.
        if (dictionary.getDictionaryId() != null)
        {
            Listeners host = this.host;
            Dictionary.DictionaryId id = dictionary.getDictionaryId();
            DictionaryPresenter presenter = ((DictionaryPresenter) host);
            presenter.runAndNotify(() -> presenter.setDictionaryId(id));
        }
        // close the drawer that hosts the list (8388611 is the start gravity)
        View anchor = this.anchorView.get();
        if (anchor != null) {
            // Walks up the parent chain and stops at the first DrawerLayout. An outer DrawerLayout
            // is never considered.
            for(ViewParent drawerCandidate = anchor.getParent(); drawerCandidate != null; drawerCandidate = drawerCandidate.getParent()) {
                if (drawerCandidate instanceof DrawerLayout) {
                    DrawerLayout drawer = (DrawerLayout) drawerCandidate;
                    if(drawer.isDrawerOpen(8388611)) {
                        drawer.closeDrawer(8388611);
                    }
                    break;
                }
            }

        }
    }

    public final void rebuildGroups()
    {
        ArrayList<Object> drawerItems = new DrawerItemList((DrawerListAdapter) this);
        // With no dictionaries, groups keeps its previous value. On the first build that is null,
        // so getGroupCount returns 0 until dictionaries arrive.
        if (((DictionaryPresenter) host).dictionaryAdapter.getCount() != 0)
        {
            this.groups = new Object[drawerItems.size()];
            drawerItems.toArray(this.groups);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        Object group = getGroup(groupPosition);
        // Only the search group expands, and its single child hosts the whole dictionary list.
        if (group instanceof DrawerItems.ExpandableItem && ((DrawerItems.ExpandableItem) group).screen == DictionaryScreen.Search && dictionaryAdapter != null)
        {
            return 1;
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        // Out-of-range positions give null, which makes getChildrenCount return 0 for them.
        return (groupPosition < 0 || groupPosition >= this.getGroupCount()) ? null : this.groups[groupPosition];
    }

    @Override
    public int getGroupCount()
    {
        return this.groups == null ? 0 : this.groups.length;
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        // Positions serve as ids, matching hasStableIds returning true.
        return groupPosition;
    }

    @Override
    public int getGroupType(int groupPosition)
    {
        return groups[groupPosition] instanceof DrawerItems ? 0 : 1;
    }

    @Override
    public int getGroupTypeCount()
    {
        return 1;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return false;
    }

    @Override
    public void onListChanged()
    {
        // Groups are rebuilt first, then the child list is refilled and notified, so both reflect
        // the same presenter state.
        rebuildGroups();
        if (dictionaryAdapter != null)
        {
            dictionaryAdapter.setDictionaries(this.getDictionaries());
            dictionaryAdapter.notifyDataSetChanged();
        }
    }
}
