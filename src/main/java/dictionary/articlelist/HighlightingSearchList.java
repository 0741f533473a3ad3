/*
 * Lists full-text search results and fills in their highlight ranges in the background. createItem
 * returns an item at once, using cached offsets when present; otherwise it queues a HighlightTask
 * at the front of a static deque shared by all lists, starting the worker threads on first need.
 * Workers keep one SQLite dictionary open each, compute and cache offsets, and post to the list's
 * handler, which batches changed positions into range-change events at most about every 300 ms.
 * clear sets active to false so queued tasks of that list are skipped.
 */
package dictionary.articlelist;

import android.os.Handler;
import android.util.SparseArray;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.ArticleItemFactorySqlite;
import com.galmefen.engine.nativewrapper.NativeDictionarySqlite;
import com.galmefen.engine.nativewrapper.data.SpecialSearchFindResult;

import app.article.ArticleItem;
import app.article.Highlight;
import app.dictionary.engine.core.DictionaryCache;
import app.dictionary.engine.task.ArticleOrigin;

import app.util.adapter.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

public class HighlightingSearchList extends ArticleListBase {
    /**
     * Newest requests go first, so items being bound now are highlighted before earlier ones.
     */
    public static final BlockingDeque<HighlightTask> pendingTasks = new LinkedBlockingDeque<>();
    /**
     * One worker per processor minus one, at least one: 8 cores give 7 workers, 1 core gives 1;
     * threads are created here and started by createItem.
     */
    public static final Thread[] workers = new Thread[Math.max(Runtime.getRuntime().availableProcessors() - 1, 1)];
    static {
        for (int i = 0; i < workers.length; i++) {
            workers[i] = new Thread(new HighlightWorker());
        }
    }

    /**
     * Workers skip tasks whose owner is inactive; a task already running still finishes.
     */
    public final AtomicBoolean active = new AtomicBoolean(true);
    public final String query;
    public final List<SpecialSearchFindResult> results;
    /**
     * Position to flat offset/length pairs, locked on itself because workers write while the main
     * thread reads; an empty array marks a position with no highlight.
     */
    public final SparseArray<int[]> highlightCache;
    public final int searchMode;

    /**
     * Changed only inside handler callbacks, so it needs no lock, and the TreeSet yields positions
     * in ascending order.
     */
    public final Set<Integer> changedIndices = new TreeSet<>();
    /**
     * Created from the looper of the thread that first needs highlighting; volatile so workers see
     * it when they post.
     */
    public volatile Handler handler;
    // Reports changed positions grouped into consecutive ranges
    public final Runnable notifyChanges = () -> {
        DataSource.ChangeEvent event = DataSource.ChangeEvent.ITEM_RANGE_CHANGED;
        if (!changedIndices.isEmpty()) {
            Iterator<Integer> i = changedIndices.iterator();
            int start = i.next(), end = start;
            while (i.hasNext()) {
                int next = i.next();
                // Adjacent positions extend the range and a gap flushes it, e.g. {3,4,5,9} gives
                // ranges (3, 3) and (9, 1).
                if (next - end == 1) {
                    end++;
                } else {
                    notifyChange(event, start, end - start + 1);
                    start = end = next;
                }
            }
            notifyChange(event, start, end - start + 1);
            changedIndices.clear();
        }
        // Recorded even when nothing changed, so every run restarts the 300 ms window.
        lastNotifyTime = System.currentTimeMillis();
    };

    /**
     * Null until the first notify, so the first result flushes at once.
     */
    public Long lastNotifyTime = null;

    public HighlightingSearchList(String query, List<SpecialSearchFindResult> results, int searchMode) {
        this.query = query;
        this.results = results;
        // The count is fixed from the results; dictionaryId stays unset here, so the list reports
        // zero items until something sets it.
        this.count = results.size();
        this.highlightCache = new SparseArray<>(this.count);
        this.searchMode = searchMode;
    }

    @Override
    public void clear() {
        active.set(false);
        super.clear();
    }

