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
    // the navigation asks the dictionaries screen to sign in under this key, which that screen reads as SIGN_IN
    public static final String LOGIN_FLAG = "SIGN_IN";
    public static final String OPENED_DICTIONARY_ID = "OPENED_DICTIONARY_ID";
    public static final String OPEN_DICTIONARIES = "OPEN_DICTIONARIES";
    public static final String OPEN_DICTIONARY = "OPEN_DICTIONARY";
    public static final String OPEN_FIRST_DICTIONARY = "OPEN_FIRST_DICTIONARY";
    public static final String OPEN_SEARCH = "OPEN_SEARCH";
    public static final String RESTORE_PURCHASES = "RESTORE_PURCHASES";
    public static final String SELECTED_DICTIONARY = "SELECTED_DICTIONARY";
    public static final String SELECT_FIRST = "SELECT_FIRST";
    public static final String SELECT_FROM_MENU = "SELECT_FROM_MENU";
    public static final String SESSION_EXPIRED = "SESSION_EXPIRED";
    public static final String SHOW_DICTIONARIES = "SHOW_DICTIONARIES";
    public static final String SHOW_DICTIONARY = "SHOW_DICTIONARY";
    public static final String SHOW_ON_START = "SHOW_ON_START";
    public static final String SIGN_IN = "SIGN_IN";

    private BundleKeys()
    {
    }
}
