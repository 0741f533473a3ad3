package com.galmefen.about_manager;

import app.about.AboutActivityBase;

/**
 * The "About" screen of the bilingual dictionary.
 */
public class AboutActivityBilingual extends AboutActivityBase {
}
