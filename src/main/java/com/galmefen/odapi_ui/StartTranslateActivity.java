/*
 * Answers a translate request from another app and reports the outcome through its result code. It
 * proceeds only when the intent carries "client", "query" and "value" extras and OdapiState
 * already holds a searcher and colour theme. The text to look up comes from "value". If the
 * catalog's ODAPI support mode is "launch", the text is forwarded to the share activity. Otherwise
 * the current direction is searched and a found article is opened under the "ODAPI" controller.
 * The result code is 10 when an article was opened, 11 when there was no usable direction, 14 when
 * nothing was found, and RESULT_CANCELED in all other cases.
 */
package com.galmefen.odapi_ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galmefen.article_manager.ShareActivitySqliteBilingual;
import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.utils_slovoed.pdahpc.Catalog;
import com.galmefen.utils_slovoed.pdahpc.PDAHPCDataParser;

import app.article.ArticleItem;
import app.article.ColorTheme;
import app.article.ControllerManager;
import app.core.odapi.OdapiState;
import app.core.search.ArticleSearcher;

import java.util.Collection;

public class StartTranslateActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ArticleSearcher searcher = OdapiState.searcher;
        ColorTheme colorTheme = OdapiState.colorTheme;

        int resultCode = RESULT_CANCELED;

        // "query" is only checked for presence; its value is never read.
        if (intent.hasExtra("client")
         && intent.hasExtra("query")
         && intent.hasExtra("value")
         && searcher != null && colorTheme != null) {

            String query = intent.getStringExtra("value");
            // A null or empty value leaves the result as RESULT_CANCELED.
            if (!TextUtils.isEmpty(query)) {
                Catalog catalog = PDAHPCDataParser.getCatalog(this);

                if (catalog != null
                 && "launch".equals(catalog.getOdapiSupportMode())) {
                    Intent shareIntent = new Intent(this, ShareActivitySqliteBilingual.class).setAction(Intent.ACTION_SEND)
                                                                              .putExtra(Intent.EXTRA_TEXT, query)
                                                                              .setType("text/plain");
                    startActivity(shareIntent);
                    // Translation is delegated to the share screen, so the caller gets a cancel
                    // result.
                    resultCode = RESULT_CANCELED;
                    finish();

                } else {
                    // result when there is no usable direction
                    resultCode = 11;
                    DictionaryAndDirection direction = OdapiState.getDirection();
                    Collection<DictionaryAndDirection> directions = OdapiState.getDirections();

                    // The saved direction must still be among the available ones; a null or
                    // missing direction leaves code 11.
                    if (direction != null && directions.contains(direction)) {
                        ArticleItem article = searcher.find(direction.mDictionaryId,
                                                            direction.mDirection,
                                                            query);

                        if (article != null) {
                            // result when the article was opened
                            resultCode = 10;
                            ControllerManager manager = (ControllerManager) colorTheme;
                            manager.openController(article, null, "ODAPI", this);
                        } else {
                            // result when no article was found
                            resultCode = 14;
                        }
                    }
                }
            }
        }
        // Sends the code chosen above with an empty data intent.
        setResult(resultCode, new Intent());
        finish();
    }
}
