/*
 * Keeps a TabLayout in step with the entries of the selected dictionary. On a refresh or insertion
 * in the presenter's entry list, it rebuilds one tab per non-null entry and shows the bar only for
 * more than one entry. Picking a tab sets that entry list's index and asks the presenter to show
 * its first entry. It also listens to the selected entry list, whose refresh turns the progress
 * indicator off.
 */
package app.search.view;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

import app.article.ArticleItem;
import app.article.DictionaryPresenter;
import app.article.Listeners;
import app.article.ProgressIndicator;
import app.base.list.DataSource;
import app.base.text.ArticleText;

public class TabsController implements DataSource.RefreshListener, DataSource.ChangeListener
{
    public final Listeners host;

    public final ProgressIndicator.Callback callback;

    public final TabLayout tabLayout;

    /**
     * The one entry list currently carrying changeListener. updateTabs moves the listener, so only
     * one list holds it at a time.
     */
    public DataSource<ArticleItem, ArticleText> selectedItem;

    public final DataSource<DataSource<ArticleItem, ArticleText>, Boolean> dictionaryList;
    public DataSource.RefreshListener changeListener = new DataSource.RefreshListener()
    {
        @Override
        public void onRefresh()
        {
            TabsController.this.callback.setProgress(false);
        }
    };

    public TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener()
    {
        @Override
        public void onTabSelected(TabLayout.Tab tab)
        {
            update(tab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab)
        {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab)
        {
            // Reselecting reruns the same selection, so the user can return to the chosen entry.
            update(tab);
        }

        private void update(TabLayout.Tab tab)
        {
            int position = tab.getPosition();
            DictionaryPresenter presenter = (DictionaryPresenter) TabsController.this.host;
            DataSource<ArticleItem, ArticleText> entryList = presenter.getSelectedEntryList();
            if (entryList != null)
            {
                // The tab position equals the entry index only while no null entry was skipped
                // when the tabs were built.
                entryList.setSelectedIndex(position);
                presenter.selectFirstEntry(entryList);
            }
        }
    };

    public TabsController(TabLayout tabLayout, Listeners host, ProgressIndicator.Callback callback)
    {
        this.tabLayout = tabLayout;
        this.host = host;
        this.callback = callback;
        this.dictionaryList = ((DictionaryPresenter) this.host).entryList;
    }

    public void updateTabs()
    {
        int dictionaryPosition = dictionaryList.getSelectedIndex();
        // No valid selection, such as -1, hides the bar. This path returns before the progress
        // indicator is cleared.
        if (dictionaryPosition < 0 || dictionaryPosition >= dictionaryList.getCount())
        {
            this.tabLayout.setVisibility(View.GONE);
            return;
        }

        DataSource<ArticleItem, ArticleText> selectedEntryList = dictionaryList.getItem(dictionaryPosition);

        // A single entry needs no tabs, so the bar is hidden.
        if (null != selectedEntryList && selectedEntryList.getCount() > 1)
        {
            // Detached while tabs are removed and reselected, so the rebuild does not change the
            // entry selection. It is reattached after the loop.
            this.tabLayout.removeOnTabSelectedListener(this.tabListener);

            this.tabLayout.setVisibility(View.VISIBLE);
            this.tabLayout.removeAllTabs();

            int selectedPosition = selectedEntryList.getSelectedIndex();
            for (int i = 0; i < selectedEntryList.getCount(); i++)
            {
                ArticleItem item = selectedEntryList.getItem(i);
                if (item != null)
                {
                    TabLayout.Tab newTab = this.tabLayout.newTab();
                    newTab.setText(item.getTitle());
                    this.tabLayout.addTab(newTab);
                    if (i == selectedPosition)
                    {
                        newTab.select();
                    }
                }
            }

            this.tabLayout.addOnTabSelectedListener(this.tabListener);
        }
        else
        {
            this.tabLayout.setVisibility(View.GONE);
        }

        // The listener moves to the new list even when the bar is hidden.
        if (selectedEntryList != null)
        {
            if (selectedItem != null)
                selectedItem.removeListener(changeListener);
            selectedItem = selectedEntryList;
            selectedItem.addListener(changeListener);
        }

        this.callback.setProgress(false);
    }

    @Override
    public void onItemRangeInserted(DataSource.ChangeEvent event, int position, int count)
    {
        // Only insertion events rebuild the tabs.
        if (event.equals(DataSource.ChangeEvent.ITEM_RANGE_INSERTED))
            this.updateTabs();
    }

    @Override
    public void onRefresh()
    {
        this.updateTabs();
    }
}
