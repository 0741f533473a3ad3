/*
 * Builds ArticleItem objects for article lists from metadata read out of a dictionary's SQLite
 * engine. Metadata comes either from an ArticleBy*Task run through DictionaryCache.withSqlite,
 * which leaves its result in an AtomicReference, or from a supplied lookup function. All
 * createNormal overloads end in the one that takes ArticleMetadata directly. The article's
 * language pair is resolved to a registered Direction where possible, and the engine's integer
 * list type is mapped to an InteractiveInfoType by a binary search over ArticleOrigin ranges.
 */
package com.galmefen.engine.nativewrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.data.ArticleMetadata;

import app.article.ArticleItem;
import app.article.Highlight;
import app.article.InteractiveInfoType;
import app.dictionary.engine.core.DictionaryCache;
import app.dictionary.engine.task.ArticleByIdTask;
import app.dictionary.engine.task.ArticleByKeyTask;
import app.dictionary.engine.task.ArticleByNameTask;
import app.dictionary.engine.task.ArticleOrigin;
import app.dictionary.manager.DictionaryManagerHolder;
import app.core.manager.LanguageUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class ArticleItemFactorySqlite
{
    /**
        Creates ArticleItem based on article key (id). Search headword,
        part of speech and direction using metadata in 'dictionaryId' engine
        @param dictionaryId dictionary id of article
        @param listType list type of article
        @param id article id
        @param title title of article (to be displayed)
        @param subtitle subtitle of article (to be displayed)
    */
    @Nullable
    public static ArticleItem createFromSearch( @NonNull Dictionary.DictionaryId dictionaryId, int listType, @Nullable String id, @Nullable String soundKey, @Nullable String title, @Nullable String subtitle, @Nullable List<Highlight> extras )
    {
        // A null id returns null at once, so no task is run.
        if( id == null )
        {
            return null;
        }

        // The item carries the id as UTF-8 bytes; createNormalFromHistoryElement decodes stored
        // bytes with the same charset to get the id back.
        byte[] articleBytes = id.getBytes( StandardCharsets.UTF_8 );

        // The task writes the found metadata into this reference; it stays null when nothing
        // matches the id.
        AtomicReference<ArticleMetadata> ref = new AtomicReference<>( null );

        DictionaryCache.withSqlite( dictionaryId, new ArticleByNameTask( ref, id ) );

        // The reference is read straight after withSqlite, so the result is expected to be in
        // place once that call returns.
        ArticleMetadata articleMetadata = ref.get();

        if( articleMetadata == null )
        {
            return null;
        }

        Dictionary.Direction foundDirection = findDirection( dictionaryId, articleMetadata.getLangFrom(), articleMetadata.getLangTo() );

        // A numeration of 0 becomes null, so no number is shown; 3 becomes "3". hasSound is true
        // only for a non-null, non-empty sound key.
        return new ArticleItem.Builder( dictionaryId, listType, id )
            .title( title ).subtitle( subtitle ).headword( articleMetadata.getHeadword() ).sortKey( articleMetadata.getSortKey() )
            .listType( getArticleListTypeFromEngineListType( listType ) ).partOfSpeech( articleMetadata.getPartOfSpeech() )
            .numeration( articleMetadata.getNumeration() != 0 ? String.valueOf( articleMetadata.getNumeration() ) : null )
            .direction( foundDirection ).source( soundKey ).extras( extras ).bytes( articleBytes )
            .hasSound( articleMetadata.getSoundKey() != null && !articleMetadata.getSoundKey().isEmpty() )
            .soundKey( articleMetadata.getSoundKey() ).locked( articleMetadata.isLocked() )
            .complete( true ).build();
    }

    /**
     * Looks for the dictionary with this id, then for one of its directions whose language ids
     * both match. The first match in iteration order is returned. If no dictionary or direction
     * matches, a new Direction is built from the two language ids with null as the third argument,
     * so the result is not always one of the registered directions.
     */
    public static Dictionary.Direction findDirection( @NonNull final Dictionary.DictionaryId dictionaryId, String languageFrom, String languageTo )
    {
        for( Dictionary d : DictionaryManagerHolder.getInstance().getDictionaries() )
        {
            if( d.mId.equals( dictionaryId ) )
            {
                for( Dictionary.Direction direction : d.mDirections )
                {
                    if( LanguageUtils.getLanguageId( languageFrom ) == direction.mLanguageFrom && LanguageUtils.getLanguageId( languageTo ) == direction.mLanguageTo )
                    {
                        return direction;
                    }
                }
            }
        }
        return new Dictionary.Direction( LanguageUtils.getLanguageId( languageFrom ), LanguageUtils.getLanguageId( languageTo ), null );
    }

    @Nullable
    public static ArticleItem createNormal( @NonNull final Dictionary.DictionaryId id, @NonNull final String idString, final int listType )
    {
        // Looks up the article by id through ArticleByIdTask, with no tags.
        return createNormal( html_id -> {
            AtomicReference<ArticleMetadata> ref = new AtomicReference<>( null );
            DictionaryCache.withSqlite( id, new ArticleByIdTask( ref, html_id ) );
            return ref.get();
        }, id, idString, listType, null );
    }

    @Nullable
    public static ArticleItem createNormal( @NonNull final Dictionary.DictionaryId id, @NonNull final String idString, final int listType, @Nullable String[] tags )
    {
        // Same path as the overload above, but it looks up by key through ArticleByKeyTask and
        // passes the tags on.
        return createNormal( html_id -> {
            AtomicReference<ArticleMetadata> ref = new AtomicReference<>( null );
            DictionaryCache.withSqlite( id, new ArticleByKeyTask( ref, html_id ) );
            return ref.get();
        }, id, idString, listType, tags );
    }

    @Nullable
    public static ArticleItem createNormal( @NonNull final NativeDictionarySqlite engine, @NonNull final Dictionary.DictionaryId id, @NonNull final String idString, final int listType )
    {

        // engine::getArticle goes through ensureEngineReady, so the engine must already be opened
        // and not freed, or it throws IllegalStateException.
        return createNormal( engine::getArticle, id, idString, listType, null );
    }

    public static ArticleItem createNormal( @NonNull final Function<String, ArticleMetadata> getArticle, @NonNull final Dictionary.DictionaryId id, @NonNull final String idString, final int listType, @Nullable String[] tags )
    {

        // A null result from the lookup gives a null item, with no direction lookup.
        ArticleMetadata am = getArticle.apply( idString );

        if( am == null )
        {
            return null;
        }

        // No source is passed here, so the item's title stays null.
        return createNormal( am, id, idString, listType, tags, null );
    }

    public static ArticleItem createNormal( @NonNull final ArticleMetadata articleMetadata, @NonNull final Dictionary.DictionaryId id, @NonNull final String idString, final int listType, @Nullable String[] tags, String source )
    {
        // Unlike createFromSearch, the headword goes into the subtitle, and the title comes from
        // source.
        Dictionary.Direction foundDirection = findDirection( id, articleMetadata.getLangFrom(), articleMetadata.getLangTo() );

        return new ArticleItem.Builder( id, listType, idString )
            .title( source )
            .subtitle( articleMetadata.getHeadword() ).direction( foundDirection )
            .sortKey( articleMetadata.getSortKey() ).partOfSpeech( articleMetadata.getPartOfSpeech() )
            .numeration( articleMetadata.getNumeration() != 0 ? String.valueOf( articleMetadata.getNumeration() ) : null )
            .bytes( idString.getBytes( StandardCharsets.UTF_8 ) )
            .hasSound( articleMetadata.getSoundKey() != null && !articleMetadata.getSoundKey().isEmpty() )
            .soundKey( articleMetadata.getSoundKey() ).locked( articleMetadata.isLocked() )
            .listType( getArticleListTypeFromEngineListType( listType ) ).tags( tags ).complete( true ).build();

    }

    /**
     * Expects ArticleOrigin.VALUES sorted by range, with ranges that don't overlap. For example,
     * with ranges [0,9], [10,19] and [20,29] and an input of 15, the first mid is 1; 19 is not
     * below 15 and 10 is not above it, so that entry matches at once.
     */
    public static InteractiveInfoType getArticleListTypeFromEngineListType( final int engineListType )
    {

        int lo = 0;
        int hi = ArticleOrigin.VALUES.length - 1;

        ArticleOrigin match = null;

        while( lo <= hi )
        {
            final int mid = ( lo + hi ) / 2;

            ArticleOrigin cur = ArticleOrigin.VALUES[mid];

            if( cur.maxListType < engineListType )
            {
                lo = mid + 1;
            }
            else if( cur.minListType > engineListType )
            {
                hi = mid - 1;
            }
            else
            {
                match = cur;
                break;
            }
        }

        // When no range holds the value, Unknown is used. InteractiveInfoType.valueOf needs a
        // constant with the same name as the chosen ArticleOrigin, or it throws
        // IllegalArgumentException.
        return InteractiveInfoType.valueOf( ( match == null ? ArticleOrigin.Unknown : match ).name() );
    }

    @Nullable
    public static ArticleItem createNormalFromHistoryElement( @NonNull final Dictionary.DictionaryId dictionaryId, @NonNull byte[] articleBytes, @Nullable String[] tags )
    {

        // Reverses the UTF-8 encoding that createFromSearch and createNormal store as the item
        // bytes.
        String key = new String( articleBytes, StandardCharsets.UTF_8 );

        // Empty bytes decode to an empty key, and no lookup is run for it.
        if( key.isEmpty() )
        {
            return null;
        }

        // history articles are created with the regular search list type
        return createNormal( dictionaryId, key, ArticleOrigin.RegularSearch.maxListType, tags );
    }

}
