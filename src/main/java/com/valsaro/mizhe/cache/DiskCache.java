/*
 * Keeps a size-bounded file cache where each key's data lives in "key.0" and a journal lists keys
 * one per line in use order. open replays the journal to rebuild the sizes and then rewrites it
 * compacted. get appends each read key to the journal, and an Editor writes to "key.tmp" and
 * commit renames that file into place. A commit that pushes the total past maxSize queues a
 * CacheTrimTask. After close, get, edit, remove and flush throw IllegalStateException.
 */
package com.valsaro.mizhe.cache;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A size-bounded file cache: one file per key in a directory, with a journal of the keys in use
 * order. When the files outgrow the limit the least recently used are removed (CacheTrimTask).
 */
public final class DiskCache {
    private static final String JOURNAL = "journal";
    private static final long DEFAULT_MAX_SIZE = 10 * 1024 * 1024;

    private final File directory;
    private final long maxSize;
    /**
     * Access-ordered (third argument true), so iteration runs eldest first and evict removes from
     * the front.
     */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(0, 0.75f, true);
    /**
     * Sum of the entry lengths; put adds only the difference, e.g. rewriting a 300-byte key as 500
     * bytes adds 200.
     */
    private long size;
    /**
     * Null once closed; checkOpen treats null as closed, and rebuildJournal sets a new writer.
     */
    Writer journal;
    /**
     * Zero core threads, one worker at most and an unbounded queue: trims run one at a time off
     * the caller's thread, and the worker exits after 60 idle seconds.
     */
    private final ExecutorService trimExecutor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    private DiskCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    public static DiskCache open(File directory) throws IOException {
        return open(directory, DEFAULT_MAX_SIZE);
    }

    public static DiskCache open(File directory, long maxSize) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskCache cache = new DiskCache(directory, maxSize);
        File journalFile = new File(directory, JOURNAL);
        if (journalFile.exists()) {
            BufferedReader reader = new BufferedReader(new FileReader(journalFile));
            try {
                // A key may appear many times because each read appends it; a repeat puts the same
                // length again, leaving size unchanged and moving the key later in order. Empty
                // lines and keys whose file is gone are skipped.
                for (String key; (key = reader.readLine()) != null; ) {
                    File file = cache.file(key);
                    if (!key.isEmpty() && file.isFile()) {
                        cache.put(key, file.length());
                    }
                }
            } finally {
                reader.close();
            }
        }
        // Writes the journal again with one line per known key, dropping repeats and stale keys,
        // and opens the writer that marks the cache open.
        cache.rebuildJournal();
        return cache;
    }

    private File file(String key) {
        return new File(directory, key + ".0");
    }

    private void put(String key, long length) {
        Long old = entries.put(key, length);
        size += length - (old == null ? 0 : old);
    }

    private void checkOpen() {
        if (journal == null) {
            throw new IllegalStateException("cache is closed");
        }
    }

    public synchronized Snapshot get(String key) throws IOException {
        checkOpen();
        if (!entries.containsKey(key)) {
            return null;
        }
        // Appending the key records the use, so the next open places it later in the replayed
        // order.
        journal.write(key + "\n");
        return new Snapshot(new FileInputStream(file(key)));
    }

    public synchronized Editor edit(String key) {
        checkOpen();
        return new Editor(key);
    }

    public synchronized boolean remove(String key) throws IOException {
        checkOpen();
        Long length = entries.remove(key);
        if (length == null) {
            return false;
        }
        size -= length;
        file(key).delete();
        return true;
    }

    public synchronized void flush() throws IOException {
        checkOpen();
        journal.flush();
    }

    public synchronized void close() throws IOException {
        if (journal != null) {
            journal.close();
            journal = null;
        }
    }

    boolean needsTrim() {
        return size > maxSize;
    }

    /** Removes the least recently used files until the cache fits its limit. */
    void evict() {
        // Walks eldest first, deleting each file and subtracting its length until the total fits
        // or the entries run out.
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        while (size > maxSize && it.hasNext()) {
            Map.Entry<String, Long> eldest = it.next();
            file(eldest.getKey()).delete();
            size -= eldest.getValue();
            it.remove();
        }
    }

    /** After a trim the journal is written again with only the keys kept. */
    void notifyTrimmed(DiskCache cache) throws IOException {
        cache.rebuildJournal();
    }

    private synchronized void rebuildJournal() throws IOException {
        if (journal != null) {
            journal.close();
        }
        // Truncates the old journal before the copied key set is written.
        Writer writer = new BufferedWriter(new FileWriter(new File(directory, JOURNAL)));
        for (String key : new ArrayList<>(entries.keySet())) {
            writer.write(key + "\n");
        }
        writer.flush();
        journal = writer;
    }

    public final class Snapshot {
        private final InputStream in;

        Snapshot(InputStream in) {
            this.in = in;
        }

        public InputStream getInputStream() {
            return in;
        }

        public void close() {
            try {
                in.close();
            } catch (IOException ignore) {
            }
        }
    }

    public final class Editor {
        private final String key;
        private final File tmp;

        Editor(String key) {
            this.key = key;
            // Writes go to this side file, so the key's real file changes only on commit.
            this.tmp = new File(directory, key + ".tmp");
        }

        public OutputStream newOutputStream() throws IOException {
            return new FileOutputStream(tmp);
        }

        public void commit() throws IOException {
            synchronized (DiskCache.this) {
                checkOpen();
                File target = file(key);
                // The old file is deleted first so the rename can take its name.
                target.delete();
                if (!tmp.renameTo(target)) {
                    throw new IOException("cannot write " + target);
                }
                put(key, target.length());
                journal.write(key + "\n");
            }
            // Checked after leaving the lock; several commits may each queue a task, and the
            // single worker runs them in turn.
            if (needsTrim()) {
                trimExecutor.submit(new CacheTrimTask(DiskCache.this));
            }
        }

        /**
         * Deletes only the side file; the committed file and its entry stay as they were.
         */
        public void abort() {
            tmp.delete();
        }
    }
}
