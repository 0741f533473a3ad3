/*
 * Empty abstract base, used as the type of InfoHolder's and AboutInfoManager's manager.
 */
package app.info2;

public abstract class InfoManagerBase
{
}
