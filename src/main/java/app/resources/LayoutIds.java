package app.resources;

import com.oup.elt.dicts.italian.bilingual.R;

/**
 * R.layout ids used by the code.
 */
public final class LayoutIds {
    public static final int activity_base_settings = R.layout.activity_base_settings;
    public static final int fragment_settings = R.layout.fragment_settings;
    public static final int fragment_settings_general = R.layout.fragment_settings_general;
}
