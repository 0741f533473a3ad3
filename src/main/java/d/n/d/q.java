package d.n.d;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * androidx Fragment under the short name the decompiled screens use: their short member names, and the lifecycle
 * calls handed on to the short-named methods they override.
 */
public class q extends Fragment {
    /** Where the decompiled code set this flag it had inlined the super call; the lifecycle methods below make it. */
    public boolean H;
    /** The view made by {@link #d1}, while it exists. */
    public View J;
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

    public String K0(int resId) {
        return getString(resId);
    }

    public String L0(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    public void I1(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    public void J1(boolean menuVisible) {
        setMenuVisibility(menuVisible);
    }

    public void L1(boolean retain) {
        setRetainInstance(retain);
    }

    public void M1(Intent intent) {
        startActivity(intent);
    }

    public void N1(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onAttach(Context context) {
        W0(context);
    }

    public void W0(Context context) {
        super.onAttach(context);
        u_2 = getFragmentManager();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        u_2 = null;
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
        return J = d1(inflater, container, savedInstanceState);
    }

    public View d1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        x1(view, savedInstanceState);
    }

    public void x1(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        J = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        e1();
    }

    public void e1() {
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
    public void onPause() {
        super.onPause();
        o1();
    }

    public void o1() {
    }

    @Override
    public void onStop() {
        super.onStop();
        w1();
    }

    public void w1() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        u1(outState);
    }

    public void u1(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        c1(menu, inflater);
    }

    public void c1(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        q1(menu);
    }

    public void q1(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return m1(item);
    }

    public boolean m1(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
