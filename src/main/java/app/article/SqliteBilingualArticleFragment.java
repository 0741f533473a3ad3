/*
 * Bilingual article fragment whose controller identifier is one fixed string, the same for every
 * instance.
 */
package app.article;

public class SqliteBilingualArticleFragment extends BilingualArticleFragment {
    @Override
    public String getControllerId() {
        return "BILINGUAL_SQLITE_CONTROLLER_ID_PRACTICE_PRONUNCIATION";
    }
}
