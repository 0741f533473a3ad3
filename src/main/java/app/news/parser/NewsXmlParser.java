/*
 * Turns a parsed XML DOM into lists of news items and ads. parseNews walks the "item" children of
 * the first "news" element, reading id and time from attributes and gathering one message per
 * locale from nested "message" elements, whose text comes from textOf. parseAds walks the "ad"
 * children of the first "ads" element the same way, parsing day dates with the shared static
 * dateFormat and building URLs. Children with other names are skipped.
 */
package app.news.parser;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.news.core.data.model.Ad;
import app.news.core.data.model.NewsItem;
import lombok.SneakyThrows;

public class NewsXmlParser {
    public byte[] bytes;

    /**
     * Parses day-precision strings to midnight of that day in the default time zone; a single
     * instance is shared by every parseAds call.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Returns an empty list for a null document or one without a "news" element; otherwise items
     * keep their document order.
     */
    public static List<NewsItem> parseNews(Document doc) {
        if (doc == null)
            return Collections.emptyList();

        NodeList newsTags = doc.getElementsByTagName("news");
        if (newsTags.getLength() == 0) {
            return Collections.emptyList();
        }
        // Only direct children of the first "news" element are scanned, so items under any later
        // "news" element are ignored.
        NodeList items = newsTags.item(0).getChildNodes();

        List<NewsItem> news = new ArrayList<>();
        for (int i = 0; i < items.getLength(); i++) {
            Node item = items.item(i);
            // Whitespace text nodes between elements are children too; this name check skips them
            // along with any other element.
            if (!item.getNodeName().equals("item"))
                continue;

            NewsItem newsItem = new NewsItem();
            NamedNodeMap attributes = item.getAttributes();
            if (attributes != null) {
                // Each item is expected to carry both id and utime, since getNamedItem gives null
                // for a missing attribute and getNodeValue would then throw.
                String id = attributes.getNamedItem("id").getNodeValue();
                String utime = attributes.getNamedItem("utime").getNodeValue();

                newsItem.id = Integer.parseInt(id);
                // utime is in seconds; the long multiplication avoids int overflow, e.g. 1500
                // becomes 1500000 ms.
                newsItem.date = new Date(Long.parseLong(utime) * 1000); //Date in milliseconds
            }
            // getElementsByTagName searches all descendants, not only direct children.
            NodeList messages = ((Element) item).getElementsByTagName("message"); //Containing all messages for news
            for (int j = 0; j < messages.getLength(); j++) {

                Element message = (Element) messages.item(j);
                NewsItem.NewsMessage nm = new NewsItem.NewsMessage();

                NamedNodeMap msgAttrs = message.getAttributes();
                String msgLang = msgAttrs.getNamedItem("lang").getNodeValue();
                String msgLocale = msgAttrs.getNamedItem("locale").getNodeValue();

                NodeList titles = message.getElementsByTagName("title");
                String title = "";
                // A title is taken only when exactly one title element exists; zero or several
                // leave it empty.
                if (titles.getLength() == 1) {
                    Node node = titles.item(0);
                    title = textOf(node);
                }
                NodeList body = message.getElementsByTagName("body");
                String bodyS = "";
                if (titles.getLength() > 0) {
                    // Text of every body element is concatenated in document order.
                    for (int z = 0; z < body.getLength(); z++) {
                        Node node = body.item(z);
                        bodyS += textOf(node);
                    }
                }

                nm.title = title;
                nm.locale = msgLocale;
                nm.lang = msgLang;
                nm.body = bodyS;

                // Keys are lower-cased with a fixed locale so results don't depend on the device
                // language; "en_US" and "EN_us" share a key and the later message replaces the
                // earlier.
                newsItem.messages.put(msgLocale.toLowerCase(Locale.ENGLISH), nm);
            }
            news.add(newsItem);
        }


        return news;
    }

    /**
     * Only immediate text and CDATA children are collected, so text inside nested elements is left
     * out: A<b>B</b>C yields "AC".
     */
    public static String textOf(Node n) {
        StringBuilder sb = new StringBuilder();
        NodeList c = n.getChildNodes();
        for (int i = 0; i < c.getLength(); i++) {
            Node cc = c.item(i);
            if (cc.getNodeType() == Node.TEXT_NODE || cc.getNodeType() == Node.CDATA_SECTION_NODE)
                sb.append(cc.getNodeValue());
        }
        return sb.toString();
    }

    /**
     * SneakyThrows lets the checked ParseException from date parsing or a bad message URL escape
     * undeclared, ending the whole parse. Unlike parseNews, the document must be non-null.
     */
    @SneakyThrows
    public static List<Ad> parseAds(Document document) {
        NodeList adsNodes = document.getElementsByTagName("ads");
        if (adsNodes.getLength() == 0) {
            return Collections.emptyList();
        }

        Node node = adsNodes.item(0);
        NodeList adNodes = node.getChildNodes();
        List<Ad> ads = new ArrayList<>();
        for (int i = 0; i < adNodes.getLength(); i++) {
            node = adNodes.item(i);
            if (!node.getNodeName().equals("ad"))
                continue;

            Ad ad = new Ad();

            NamedNodeMap adAttrs = node.getAttributes();
            if (adAttrs != null) {
                String _id = adAttrs.getNamedItem("id").getNodeValue();
                String _startDate = adAttrs.getNamedItem("start_date").getNodeValue();
                String _finishDate = adAttrs.getNamedItem("finish_date").getNodeValue();
                String _url = adAttrs.getNamedItem("url").getNodeValue();
                ad.id = Integer.parseInt(_id);
                ad.startDate = dateFormat.parse(_startDate);
                // The parsed date is midnight; the following setters move it to 23:59:59 in the
                // default time zone, with milliseconds left at zero.
                Date finishDate = dateFormat.parse(_finishDate);
                // Ad stays valid until the end of its finish day
                finishDate.setHours(23);
                finishDate.setMinutes(59);
                finishDate.setSeconds(59);
                ad.finishDate = finishDate;
                // A malformed ad URL is only printed, and the ad is still added without ad.url
                // being set here.
                try {
                    ad.url = new URL(_url);
                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                }
            }

            NodeList adMessages = ((Element) node).getElementsByTagName("message");
            for (int j = 0; j < adMessages.getLength(); j++) {
                Node adMessage = adMessages.item(j);
                NamedNodeMap adMessageAttrs = adMessage.getAttributes();
                String _lang = adMessageAttrs.getNamedItem("lang").getNodeValue();
                String _locale = adMessageAttrs.getNamedItem("locale").getNodeValue();
                String _url = adMessageAttrs.getNamedItem("url").getNodeValue();

                try {
                    // Unlike news messages, keys keep the locale's original case. ad.id must
                    // already be set, since each message copies it.
                    ad.messages.put(_locale, new Ad.AdMessage(ad.id, _lang, _locale, new URL(_url)));
                } catch (Exception e) {
                    // The loop index j becomes the exception's error offset.
                    ParseException parseException = new ParseException("Not correct message url with  lang = " + _lang, j);
                    throw parseException;
                }

            }
            ads.add(ad);
        }
        return ads;
    }
}
