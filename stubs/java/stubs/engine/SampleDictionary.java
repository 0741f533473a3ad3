// Stand-in for the native dictionary engine (libslvdrepository): a dictionary file of stubs/dictionary, opened and searched.
package stubs.engine;

import android.util.Base64;

import com.galmefen.engine.nativewrapper.data.ArticleMetadata;
import com.galmefen.engine.nativewrapper.data.EngineInfo;
import com.galmefen.engine.nativewrapper.data.SpecialSearchFindResult;
import com.galmefen.native_engine.HtmlBuilderParams;
import com.galmefen.native_engine.data.SoundData;
import com.google.gson.Gson;

import app.dictionary.engine.task.ArticleOrigin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A dictionary of the stand-in engine. The file is JSON (see stubs/dictionary/README.md), or a text file whose
 * first line that is not a comment names such a JSON file (relative to the working directory).
 */
public class SampleDictionary {
    public static final Pattern BLOCK = Pattern.compile(
            "<(\\w+) class=\"(translation|example|idiom|phrasal|note|list|special|pos)\"(?: id=\"([^\"]*)\")?[^>]*>(.*?)</\\1>", Pattern.DOTALL);
    public static final Pattern TAG = Pattern.compile("<[^>]*>");
    public static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}]+");
    public static final Pattern PICTURE = Pattern.compile("src=\"pict:([^\"]+)\"");

    public static class Data {
        public String engineVersion;
        public String baseVersion;
        public String name;
        public String created;
        public List<DirectionData> directions = new ArrayList<>();
        public List<Entry> additional = new ArrayList<>();
        public List<Favorite> favorites = new ArrayList<>();
        public Map<String, String> sounds = Collections.emptyMap();
        public Map<String, String> pictures = Collections.emptyMap();
    }

    public static class DirectionData {
        public String from;
        public String to;
        public List<Entry> entries = new ArrayList<>();
    }

    public static class Favorite {
        public String folder;
        public List<String> articles = new ArrayList<>();
    }

    public static class Entry {
        public String id;
        public String headword;
        public String pos;
        public List<String> forms = new ArrayList<>();
        public String sound;
        public int numeration;
        public boolean locked;
        public String html;
        transient String sortKey;
        transient DirectionData direction;
        transient boolean isAdditional;
        transient List<Block> blocks;
    }

    public static class Block {
        public final String cls;
        public final String anchor;
        public final String text;

        public Block(String cls, String anchor, String text) {
            this.cls = cls;
            this.anchor = anchor;
            this.text = text;
        }
    }

    public final Data data;

    public SampleDictionary(Data data) {
        this.data = data;
        for (DirectionData d : data.directions) {
            for (Entry e : d.entries) {
                prepare(e, d, false);
            }
            d.entries.sort((a, b) -> a.sortKey.equals(b.sortKey) ? a.numeration - b.numeration : a.sortKey.compareTo(b.sortKey));
        }
        for (Entry e : data.additional) {
            prepare(e, data.directions.isEmpty() ? null : data.directions.get(0), true);
        }
    }

    public static void prepare(Entry e, DirectionData d, boolean additional) {
        e.sortKey = normalize(e.headword);
        e.direction = d;
        e.isAdditional = additional;
        e.blocks = new ArrayList<>();
        Matcher m = BLOCK.matcher(e.html);
        while (m.find()) {
            e.blocks.add(new Block(m.group(2), m.group(3), plainText(m.group(4))));
        }
    }

    public static SampleDictionary load(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        if (!text.trim().startsWith("{")) {
            for (String line : text.split("\n")) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    return load(new File(line));
                }
            }
            throw new IOException("no dictionary named in " + file);
        }
        return new SampleDictionary(new Gson().fromJson(text, Data.class));
    }

    public static String normalize(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    public static String plainText(String html) {
        return TAG.matcher(html).replaceAll("").replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">").trim();
    }

    public static List<int[]> words(String text) {
        List<int[]> rv = new ArrayList<>();
        Matcher m = WORD.matcher(text);
        while (m.find()) {
            rv.add(new int[]{m.start(), m.end()});
        }
        return rv;
    }

    public EngineInfo getEngineInfo() {
        return new EngineInfo(data.engineVersion, data.baseVersion, data.name, data.created);
    }

    /**
     * The direction whose headwords are in the given language.
     */
    public DirectionData direction(String lang) {
        for (DirectionData d : data.directions) {
            if (d.from.equals(lang)) {
                return d;
            }
        }
        return null;
    }

    public List<Entry> list(String lang, boolean additional) {
        if (additional) {
            List<Entry> rv = new ArrayList<>();
            for (Entry e : data.additional) {
                if (!e.id.contains("@")) {
                    rv.add(e);
                }
            }
            return rv;
        }
        DirectionData d = direction(lang);
        return d != null ? d.entries : Collections.emptyList();
    }

    public Entry find(String id) {
        for (DirectionData d : data.directions) {
            for (Entry e : d.entries) {
                if (e.id.equals(id)) {
                    return e;
                }
            }
        }
        for (Entry e : data.additional) {
            if (e.id.equals(id)) {
                return e;
            }
        }
        return null;
    }

    public ArticleMetadata metadata(Entry e, String lang) {
        DirectionData d = e.isAdditional && lang != null && direction(lang) != null ? direction(lang) : e.direction;
        return new ArticleMetadata(e.id, e.sortKey, e.headword, d != null ? d.from : null, d != null ? d.to : null,
                e.numeration, e.pos, e.sound, e.locked, e.isAdditional);
    }

    /**
     * Article by key; with a language code, an additional article's variant in that language ("id@lang") if any.
     */
    public ArticleMetadata getArticle(String key, String language) {
        Entry e = language != null ? find(key + "@" + language) : null;
        if (e == null) {
            e = find(key);
        }
        return e != null ? metadata(e, null) : null;
    }

    public ArticleMetadata getArticleByOrderId(int orderId, String lang, boolean additional) {
        List<Entry> list = list(lang, additional);
        return orderId >= 0 && orderId < list.size() ? metadata(list.get(orderId), lang) : null;
    }

    /**
     * Position of a text in the list. Flags: 1 exact sort key, 2 exact title, 4 proper title (case-insensitive),
     * 8 user input (case- and accent-insensitive); without flags the position where the text would be
     * (scrolling). Pronunciation mode 2 looks among the practice-pronunciation articles.
     */
    public int getOrderIdByText(String text, String lang, int flags, int pronunciation) {
        boolean practice = pronunciation == 2;
        List<Entry> list = list(lang, practice);
        String key = normalize(text);
        for (int i = 0; i < list.size(); i++) {
            Entry e = list.get(i);
            if (practice && !e.id.contains("pracpron")) {
                continue;
            }
            boolean match;
            if ((flags & 1) != 0) {
                match = e.sortKey.equals(text);
            } else if ((flags & 2) != 0) {
                match = e.headword.equals(text);
            } else if ((flags & 4) != 0) {
                match = e.headword.equalsIgnoreCase(text.trim());
            } else if ((flags & 8) != 0) {
                match = e.sortKey.equals(key);
            } else {
                match = e.sortKey.compareTo(key) >= 0;
            }
            if (match) {
                return i;
            }
        }
        return flags == 0 && !list.isEmpty() ? list.size() - 1 : -1;
    }

    public int getArticlesCount(String lang, boolean additional) {
        return list(lang, additional).size();
    }

    public String[] getAlphabet(String lang) {
        Set<String> letters = new TreeSet<>();
        for (Entry e : list(lang, false)) {
            if (!e.sortKey.isEmpty()) {
                letters.add(e.sortKey.substring(0, 1).toUpperCase(Locale.ROOT));
            }
        }
        return letters.toArray(new String[0]);
    }

    public ArrayList<String> getWordBaseForm(String text, String lang) {
        String key = normalize(text);
        Set<String> rv = new LinkedHashSet<>();
        for (Entry e : list(lang, false)) {
            if (e.sortKey.equals(key)) {
                rv.add(e.headword);
            }
            for (String form : e.forms) {
                if (normalize(form).equals(key)) {
                    rv.add(e.headword);
                }
            }
        }
        return new ArrayList<>(rv);
    }

    public ArrayList<String> getWordAllForm(String text, String lang) {
        Set<String> rv = new LinkedHashSet<>();
        for (String base : getWordBaseForm(text, lang)) {
            for (Entry e : list(lang, false)) {
                if (e.headword.equals(base)) {
                    rv.add(e.headword);
                    rv.addAll(e.forms);
                }
            }
        }
        return new ArrayList<>(rv);
    }

    /**
     * Languages whose headwords or word forms hold the text; else those with a headword starting with it.
     */
    public String[] guessWordLocale(String text) {
        Set<String> exact = new LinkedHashSet<>();
        Set<String> prefix = new LinkedHashSet<>();
        String key = normalize(text);
        for (DirectionData d : data.directions) {
            if (!key.isEmpty() && !getWordBaseForm(text, d.from).isEmpty()) {
                exact.add(d.from);
            }
            for (Entry e : d.entries) {
                if (!key.isEmpty() && e.sortKey.startsWith(key)) {
                    prefix.add(d.from);
                }
            }
        }
        return (exact.isEmpty() ? prefix : exact).toArray(new String[0]);
    }

    /**
     * Headwords matching a pattern with '*' (any characters) and '?' (one character).
     */
    public int[] searchWildcard(String text, int maxCount, String lang) {
        StringBuilder regex = new StringBuilder();
        for (char c : normalize(text).toCharArray()) {
            regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        Pattern pattern = Pattern.compile(regex.toString());
        List<Entry> list = list(lang, false);
        List<Integer> rv = new ArrayList<>();
        for (int i = 0; i < list.size() && rv.size() < maxCount; i++) {
            if (pattern.matcher(list.get(i).sortKey).matches()) {
                rv.add(i);
            }
        }
        return toArray(rv);
    }

    /**
     * Headwords at most maxDistance edits (insert, delete, replace, swap) away, nearest first.
     */
    public int[] searchSimilar(String text, int maxDistance, int maxCount, String lang) {
        String key = normalize(text);
        List<Entry> list = list(lang, false);
        List<int[]> found = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            int distance = distance(key, list.get(i).sortKey);
            if (distance <= maxDistance) {
                found.add(new int[]{distance, i});
            }
        }
        found.sort((a, b) -> a[0] != b[0] ? a[0] - b[0] : a[1] - b[1]);
        List<Integer> rv = new ArrayList<>();
        for (int[] f : found) {
            if (rv.size() < maxCount) {
                rv.add(f[1]);
            }
        }
        return toArray(rv);
    }

    public static int distance(String a, String b) {
        int[][] d = new int[a.length() + 1][b.length() + 1];
        for (int i = 0; i <= a.length(); i++) {
            for (int j = 0; j <= b.length(); j++) {
                if (i == 0 || j == 0) {
                    d[i][j] = i + j;
                    continue;
                }
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                d[i][j] = Math.min(Math.min(d[i - 1][j] + 1, d[i][j - 1] + 1), d[i - 1][j - 1] + cost);
                if (i > 1 && j > 1 && a.charAt(i - 1) == b.charAt(j - 2) && a.charAt(i - 2) == b.charAt(j - 1)) {
                    d[i][j] = Math.min(d[i][j], d[i - 2][j - 2] + 1);
                }
            }
        }
        return d[a.length()][b.length()];
    }

    public boolean findStringInArray(String lang, String text, String[] strings) {
        for (String s : strings) {
            if (s != null && normalize(s).equals(normalize(text))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Full-text containers with text in the given language.
     */
    public int[] getSupportedFtsContainers(String lang) {
        DirectionData d = direction(lang);
        Set<Integer> rv = new TreeSet<>();
        if (d != null && !d.entries.isEmpty()) {
            rv.add(ArticleOrigin.FullTextSearchBase.id);
            rv.add(ArticleOrigin.FullTextSearchHeadword.id);
            for (Entry e : d.entries) {
                for (Block b : e.blocks) {
                    int container = container(b.cls);
                    if (container != -1) {
                        rv.add(container);
                    }
                }
            }
        }
        List<Integer> list = new ArrayList<>(rv);
        return toArray(list);
    }

    public static int container(String cls) {
        switch (cls) {
            case "translation":
                return ArticleOrigin.FullTextSearchTranslation.id;
            case "example":
                return ArticleOrigin.FullTextSearchExample.id;
            case "idiom":
                return ArticleOrigin.FullTextSearchIdioms.id;
            case "phrasal":
                return ArticleOrigin.FullTextSearchPhrasalVerbs.id;
            default:
                return -1;
        }
    }

    /**
     * Articles whose text in the container holds every word of the query (or a form of it). The translation
     * container is searched in the direction whose translations are in the given language, the others in the
     * direction whose headwords are.
     */
    public ArrayList<SpecialSearchFindResult> searchFTS(String text, int container, String lang, int limit) {
        List<Set<String>> query = new ArrayList<>();
        for (int[] w : words(text)) {
            Set<String> variants = new LinkedHashSet<>();
            String word = text.substring(w[0], w[1]);
            variants.add(normalize(word));
            for (DirectionData d : data.directions) {
                for (String form : getWordAllForm(word, d.from)) {
                    variants.add(normalize(form));
                }
            }
            query.add(variants);
        }
        ArrayList<SpecialSearchFindResult> rv = new ArrayList<>();
        if (query.isEmpty()) {
            return rv;
        }
        for (DirectionData d : data.directions) {
            boolean translation = container == ArticleOrigin.FullTextSearchTranslation.id;
            if (!(translation ? d.to : d.from).equals(lang)) {
                continue;
            }
            for (Entry e : d.entries) {
                if (rv.size() >= limit) {
                    return rv;
                }
                if (container == ArticleOrigin.FullTextSearchHeadword.id || container == ArticleOrigin.FullTextSearchBase.id) {
                    if (matches(e.headword, query)) {
                        rv.add(new SpecialSearchFindResult(e.id, null, e.headword));
                        continue;
                    }
                }
                for (Block b : e.blocks) {
                    boolean inContainer = container == ArticleOrigin.FullTextSearchBase.id || container(b.cls) == container;
                    if (inContainer && container != ArticleOrigin.FullTextSearchHeadword.id && matches(b.text, query)) {
                        rv.add(new SpecialSearchFindResult(e.id, b.anchor, b.text));
                        break;
                    }
                }
            }
        }
        return rv;
    }

    public static boolean matches(String text, List<Set<String>> query) {
        Set<String> words = new LinkedHashSet<>();
        for (int[] w : words(text)) {
            words.add(normalize(text.substring(w[0], w[1])));
        }
        for (Set<String> variants : query) {
            if (Collections.disjoint(words, variants)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Offsets and lengths of the query's words (or their forms) in the phrase; without a phrase, in the
     * plain text of the article.
     */
    public int[] getHighlightOffset(String articleId, String query, String phrase, String lang) {
        String target = phrase;
        if (target == null || target.isEmpty()) {
            Entry e = find(articleId);
            target = e != null ? plainText(e.html) : "";
        }
        Set<String> variants = new LinkedHashSet<>();
        for (int[] w : words(query != null ? query : "")) {
            String word = query.substring(w[0], w[1]);
            variants.add(normalize(word));
            for (String form : getWordAllForm(word, lang)) {
                variants.add(normalize(form));
            }
        }
        List<Integer> rv = new ArrayList<>();
        for (int[] w : words(target)) {
            if (variants.contains(normalize(target.substring(w[0], w[1])))) {
                rv.add(w[0]);
                rv.add(w[1] - w[0]);
            }
        }
        return toArray(rv);
    }

    /**
     * Start and end (inclusive) of each word of the text.
     */
    public static int[] getWordRefList(String text) {
        List<Integer> rv = new ArrayList<>();
        for (int[] w : words(text)) {
            rv.add(w[0]);
            rv.add(w[1] - 1);
        }
        return toArray(rv);
    }

    public SoundData getSoundData(String key) {
        String spec = key != null ? data.sounds.get(key) : null;
        return spec != null ? synthesize(spec) : null;
    }

    /**
     * A sound written as "rate: frequencyxmilliseconds ..." (frequency 0 = silence) as 16-bit mono PCM.
     */
    public static SoundData synthesize(String spec) {
        String[] parts = spec.split(":", 2);
        int rate = Integer.parseInt(parts[0].trim());
        List<Byte> pcm = new ArrayList<>();
        for (String tone : parts[1].trim().split("\\s+")) {
            String[] fm = tone.split("x");
            double frequency = Double.parseDouble(fm[0]);
            int samples = rate * Integer.parseInt(fm[1]) / 1000;
            for (int i = 0; i < samples; i++) {
                short v = (short) (Math.sin(2 * Math.PI * frequency * i / rate) * 12000);
                pcm.add((byte) v);
                pcm.add((byte) (v >> 8));
            }
        }
        byte[] bytes = new byte[pcm.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = pcm.get(i);
        }
        return new SoundData(SoundData.Format.Pcm16, bytes, rate);
    }

    public byte[] getImageData(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String picture = data.pictures.get(name);
        return picture != null ? picture.getBytes(StandardCharsets.UTF_8) : null;
    }

    /**
     * The article page: headword, the blocks the options let through (all when no option is set), pictures
     * inlined, the caller's script; a locked article only shows its headword and a notice.
     */
    public String buildHtml(String articleId, HtmlBuilderParams params) {
        Entry e = find(articleId);
        if (e == null) {
            return "";
        }
        String body = e.html;
        boolean custom = params.showNotes || params.showSpecial || params.showHeaders || params.showLists || params.showExamples;
        if (custom) {
            body = hide(body, "note", params.showNotes);
            body = hide(body, "special", params.showSpecial);
            body = hide(body, "pos", params.showHeaders);
            body = hide(body, "list", params.showLists);
            body = hide(body, "example", params.showExamples);
        }
        if (e.locked) {
            body = "<div class=\"locked\">" + (params.trial ? "Start the trial to read this entry." : "Buy the full dictionary to read this entry.") + "</div>";
        }
        Matcher m = PICTURE.matcher(body);
        StringBuffer inlined = new StringBuffer();
        while (m.find()) {
            byte[] image = getImageData(m.group(1));
            String src = image != null ? "data:image/svg+xml;base64," + Base64.encodeToString(image, Base64.NO_WRAP) : "";
            m.appendReplacement(inlined, Matcher.quoteReplacement("src=\"" + src + "\""));
        }
        m.appendTail(inlined);
        return "<html><head><meta charset=\"utf-8\"/><style>body{font-size:" + Math.round(params.scale * 100) + "%;margin:"
                + params.margin + "px}</style>" + (params.script != null ? params.script : "")
                + "</head><body onload=\"if(window.Init)Init(event)\"><h1 class=\"headword\">" + e.headword + "</h1>"
                + inlined + "</body></html>";
    }

    public static String hide(String html, String cls, boolean show) {
        return show ? html : html.replaceAll("<(\\w+) class=\"" + cls + "\"[^>]*>.*?</\\1>", "");
    }

    public static int[] toArray(List<Integer> list) {
        int[] rv = new int[list.size()];
        for (int i = 0; i < rv.length; i++) {
            rv[i] = list.get(i);
        }
        return rv;
    }
}
