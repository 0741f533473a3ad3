package app.dictionary.manager;

import d.n.d.q;

public abstract class BaseFragment extends q {
    public void onInitialize() {}
}
