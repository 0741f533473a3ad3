/*
 * Same bilingual share screen as its parent, registered under a separate SQLite controller id.
 */
package com.galmefen.article_manager;

public class ShareActivitySqliteBilingual extends ShareActivityBilingual
{
    @Override
    public String getControllerId()
    {
        return "BILINGUAL_SQLITE_CONTROLLER_ID_SHARE";
    }
}
