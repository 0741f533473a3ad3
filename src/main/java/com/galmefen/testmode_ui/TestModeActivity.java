/*
 * Shows a screen titled "Test Mode" whose whole content is the layout that
 * LayoutIds.testmode_activity_layout names, set once at creation.
 */
package com.galmefen.testmode_ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.dictionary.testmode.LayoutIds;

public class TestModeActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Test Mode");
        setContentView(LayoutIds.testmode_activity_layout);
    }
}
