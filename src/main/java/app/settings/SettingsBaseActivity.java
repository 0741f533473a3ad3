package app.settings;

import android.os.Bundle;

import com.galmefen.settings_manager.SettingsGeneralActivityBilingual;

import d.n.d.a0;
import d.n.d.i0;

import app.resources.StringIds;
import app.resources2.IdResources;
import app.resources2.LayoutResources;

public abstract class SettingsBaseActivity extends d.b.k.l {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_base_settings);

        final d.b.k.a actionBar = ((SettingsGeneralActivityBilingual) this).i0();

        if (actionBar != null) {
            actionBar.x(StringIds.utils_slovoed_ui_common_nav_bar_menu_item_settings);
            actionBar.w(StringIds.settings_manager_ui_bilingual_settings_subtitle);
        }

        if (savedInstanceState == null) {
            a0 fragmentManager = this.N();
            i0 transaction = new d.n.d.d_2(fragmentManager);
            transaction.b(IdResources.settings_section_fragment, new SettingsGeneralFragment());
            transaction.d();
        }

        d.b.k.a actionBar3 = i0();
        if (actionBar3 != null) {
            actionBar3.p(true);
        }
    }

    @Override
    public boolean q0() {
        SettingsNavigation.navigateUp();
        return true;
    }
}