    @Override
    public ArticleItem createItem(int position) {
        int[] range;
        synchronized (highlightCache) {
            range = highlightCache.get(position);
        }
        List<Highlight> highlight;
        if (range == null) {
            highlight = Collections.emptyList();
            // Highlighting is skipped when the list's position field is 1, when the result has no
            // anchor, or when there is no query; the same position value blanks the phrase passed
            // to the item.
            boolean highlightEnabled = this.position != 1
                    && results.get(position).getAnchor() != null
                    && query != null;
            if (highlightEnabled) {
                if (handler == null) {
                    handler = new Handler();
                }
                for (Thread worker : workers) {
                    if (worker.getState() == Thread.State.NEW) {
                        worker.start();
                    }
                }
                HighlightTask task = new HighlightTask(dictionaryId, this, position);
                // Removing an equal task first moves a repeated request to the front instead of
                // queueing it twice.
                pendingTasks.remove(task);
                pendingTasks.addFirst(task);
            }
        } else {
            // Pairs become highlights from offset to offset + length, e.g. {4,3,10,2} gives
            // Highlight(4,7) and Highlight(10,12).
            highlight = new ArrayList<>(range.length / 2);
            for (int i = 0; i < range.length; i += 2) {
                int offset = range[i], length = range[i + 1];
                highlight.add(new Highlight(offset, offset + length));
            }
        }
        return ArticleItemFactorySqlite.createFromSearch(dictionaryId, ArticleOrigin.RegularSearch.id,
                results.get(position).getArticleId(), query,
                results.get(position).getAnchor(),
                this.position != 1 ? results.get(position).getPhrase() : "", highlight);
    }

    /**
     * Runs on a worker thread; a cached position is skipped, and a null result is cached as an
     * empty array, so createItem finds a range and does not queue that position again.
     */
    public static void fetchHighlight(HighlightingSearchList owner, NativeDictionarySqlite dictionary, int position) {
        int i;
        synchronized (owner.highlightCache) {
            i = owner.highlightCache.indexOfKey(position);
        }
        if (i < 0) {
            SpecialSearchFindResult r  = owner.results.get(position);
            int[] highlight = dictionary.getHighlightOffset(r.getArticleId(),
                    owner.query, r.getPhrase(), owner.searchMode);
            if (highlight == null) {
                highlight = new int[0];
            }
            synchronized (owner.highlightCache) {
                owner.highlightCache.put(position, highlight);
            }
            // A result more than 300 ms after the last notify flushes at once; otherwise one
            // delayed flush replaces any pending one, e.g. last notify at 1000 and now 1120 give a
            // delay of 180 ms.
            owner.handler.post(() -> {
                owner.changedIndices.add(position);
                final long now = System.currentTimeMillis();
                final boolean isFlush = owner.lastNotifyTime == null || now - owner.lastNotifyTime > 300;
                owner.handler.removeCallbacks(owner.notifyChanges);
                if (isFlush) {
                    owner.notifyChanges.run();
                } else {
                    owner.handler.postDelayed(owner.notifyChanges, owner.lastNotifyTime + 300 - now);
                }
            });
        }
    }

    public static class HighlightTask {
        public final Dictionary.DictionaryId dictionaryId;
        public final HighlightingSearchList owner;
        public final int index;

        public HighlightTask(Dictionary.DictionaryId dictionaryId, HighlightingSearchList owner, int index) {
            this.dictionaryId = dictionaryId;
            this.owner = owner;
            this.index = index;
        }

        /**
         * Equality ignores dictionaryId, so deque removal matches any task for the same list and
         * position.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || HighlightTask.class != o.getClass()) return false;
            HighlightTask that = (HighlightTask) o;
            if (index != that.index) return false;
            return owner.equals(that.owner);
        }

        @Override
        public int hashCode() {
            int h = owner.hashCode();
            h *= 31;
            h += index;
            return h;
        }
    }

    public static class HighlightWorker implements Runnable {
        public Dictionary.DictionaryId dictionaryId = null;
        public NativeDictionarySqlite dictionary = null;

        @Override
        public void run() {
            while (true) {
                try {
                    HighlightTask task = pendingTasks.poll();
                    if (task == null) {
                        switchDictionary(null);
                        task = pendingTasks.take();
                    }
                    if (task.owner.active.get()) {
                        switchDictionary(task.dictionaryId);
                        fetchHighlight(task.owner, dictionary, task.index);
                    }
                } catch (InterruptedException ignored) {
                }
            }
        }

        /**
         * Reopens only when the ID changes, so consecutive tasks for one dictionary reuse the
         * handle; the old one is disposed first, and null closes without reopening.
         */
        public final void switchDictionary(Dictionary.DictionaryId dictionaryId) {
            if (!Objects.equals(this.dictionaryId, dictionaryId)) {
                if (dictionary != null) {
                    dictionary.dispose();
                    dictionary = null;
                }
                if (dictionaryId != null) {
                    dictionary = DictionaryCache.openSqlite(dictionaryId);
                }
                this.dictionaryId = dictionaryId;
            }
        }
    }
}
