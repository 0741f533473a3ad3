/*
 * Builds the HTML for an "About" screen and shows it in a WebView. onCreate resolves an AboutEntry
 * from the fragment arguments through the shared AboutControllerHolder.controller, creating and
 * caching one EntryInfo per controller id. onCreateView reads the chosen dictionary's components,
 * source languages, morphology languages and the engine version into an AboutInfo. It then picks a
 * template and replaces each ${...} placeholder with localized catalog text, the app version and
 * counts before loading the page. onCreate must run first, because when aboutEntry is not set the
 * WebView is left empty.
 */
package app.about;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.utils_slovoed.pdahpc.About;
import com.galmefen.utils_slovoed.pdahpc.Catalog;
import com.galmefen.utils_slovoed.pdahpc.PDAHPCDataParser;
import com.galmefen.utils_slovoed.pdahpc.PDAHPCDataParser$2;

import app.dictionary.manager.component.DictItem;
import app.dictionary.manager.component.DictionaryComponent;
import app.dictionary.manager.component.DictionaryComponent.Type;
import app.dictionary.manager.component.MorphoComponent;
import app.dictionary.manager.sources.DictionarySource;
import app.engine.EngineVersion;
import app.resources.StringIds;
import app.resources2.IdResources;
import app.resources2.LayoutResources;
import app.utils.about.AboutProductInfo;
import app.utils.about.CatalogAboutInfo;
import app.utils.about.LocalizedAboutMap;
import app.utils.display.DisplayUtils;
import app.utils.text.Dictionary2;

import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Base fragment class for Application Information ("About" window).
 * Fetch data from {@link AboutController}
 */
public abstract class AboutBaseFragment extends Fragment {

    /**
     * Set only in onCreate, and only when the arguments carry a controller id; otherwise it stays
     * null and onCreateView fills nothing. onCreateView casts it to ControllerEntry.
     */
    public AboutEntry aboutEntry;
    /**
     * Assigned in onCreateView from the inflated layout, so it is null before the view exists.
     */
    public WebView webView;

