package app.dictionary.testmode;

import com.oup.elt.dicts.italian.bilingual.R;

/**
 * R.layout ids of the test mode screen.
 */
public final class LayoutIds {
    public static final int testmode_activity_layout = R.layout.testmode_activity_layout;
}
