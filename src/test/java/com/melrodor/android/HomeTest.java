/*
 * Robolectric tests that drive the app's home flow against a stub server: the launcher, dashboard
 * tiles and banners, the home feed, the profile hub and its screens, sign-out, and the blocked,
 * expired and outdated-version branches. Most tests start at home, which signs a member in, builds
 * the launcher and follows the intent it starts into the main activity, so each screen is reached
 * the way a user would reach it. Each later screen is built from the intent the previous tap
 * started, and the helpers read and consume those intents in order. Several tests change server
 * records and save a copy first, putting it back in a finally block so later tests see the
 * original data.
 */
package com.melrodor.android;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.daimajia.slider.library.SliderLayout;
import com.melrodor.android.activity.ArticleActivity;
import com.melrodor.android.activity.BusinessDirecory;
import com.melrodor.android.activity.EventActivity;
import com.melrodor.android.activity.GalleryActivity;
import com.melrodor.android.activity.JobForAllActivity;
import com.melrodor.android.activity.JobMainClass;
import com.melrodor.android.activity.LoginActivity;
import com.melrodor.android.activity.MagzineActivityWithTab;
import com.melrodor.android.activity.ManagementTeamCommittee;
import com.melrodor.android.activity.MemberDirecory;
import com.melrodor.android.activity.NewsFeedMainActivity;
import com.melrodor.android.activity.PaymentActivity;
import com.melrodor.android.activity.SamajMainClass;
import com.melrodor.android.activity.ScreenImageDarshan;
import com.melrodor.android.fragment.HomePageDashboardGrideView;
import com.melrodor.android.activity.AboutVision360New;
import com.melrodor.android.activity.ActivityNewsDetailsonlyVision360News;
import com.melrodor.android.activity.EventItemView;
import com.melrodor.android.activity.MainActivity;
import com.melrodor.android.activity.BusinessProfileActivity;
import com.melrodor.android.activity.ContactUsActivity;
import com.melrodor.android.activity.DownloadCategoryList;
import com.melrodor.android.activity.MyProfileActivity;
import com.melrodor.android.activity.ProfileListActivity;
import com.melrodor.android.activity.ResetPassword;
import com.melrodor.android.activity.SpashScreen;
import com.melrodor.android.activity.WriteToUsActivity;
import com.melrodor.android.activity.Updates;
import com.melrodor.android.dbhelper.LocalTheDezineDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;

