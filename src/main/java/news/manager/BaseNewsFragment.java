/*
 * Provides the shared news list screen. On view creation it builds a vertical RecyclerView bound
 * to newsAdapter and asks the subclass to loadNews, then reloads through onUpdate whenever the
 * presenter notifies its listeners. The presenter is looked up by key in onCreateView and cast to
 * NewsController in onStart, onResume and the menu handler, so it must be set before those run.
 * Listener registration is paired across onResume and onPause, so updates reach only a resumed
 * screen.
 */
package news.manager;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;
import app.analytics.events.OpenNewsScreenEvent;
import app.core.news.NewsManagerHolder;
import app.ui.dialogs.ConfirmDialogs;
import app.resources.LayoutIds;
import app.core.tracking.AnalyticsTracker;
import app.hint.ScreenType;

public abstract class BaseNewsFragment extends Fragment
        implements UpdateListener, ConfirmDialogs.ConfirmDialogListener {
   /**
    * Subclasses must assign newsAdapter and recyclerView before onViewCreated, and readAllMenuItem
    * before any menu item is selected, because these are read without null checks.
    */
   public NewsListAdapter newsAdapter;
   public BasePresenter controller;
   public RecyclerView recyclerView;
   public TextView emptyView;
   public MenuItem readAllMenuItem;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Logs only on a fresh creation, so a restore after rotation is not counted as a new visit.
      if (savedInstanceState == null) {
         Analytics.getInstance().logEvent(new OpenNewsScreenEvent());
      }
      // The fragment object is kept across configuration changes, so fields such as controller
      // survive rotation.
      this.setRetainInstance(true);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.setHasOptionsMenu(true);
      // The key is shared with NewsItemBaseFragment, so both screens use the same presenter.
      ConnectionMonitor bilingualController = NewsManagerHolder.instance;
      if (bilingualController != null) {
         this.controller = bilingualController.getController("BILINGUAL_NEWS_CONTROLLER");
      }

      return inflater.inflate(LayoutIds.news_list_view, container, false);
   }

   public void setupRecyclerView() {
      RecyclerView recycler = this.recyclerView;
      this.getContext();
      // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps items in normal,
      // non-reversed order.
      recycler.setLayoutManager(new LinearLayoutManager(this.getContext(), 1, false));
      this.recyclerView.setAdapter(this.newsAdapter);
      // Runs after the adapter is attached, so the loaded items have somewhere to appear.
      this.loadNews();
   }

   public abstract void loadNews();

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() == this.readAllMenuItem.getItemId()) {
         NewsManager manager = (NewsManager) ((NewsController) this.controller).bilingualController;
         SQLiteDatabase db = manager.database.getWritableDatabase();
         ContentValues values = new ContentValues();
         values.put("is_read", Integer.valueOf(1));
         // A null where clause and null arguments mark every row of the news table as read in one
         // update.
         db.update("news", values, null, null);
         db.close();
         // Notifying after the write lets listeners re-read the updated rows.
         manager.notifyListeners();
         return true;
      } else {
         // Returning false leaves other items to other handlers.
         return false;
      }
   }

   @Override
   public void onPause() {
      super.onPause();
      this.controller.removeListener(this);
   }

   @Override
   public void onResume() {
      super.onResume();
      this.controller.addListener(this);
      d.z.h_2.O0(this.getActivity(), ((NewsController) this.controller).settings,
              "com.galmefen.news_manager.BaseNewsFragment.NEWS_NOTIFICATION_PERMISSION_TAG");
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      this.setupRecyclerView();
   }

   @Override
   public void onUpdate() {
      // Each presenter notification triggers a full reload through the subclass.
      this.loadNews();
   }

   @Override
   public void onStart() {
      super.onStart();
      AnalyticsTracker helper = ((NewsController) this.controller).notificationHelper;
      // Tracking is skipped when the presenter has no helper.
      if (helper != null) {
         helper.track(ScreenType.News, this.getFragmentManager(), null);
      }

   }

   @Override
   public void onDialogShown(String tag, Dialog dialog, Bundle arguments) {
   }

   @Override
   public void onDialogResult(String tag, int resultCode, Bundle arguments) {
   }
}
