/*
 * Concrete news item activity that adds nothing to NewsItemBaseActivity.
 */
package com.galmefen.news_manager;

import news.manager.NewsItemBaseActivity;

public class NewsItemActivity extends NewsItemBaseActivity {
}
