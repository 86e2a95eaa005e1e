/*
 * Drives MyFirebaseMessagingService with data-only pushes and checks the notification each one
 * posts: its title, text and picture, and the activity a tap would start with its extras. push
 * builds the message from key/value pairs and returns the newest notification, tap reads the
 * intent behind it, and open builds that activity, which then loads its item from Host's server.
 * Several tests first sign a member in with Host.signIn, because a signed-out tap leads to sign-in
 * instead. The last tests follow the tap into the news, event and announcement screens, including
 * leaving the event screen before its request returns.
 */
package com.melrodor.android;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.melrodor.android.activity.MainActivity;
import com.melrodor.android.activity.MyFirebaseMessagingService;
import com.melrodor.android.activity.NotificationDummyScreenEvents;
import com.melrodor.android.activity.NotificationDummyScreenNews;
import com.melrodor.android.activity.PagerActivityForUpdate;
import com.melrodor.android.activity.Updates;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test calls Host.server() first; later steps query member records through its find.
        Host.server();
    }

    /**
     * Arguments alternate key and value, so an odd count makes keysAndValues[i + 1] throw. A fresh
     * service receives the message, and the last entry in the shadow NotificationManager's list is
     * taken as the one it posted; with none posted, get(-1) throws.
     */
    private Notification push(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return all.get(all.size() - 1);
    }

    private static Intent tap(Notification notification) {
        // The intent saved in the notification's content PendingIntent, which is what a tap would
        // start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void anItemPushOpensItsScreenWithTheItemsIdForAMember() {
        Host.signIn(app, "9800000001");
        // offer_ID "3" must come back as the ID string extra of the events screen, with Arrived
        // set to Notification.
        Notification notification = push("type", "event", "offer_ID", "3", "title", "Navratri", "desc", "Garba night", "image", "");
        assertEquals("Navratri", shadowOf(notification).getContentTitle().toString());
        assertEquals("Garba night", shadowOf(notification).getContentText().toString());
        Intent intent = tap(notification);
        assertEquals("com.melrodor.android.activity.NotificationDummyScreenEvents", intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("ID"));
        assertEquals("Notification", intent.getStringExtra("Arrived"));
    }

    @Test
    public void anItemPushWithAnImageShowsThePicture() {
        Host.signIn(app, "9800000001");
        Notification notification = push("type", "news", "offer_ID", "1", "title", "Result", "desc", "Exams",
                "image", "http://www.community-portal.example/uploads/news/1.jpg");
        // A non-empty image URL must end up as a bitmap under EXTRA_PICTURE.
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("com.melrodor.android.activity.NotificationDummyScreenNews", tap(notification).getComponent().getClassName());
    }

    @Test
    public void anItemPushOpensSignInForSomeoneSignedOut() {
        // There is no Host.signIn here, so the same kind of push leads to LoginActivity instead of
        // its item screen.
        Notification notification = push("type", "announcement", "offer_ID", "2", "title", "Meeting", "desc", "Sunday", "image", "");
        assertEquals("com.melrodor.android.activity.LoginActivity", tap(notification).getComponent().getClassName());
    }

    @Test
    public void aGeneralPushOpensTheLauncherWithItsMessage() {
        // This type takes its text from message rather than desc, and display_image Yes with an
        // image adds a picture; the message is checked as both content text and summary text.
        Notification notification = push("type", "genereal", "title", "Greetings", "message", "Happy new year", "display_image", "Yes",
                "image", "http://www.community-portal.example/uploads/news/1.jpg");
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("Happy new year", shadowOf(notification).getContentText().toString());
        assertEquals("Happy new year", notification.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        assertEquals("com.melrodor.android.activity.SpashScreen", tap(notification).getComponent().getClassName());
    }

    @Test
    public void aMemberPushOpensTheDirectorySearchingThePhone() {
        // This works without sign-in, and phone travels on as the directory's search_text extra.
        Notification notification = push("type", "member_new", "title", "New member", "desc", "Welcome", "display_image", "No", "phone", "9800000002");
        Intent intent = tap(notification);
        assertEquals("com.melrodor.android.activity.MemberDirecory", intent.getComponent().getClassName());
        assertEquals("9800000002", intent.getStringExtra("search_text"));
    }

    @Test
    public void aStatusPushOpensTheHomeScreen() {
        Host.signIn(app, "9800000001");
        Notification notification = push("type", "user_status", "title", "Approved", "desc", "Welcome", "display_image", "No");
        assertEquals("com.melrodor.android.activity.MainActivity", tap(notification).getComponent().getClassName());
    }

    @Test
    public void aNewTokenIsSentForASignedInMember() {
        Host.signIn(app, "9800000002");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-2");
        JsonObject member = Host.server().find("members", "phone", "9800000002");
        // The wait polls the member's record in the server store; its result is asserted, so the
        // test fails if the token never reads token-2.
        assertTrue(Host.idleUntil(() -> member.has("token") && "token-2".equals(member.get("token").getAsString())));
    }

    private Activity open(Notification notification) {
        Intent intent = tap(notification);
        try {
            // Resolves the tapped intent's class by name and runs it through setup (create, start,
            // resume, visible) with that intent; a missing class fails the test as an
            // AssertionError.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView and NullPointerException if the
        // screen has no view with that id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theNewsScreenShowsThePushedItemAndBackGoesHome() {
        Host.signIn(app, "9800000001");
        Activity screen = open(push("type", "news", "offer_ID", "2", "title", "News", "desc", "", "image", ""));
        // The title comes from the item loaded for offer_ID 2, not from the push's own title News,
        // hence the wait.
        assertTrue(Host.idleUntil(() -> text(screen, R.id.title).equals("Scholarships Announced")));
        assertTrue(text(screen, R.id.content).contains("Apply for the scholarships"));
        // Back from a screen opened by a push starts MainActivity and finishes the screen.
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theNewsScreenOpenedOfflineAnswersATapOnItsSourceWithAToast() {
        Host.signIn(app, "9800000001");
        Intent intent = tap(push("type", "news", "offer_ID", "2", "title", "News", "desc", "", "image", ""));
        // The network is cut after the push but before the screen is built, so the screen starts
        // offline and the tap on its source gives the error toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity screen = Robolectric.buildActivity(NotificationDummyScreenNews.class, intent).setup().get();
        screen.findViewById(R.id.txtViewSource).performClick();
        assertEquals("Something Wrong !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEventScreenShowsThePushedEventWithItsDateParts() {
        Host.signIn(app, "9800000001");
        Activity screen = open(push("type", "event", "offer_ID", "1", "title", "Event", "desc", "", "image", ""));
        assertTrue(Host.idleUntil(() -> text(screen, R.id.txtTital).equals("Annual Community Meet")));
        // The event date is split across three views: day, short month name and year.
        assertEquals("15", text(screen, R.id.txtDateDay));
        assertEquals("Aug", text(screen, R.id.txtDateMonth));
        assertEquals("2026", text(screen, R.id.txtYear));
        // Tapping the picture opens PagerActivityForUpdate with the event's image URL first in
        // lists.
        screen.findViewById(R.id.image).performClick();
        Intent pager = shadowOf(screen).getNextStartedActivity();
        assertEquals(PagerActivityForUpdate.class.getName(), pager.getComponent().getClassName());
        assertEquals("http://www.community-portal.example/uploads/events/1.jpg", pager.getStringArrayListExtra("lists").get(0));
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theEventScreenLeftWhileItsEventLoadsClosesItsDialogAndOpensNothingLater() {
        Host.signIn(app, "9800000001");
        Intent intent = tap(push("type", "event", "offer_ID", "99", "title", "Event", "desc", "", "image", ""));
        PausedExecutorService requests = new PausedExecutorService();
        // The executor has to be swapped before the screen is built, so that its request is queued
        // instead of run; nothing runs until runAll.
        ShadowPausedAsyncTask.overrideExecutor(requests);
        ActivityController<NotificationDummyScreenEvents> screen = Robolectric.buildActivity(NotificationDummyScreenEvents.class, intent).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Destroying the screen while the request is still queued must dismiss its loading dialog.
        screen.pause().stop().destroy();
        assertFalse(loading.isShowing());
        // The server answers "Event not found" only now; the closed screen must not act on it.
        requests.runAll();
        // Idling the main looper delivers the request's result to the main thread, where the
        // destroyed screen must show no toast and start no activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void theAnnouncementScreenShowsThePushedEntryAndBackGoesToUpdates() {
        Host.signIn(app, "9800000001");
        Activity screen = open(push("type", "announcement", "offer_ID", "3", "title", "AGM", "desc", "", "image", ""));
        assertTrue(Host.idleUntil(() -> text(screen, R.id.title).equals("Annual general meeting")));
        // The screen shows the date as day-month-year.
        assertEquals("01-09-2025", text(screen, R.id.date));
        screen.onBackPressed();
        // Unlike news and events, back from an announcement goes to Updates.
        assertEquals(Updates.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
