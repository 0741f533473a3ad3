package com.galmefen.article_manager;

import android.os.Bundle;

import com.galmefen.dictionary_manager.Dictionary;

import d.b.k.l;
import d.n.d.a0;
import d.n.d.d_2;
import d.n.d.i0;
import d.n.d.q;

import app.article.ImageArticleFragment;
import app.resources2.IdResources;
import app.resources2.LayoutResources;

public class BaseImageArticleActivity extends l {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutResources.activity_base_image);
        if (bundle == null) {
            q fragment = new ImageArticleFragment();
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                String string = extras.getString("EXTRA_IMAGE_SRC");
                Dictionary.DictionaryId dictionaryId = (Dictionary.DictionaryId) extras.getParcelable("EXTRA_DICT_ID");
                if (!(string == null || dictionaryId == null)) {
                    Bundle bundle2 = new Bundle(1);
                    bundle2.putString("ARG_IMAGE_SRC", string);
                    bundle2.putSerializable("ARG_DICT_ID", dictionaryId);
                    fragment.G1(bundle2);
                }
            }
            a0 supportFragmentManager = N();
            if (supportFragmentManager != null) {
                i0 transaction = new d_2(supportFragmentManager);
                transaction.b(IdResources.image_fragment, fragment);
                transaction.d();
            } else {
                throw null;
            }
        }
        d.b.k.a supportActionBar = i0();
        if (supportActionBar != null) {
            supportActionBar.y("");
            supportActionBar.p(true);
        }
    }

    @Override
    public boolean q0() {
        g.a();
        return true;
    }
}
