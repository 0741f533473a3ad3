package com.galmefen.dictionary_manager;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import app.dictionary.manager.DescriptionFragment;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The description of the dictionary selected on the dictionaries screens, on a screen of its own: the phone's
 * navigation opens {@code DictionaryScreen.DictionaryDescription} only as an activity (the tablet's shows the fragment
 * beside the list).
 */
public class DictionaryDescriptionActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores the description
        // fragment itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DescriptionFragment()).commit();
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Up does what back does, so it returns to the screen that opened this one.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
