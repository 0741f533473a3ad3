package app.article;

import io.reactivex.observers.DisposableSingleObserver;

public class ArticleHtmlObserver extends DisposableSingleObserver {
    public final PronunciationArticleHost fragment;

    @Override
    public void onError(Throwable error) {
        dispose();
    }

    @Override
    public void onSuccess(Object obj) {
        this.fragment.webView.loadDataWithBaseURL("article://", (String) obj, "text/html", "UTF-8", (String) null);
        dispose();
    }

    public ArticleHtmlObserver(PronunciationArticleHost fragment) {
        this.fragment = fragment;
    }
}
