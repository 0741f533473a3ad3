package app.common.args;

/**
 * Keys of the arguments and intent extras of the navigation
 */
public final class BundleKeys
{
    public static final String ARGS = "ARGS";
    public static final String DICTIONARY_ID = "DICTIONARY_ID";
    public static final String KEY_KEEP_SEARCH = "KEY_KEEP_SEARCH";
    public static final String KEY_SPLIT_VIEW = "KEY_SPLIT_VIEW";
    public static final String LOGIN_FLAG = "LOGIN_FLAG";
    public static final String OPENED_DICTIONARY_ID = "OPENED_DICTIONARY_ID";
    public static final String OPEN_DICTIONARIES = "OPEN_DICTIONARIES";
    public static final String OPEN_DICTIONARY = "OPEN_DICTIONARY";
    public static final String OPEN_SEARCH = "OPEN_SEARCH";
    public static final String SELECT_FROM_MENU = "SELECT_FROM_MENU";
    public static final String SESSION_EXPIRED = "SESSION_EXPIRED";
    public static final String SHOW_DICTIONARIES = "SHOW_DICTIONARIES";
    public static final String SHOW_DICTIONARY = "SHOW_DICTIONARY";
    public static final String SHOW_ON_START = "SHOW_ON_START";

    private BundleKeys()
    {
    }
}
