/*
 * Concrete history fragment that binds this app's view and menu ids to the fields the parent
 * BilingualHistoryFragment works with, then hands control to the parent's own handling.
 */
package app.history;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import app.resources.MenuIds;
import app.resources.ViewIds;

public class HistoryFragment extends BilingualHistoryFragment {

    @Override
    public void setupRecyclerView(View view) {
        progressBar = view.findViewById(ViewIds.history_progress_bar);
        emptyView = view.findViewById(ViewIds.empty_label);

        recyclerView = view.findViewById(ViewIds.history_list);
        adapter = new HistoryAdapter();

        // The views and adapter are assigned before the parent call, so the parent's setup runs
        // with them already set.
        super.setupRecyclerView(view);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuIds.history_toolbar_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        clearMenuItem = menu.findItem(ViewIds.history_toolbar_delete_all_action);
        exportMenuItem = menu.findItem(ViewIds.history_toolbar_share_action);

        // Same order here: the menu items are looked up before the parent's handling runs.
        super.onPrepareOptionsMenu(menu);
    }
}
