/*
 * Shows one news item in a web view that is bound before the base class setup.
 */
package news.manager;

import android.os.Bundle;
import android.view.View;

import app.resources.ViewIds;

public class NewsItemFragment extends NewsItemBaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set before super.onViewCreated, so the base setup starts with the web view in place.
        this.webView = view.findViewById(ViewIds.web_view);
        super.onViewCreated(view, savedInstanceState);
    }
}
