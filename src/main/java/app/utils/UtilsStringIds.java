package app.utils;

import app.resources.StringIds;

/**
 * R.string ids of the common utils strings.
 */
public final class UtilsStringIds {
    public static final int utils_slovoed_ui_common_cancel = StringIds.utils_slovoed_ui_common_cancel;
}
