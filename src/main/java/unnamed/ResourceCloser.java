/*
 * Releases an arbitrary resource by testing its type in a fixed order and calling the matching
 * close, shutdown, recycle or release method, rethrowing any failure unchecked.
 */
package unnamed;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;

public abstract class ResourceCloser {

    // Releases the resource as its type requires; unknown types get an IllegalArgumentException.
    public static void close(Object resource) {
        try {
            // AutoCloseable is tested first, so an object that is also one of the later types is
            // released through close().
            if (resource instanceof AutoCloseable) {
                ((AutoCloseable) resource).close();
            } else if (resource instanceof ExecutorService) {
                // Blocks until the executor terminates; the common ForkJoinPool is skipped.
                ExecutorServiceShutdown.shutdownAndAwait((ExecutorService) resource);
            } else if (resource instanceof TypedArray) {
                ((TypedArray) resource).recycle();
            } else if (resource instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) resource).release();
            } else if (resource instanceof MediaDrm) {
                ((MediaDrm) resource).release();
            } else {
                IllegalArgumentThrower.throwIllegal(resource);
            }
        } catch (Throwable t) {
            // Checked exceptions from close() escape unwrapped; a null resource matches no branch
            // and surfaces here as the IllegalArgumentException.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
