/*
 * When its paged data source clears and is loaded, collects the distinct loaded items and adds
 * them to favorites or history, chosen by fragmentName. After 500 ms it shows a toast comparing
 * the counts and unregisters itself. Every field must be set first. The casts require reporter to
 * be a FragmentReportSink, fragment a FavoritesController and repository a HistoryController.
 */
package app.testmode.api;

import android.os.Handler;
import android.widget.Toast;

import androidx.collection.ArraySet;

import app.article.ArticleItem;
import app.favorites.FavoritesController;
import app.favorites.FavoritesManager;
import app.history.HistoryController;
import app.history.HistoryDataSource;
import app.paging.DataSource;
import app.provider.ResourceProvider;
import app.testmode.ui.FragmentReportSink;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchReporter implements DataSource.ClearListener {
    public TestModeReporter.ReportSink reporter;
    public FavoritesManager fragment;
    public HistoryDataSource repository;
    public ResourceProvider engine;
    public String fragmentName;
    public DataSource<ArticleItem, Void> adapter;

    public final void reportResults(List<ArticleItem> before, List<ArticleItem> after, List<ArticleItem> initial) {
        // Items counted as added are those in after that do not equal any item in initial. For
        // example, initial [a, b] and after [a, b, c] give 1.
        List<ArticleItem> nativeAdded = new ArrayList<>(after);
        nativeAdded.removeAll(initial);
        Toast.makeText(((FragmentReportSink) reporter).fragment.getActivity(), ((FragmentReportSink) reporter).report + " manager:\n" + before.size() + " - search result\n" + nativeAdded.size() + " - added\n" + after.size() + " - final size", Toast.LENGTH_LONG).show();
        // Removing the listener makes each registration produce at most one report.
        adapter.removeListener(this);
    }

    public void reportAfterSearch(List<ArticleItem> before, List<ArticleItem> initial) {
        reportResults(before, ((FavoritesController) fragment).rootNode.getItems(), initial);
    }

    @Override
    public void onClear() {
        // A clear before loading finishes produces no report and keeps the listener registered.
        if (!adapter.isLoaded()) {
            return;
        }
        // The set drops duplicates, so loaded items a, a, b give a before size of 2.
        ArraySet<ArticleItem> set = new ArraySet<>(0);
        for (int i = 0; i < adapter.getCount(); i++) {
            set.add((ArticleItem) adapter.getItem(i));
        }
        List<ArticleItem> before = new ArrayList<>(set);
        // If fragmentName matches neither class name, nothing happens and the listener stays
        // registered.
        if (fragmentName.equals(FavoritesManager.class.getSimpleName())) {
            // Copying the list before adding keeps initial as it was before the items are added.
            List<ArticleItem> initial = new ArrayList<>(((FavoritesController) fragment).rootNode.getItems());
            fragment.addItems(before);
            // new Handler() binds to the calling thread's Looper, so onClear must run on a looper
            // thread; the delayed task reads the favorites list 500 ms later.
            new Handler().postDelayed(() -> reportAfterSearch(before, initial), 500);
        } else if (fragmentName.equals(HistoryDataSource.class.getSimpleName())) {
            List<ArticleItem> initial = new ArrayList<>(repository.getItems());
            HistoryController controller = (HistoryController) repository;
            // Add the found items to history, skipping hidden and temporary ones
            List<ArticleItem> newItems = new ArrayList<>(before);
            Iterator<ArticleItem> iterator = newItems.iterator();
            while (iterator.hasNext()) {
                ArticleItem item = iterator.next();
                if (item.isHidden() || item.isTemporary()) {
                    iterator.remove();
                }
            }
            // hasMissing becomes true as soon as one filtered item is not already in history.
            boolean hasMissing = false;
            for (ArticleItem item : newItems) {
                if (!controller.contains(item)) {
                    hasMissing = true;
                    break;
                }
            }
            // Nothing is added while the controller is loading or when every item is already
            // present. Otherwise the whole filtered list is passed, including items already in
            // history.
            if (!controller.loading && hasMissing) {
                controller.addItems(newItems);
            }
            new Handler().postDelayed(() -> reportResults(before, repository.getItems(), initial), 500);
        }
    }
}
