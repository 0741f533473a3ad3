/*
 * Abstract Fragment base giving DictionaryFragment implementations an empty, overridable
 * onInitialize hook.
 */
package app.dictionary.manager;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment implements DictionaryFragment {
    public void onInitialize() {}
}
