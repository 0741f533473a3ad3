package app.favorites;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.article.ArticleItem;
import app.common.tree.TreeNode;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FavoritesHtmlBuilder implements FavoritesBuilder {
    /**
     * Корневой узел дерева.
     */
    @Nullable
    public TreeNode<ArticleItem> rootFolder = null;

    /**
     * Заголовок.
     */
    @Nullable
    public String title = null;

    /**
     * Описание избранного.
     */
    @Nullable
    public String description = null;

    /**
     * Источник для формирования избранного.
     */
    @Nullable
    public FavoritesMarker source = null;

    /**
     * Сортировка для формирования избранного.
     */
    @Nullable
    public SortOrder sortOrder = null;

    /**
     * Цвет подсветки.
     */
    @Nullable
    public String highlightColor = null;

    /**
     * Идентификатор словаря, по которому надо фильтровать избранное. Если null - не фильтровать.
     */
    @Nullable
    public String dictionaryId = null;

    @NonNull
    @Override
    public String toString() {
        StringBuilder body = new StringBuilder();
        body.append("<html><head><meta charset=\"UTF-8\"></head><body>");

        body.append(wrapTag(title, "<h1>", "</h1>"));

        StringBuilder childElements = new StringBuilder();
        childElements.append("<ul style=\"list-style:none;list-style-type:none;\">");
        appendFolder(rootFolder, childElements);
        childElements.append("</ul>");
        body.append(childElements.toString());

        String descriptionEl = wrapTag(description, "<p>", "</p>");
        body.append(descriptionEl);
        body.append("</body>").append("</html>");

        Spanned html;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            html = Html.fromHtml(body.toString(), Html.FROM_HTML_MODE_LEGACY);
        } else {
            html = Html.fromHtml(body.toString());
        }

        return html.toString();
    }

    /**
     * Оборачивает строку в HTML тэги.
     *
     * @param element 'element': '{@link String}' строка для оборачивания.
     * @param beginTag 'beginTag': '{@link String}' начало тега.
     * @param endTag 'endTag': '{@link String}' конец тега.
     * @return 'result': '{@link String}' обёрнутая строка.
     */
    public final String wrapTag(final String element, final String beginTag, final String endTag) {
        return beginTag + element + endTag;
    }

    /**
     * Добавляет в тело html элементы текущей папки и всех дочерних папок (рекурсивно).
     *
     * @param currentFolder 'currentFolder': '{@link TreeNode}'
     *                      текущая корневая папка.
     * @param components 'body': {@link StringBuilder} тело документа.
     */
    public final void appendFolder(@NonNull final TreeNode<ArticleItem> currentFolder,
                                   @NonNull final StringBuilder components) {
        final List<TreeNode<ArticleItem>> childFolders =
                new ArrayList<>(currentFolder.getChildList());
        if (!childFolders.isEmpty()) {
            final FavoritesMarker source = this.source;
            final SortOrder sortDirection = this.sortOrder;
            final String targetDictionary = this.dictionaryId;
            List<TreeNode<ArticleItem>> filtered = new LinkedList<>();
            if (targetDictionary == null) {
                filtered = new LinkedList<>(childFolders);
            } else {
                for (final TreeNode<ArticleItem> folder: childFolders) {
                    if (folder.hasDictId(targetDictionary)) {
                        filtered.add(folder);
                    }
                }
            }
            final List<TreeNode<ArticleItem>> sortedFolders =
                    ((FavoritesSorter) source).sortNodes(filtered, sortDirection, targetDictionary);
            for (TreeNode<ArticleItem> sf: sortedFolders) {
                if (sf.getParent() != null) {
                    components.append("<li>");
                    components.append("<ul style=\"list-style:none;list-style-type:none;\">");
                    components.append(wrapTag(sf.getName(), "<h2>", "</h2>"));
                    appendFolder(sf, components);
                    components.append("</ul>");
                    components.append("</li>");
                }
            }
        }
        appendItems(currentFolder, components);
    }

    /**
     * Добавляет в тело html элементы текущей папки.
     *
     * @param currentFolder 'currentFolder': '{@link TreeNode}' текущая корневая папка.
     * @param components 'body': {@link StringBuilder} тело документа.
     */
    public final void appendItems(@NonNull final TreeNode<ArticleItem> currentFolder,
                                  @NonNull final StringBuilder components) {
        final List<ArticleItem> items = new ArrayList<>(currentFolder.getItems());
        final FavoritesMarker source = this.source;
        final SortOrder sortDirection = this.sortOrder;
        final String targetDictionary = this.dictionaryId;
        List<ArticleItem> filtered = new LinkedList<>();
        if (targetDictionary == null) {
            filtered = new LinkedList<>(items);
        } else {
            for (final ArticleItem item: items) {
                if (targetDictionary.equals(item.dictionaryId.mId)) {
                    filtered.add(item);
                }
            }
        }
        final List<ArticleItem> sortedItems = ((FavoritesSorter) source).sortItems(
                filtered, sortDirection);
        if (!sortedItems.isEmpty()) {
            components.append("<ul style=\"list-style:none;list-style-type:none;\">");
            for (ArticleItem fi: sortedItems) {
                components.append("<li>");
                StringBuilder element = new StringBuilder();

                // Основной текст элемента
                final SpannableStringBuilder primaryText = new SpannableStringBuilder(fi.getWord());

                // Дополнительный текст выделяется цветом и курсивом.
                final int start, end;
                if (fi.note != null) {
                    primaryText.append(" ");
                    start = primaryText.length();
                    primaryText.append(fi.note);
                    end = primaryText.length();
                } else {
                    start = end = -1;
                }

                if (start != -1 && end != -1) {
                    primaryText.setSpan(
                            new ForegroundColorSpan(Color.parseColor(highlightColor)),
                            start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    primaryText.setSpan(
                            new StyleSpan(Typeface.ITALIC),
                            start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }

                element
                        .append("<p>")
                        .append(Html.toHtml(primaryText))
                        .append("</p>");
                components.append(element);
                components.append("</li>");
            }
            components.append("</ul>");
        }
    }

    /**
     * Устанавливает заголовок.
     *
     * @param t Новый заголовок.
     * @return Интерфейс-строитель избранного.
     */
    @NonNull
    @Override
    public FavoritesBuilder setTitle(@NonNull String t) {
        title = t;
        return this;
    }

    /**
     * Установить описание.
     *
     * @param d Новое описание.
     * @return Интерфейс-строитель избранного.
     */
    @NonNull
    @Override
    public FavoritesBuilder setDescription(@NonNull String d) {
        description = d;
        return this;
    }

    /**
     * Установить цвет подсветки.
     *
     * @param c Новый цвет подсветки.
     * @return Интерфейс-строитель избранного.
     */
    @NonNull
    @Override
    public FavoritesBuilder setHighlightColor(@NonNull String c) {
        highlightColor = c;
        return this;
    }

    /**
     * Установить идентификатор словаря для фильтрации.
     *
     * @param id Идентификатор словаря.
     * @return Интерфейс-строитель избранного.
     */
    @NonNull
    @Override
    public FavoritesBuilder setDictionaryId(@NonNull final String id) {
        dictionaryId = id;
        return this;
    }

    /**
     * Установить источник и сортировку (для формирования избранного).
     *
     * @param sender Источник.
     * @param sortDirection Сортировка.
     * @return Интерфейс-строитель избранного.
     */
    @NonNull
    @Override
    public FavoritesBuilder setSource(@NonNull FavoritesMarker sender, @NonNull SortOrder sortDirection) {
        source = sender;
        sortOrder = sortDirection;
        return this;
    }

    /**
     * Корневой узел.
     *
     * @param node Стартовый узел для формирования избранного.
     * @return Интерфейс-строитель избранного.
     */
    @NonNull
    @Override
    public FavoritesBuilder setRootFolder(@NonNull TreeNode<ArticleItem> node) {
        rootFolder = node;
        return this;
    }
}
