package app.resources;

import com.oup.elt.dicts.italian.bilingual.R;

/**
 * R.drawable ids used by the code.
 */
public final class DrawableIds {
}
