/*
 * Hosts the favorites screen. On a fresh start it creates a FavoritesFragment and adds it to the
 * favorites_fragment container, then sets the action bar title and turns on its up arrow.
 */
package app.favorites;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.resources.StringIds;
import app.resources2.IdResources;
import app.resources2.LayoutResources;

public abstract class FavoritesBaseActivity extends AppCompatActivity{

    /**
     * Assigned only on a fresh start. After a recreation, the fragment manager restores the
     * fragment under its tag and this field is not set here.
     */
    public BilingualFavoritesFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutResources.activity_base_favorites);

        // A non-null bundle means the fragment manager already restored the fragment, so adding
        // another would create a duplicate.
        if(savedInstanceState == null){
            this.fragment = new FavoritesFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(IdResources.favorites_fragment, this.fragment, BilingualFavoritesFragment.class.toString())
                    .commit();
        }
        ActionBar actionBar = getSupportActionBar();

        // The up arrow is set only when the theme supplies an action bar.
        if(actionBar != null){
            actionBar.setTitle(getString(StringIds.favorites_manager_ui_bilingual_title));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp(){
        // Up navigation behaves exactly like the back button. Returning true marks the event as
        // handled.
        onBackPressed();
        return true;
    }
}
