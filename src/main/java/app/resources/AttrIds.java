package app.resources;

import com.oup.elt.dicts.italian.bilingual.R;

/**
 * R.attr ids used by the code.
 */
public final class AttrIds {
}
