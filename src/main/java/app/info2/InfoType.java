/*
 * Kinds of info entries; AboutInfoManager builds ADDITIONAL_ARTICLES from articles rather than
 * from text.
 */
package app.info2;

public enum InfoType
{
    EULA,
    PRIVACY_POLICY,
    ABOUT_DICTIONARY,
    ABOUT_APP,
    ADDITIONAL_ARTICLES,
    RATE_APP
}
