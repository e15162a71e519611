/*
 * Builds an unbounded cached thread pool whose threads get readable names, a fixed priority and
 * non-daemon status. Each createCachedPool call creates a new factory that takes the next number
 * from a counter shared by all factories, so threads of separate pools get distinct names.
 */
package cn.caltelio.cache;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * [线程池]
 *
 */
public class NamedThreadPools {

    public static Executor createCachedPool() {
        // Priority 5 equals Thread.NORM_PRIORITY.
        return Executors.newCachedThreadPool(newThreadFactory(
                5,
                "cache-pool-d-"));
    }

    private static ThreadFactory newThreadFactory(int threadPriority,
                                                  String prefixName) {
        return new NamedThreadFactory(threadPriority, prefixName);
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private static final AtomicInteger poolNumber = new AtomicInteger(1);

        private final ThreadGroup group;

        private final AtomicInteger threadNumber = new AtomicInteger(1);

        private final String namePrefix;

        private final int priority;

        NamedThreadFactory(int threadPriority, String prefixName) {
            priority = threadPriority;
            group = Thread.currentThread().getThreadGroup();
            // Example: the third thread of the second pool created is named
            // cache-pool-d-2-thread-3.
            namePrefix = prefixName + poolNumber.getAndIncrement()
                    + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 leaves the JVM default in place; the group is that of the thread
            // that built the factory.
            Thread t = new Thread(group, r, namePrefix
                    + threadNumber.getAndIncrement(), 0);
            // A new thread inherits daemon status from its creator; forcing false means live pool
            // threads keep the JVM running.
            if (t.isDaemon())
                t.setDaemon(false);
            t.setPriority(priority);
            return t;
        }
    }
}
