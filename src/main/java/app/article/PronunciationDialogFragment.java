/*
 * Hosts PronunciationArticleFragment inside a dialog with a transparent window background and a
 * dismiss button. The dialog's arguments are passed unchanged to the child fragment, and
 * dismissing resets that child first.
 */
package app.article;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class PronunciationDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.practise_pronunciation_dialog, container, false);
        view.findViewById(ViewIds.dismiss).setOnClickListener(this::onDismissClick);
        // After recreation the child fragment manager restores the existing child, so adding it
        // again would stack a second copy in the container.
        if(savedInstanceState == null) {
            Fragment fragment = new PronunciationArticleFragment();
            fragment.setArguments(this.getArguments());
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(ViewIds.practise_pronunciation_fragment, fragment);
            transaction.commit();
        }
        return view;
    }

    /**
     * Finds the child by its container id instead of keeping a reference, so a child restored
     * after recreation is found too; the instanceof check skips reset when the container is empty
     * or holds another type.
     */
    public void onDismissClick(View v) {
        Fragment fragment = getChildFragmentManager().findFragmentById(ViewIds.practise_pronunciation_fragment);
        if(fragment instanceof PronunciationArticleFragment) {
            ((PronunciationArticleFragment) fragment).reset();
        }
        dismiss();
    }

    @Override
    public void onStart() {
        // getDialog or its window can be null, so the transparent background is applied only when
        // both exist.
        if (this.getDialog()  != null && this.getDialog().getWindow() != null) {
            this.getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        super.onStart();
    }
}
