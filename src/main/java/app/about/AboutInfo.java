/*
 * Plain data holder for version, identity, word and article counts, and languages shown on an
 * about screen.
 */
package app.about;

import app.utils.text.Dictionary2;

import java.util.Collection;

public class AboutInfo {
    public String baseVersion;
    public String dictionaryIdName;
    public String engineVersion;
    public String wordNumber;
    public Dictionary2 dictionaryLanguage;
    public Collection<Dictionary2> sourceLanguages;
    public Collection<Dictionary2> morphoLanguages;
    public String articlesCount;
}
