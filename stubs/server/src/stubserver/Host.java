/*
 * The host's part for the tests and the start command: one backend stand-in per JVM, started with
 * the sample data and set as the proxy of every http request, and a wait that lets the app's
 * background tasks finish while the main looper runs.
 */
package stubserver;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.JsonObject;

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

    /**
     * Stores a member of the server's data in "UserLogInPref" as a successful sign-in does, for
     * tests that start as a signed-in member.
     */
    public static void signIn(Context context, String phone) {
        JsonObject member = server().find("members", "phone", phone);
        SharedPreferences.Editor editor = context.getSharedPreferences("UserLogInPref", Context.MODE_PRIVATE).edit();
        editor.putString("userid", StubServer.get(member, "userID"));
        editor.putString("username", StubServer.get(member, "name"));
        editor.putString("user_surname", StubServer.get(member, "user_surname"));
        editor.putString("mobile", phone);
        editor.putString("email", StubServer.get(member, "email"));
        editor.putString("image", StubServer.get(member, "image"));
        editor.putString("city", StubServer.get(member, "city"));
        editor.putString("state", StubServer.get(member, "state"));
        editor.putString("pincode", StubServer.get(member, "pincode"));
        editor.commit();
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
