/*
 * Builds ThreadFactory instances that name each new thread from a format string and a per-factory
 * counter.
 */
package sdk.internal.core.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 按 nameFormat（如 "heart_beat-pool-%d"）给线程命名的 ThreadFactory
 */
public class NamedThreadFactoryBuilder {

    private String nameFormat = "pool-%d";

    public NamedThreadFactoryBuilder setNameFormat(String nameFormat) {
        this.nameFormat = nameFormat;
        return this;
    }

    public ThreadFactory build() {
        // The format and counter are fixed at build time, so later setNameFormat calls do not
        // rename threads from factories already built. Each factory counts from 0, so
        // "heart_beat-pool-%d" gives heart_beat-pool-0, then heart_beat-pool-1.
        final String format = nameFormat;
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, String.format(format, count.getAndIncrement()));
            }
        };
    }
}
