/*
 * Process-wide mutable slot for the licence manager; it is null until assigned.
 */
package app.core.license;

import app.modules.license.LicenseManager;

public final class LicenseManagerHolder
{
    public static LicenseManager instance;
}
