/*
 * Shows the stored news as a list. Once the view exists, it binds the list, the empty label and
 * the adapter before the base class setup runs. loadNews refills the adapter from the database
 * view, and a tapped item is passed to the screen's controller.
 */
package news.manager;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import app.resources.MenuIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import newssdk.client.shared.core.db.NewsDatabase;

/**
 * The news list screen.
 */
public class BilingualNewsFragment extends BaseNewsFragment implements NewsListAdapter.OnItemClickListener {

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      // These are assigned before super.onViewCreated runs, so the fields are already in place
      // when the base setup starts.
      this.recyclerView = view.findViewById(ViewIds.news_list);
      this.emptyView = view.findViewById(ViewIds.news_empty_label);
      this.newsAdapter = new NewsListAdapterImpl(this.getContext(), this, this.controller);
      super.onViewCreated(view, savedInstanceState);
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      inflater.inflate(MenuIds.news_menu, menu);
      // Stays null until the options menu has been created.
      this.readAllMenuItem = menu.findItem(ViewIds.news_read_all);
   }

   @Override
   public void loadNews() {
      // Assumes the controller is a NewsController whose bilingual controller is a NewsManager;
      // any other type throws ClassCastException here.
      NewsController newsController = (NewsController) this.controller;
      NewsManager manager = (NewsManager) newsController.bilingualController;
      this.newsAdapter.items.clear();
      // Holding the shared lock keeps this read from interleaving with NewsDatabase writes, which
      // take the same lock.
      synchronized (NewsDatabase.LOCK) {
         // Orders newest first by date, and items with the same date by higher id first; the
         // cursor closes when the block ends.
         try (Cursor cursor = manager.database.getReadableDatabase()
                 .rawQuery("SELECT * FROM  single ORDER BY date DESC, id DESC", null)) {
            while (cursor.moveToNext()) {
               this.newsAdapter.items.add(NewsItem.fromCursor(cursor));
            }
         }
      }
      this.newsAdapter.notifyDataSetChanged();
      // The label text depends on showImages, but the label is only visible when no items were
      // loaded.
      this.emptyView.setText(newsController.showImages ? StringIds.news_manager_ui_bilingual_empty_list
              : StringIds.news_manager_ui_bilingual_news_disabled);
      this.emptyView.setVisibility(this.newsAdapter.items.isEmpty() ? View.VISIBLE : View.GONE);
   }

   @Override
   public void onItemClick(NewsItem item) {
      this.controller.onItemSelected(item);
   }
}
