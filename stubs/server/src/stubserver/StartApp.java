/*
 * The start command's host (see README): starts the backend stand-in with the sample data, points
 * the proxy at it, launches the launcher activity under Robolectric, follows each activity it
 * starts, and writes a screenshot of every screen to target/screens/.
 */
package stubserver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.melrodor.android.activity.SpashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowPlayServicesSettings.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.server();
        File screens = new File("target/screens");
        screens.mkdirs();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        Class<? extends Activity> next = SpashScreen.class;
        for (int step = 1; next != null && step <= 10; step++) {
            Activity activity = Robolectric.buildActivity(next, intent).setup().get();
            Host.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 3000);
            screenshot(activity, new File(screens, step + "-" + next.getSimpleName() + ".png"));
            intent = shadowOf(activity).getNextStartedActivity();
            next = intent == null ? null : Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("screen " + step + ": " + activity.getClass().getSimpleName());
        }
    }

    private static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
