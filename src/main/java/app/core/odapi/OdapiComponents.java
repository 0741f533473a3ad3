package app.core.odapi;

/**
 * The Open Dictionary API's state under the name the application's start uses
 */
public final class OdapiComponents extends OdapiState
{
    private OdapiComponents()
    {
    }
}
