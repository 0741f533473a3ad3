package d.n.d;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * androidx DialogFragment under the short name the decompiled dialogs use: their short member names, and the
 * lifecycle calls handed on to the short-named methods they override.
 */
public class p extends DialogFragment {
    /** Where the decompiled code set this flag it had inlined the super call; the lifecycle methods below make it. */
    public boolean H;
    /** The dialog, while it exists. */
    public Dialog j0;
    /** The fragment manager, while attached. */
    public FragmentManager u_2;

    public Context z0() {
        return getContext();
    }

    public FragmentActivity x0() {
        return getActivity();
    }

    public Resources J0() {
        return getResources();
    }

    public void L1(boolean retain) {
        setRetainInstance(retain);
    }

    public void T1(int style, int theme) {
        setStyle(style, theme);
    }

    public void U1(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    public void O1() {
        dismiss();
    }

    public void P1(boolean allowStateLoss, boolean fromOnDismiss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        u_2 = getFragmentManager();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        u_2 = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return j0 = super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Z0(savedInstanceState);
    }

    public void Z0(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return d1(inflater, container, savedInstanceState);
    }

    public View d1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        j0 = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        v1();
    }

    public void v1() {
    }

    @Override
    public void onResume() {
        super.onResume();
        t1();
    }

    public void t1() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        e1();
    }

    public void e1() {
    }
}
