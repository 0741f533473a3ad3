/*
 * Hosts a single NewsItemFragment in a layout container, under an action bar with an up arrow and
 * the news title. Pressing up goes through the back dispatcher, so it behaves like the back
 * button.
 */
package news.manager;

import android.content.res.AssetManager;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.resources.StringIds;
import app.resources2.IdResources;
import app.resources2.LayoutResources;

public abstract class NewsItemBaseActivity extends AppCompatActivity {

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(LayoutResources.news_item_activity);
      // The fragment is added only on first creation. After recreation the FragmentManager
      // restores the existing fragment, and adding it again would stack a duplicate.
      if (savedInstanceState == null) {
         NewsItemFragment fragment = new NewsItemFragment();
         FragmentManager supportFragmentManager = this.getSupportFragmentManager();

         FragmentTransaction transaction = supportFragmentManager.beginTransaction();
         transaction.add(IdResources.news_item_fragment, fragment);
         transaction.commit();
      }

      ActionBar supportActionBar = this.getSupportActionBar();
      if (supportActionBar != null) {
         supportActionBar.setDisplayShowHomeEnabled(true);
         supportActionBar.setDisplayHomeAsUpEnabled(true);
         supportActionBar.setTitle(this.getString(StringIds.utils_slovoed_ui_common_nav_bar_menu_item_news));
      }

   }

   @Override
   public boolean onSupportNavigateUp() {
      // Returning true marks the up navigation as handled.
      getOnBackPressedDispatcher().onBackPressed();
      return true;
   }

   @Override
   public AssetManager getAssets() {
      // Assets come from the current Resources object rather than from the base context.
      return this.getResources().getAssets();
   }
}
