package app.util.catalog.xml;

/**
 * The product catalogue as read from the shipped XML (raw resource "sou")
 */
public class XmlCatalog extends com.galmefen.dictionary_manager_factory.Catalog
{
}
