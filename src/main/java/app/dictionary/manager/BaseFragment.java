package app.dictionary.manager;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public void onInitialize() {}
}
