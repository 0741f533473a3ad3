package app.article;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import d.n.d.a0;
import d.n.d.d_2;
import d.n.d.i0;
import d.n.d.p;
import d.n.d.q;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class PronunciationDialogFragment extends p {

    @Override
    public View d1(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.practise_pronunciation_dialog, container, false);
        view.findViewById(ViewIds.dismiss).setOnClickListener(this::onDismissClick);
        if(savedInstanceState == null) {
            q fragment = new PronunciationArticleFragment();
            fragment.G1(this.h);
            a0 fragmentManager = y0();
            i0 transaction = new d_2(fragmentManager);
            transaction.b(ViewIds.practise_pronunciation_fragment, fragment);
            transaction.d();
        }
        return view;
    }

    public void onDismissClick(View v) {
        q fragment = y0().E(ViewIds.practise_pronunciation_fragment);
        if(fragment instanceof PronunciationArticleFragment) {
            ((PronunciationArticleFragment) fragment).reset();
        }
        P1(false, false);
    }

    @Override
    public void v1() {
        if (this.j0  != null && this.j0.getWindow() != null) {
            this.j0.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        super.v1();
    }
}
