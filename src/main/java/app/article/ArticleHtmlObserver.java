package app.article;

import f.a.f0.b;

public class ArticleHtmlObserver extends b {
    public final PronunciationArticleHost fragment;

    @Override
    public void a(Throwable error) {
        f.a.e0.a.b.b(b_3);
    }

    @Override
    public void d(Object obj) {
        this.fragment.webView.loadDataWithBaseURL("article://", (String) obj, "text/html", "UTF-8", (String) null);
        f.a.e0.a.b.b(b_3);
    }

    public ArticleHtmlObserver(PronunciationArticleHost fragment) {
        this.fragment = fragment;
    }
}
