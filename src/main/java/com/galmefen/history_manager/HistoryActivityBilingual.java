package com.galmefen.history_manager;

import app.history.BaseHistoryActivity;

/**
 * Class that provides UI for bilingual dictionary history.
 */
public class HistoryActivityBilingual extends BaseHistoryActivity {
}