    /**
     * Resolves the entry by a get-or-create lookup on the controller's entries map keyed by
     * controller id, so a second fragment with the same id reuses the same EntryInfo. Throws
     * IllegalStateException when the holder has no controller yet.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get entry
        Bundle args = this.getArguments();
        // No arguments or no controller id leaves aboutEntry null, which onCreateView treats as
        // nothing to show.
        if (args != null) {
            String controllerId = args.getString(AboutController.CONTROLLER_ID_EXTRA);
            if (controllerId != null) {
                AboutController controller = AboutControllerHolder.controller;
                if (controller == null) {
                    throw new IllegalStateException("AboutManagerHolder uninitialized");
                }

                // The holder's controller must be an AboutControllerImpl; any other subclass
                // throws ClassCastException here.
                AboutControllerImpl aboutControllerImpl = (AboutControllerImpl)controller;
                AboutControllerImpl.EntryInfo entryInfo = aboutControllerImpl.entries.get(controllerId);
                if (entryInfo == null) {
                    entryInfo = new AboutControllerImpl.EntryInfo();
                    aboutControllerImpl.entries.put(controllerId, entryInfo);
                }
                // Whenever activityClass is null, a fresh ControllerEntry replaces any entry
                // stored earlier for this id.
                if (entryInfo.activityClass == null) {
                    entryInfo.entry = new ControllerEntry(aboutControllerImpl);
                }
                aboutEntry = entryInfo.entry;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutResources.base_fragment_about, parent, false);

        webView = view.findViewById(IdResources.about_content_view);
        // A color of 0 is fully transparent ARGB, so the layout behind the WebView shows through.
        webView.setBackgroundColor(0);
        if (aboutEntry != null) {
            ControllerEntry controllerEntry = (ControllerEntry) aboutEntry;
            DictionaryComponent dictionaryComponent = null;


            String baseVersion = "";
            Type type = Type.WORD_BASE;
            // dictionaryInfo is null when there is no dictionary id or the controller finds none;
            // base version, word count, title and morphology list then keep their empty defaults.
            Dictionary dictionaryInfo = controllerEntry.dictionaryId != null ? controllerEntry.controller.getDictionary(controllerEntry.dictionaryId) : null;
            Dictionary2 languageDict = Dictionary2.EMPTY;
            String wordNumber = "";
            int majorVersion = 0;
            int minorVersion = 0;

            AboutInfo aboutInfo = new AboutInfo();

            if (dictionaryInfo != null) {
                // Takes the first WORD_BASE component that is not disabled; disabled components
                // are skipped, and if none match, baseVersion stays "".
                for (DictionaryComponent intComp : dictionaryInfo.components) {
                    if (type.equals(intComp.type) && !intComp.disabled) {
                        dictionaryComponent = intComp;
                        break;
                    }
                }
                if (dictionaryComponent != null) {
                    baseVersion = (dictionaryComponent != null ? dictionaryComponent.version : "");
                }
            }
            aboutInfo.baseVersion = baseVersion;

            aboutInfo.dictionaryIdName = controllerEntry.dictionaryId != null ? controllerEntry.dictionaryId.mId : "";
            // The engine version is stored as "major.minor"; for example major 3 and minor 12 give
            // "3.12".
            EngineVersion engineVersionItem = ((AboutControllerImpl) controllerEntry.controller).engine.getEngineVersion();
            majorVersion = engineVersionItem.getMajor();
            minorVersion = engineVersionItem.getMinor();
            aboutInfo.engineVersion = majorVersion + "." + minorVersion;

            if (dictionaryInfo != null) {
                // The word count comes from the same first enabled WORD_BASE component, read
                // through a cast to DictItem.
                for (DictionaryComponent intComp : dictionaryInfo.components) {
                    if (type.equals(intComp.type) && !intComp.disabled) {
                        dictionaryComponent = intComp;
                        break;
                    }
                }
                if (dictionaryComponent != null) {
                    wordNumber = (dictionaryComponent != null ? ((DictItem) dictionaryComponent).wordCount : "");
                }
            }
            aboutInfo.wordNumber = wordNumber;

            if (dictionaryInfo != null) {
                languageDict = dictionaryInfo.title;
            }
            aboutInfo.dictionaryLanguage = languageDict;

            List<DictionaryLanguageItem> sourceLanguages = new ArrayList<DictionaryLanguageItem>();
            // Collects one language per dictionary source, but only for sources the engine returns
            // info for; the engine's dictionary name is wrapped through Dictionary2.from.
            if (controllerEntry.dictionaryId != null) {
                AboutControllerImpl controller = (AboutControllerImpl) controllerEntry.controller;
                Dictionary sourceDictionary = controller.getDictionary(controllerEntry.dictionaryId);
                if (sourceDictionary != null) {
                    for (DictionarySource source : sourceDictionary.sources) {
                        // the language of each source the engine has info for
                        if (controller.engine.getDictionaryInfo(source.dictionaryId) != null) {
                            DictionaryLanguageItem item = new DictionaryLanguageItem();
                            item.language = Dictionary2.from(controller.engine.getDictionaryInfo(source.dictionaryId).getName());
                            sourceLanguages.add(item);
                        }
                    }
                }
            }

            Collection<Dictionary2> sourceArray = new ArrayList<Dictionary2>();
            for (DictionaryLanguageItem item : sourceLanguages) {
                sourceArray.add(item.language);
            }
            aboutInfo.sourceLanguages = sourceArray;

            // Every MORPHO component is added regardless of its disabled flag, unlike the
            // WORD_BASE search above.
            Collection<Dictionary2> morphoArray = new ArrayList<Dictionary2>();
            if (dictionaryInfo != null) {
                for (DictionaryComponent intComp : dictionaryInfo.components) {
                    if (Type.MORPHO.equals(intComp.type)) {
                        morphoArray.add(Dictionary2.from(((MorphoComponent) intComp).language));

                    }
                }
            }
            aboutInfo.morphoLanguages = morphoArray;

            // The article count comes from the engine and is "" when no dictionary was found.
            aboutInfo.articlesCount = dictionaryInfo != null ? ((AboutControllerImpl) controllerEntry.controller).engine.getArticlesCount(dictionaryInfo) : "";


            About about = d.z.h_2.D0(getContext(), "about", new PDAHPCDataParser$2());
            Catalog catalog = PDAHPCDataParser.getCatalog(getContext());

            String engineVersion = aboutInfo.engineVersion;
            String wordNumber_1 = aboutInfo.wordNumber;
            String articlesCount = aboutInfo.articlesCount;
            String baseVersion_1 = aboutInfo.baseVersion;
            Dictionary2 productNameDict = aboutInfo.dictionaryLanguage;
            String idName = aboutInfo.dictionaryIdName;

            // Parses "major.minor" back into ints; for "3.12" the split yields 3 and 12. A
            // NumberFormatException leaves both at 0.
            int majorVersion_1 = 0;
            int minorVersion_1 = 0;
            try {
                majorVersion_1 = Integer.parseInt(engineVersion.split("\\.")[0]);
                minorVersion_1 = Integer.parseInt(engineVersion.split("\\.")[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Source languages come first, then morphology languages, and this order fixes the
            // order of the blocks in ${dict_info}.
            ArrayList<Dictionary2> languagesList_1 = new ArrayList<>();

            if (aboutInfo.sourceLanguages != null) {
                languagesList_1.addAll(aboutInfo.sourceLanguages);
            }
            if (aboutInfo.morphoLanguages != null) {
                languagesList_1.addAll(aboutInfo.morphoLanguages);
            }

            // Both wrappers use the catalog's default locale, so every localized lookup below
            // resolves against that one locale.
            AboutProductInfo aboutProductInfo = new AboutProductInfo(about, catalog.getLocale().getDefault());
            CatalogAboutInfo catalogAboutInfo = new CatalogAboutInfo(catalog.getAbout(), catalog.getLocale().getDefault());

            Dictionary2 dictionary2 = Dictionary2.EMPTY;


            // Per-dictionary product text is keyed by the dictionary id string; when the key is
            // absent, dictionary2 stays EMPTY and the fallbacks below apply.
            if (aboutProductInfo.about.getProductAbout().containsKey(idName)) {
                Map<String, String> map = aboutProductInfo.about.getProductAbout().get(idName);
                dictionary2 = new LocalizedAboutMap(aboutProductInfo.locale,
                        map);
            }

            String productAbout = "";
            // Template priority: the dictionary's own product text, else the app-wide about map,
            // else the bundled about_page.html asset. Asset lines are joined without newlines, and
            // a read failure leaves the template as "".
            if (TextUtils.isEmpty(dictionary2.getText())) {
                LocalizedAboutMap localizedAboutMap = new LocalizedAboutMap(aboutProductInfo.locale,
                        aboutProductInfo.about.getAppAboutMap());
                productAbout = localizedAboutMap.getText();
                if (TextUtils.isEmpty(productAbout)) {
                    StringBuilder builder = new StringBuilder();

                    try (BufferedReader aboutReader = new BufferedReader(
                                 new InputStreamReader(getContext().getAssets().open("about_page.html"), StandardCharsets.UTF_8))) {
                        String line;
                        while ((line = aboutReader.readLine()) != null) {
                            builder.append(line);
                        }
                    } catch (IOException ignore) {}

                    productAbout = builder.toString();
                }
            } else {
                productAbout = dictionary2.getText();
            }

            // Placeholders are matched as regular expressions, hence the escaped "$", "{" and "}".
            // This one becomes dir="rtl" in right-to-left layouts and is removed otherwise.
            productAbout = productAbout.replaceAll("\\$\\{rtl_support\\}", DisplayUtils.isRtl() ? "dir=\"rtl\"" : "");

            LocalizedAboutMap localizedAboutMap2 = new LocalizedAboutMap(catalogAboutInfo.locale,
                    catalogAboutInfo.about.getNameMap());
            productAbout = productAbout.replaceAll("\\$\\{about_name\\}", localizedAboutMap2.getText());

            String versionName;
            // The app's versionName comes from the PackageManager; if the package lookup fails,
            // the ${version} placeholder is replaced with "".
            try {
                versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionName = "";
            }
            productAbout = productAbout.replaceAll("\\$\\{version\\}", versionName);

            LocalizedAboutMap localizedAboutMap3 = new LocalizedAboutMap(catalogAboutInfo.locale,
                    catalogAboutInfo.about.getCopyrightMap());
            // The year is max(2021, current year), so it never shows a value below 2021 even if
            // the device clock is earlier.
            productAbout = productAbout
                    .replaceAll("\\$\\{copyright\\}", localizedAboutMap3.getText())
                    .replaceAll("\\$\\{year\\}", String.valueOf(Math.max(2021, Calendar.getInstance().get(Calendar.YEAR))));

            LocalizedAboutMap localizedAboutMap4 = new LocalizedAboutMap(catalogAboutInfo.locale,
                    catalogAboutInfo.about.getWebMap());
            // ${engine_version} receives the "major.minor" string built earlier, while the labels
            // come from string resources.
            productAbout = productAbout
                    .replaceAll("\\$\\{web\\}", localizedAboutMap4.getText())
                    .replaceAll("\\$\\{label_search_engine\\}", getString(StringIds.about_manager_ui_search_engine_label))
                    .replaceAll("\\$\\{engine_version\\}", "" + engineVersion);


            LocalizedAboutMap localizedAboutMap5 = new LocalizedAboutMap(catalogAboutInfo.locale,
                    catalogAboutInfo.about.getFaqMap());
            productAbout = productAbout
                    .replaceAll("\\$\\{label_faq\\}", getString(StringIds.about_manager_ui_faq_label))
                    .replaceAll("\\$\\{faq\\}", localizedAboutMap5.getText())
                    .replaceAll("\\$\\{label_support\\}", getString(StringIds.about_manager_ui_support_label));

            LocalizedAboutMap localizedAboutMap6 = new LocalizedAboutMap(catalogAboutInfo.locale,
                    catalogAboutInfo.about.getSupportEmailMap());
            // Product name is the dictionary title; base version, article count and word count are
            // the AboutInfo values, all empty when no dictionary was found.
            productAbout = productAbout
                    .replaceAll("\\$\\{email_support\\}", localizedAboutMap6.getText())
                    .replaceAll("\\$\\{email_body\\}", d.z.h_2.G0(getContext(), majorVersion_1, minorVersion_1))
                    .replaceAll("\\$\\{product_name\\}", productNameDict.getText())
                    .replaceAll("\\$\\{base_version\\}", baseVersion_1)
                    .replaceAll("\\$\\{label_entries_number\\}", getString(StringIds.about_manager_ui_entries_number_label))
                    .replaceAll("\\$\\{number_of_articles\\}", articlesCount)
                    .replaceAll("\\$\\{word_number\\}", wordNumber_1)
                    .replaceAll("\\$\\{label_provided_by\\}", getString(StringIds.about_manager_ui_provided_by_label));

            LocalizedAboutMap localizedAboutMap7 = new LocalizedAboutMap(catalogAboutInfo.locale,
                    catalogAboutInfo.about.getProvidedMap());
            productAbout = productAbout.replaceAll("\\$\\{provided\\}",
                    localizedAboutMap7.getText());

            StringBuilder builder = new StringBuilder();
            for (Dictionary2 dictionary : languagesList_1) {
                String copyright = "";
                builder.append(dictionary.getText()).append("<br>");
                LocalizedAboutMap localizedAboutMap8 = new LocalizedAboutMap(catalogAboutInfo.locale,
                        catalogAboutInfo.about.getCopyrightMap());
                copyright = localizedAboutMap8.getText();
                if (TextUtils.isEmpty(copyright)) {
                    copyright = getString(StringIds.about_manager_ui_copyright,
                            Math.max(2021, Calendar.getInstance().get(Calendar.YEAR)));
                }
                builder.append(copyright).append("<br><br>");
            }

            productAbout = productAbout.replaceAll("\\$\\{dict_info\\}",
                    builder.toString());

            webView.loadDataWithBaseURL("about:///", productAbout, "text/html", "utf-8", null);
            webView.setWebViewClient(new LinkOpeningWebViewClient(this));
        }

        // The view is returned even when aboutEntry is null, in which case the WebView stays
        // transparent and empty.
        return view;
    }

}
