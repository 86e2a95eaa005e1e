package com.melrodor.android;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.melrodor.android.activity.DialogForPopupDisplayImage;
import com.melrodor.android.activity.ScreenImageDarshan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    /** The next activity the screen starts, waiting while its background work runs. */
    static Intent next(Activity activity) {
        Intent[] started = new Intent[1];
        assertTrue(Host.idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null));
        return started[0];
    }

    /** Save opens the downloaded file in a gallery app; Share sends it with the app's text. */
    static void saveAndShare(Activity screen, String name) {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(screen).clickMenuItem(R.id.menu_action_save);
        Intent view = next(screen);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertTrue(view.getData().getPath().endsWith("/Vision360/" + name));
        shadowOf(screen).clickMenuItem(R.id.menu_action_share);
        Intent share = next(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertEquals("Vision 360\n", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void imageDarshanSavesAndSharesItsImage() {
        Host.server();
        Intent intent = new Intent().putExtra("ImageURL", "http://www.community-portal.example/uploads/darshan/7.jpg");
        saveAndShare(Robolectric.buildActivity(ScreenImageDarshan.class, intent).setup().get(), "7.jpg");
    }

    @Test
    public void popupImageSavesAndSharesItsImage() {
        Host.server();
        Intent intent = new Intent().putExtra("ImageURL", "http://www.community-portal.example/uploads/members/3.jpg");
        saveAndShare(Robolectric.buildActivity(DialogForPopupDisplayImage.class, intent).setup().get(), "3.jpg");
    }
}
