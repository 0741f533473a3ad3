/*
 * Shows an image article in one ImageArticleFragment, passing on the image source and dictionary
 * id from the launching intent, with an up button that acts like back.
 */
package com.galmefen.article_manager;

import android.os.Bundle;

import com.galmefen.dictionary_manager.Dictionary;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import app.article.ImageArticleFragment;
import app.resources2.IdResources;
import app.resources2.LayoutResources;

public class BaseImageArticleActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutResources.activity_base_image);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the earlier one.
        if (bundle == null) {
            Fragment fragment = new ImageArticleFragment();
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                String string = extras.getString("EXTRA_IMAGE_SRC");
                Dictionary.DictionaryId dictionaryId = (Dictionary.DictionaryId) extras.getParcelable("EXTRA_DICT_ID");
                // Arguments are set only when both extras exist, moved from the EXTRA_ keys to the
                // ARG_ keys; with either one missing the fragment gets no arguments.
                if (!(string == null || dictionaryId == null)) {
                    Bundle bundle2 = new Bundle(1);
                    bundle2.putString("ARG_IMAGE_SRC", string);
                    bundle2.putParcelable("ARG_DICT_ID", dictionaryId);
                    fragment.setArguments(bundle2);
                }
            }
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            if (supportFragmentManager != null) {
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.add(IdResources.image_fragment, fragment);
                transaction.commit();
            } else {
                throw null;
            }
        }
        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // The title is cleared so only the up arrow shows.
            supportActionBar.setTitle("");
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes back like the back key rather than to a parent activity; returning
        // true marks it handled.
        onBackPressed();
        return true;
    }
}
