package news.manager;

import android.content.res.AssetManager;
import android.os.Bundle;

import d.n.d.i0;

import app.resources.StringIds;
import app.resources2.IdResources;
import app.resources2.LayoutResources;

public abstract class NewsItemBaseActivity extends d.b.k.l {

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(LayoutResources.news_item_activity);
      if (savedInstanceState == null) {
         NewsItemFragment fragment = new NewsItemFragment();
         d.n.d.a0 supportFragmentManager = this.N();

         i0 transaction = new d.n.d.d_2(supportFragmentManager);
         transaction.b(IdResources.news_item_fragment, fragment);
         transaction.d();
      }

      d.b.k.a supportActionBar = this.i0();
      if (supportActionBar != null) {
         supportActionBar.r(true);
         supportActionBar.p(true);
         supportActionBar.y(this.getString(StringIds.utils_slovoed_ui_common_nav_bar_menu_item_news));
      }

   }

   @Override
   public boolean q0() {
      g.a();
      return true;
   }

   @Override
   public AssetManager getAssets() {
      return this.getResources().getAssets();
   }
}
