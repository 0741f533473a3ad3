package app.history;

import android.os.Bundle;

import d.b.k.a;
import d.b.k.l;
import d.n.d.a0;
import d.n.d.d_2;

import app.resources.StringIds;
import app.resources2.IdResources;
import app.resources2.LayoutResources;

public abstract class BaseHistoryActivity extends l {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_base_history);

        if (savedInstanceState == null) {
            final HistoryFragment fragment = new HistoryFragment();

            final a0 fragmentManager = this.N();
            final d_2 fragmentTransaction = new d_2(fragmentManager);

            fragmentTransaction.b(IdResources.history_fragment, fragment);
            fragmentTransaction.d();
        }

        a actionBar = i0();
        if (actionBar != null) {
            actionBar.y(getString(StringIds.history_manager_ui_bilingual_history_title));
            actionBar.p(true);
        }
    }

    @Override
    public boolean q0() {
        g.a();
        return true;
    }
}
