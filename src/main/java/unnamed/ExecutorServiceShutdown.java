/*
 * Shuts an executor down and blocks until it terminates, never touching the common ForkJoinPool.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class ExecutorServiceShutdown {

    public static void shutdownAndAwait(ExecutorService executor) {
        // The common pool is returned from at once, so callers never block on it.
        if (executor == ForkJoinPool.commonPool()) {
            return;
        }
        boolean terminated = executor.isTerminated();
        if (!terminated) {
            executor.shutdown();
            boolean interrupted = false;
            // Waits in day-long slices until termination; the first interrupt triggers
            // shutdownNow, later ones are swallowed, and the thread's interrupt flag is restored
            // after the loop.
            while (!terminated) {
                try {
                    terminated = executor.awaitTermination(1, TimeUnit.DAYS);
                } catch (InterruptedException e) {
                    if (!interrupted) {
                        executor.shutdownNow();
                        interrupted = true;
                    }
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
