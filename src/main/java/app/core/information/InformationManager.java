package app.core.information;

import app.info2.InfoManagerBase;

/**
 * The information manager as the application's start holds it (its implementation is {@link InformationManagerImpl}).
 */
public abstract class InformationManager extends InfoManagerBase {
}
