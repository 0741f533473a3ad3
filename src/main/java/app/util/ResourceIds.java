/*
 * The last two ids are assigned in a static block, so they are not compile-time constants and are
 * read when the class loads.
 */
package app.util;

/**
 * Boolean resource ids.
 */
public final class ResourceIds {
    public final static int abc_action_bar_embed_tabs = 0x7f050000;
    public final static int abc_config_actionMenuItemAllCaps = 0x7f050001;
    public final static int isRtl;
    public final static int isTablet;

    static {
        isRtl = 0x7f050003;
        isTablet = 0x7f050004;
    }
}
