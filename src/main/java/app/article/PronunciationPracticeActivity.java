package app.article;

import android.os.Bundle;

import d.b.k.a;
import d.b.k.l;
import d.n.d.a0;
import d.n.d.d_2;
import d.n.d.i0;
import d.n.d.q;

import app.resources.StringIds;
import app.resources2.IdResources;
import app.resources2.LayoutResources;

public abstract class PronunciationPracticeActivity extends l {

    public interface Resettable {

        void reset();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutResources.activity_base_pronunciation_practice);
        a actionBar = this.i0();
        if (actionBar != null) {
            actionBar.r(true);
            actionBar.p(true);
            actionBar.y(this.getString(StringIds.article_manager_ui_pronunciation_practice_title_bilingual));
        }
        Bundle extras = this.getIntent().getExtras();
        String controllerId = null;
        if (extras != null) {
            controllerId = extras.getString("CONTROLLER_ID");
        }
        q fragment = new PronunciationArticleFragment();
        if (controllerId != null) {
            Bundle args = new Bundle(1);
            args.putString("CONTROLLER_ID", controllerId);
            fragment.G1(this.getIntent().getExtras());
        }
        a0 fragmentManager = this.N();
        if (fragmentManager == null) {
            throw null;
        }
        i0 transaction = new d_2(fragmentManager);
        transaction.b(IdResources.practise_pronunciation_fragment, fragment);
        transaction.d();
    }

    @Override
    public void onBackPressed() {
        q fragment = this.N().E(IdResources.practise_pronunciation_fragment);
        if (fragment instanceof Resettable) {
            ((Resettable) fragment).reset();
        }
        super.onBackPressed();
    }

    @Override
    public boolean q0() {
        this.onBackPressed();
        return true;
    }
}
