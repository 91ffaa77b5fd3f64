/*
 * Buffers log entries in a lock-free queue and writes them on a single daemon thread. After each
 * flushIntervalMs delay, that thread passes up to batchSize entries to insertBatch. processBatch
 * and flushAll are synchronized, so the scheduler and a direct flush never write at once, and
 * close drains what is left before stopping the scheduler.
 */
package fnn.inspector.database;

import fnn.inspector.model.LogEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class WriteQueue implements AutoCloseable {

    private static final Logger LOG = LoggerFactory.getLogger(WriteQueue.class);
    private final int batchSize;
    private final long flushIntervalMs;
    private final ConcurrentLinkedQueue<LogEntry> pending = new ConcurrentLinkedQueue<>();
    private final DatabaseManager db;
    private final Cache cache;
    private final ScheduledExecutorService executor;

    public WriteQueue(DatabaseManager db, Cache cache, int batchSize, long flushIntervalMs) {
        this.db = db;
        this.cache = cache;
        this.batchSize = batchSize;
        this.flushIntervalMs = flushIntervalMs;

        this.executor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "Inspector-Writer");
            t.setDaemon(true);
            return t;
        });

        // With a fixed delay, each wait starts after the previous run ends, so a slow write
        // postpones the next run rather than overlapping it.
        executor.scheduleWithFixedDelay(this::processBatch, flushIntervalMs, flushIntervalMs, TimeUnit.MILLISECONDS);
    }

    public void enqueue(LogEntry entry) {
        pending.offer(entry);
    }

    private synchronized void processBatch() {
        if (pending.isEmpty()) return;

        List<LogEntry> batch = new ArrayList<>(Math.min(pending.size(), batchSize));
        for (int i = 0; i < batchSize; i++) {
            LogEntry entry = pending.poll();
            if (entry == null) break;
            batch.add(entry);
        }

        if (batch.isEmpty()) return;

        try {
            db.insertBatch(batch, cache);
        } catch (Exception e) {
            LOG.error("Failed to write batch of {} log entries", batch.size(), e);
        }
    }

    /**
     * Loops until the queue is empty, including entries added meanwhile; holding the lock keeps
     * the scheduled run out until it finishes.
     */
    public synchronized void flushAll() {
        while (!pending.isEmpty()) {
            processBatch();
        }
    }

    @Override
    public void close() {
        flushAll();
        executor.shutdown();
        try {
            executor.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
    }
}
