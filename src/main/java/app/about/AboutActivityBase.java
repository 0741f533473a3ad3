package app.about;

import android.os.Bundle;

import com.galmefen.about_manager.AboutActivityBilingual;

import app.resources.StringIds;
import app.resources.ThemeResources;
import app.resources2.IdResources;
import app.resources2.LayoutResources;

import d.n.d.a0;
import d.n.d.i0;
import d.n.d.q;

public abstract class AboutActivityBase extends d.b.k.l {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((AboutActivityBilingual) this).setTheme(ThemeResources.BilingualActivityThemeWithActionBar);

        setContentView(LayoutResources.base_activity_about);
        if (savedInstanceState == null) {
            //Read entry
            Bundle extras = getIntent().getExtras();
            String id = null;
            if (extras != null) {
                id = extras.getString(AboutController.CONTROLLER_ID_EXTRA);
            }

            if (id != null) {
                q fragment = new DefaultAboutFragment();
                Bundle args = new Bundle();
                args.putString(AboutController.CONTROLLER_ID_EXTRA, id);
                fragment.G1(args);

                a0 fragmentManager = N();
                i0 transaction = new d.n.d.d_2(fragmentManager);
                transaction.b(IdResources.fragment_frame, fragment);
                transaction.d();
            }
        }
        d.b.k.a supportActionBar = i0();
        if (supportActionBar != null) {
            supportActionBar.r(true);
            supportActionBar.p(true);
            supportActionBar.y(((AboutActivityBilingual) this).getString(StringIds.about_manager_ui_acknowledgements));
        }
    }

    @Override
    public boolean q0() {
        g.a();
        return true;
    }

}
