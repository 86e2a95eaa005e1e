/*
 * The host's part for the tests and the start command: one backend stand-in per JVM, started with
 * the sample data and set as the proxy of every http request, and a wait that lets the app's
 * background tasks finish while the main looper runs.
 */
package stubserver;

import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

    private static StubServer server;

    private Host() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(System.getProperty("stub.data", "sample.json"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        server.useAsProxy();
        return server;
    }

    /** Runs the main looper until the condition holds; false after ten seconds without it. */
    public static boolean idleUntil(BooleanSupplier condition) {
        return idleUntil(condition, 10000);
    }

    /** Runs the main looper until the condition holds; false after the given time without it. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