import stubserver.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The member number most tests sign in with; the dashboard asks this member to create a work
     * profile, and tests that edit its record wrap themselves in withMember.
     */
    private static final String MEMBER = "9800000002";

    /**
     * The preference file the tests read to check what sign-in, profile save and sign-out left
     * behind.
     */
    private static SharedPreferences login() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserLogInPref", Context.MODE_PRIVATE);
    }

    /** Runs a test that changes a member's record and puts the record back afterwards. */
    private static void withMember(String phone, Runnable test) {
        // The copy below is taken before the test runs, and the restore writes its values back
        // into this same object.
        JsonObject member = Host.server().find("members", "phone", phone);
        // deepCopy copies nested objects and arrays too, so changes the test makes inside them do
        // not reach the saved values.
        JsonObject saved = member.deepCopy();
        try {
            test.run();
        } finally {
            // Each saved key is put back with add, which replaces whatever value the test left
            // under it.
            for (String key : saved.keySet()) {
                member.add(key, saved.get(key));
            }
        }
    }

    /** The view of a list's row, after laying the list out as a screen would. */
    private static View row(RecyclerView list, int position) {
        // RecyclerView binds no rows until it is measured and laid out; a fixed 480 by 4000 pixel
        // frame gives it room for the rows these tests touch.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // findViewHolderForAdapterPosition returns null for a position not laid out within that
        // height, and the call would then throw; each call lays the list out again, so pending
        // adapter changes are applied before the row is read.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the standard message view, which both framework and support alert dialogs use for
     * their setMessage text.
     */
    private static String message(android.app.Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The home screen as the launcher opens it for a signed-in member. */
    private static MainActivity home(String phone) {
        // The member is signed in before the launcher starts, so the launcher routes to the main
        // activity and not to sign-in, as the assertion below requires.
        Host.signIn(RuntimeEnvironment.getApplication(), phone);
        SpashScreen splash = Robolectric.buildActivity(SpashScreen.class).setup().get();
        // getNextStartedActivity removes the intent from the shadow's queue, so each later read
        // sees only what was started after it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Building from the launcher's own intent passes on any extras it set, as a real start
        // would.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** The profile hub, opened from the home screen's action bar. */
    private static ProfileListActivity hub(String phone) {
        MainActivity main = home(phone);
        // clickMenuItem runs the options-menu handler as a tap on the action bar item would.
        shadowOf(main).clickMenuItem(R.id.action_profile);
        // The class passed to buildActivity decides what is built; the intent's target class is
        // not checked here.
        return Robolectric.buildActivity(ProfileListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Taps the view and builds the activity the tap starts, which must be of the class. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        // The view must exist in the current layout, otherwise findViewById returns null and the
        // click throws.
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the started component makes a tap that opens the wrong screen fail here, not
        // later after building the requested class against the wrong intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static RecyclerView feedOf(MainActivity main) {
        // Searches by type, not by position, so the order in which fragments were added does not
        // matter.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof MainActivity.HomeFeedPage) {
                return page.getView().findViewById(R.id.recyclerView);
            }
        }
        // Fails with a message when the main activity has no feed page, instead of returning null.
        throw new AssertionError("no feed page");
    }

    /**
     * Consumes the next started intent and returns its target class name; calling it when nothing
     * was started throws on the null intent.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Active member with a business; the dashboard test expects fourteen tiles and the membership
     * end message for this member.
     */
    private static final String ACTIVE_WITH_BUSINESS = "9800000001";

    private static HomePageDashboardGrideView dashboardOf(MainActivity main) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof HomePageDashboardGrideView) {
                return (HomePageDashboardGrideView) page;
            }
        }
        throw new AssertionError("no dashboard page");
    }

    /** The home screen once its dashboard shows the member's tiles. */
    private static RecyclerView tiles(MainActivity main) {
        // The dashboard's list shares the recyclerView id with the feed page, so it is looked up
        // inside the dashboard fragment's view and not on the activity.
        RecyclerView tiles = dashboardOf(main).getView().findViewById(R.id.recyclerView);
        // Tiles arrive asynchronously; the wait must report true, meaning at least one tile is
        // there, or the test fails.
        assertTrue(Host.idleUntil(() -> tiles.getAdapter().getItemCount() > 0));
        return tiles;
    }

    /** Taps the dashboard tile with the label and builds the screen it opens. */
    private static <T extends Activity> T tile(String phone, String label, Class<T> type) {
        MainActivity main = home(phone);
        RecyclerView tiles = tiles(main);
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            // Each tile's txtName text is matched exactly against the label in adapter order, and
            // the first match wins.
            if (text(row(tiles, i), R.id.txtName).equals(label)) {
                // row is called again so the list is laid out before the click; the position is
                // the one whose label matched.
                row(tiles, i).performClick();
                Intent intent = shadowOf(main).getNextStartedActivity();
                assertEquals(type.getName(), intent.getComponent().getClassName());
                return Robolectric.buildActivity(type, intent).setup().get();
            }
        }
        // Thrown when no tile carries the label, for example when the member's dashboard lacks
        // that tile.
        throw new AssertionError("no tile " + label);
    }

    @Test
    public void theDashboardShowsTheMembersTilesAndBannersAndEachTileOpensItsScreen() {
        MainActivity main = home(ACTIVE_WITH_BUSINESS);
        RecyclerView tiles = tiles(main);
        View page = dashboardOf(main).getView();
        // The end message is read from the dashboard page, which already holds it once the tiles
        // are bound.
        assertEquals("Your membership ends on 31-03-2027.", text(page, R.id.tvExpiredMsg));
        // The adapter's tile order: entry i is the screen that tile i must open, so this array
        // must change with the dashboard's order.
        Class<?>[] opens = {Updates.class, BusinessDirecory.class, SamajMainClass.class, DownloadCategoryList.class,
                EventActivity.class, JobMainClass.class, AboutVision360New.class, MagzineActivityWithTab.class,
                ManagementTeamCommittee.class, MemberDirecory.class, NewsFeedMainActivity.class, GalleryActivity.class,
                ArticleActivity.class, JobForAllActivity.class};
        // A count mismatch fails here, before any tile is tapped.
        assertEquals(opens.length, tiles.getAdapter().getItemCount());
        for (int i = 0; i < opens.length; i++) {
            row(tiles, i).performClick();
            // next consumes each intent, so tile i is checked against the intent its own click
            // started and not an earlier one.
            assertEquals(opens[i].getName(), next(main));
        }
        SliderLayout banners = page.findViewById(R.id.slider);
        // Only the slider's current slide is checked, which is the first banner right after setup.
        assertTrue(banners.getCurrentSlider().getUrl().endsWith("/banners/1.jpg"));
        // Tapping a banner starts a view intent whose data is the banner's link.
        banners.getCurrentSlider().getView().performClick();
        assertEquals("http://www.community-portal.example/scholarships", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** Presses back on a screen that goes to the home screen, which must leave the screen closed. */
    private static void backGoesHome(Activity screen) {
        screen.onBackPressed();
        // The screen must start the main activity itself, not merely finish back to one.
        assertEquals(MainActivity.class.getName(), next(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backFromAScreenThatGoesHomeClosesIt() throws Exception {
        MainActivity main = home(ACTIVE_WITH_BUSINESS);
        RecyclerView tiles = tiles(main);
        // Positions 2 and 5 in the dashboard order are SamajMainClass and JobMainClass; the class
        // is read from the started intent, so each is built as the screen the tap opened.
        for (int samajThenJobs : new int[]{2, 5}) {
            row(tiles, samajThenJobs).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            backGoesHome(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get());
        }
        // The profile hub and the image viewer are the other screens whose back goes home; the
        // viewer is built directly with the ImageURL extra it reads.
        backGoesHome(hub(MEMBER));
        backGoesHome(Robolectric.buildActivity(ScreenImageDarshan.class,
                new Intent().putExtra("ImageURL", "http://www.community-portal.example/uploads/darshan/7.jpg")).setup().get());
    }

    @Test
    public void aMemberWithoutAWorkProfileIsAskedToCreateOne() {
        MainActivity main = home(MEMBER);
        // The prompt is checked only after the tiles are bound.
        tiles(main);
        // This prompt is a support-library AlertDialog, unlike the blocked and update dialogs,
        // which are framework ones.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Create your work profile so that members can find your business.", message(ask));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek waits for the start without consuming it, so next below still reads the same
        // intent.
        assertTrue(Host.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        assertEquals(BusinessProfileActivity.class.getName(), next(main));
    }

    @Test
    public void anExpiredMemberLandsOnPaymentWhichLeadsOnlyToTheOffice() {
        // For this member number the main activity finishes on its own and starts the payment
        // screen.
        MainActivity main = home("9800000003");
        assertTrue(Host.idleUntil(main::isFinishing));
        // The payment screen is built from the main activity's last started intent.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The fee text loads asynchronously, so the test waits for its opening words before
        // checking the fixed expiry message.
        assertTrue(Host.idleUntil(() -> text(payment.getWindow().getDecorView(), R.id.txtMessage).startsWith("The yearly membership fee")));
        assertEquals("Your membership has expired. Please renew it to continue.", text(payment.getWindow().getDecorView(), R.id.txtExpired));
        // From the payment screen, the contact button is the way forward this test checks.
        ContactUsActivity contact = open(payment, R.id.btnContactUs, ContactUsActivity.class);
        // Contact details also load asynchronously; the address is checked only after the phone
        // number has arrived.
        assertTrue(Host.idleUntil(() -> text(contact.getWindow().getDecorView(), R.id.txtPhone).equals("02832 250000")));
        assertEquals("Community Hall, Station Road, Bhuj", text(contact.getWindow().getDecorView(), R.id.txtAddress));
    }

    @Test
    public void offlineContactUsIgnoresATapOnItsEmptyNumber() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection before the contact screen is
        // created.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Built without an intent, because the details come from the server and not from extras.
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // The phone field stays empty offline; tapping it must start no dialler.
        contact.findViewById(R.id.txtPhone).performClick();
        assertEquals(null, shadowOf(contact).getNextStartedActivity());
        assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBlockedMemberGetsTheDialogAndOkRestartsTheLauncher() {
        MainActivity main = home("9800000004");
        // The blocked dialog appears only after the server replies, so the test waits until the
        // latest dialog is a framework AlertDialog.
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog));
        android.app.AlertDialog blocked = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your account is blocked. Please contact the community office.", message(blocked));
        // The negative button acts as this dialog's OK; it finishes the main activity and restarts
        // the launcher.
        blocked.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(Host.idleUntil(main::isFinishing));
        assertEquals(SpashScreen.class.getName(), next(main));
    }

    @Test
    public void aSignedOutMemberReturnsToSignIn() {
        MainActivity main = home("9800000005");
        // For this member number the main activity finishes on its own after loading.
        assertTrue(Host.idleUntil(main::isFinishing));
        Intent splash = shadowOf(main).getNextStartedActivity();
        // The sign-in preferences must already be empty, so the launcher built next has no member
        // to route home.
        assertTrue(login().getAll().isEmpty());
        SpashScreen launcher = Robolectric.buildActivity(SpashScreen.class, splash).setup().get();
        // With no stored member, the launcher sends the user to LoginActivity.
        assertEquals(LoginActivity.class.getName(), next(launcher));
    }

    @Test
    public void aNewerServerVersionShowsTheUpdatePrompt() {
        // The first home_settings row holds the version that the app compares with its own.
        JsonObject settings = Host.server().list("home_settings").get(0).getAsJsonObject();
        // A higher server version triggers the prompt; the finally block writes back the fixed
        // earlier value so later tests see no prompt.
        settings.addProperty("version", "2.9");
        try {
            MainActivity main = home(ACTIVE_WITH_BUSINESS);
            assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog));
            android.app.AlertDialog update = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("A new version of the app is available. Update now?", message(update));
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(Host.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
            // The positive button opens the store page for the app's package as a market URI.
            assertEquals("market://details?id=com.melrodor.android", shadowOf(main).getNextStartedActivity().getDataString());
        } finally {
            settings.addProperty("version", "2.8");
        }
    }

    @Test
    public void theShareItemSendsTheDashboardsTextAndPicture() {
        MainActivity main = home(ACTIVE_WITH_BUSINESS);
        // The tiles are awaited first, so the share item runs on a bound dashboard.
        tiles(main);
        shadowOf(main).clickMenuItem(R.id.action_share_app);
        assertTrue(Host.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        // The started intent is a chooser; the actual send intent travels in its EXTRA_INTENT
        // extra.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Join our community app"));
        assertEquals("image/*", share.getType());
        // The picture is passed as a file URI, and the file must exist and hold data.
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void thirtyCallsWithin48HoursCloseTheBusinessDirectoryUntilTheyAreOlder() {
        // Local database in which the app counts business directory calls.
        LocalTheDezineDB db = new LocalTheDezineDB(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        // Thirty calls one second apart, ending now: count 1 is stamped now minus 29,000 ms and
        // count 30 is stamped now, so all thirty fall within the last 48 hours.
        for (int count = 1; count <= 30; count++) {
            db.insertDataBusineddSirectory(count, now - 1000L * (30 - count));
        }
        MainActivity main = home(ACTIVE_WITH_BUSINESS);
        // Tile 1 is the business directory; with thirty recent calls the tap starts nothing and
        // shows the problem dialog instead.
        row(tiles(main), 1).performClick();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals("Found problem !", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtTital)).getText().toString());

        // Clears the recent rows before adding the old ones.
        db.DeleteBusinessCallCount();
        for (int count = 1; count <= 30; count++) {
            // 172,800,000 ms is 48 hours, so count 30 is stamped exactly 48 hours before now and
            // count 1 is 29 seconds older; by the time of the tap all are past the window.
            db.insertDataBusineddSirectory(count, now - 172800000L - 1000L * (30 - count));
        }
        row(tiles(main), 1).performClick();
        // With every call older than the window, the tap opens the directory.
        assertEquals(BusinessDirecory.class.getName(), next(main));
        // The tap also removes the old rows, leaving the table empty.
        assertEquals(0, db.getTotalRowCount());
    }

    @Test
    public void theHomeFeedShowsEachRowKindAndItsTaps() {
        MainActivity main = home(MEMBER);
        RecyclerView feed = feedOf(main);
        // The feed is complete at ten rows, and the test waits for that count.
        assertTrue(Host.idleUntil(() -> feed.getAdapter().getItemCount() == 10));
        StringBuilder kinds = new StringBuilder();
        // Concatenating single-digit view types gives a compact signature of row kinds; a type of
        // 10 or more would shift every later position in the string.
        for (int i = 0; i < 10; i++) {
            kinds.append(feed.getAdapter().getItemViewType(i));
        }
        // The string lists row kinds in row order; row 0 is the composer used in the message test
        // and row 1 the newest wall message.
        assertEquals("0512348697", kinds.toString());
        // The newest testimonial is the first one in the server's list.
        String newest = Host.server().list("testimonials").get(0).getAsJsonObject().get("message").getAsString();
        assertEquals(newest, text(row(feed, 1), R.id.txtMsg));

        row(feed, 2).performClick();
        assertEquals(ActivityNewsDetailsonlyVision360News.class.getName(), next(main));
        // The event row has two separate targets: its image opens the event and imgShare shares
        // its title and description.
        row(feed, 3).findViewById(R.id.image).performClick();
        assertEquals(EventItemView.class.getName(), next(main));
        row(feed, 3).findViewById(R.id.imgShare).performClick();
        Intent eventShare = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the title, a blank line, the description and a trailing newline.
        assertEquals("Annual Community Meet\n\nYearly gathering of all members with dinner.\n", eventShare.getStringExtra(Intent.EXTRA_TEXT));
        row(feed, 6).performClick();
        Intent magazine = shadowOf(main).getNextStartedActivity();
        // The magazine row passes its id as a string extra.
        assertEquals("1", magazine.getStringExtra("ID"));
        row(feed, 7).findViewById(R.id.lyt_parent).performClick();
        // The updates row reacts on its lyt_parent view, not on the row root.
        assertEquals(Updates.class.getName(), next(main));
        row(feed, 8).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("ImageURL").endsWith("/darshan/1.jpg"));
        // Tapping the wall row switches the main pager to page index 3 instead of starting a
        // screen.
        row(feed, 1).performClick();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void afterTheScreenTurnsAWallRowStillOpensTheMessagesTab() {
        Host.signIn(RuntimeEnvironment.getApplication(), MEMBER);
        // Built without the launcher, relying on the sign-in above.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Host.idleUntil(() -> feedOf(controller.get()).getAdapter().getItemCount() == 10));
        // recreate destroys this instance and builds a new one as a rotation would, so the tap
        // below goes through the recreated feed page.
        MainActivity main = controller.recreate().get();
        RecyclerView feed = feedOf(main);
        assertTrue(Host.idleUntil(() -> feed.getAdapter().getItemCount() == 10));
        row(feed, 1).performClick();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        // The wall row also selects page index 2 in the nested pager, the messages tab.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPagerSub)).getCurrentItem());
    }

    @Test
    public void aMessageSentFromTheFeedReachesTheWall() {
        // Saves the wall so that the finally block can put it back after the test adds a message.
        JsonArray wall = Host.server().list("testimonials").deepCopy();
        try {
            MainActivity main = home(MEMBER);
            RecyclerView feed = feedOf(main);
            assertTrue(Host.idleUntil(() -> feed.getAdapter().getItemCount() == 10));
            ((EditText) row(feed, 0).findViewById(R.id.edtMsg)).setText("Greetings from Mumbai");
            // Sending from row 0 posts the text typed into edtMsg.
            row(feed, 0).findViewById(R.id.btnSend).performClick();
            // Waits until the feed reloads with the new message at row 1 while still holding ten
            // rows.
            assertTrue(Host.idleUntil(() -> feed.getAdapter().getItemCount() == 10
                    && text(row(feed, 1), R.id.txtMsg).equals("Greetings from Mumbai")));
            // The sender's name comes from the signed-in member.
            assertEquals("Sita", text(row(feed, 1), R.id.txtName));
        } finally {
            // Puts the saved copy back under the testimonials key.
            Host.server().data.add("testimonials", wall);
        }
    }

    @Test
    public void updatesListTheAnnouncementsAndShareTheirMessage() {
        // Reached through the dashboard tile labelled Announcements.
        Updates updates = tile(MEMBER, "Announcements", Updates.class);
        RecyclerView list = updates.findViewById(R.id.recyclerView);
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 3));
        assertEquals("Annual general meeting", text(row(list, 0), R.id.title));
        // An update without a picture hides its image view completely, as GONE rather than
        // INVISIBLE.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.image).getVisibility());
        row(list, 1).findViewById(R.id.imgShare).performClick();
        // Sharing goes through a chooser, so the text is in the wrapped intent.
        Intent share = shadowOf(updates).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Blood donation camp on 20 August.", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theProfileEditSendsPhotoVillageAndFieldsAndStoresTheResult() {
        withMember(MEMBER, () -> {
            // Opened from the hub's my-profile entry; the form starts filled from the member's
            // record.
            MyProfileActivity profile = open(hub(MEMBER), R.id.liMyProfile, MyProfileActivity.class);
            assertEquals("Sita", ((EditText) profile.findViewById(R.id.etName)).getText().toString());

            Uri photo = Uri.parse("content://media/external/images/1");
            // Registers three bytes under the content URI so the app can read the picked photo, as
            // it could after a real gallery pick.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                    .registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
            profile.findViewById(R.id.imgUserImage).performClick();
            // The image tap must start an activity for result; that request is answered with
            // receiveResult below.
            Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
            // Delivers RESULT_OK with the photo URI as data, the way a gallery pick returns it.
            shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

            profile.findViewById(R.id.tvGam).performClick();
            // The village list is a dialog filled after a server reply, so the wait needs both the
            // dialog and its list.
            assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewFilter) != null));
            RecyclerView villages = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewFilter);
            // Row 4 in the village list is the village that is then expected as gam.
            row(villages, 4).performClick();
            ((EditText) profile.findViewById(R.id.etEducation)).setText("PhD");
            // Save sends the photo, the village and the fields; the screen finishes once the save
            // completes.
            profile.findViewById(R.id.btnSave).performClick();

            assertTrue(Host.idleUntil(profile::isFinishing));
            // The record is looked up again after the save, so the checks see what the server
            // stored.
            JsonObject record = Host.server().find("members", "phone", MEMBER);
            assertEquals("PhD", record.get("education").getAsString());
            assertEquals("Naliya", record.get("gam").getAsString());
            // The chosen village and the uploaded image path are also kept in the sign-in
            // preferences.
            assertEquals("Naliya", login().getString("gam", ""));
            assertEquals(record.get("image").getAsString(), login().getString("image", ""));
            // The stored image is the upload path on the server, not the local content URI.
            assertTrue(login().getString("image", "").contains("/uploads/image"));
        });
    }

    @Test
    public void theProfileHubShowsTheMemberAndOpensItsScreens() {
        ProfileListActivity hub = hub(MEMBER);
        // The name and mobile shown come from the signed-in member.
        assertEquals("Sita Shah", text(hub.getWindow().getDecorView(), R.id.username));
        assertEquals(MEMBER, text(hub.getWindow().getDecorView(), R.id.mobile));
        hub.findViewById(R.id.liBusinessProfile).performClick();
        assertEquals(BusinessProfileActivity.class.getName(), next(hub));
    }

    @Test
    public void thePasswordChangesOnlyWithTheCurrentOne() {
        withMember(MEMBER, () -> {
            // Opened from the hub's password card.
            ResetPassword reset = open(hub(MEMBER), R.id.cartPassword, ResetPassword.class);
            ((EditText) reset.findViewById(R.id.etOldPassword)).setText("0000");
            ((EditText) reset.findViewById(R.id.etNewPassword)).setText("4321");
            ((EditText) reset.findViewById(R.id.etConfirmPassword)).setText("4321");
            // A wrong current password must leave the password unchanged and show a toast.
            reset.findViewById(R.id.btnSubmit).performClick();
            assertTrue(Host.idleUntil(() -> "Current password is wrong".equals(ShadowToast.getTextOfLatestToast())));
            ((EditText) reset.findViewById(R.id.etOldPassword)).setText("5678");
            // Only the old-password field changed; the new and confirm fields keep their matching
            // values.
            reset.findViewById(R.id.btnSubmit).performClick();
            assertTrue(Host.idleUntil(reset::isFinishing));
            // withMember puts the original password back after this check.
            assertEquals("4321", Host.server().find("members", "phone", MEMBER).get("password").getAsString());
        });
    }

    @Test
    public void aMessageWrittenToUsReachesTheOffice() {
        ProfileListActivity hub = hub(MEMBER);
        // Written after the hub is built but before the write screen opens, so that screen reads
        // it on creation.
        login().edit().putString("contact_email", "office@community-portal.example").commit();
        WriteToUsActivity write = open(hub, R.id.btnContactUs, WriteToUsActivity.class);
        assertEquals("To: office@community-portal.example", text(write.getWindow().getDecorView(), R.id.txtTo));
        ((EditText) write.findViewById(R.id.etSubject)).setText("Hall booking");
        ((EditText) write.findViewById(R.id.etMessage)).setText("Is the hall free on 5 October?");
        // Sending posts the subject, the message and the member's mobile, then finishes the
        // screen.
        write.findViewById(R.id.btnSend).performClick();
        assertTrue(Host.idleUntil(write::isFinishing));
        // The sent message is found on the server by its subject.
        JsonObject mail = Host.server().find("messages_to_us", "email_subject", "Hall booking");
        assertEquals("Is the hall free on 5 October?", mail.get("email_message").getAsString());
        assertEquals(MEMBER, mail.get("mobile").getAsString());
    }

    @Test
    public void logOutEmptiesTheFourPreferenceFilesAndReturnsToTheLauncher() {
        ProfileListActivity hub = hub(MEMBER);
        // The four preference files that sign-out must clear.
        String[] files = {"UserLogInPref", "UserBusinessPref", "UserJobseeker", "CompanyRegistration"};
        for (String file : files) {
            // Each file gets an entry first, so an empty file afterwards proves it was cleared.
            RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString("x", "y").commit();
        }
        hub.findViewById(R.id.btnLogOut).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmation's positive button signs out; the hub finishes and starts the launcher.
        assertTrue(Host.idleUntil(hub::isFinishing));
        assertEquals(SpashScreen.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        for (String file : files) {
            assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getAll().isEmpty());
        }
    }

    @Test
    public void logOutLeavesNoScreenOfTheOldAccountBehind() {
        ProfileListActivity hub = hub(MEMBER);
        hub.findViewById(R.id.btnLogOut).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.idleUntil(hub::isFinishing));
        Intent launcher = shadowOf(hub).getNextStartedActivity();
        // Masking the flags isolates FLAG_ACTIVITY_CLEAR_TASK, which clears the old account's
        // screens from the task when the launcher starts.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, launcher.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Test
    public void aboutShowsTheServersTextAndLogo() {
        AboutVision360New about = tile(MEMBER, "About Us", AboutVision360New.class);
        WebView page = about.findViewById(R.id.txtMainText);
        // The about text is loaded into the WebView with a base URL, and the shadow records the
        // last such load.
        assertTrue(Host.idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null));
        // The loaded HTML must contain the server's text.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("since 1950"));
    }

    @Test
    public void downloadsListTheFilesAndOpenOne() {
        DownloadCategoryList downloads = tile(MEMBER, "Downloads", DownloadCategoryList.class);
        RecyclerView list = downloads.findViewById(R.id.recyclerView);
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 2));
        // The size line combines the page count and the file size.
        assertEquals("2 pages, 120 KB", text(row(list, 0), R.id.txtSize));
        row(list, 0).performClick();
        // The tap opens the file's address as view intent data, with the space in its name
        // percent-encoded.
        assertEquals("http://www.community-portal.example/uploads/downloads/membership%20form.pdf",
                shadowOf(downloads).getNextStartedActivity().getDataString());
    }
}
