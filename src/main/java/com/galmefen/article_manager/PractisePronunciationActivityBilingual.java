/*
 * Bilingual pronunciation practice screen that adds nothing to PronunciationPracticeActivity.
 */
package com.galmefen.article_manager;

import app.article.PronunciationPracticeActivity;

public class PractisePronunciationActivityBilingual extends PronunciationPracticeActivity {
}
