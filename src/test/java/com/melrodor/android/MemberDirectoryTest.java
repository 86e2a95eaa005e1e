/*
 * Drives the member directory under Robolectric, signed in as a fixed member, and checks paging,
 * the member count, search, a search passed in the launching intent, dialing, the member detail
 * screen and the My tab. Each test builds the directory through open, which waits until the My
 * tab's txtGAM view has text, so the test starts after that second request has answered. Rows are
 * read through the static helpers from MembersTest, which lay the RecyclerView out before reading.
 * Activities started by taps are only recorded by Robolectric, so the tests take the recorded
 * intent from the shadow and build the next screen from it.
 */
package com.melrodor.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.melrodor.android.activity.BusinessDirectoryDetailView;
import com.melrodor.android.activity.DialogForPopupDisplayImage;
import com.melrodor.android.activity.MemberDetailsActivity;
import com.melrodor.android.activity.MemberDirecory;
import com.melrodor.android.activity.MyProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Host;

import static com.melrodor.android.MembersTest.listOf;
import static com.melrodor.android.MembersTest.row;
import static com.melrodor.android.MembersTest.rowText;
import static com.melrodor.android.MembersTest.search;
import static com.melrodor.android.MembersTest.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The member directory, a member's detail and the member's own profile, as a signed-in member
 * opens them from the dashboard, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberDirectoryTest {

    /**
     * Application context, set again before each test and used to build intents and reach the
     * package manager.
     */
    private Context app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        // Host.server() is reached before signIn so the server is in place when the test signs in
        // as the member with this mobile number.
        Host.server();
        Host.signIn(app, "9800000001");
    }

    /** The directory as it opens, once its My tab, made beside the first, has its answer too. */
    private static MemberDirecory open(Intent intent) {
        // setup() runs the activity through create, start and resume, which sends the directory's
        // requests.
        MemberDirecory screen = Robolectric.buildActivity(MemberDirecory.class, intent).setup().get();
        // assertTrue fails the test if idleUntil gives up before txtGAM gets text, instead of
        // letting a test go on with an unanswered My tab.
        assertTrue(Host.idleUntil(() -> !textOf(screen, R.id.txtGAM).isEmpty()));
        return screen;
    }

    @Test
    public void directoryPagesShowsTheCountAndSearches() {
        MemberDirecory screen = open(new Intent(app, MemberDirecory.class));
        RecyclerView list = listOf(screen);
        // The total is read from the server's members list, so the expected count text and second
        // page size follow the data rather than a fixed number.
        int members = Host.server().list("members").size();
        // The first page holds 10 rows.
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 10));
        assertEquals(members + "  Members in Directory !", textOf(screen, R.id.txtCount));

        // Scrolling far past the end asks for the next page.
        list.scrollBy(0, 100000);
        // Math.min caps the expected count at two pages: 14 members gives 14 rows, 30 members
        // gives 20.
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == Math.min(members, 20)));

        search(screen, "sita");
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        assertEquals("Sita Shah", rowText(list, 0, R.id.txtName));
        // This member's row hides the call icon, while the dialing test below picks a member whose
        // icon sends a dial intent.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.imgCall).getVisibility());
    }

    @Test
    public void directoryOpenedFromAPushStartsWithItsSearchText() {
        // The search_text extra makes the screen open already filtered by that mobile number, and
        // the header shows "Result for" followed by the text.
        Intent push = new Intent(app, MemberDirecory.class).putExtra("search_text", "9800000002");
        MemberDirecory screen = open(push);
        RecyclerView list = listOf(screen);
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        assertEquals("Sita Shah", rowText(list, 0, R.id.txtName));
        assertEquals("Result for 9800000002", textOf(screen, R.id.txtName));
    }

    @Test
    public void callIconDialsAMemberWhoShowsTheNumber() {
        // The dial intent is built exactly as the row is expected to send it, including the space
        // after "tel:", because the dialer below is registered for this intent.
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel: 9800000004"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "Dialer";
        // Without a resolvable dialer the tap would have no activity to start, so nothing would be
        // recorded to check.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(dial, dialer);

        MemberDirecory screen = open(new Intent(app, MemberDirecory.class));
        RecyclerView list = listOf(screen);
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 10));
        search(screen, "kiran");
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        assertEquals("Kiran Dedhia", rowText(list, 0, R.id.txtName));
        row(list, 0).findViewById(R.id.imgCall).performClick();
        // getNextStartedActivity removes and returns the recorded intent; the dialer itself is not
        // launched.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, next.getAction());
        assertEquals("tel: 9800000004", next.getDataString());
    }

    @Test
    public void memberDetailShowsMailCallPhotoAndTheWorkProfile() {
        MemberDirecory screen = open(new Intent(app, MemberDirecory.class));
        RecyclerView list = listOf(screen);
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 10));
        search(screen, "ramesh");
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        // The row tap only records an intent; the detail screen is then built from that intent so
        // it gets the same extras the directory put on it.
        row(list, 0).performClick();
        MemberDetailsActivity detail = Robolectric.buildActivity(MemberDetailsActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("ramesh@mail.example", textOf(detail, R.id.txtEmail));
        assertEquals("9800000001", textOf(detail, R.id.txtMobileNo));
        // The checked married button reflects the member's marital status in the server data.
        assertTrue(((RadioButton) detail.findViewById(R.id.marride)).isChecked());

        detail.findViewById(R.id.imgCall).performClick();
        assertEquals("tel: 9800000001", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.imgUserImage).performClick();
        Intent photo = shadowOf(detail).getNextStartedActivity();
        assertEquals(DialogForPopupDisplayImage.class.getName(), photo.getComponent().getClassName());
        // The photo tap opens the image popup activity with the member's picture URL in the
        // ImageURL extra.
        assertEquals("http://www.community-portal.example/uploads/members/1.jpg", photo.getStringExtra("ImageURL"));

        detail.findViewById(R.id.btnWorkProfile).performClick();
        // The work profile button starts its screen only after a server answer, so
        // peekNextStartedActivity is polled without consuming the intent, and
        // getNextStartedActivity then takes it.
        assertTrue(Host.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null));
        assertEquals(BusinessDirectoryDetailView.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myProfileTabShowsTheFetchedProfileAndEditOpensMyProfile() {
        MemberDirecory screen = open(new Intent(app, MemberDirecory.class));
        ((TabLayout) screen.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        // Selecting tab 1 shows the My tab; the wait is for the fetched value in txtGAM, not just
        // for any text as in open.
        assertTrue(Host.idleUntil(() -> "Mandvi".equals(textOf(screen, R.id.txtGAM))));
        assertEquals("Ramesh Patel", textOf(screen, R.id.txtUserName));
        assertEquals("Bhuj, Gujarat", textOf(screen, R.id.txtCity));
        assertTrue(((RadioButton) screen.findViewById(R.id.marride)).isChecked());

        // The edit icon leads to MyProfileActivity without waiting on the server.
        screen.findViewById(R.id.imgEdit).performClick();
        assertEquals(MyProfileActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
