package app.resources;

import com.oup.elt.dicts.italian.bilingual.R;

/**
 * R.dimen ids used by the code.
 */
public final class DimenIds {
}
