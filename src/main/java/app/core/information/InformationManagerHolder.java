package app.core.information;

import app.info2.InfoHolder;

/**
 * Holder of the information manager, under the name the application's start uses (the holder is {@link InfoHolder}).
 */
public class InformationManagerHolder extends InfoHolder {
}
