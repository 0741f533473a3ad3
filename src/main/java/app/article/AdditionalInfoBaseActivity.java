/*
 * Base activity for an additional-info article screen. onCreate takes the presenter for the
 * intent's CONTROLLER_ID extra from the factory in ControllerRegistry. On a first start it adds an
 * ArticleFragment, and it always turns on the up arrow, which onSupportNavigateUp treats as back.
 * The action bar title follows the presenter's current headword, in updateActionBarTitle and again
 * on each resume. Layout, button and header ids come back as 0, and no search bar is created.
 */
package app.article;

import android.content.Intent;
import android.os.Bundle;

import com.galmefen.article_manager.AdditionalInfoActivityBilingual;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.resources2.IdResources;
import app.resources2.LayoutResources;

public abstract class AdditionalInfoBaseActivity extends ArticleActivity implements ActionBarTitleListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.activity_base_additional_info);

        String id;

        Intent intent = getIntent();

        Bundle args = intent.getExtras();

        if (args == null) {
            id = null;
        } else {
            // If no factory is registered or the extra is missing, no presenter is created here.
            // The title code later casts and reads presenter, so one must exist by then.
            ColorTheme controllerFactory = ControllerRegistry.controllerFactory;
            id = args.getString("CONTROLLER_ID");

            if (controllerFactory != null && id != null) {
                this.presenter = controllerFactory.createController(id);

                ((ArticlePresenter) this.presenter).resubscribeDictionaries();
            }
        }

        // This runs only on a fresh start. After recreation the fragment manager restores the
        // earlier fragment, and adding another would stack a second copy over it.
        if (savedInstanceState == null) {
            ArticleFragment fragment = new ArticleFragment();

            if (id != null) {
                Bundle fragmentArguments = new Bundle(1);
                fragmentArguments.putString("CONTROLLER_ID", id);

                fragment.setArguments(getIntent().getExtras());
            }

            FragmentManager fm = getSupportFragmentManager();

            FragmentTransaction transaction = fm.beginTransaction();

            transaction.add(IdResources.article_fragment, fragment);
            transaction.commit();
        }

        ActionBar supportActionBar = getSupportActionBar();

        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation does the same as back; returning true marks the event handled.
        super.onBackPressed();
        return true;
    }

    @Override
    public int getContentLayoutId() {
        return 0;
    }

    @Override
    public int getCloseButtonId() {
        return 0;
    }

    @Override
    public int getPreviousButtonId() {
        return 0;
    }

    @Override
    public int getNextButtonId() {
        return 0;
    }

    @Override
    public int getHeaderId() {
        return 0;
    }

    @Override
    public ArticleSearchBar createSearchBar(ActionBar actionBar) {
        return null;
    }

    @Override
    public void updateActionBarTitle() {
        ActionBar supportActionBar = getSupportActionBar();

        if (supportActionBar != null) {
            supportActionBar.setTitle(((ArticlePresenter) this.presenter).mCurrentTranslation.headword);
        }
    }

    @Override
    public void refreshNavigation() {
        // do nothing
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title is set again on every resume, so it shows the current headword after returning
        // to this screen.
        ActionBar supportActionBar = ((AdditionalInfoActivityBilingual) this).getSupportActionBar();

        if (supportActionBar != null) {
            supportActionBar.setTitle(((ArticlePresenter) this.presenter).mCurrentTranslation.headword);
        }
    }
}
