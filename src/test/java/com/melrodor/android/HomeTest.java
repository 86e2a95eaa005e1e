package com.melrodor.android;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import stubserver.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static final String MEMBER = "9800000002";

    private static SharedPreferences login() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserLogInPref", Context.MODE_PRIVATE);
    }

    /** Runs a test that changes a member's record and puts the record back afterwards. */
    private static void withMember(String phone, Runnable test) {
        JsonObject member = Host.server().find("members", "phone", phone);
        JsonObject saved = member.deepCopy();
        try {
            test.run();
        } finally {
            for (String key : saved.keySet()) {
                member.add(key, saved.get(key));
            }
        }
    }

    /** The view of a list's row, after laying the list out as a screen would. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The home screen as the launcher opens it for a signed-in member. */
    private static MainActivity home(String phone) {
        Host.signIn(RuntimeEnvironment.getApplication(), phone);
        SpashScreen splash = Robolectric.buildActivity(SpashScreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** The profile hub, opened from the home screen's action bar. */
    private static ProfileListActivity hub(String phone) {
        MainActivity main = home(phone);
        shadowOf(main).clickMenuItem(R.id.action_profile);
        return Robolectric.buildActivity(ProfileListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Taps the view and builds the activity the tap starts, which must be of the class. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static RecyclerView feedOf(MainActivity main) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof MainActivity.HomeFeedPage) {
                return page.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no feed page");
    }

    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theHomeFeedShowsEachRowKindAndItsTaps() {
        MainActivity main = home(MEMBER);
        RecyclerView feed = feedOf(main);
        assertTrue(Host.idleUntil(() -> feed.getAdapter().getItemCount() == 10));
        StringBuilder kinds = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            kinds.append(feed.getAdapter().getItemViewType(i));
        }
        assertEquals("0512348697", kinds.toString());
        String newest = Host.server().list("testimonials").get(0).getAsJsonObject().get("message").getAsString();
        assertEquals(newest, text(row(feed, 1), R.id.txtMsg));

        row(feed, 2).performClick();
        assertEquals(ActivityNewsDetailsonlyVision360News.class.getName(), next(main));
        row(feed, 3).findViewById(R.id.image).performClick();
        assertEquals(EventItemView.class.getName(), next(main));
        row(feed, 6).performClick();
        Intent magazine = shadowOf(main).getNextStartedActivity();
        assertEquals("1", magazine.getStringExtra("ID"));
        row(feed, 7).findViewById(R.id.lyt_parent).performClick();
        assertEquals(Updates.class.getName(), next(main));
        row(feed, 8).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("ImageURL").endsWith("/darshan/1.jpg"));
        row(feed, 1).performClick();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void aMessageSentFromTheFeedReachesTheWall() {
        JsonArray wall = Host.server().list("testimonials").deepCopy();
        try {
            MainActivity main = home(MEMBER);
            RecyclerView feed = feedOf(main);
            assertTrue(Host.idleUntil(() -> feed.getAdapter().getItemCount() == 10));
            ((EditText) row(feed, 0).findViewById(R.id.edtMsg)).setText("Greetings from Mumbai");
            row(feed, 0).findViewById(R.id.btnSend).performClick();
            assertTrue(Host.idleUntil(() -> feed.getAdapter().getItemCount() == 10
                    && text(row(feed, 1), R.id.txtMsg).equals("Greetings from Mumbai")));
            assertEquals("Sita", text(row(feed, 1), R.id.txtName));
        } finally {
            Host.server().data.add("testimonials", wall);
        }
    }

    @Test
    public void updatesListTheAnnouncementsAndShareTheirMessage() {
        Host.signIn(RuntimeEnvironment.getApplication(), MEMBER);
        Updates updates = Robolectric.buildActivity(Updates.class).setup().get();
        RecyclerView list = updates.findViewById(R.id.recyclerView);
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 3));
        assertEquals("Annual general meeting", text(row(list, 0), R.id.title));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.image).getVisibility());
        row(list, 1).findViewById(R.id.imgShare).performClick();
        Intent share = shadowOf(updates).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Blood donation camp on 20 August.", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theProfileEditSendsPhotoVillageAndFieldsAndStoresTheResult() {
        withMember(MEMBER, () -> {
            MyProfileActivity profile = open(hub(MEMBER), R.id.liMyProfile, MyProfileActivity.class);
            assertEquals("Sita", ((EditText) profile.findViewById(R.id.etName)).getText().toString());

            Uri photo = Uri.parse("content://media/external/images/1");
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                    .registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
            profile.findViewById(R.id.imgUserImage).performClick();
            Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
            shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

            profile.findViewById(R.id.tvGam).performClick();
            assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewFilter) != null));
            RecyclerView villages = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewFilter);
            row(villages, 4).performClick();
            ((EditText) profile.findViewById(R.id.etEducation)).setText("PhD");
            profile.findViewById(R.id.btnSave).performClick();

            assertTrue(Host.idleUntil(profile::isFinishing));
            JsonObject record = Host.server().find("members", "phone", MEMBER);
            assertEquals("PhD", record.get("education").getAsString());
            assertEquals("Naliya", record.get("gam").getAsString());
            assertEquals("Naliya", login().getString("gam", ""));
            assertEquals(record.get("image").getAsString(), login().getString("image", ""));
            assertTrue(login().getString("image", "").contains("/uploads/image"));
        });
    }

    @Test
    public void theProfileHubShowsTheMemberAndOpensItsScreens() {
        ProfileListActivity hub = hub(MEMBER);
        assertEquals("Sita Shah", text(hub.getWindow().getDecorView(), R.id.username));
        assertEquals(MEMBER, text(hub.getWindow().getDecorView(), R.id.mobile));
        hub.findViewById(R.id.liBusinessProfile).performClick();
        assertEquals(BusinessProfileActivity.class.getName(), next(hub));
    }

    @Test
    public void thePasswordChangesOnlyWithTheCurrentOne() {
        withMember(MEMBER, () -> {
            ResetPassword reset = open(hub(MEMBER), R.id.cartPassword, ResetPassword.class);
            ((EditText) reset.findViewById(R.id.etOldPassword)).setText("0000");
            ((EditText) reset.findViewById(R.id.etNewPassword)).setText("4321");
            ((EditText) reset.findViewById(R.id.etConfirmPassword)).setText("4321");
            reset.findViewById(R.id.btnSubmit).performClick();
            assertTrue(Host.idleUntil(() -> "Current password is wrong".equals(ShadowToast.getTextOfLatestToast())));
            ((EditText) reset.findViewById(R.id.etOldPassword)).setText("5678");
            reset.findViewById(R.id.btnSubmit).performClick();
            assertTrue(Host.idleUntil(reset::isFinishing));
            assertEquals("4321", Host.server().find("members", "phone", MEMBER).get("password").getAsString());
        });
    }

    @Test
    public void aMessageWrittenToUsReachesTheOffice() {
        ProfileListActivity hub = hub(MEMBER);
        login().edit().putString("contact_email", "office@community-portal.example").commit();
        WriteToUsActivity write = open(hub, R.id.btnContactUs, WriteToUsActivity.class);
        assertEquals("To: office@community-portal.example", text(write.getWindow().getDecorView(), R.id.txtTo));
        ((EditText) write.findViewById(R.id.etSubject)).setText("Hall booking");
        ((EditText) write.findViewById(R.id.etMessage)).setText("Is the hall free on 5 October?");
        write.findViewById(R.id.btnSend).performClick();
        assertTrue(Host.idleUntil(write::isFinishing));
        JsonObject mail = Host.server().find("messages_to_us", "email_subject", "Hall booking");
        assertEquals("Is the hall free on 5 October?", mail.get("email_message").getAsString());
        assertEquals(MEMBER, mail.get("mobile").getAsString());
    }

    @Test
    public void logOutEmptiesTheFourPreferenceFilesAndReturnsToTheLauncher() {
        ProfileListActivity hub = hub(MEMBER);
        String[] files = {"UserLogInPref", "UserBusinessPref", "UserJobseeker", "CompanyRegistration"};
        for (String file : files) {
            RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString("x", "y").commit();
        }
        hub.findViewById(R.id.btnLogOut).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.idleUntil(hub::isFinishing));
        assertEquals(SpashScreen.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        for (String file : files) {
            assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getAll().isEmpty());
        }
    }

    @Test
    public void aboutShowsTheServersTextAndLogo() {
        Host.signIn(RuntimeEnvironment.getApplication(), MEMBER);
        AboutVision360New about = Robolectric.buildActivity(AboutVision360New.class).setup().get();
        WebView page = about.findViewById(R.id.txtMainText);
        assertTrue(Host.idleUntil(() -> shadowOf(page).getLastLoadData() != null));
        assertTrue(shadowOf(page).getLastLoadData().data.contains("since 1950"));
    }

    @Test
    public void downloadsListTheFilesAndOpenOne() {
        Host.signIn(RuntimeEnvironment.getApplication(), MEMBER);
        DownloadCategoryList downloads = Robolectric.buildActivity(DownloadCategoryList.class).setup().get();
        RecyclerView list = downloads.findViewById(R.id.recyclerView);
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 2));
        assertEquals("2 pages, 120 KB", text(row(list, 0), R.id.txtSize));
        row(list, 0).performClick();
        assertEquals("http://www.community-portal.example/uploads/downloads/membership%20form.pdf",
                shadowOf(downloads).getNextStartedActivity().getDataString());
    }

    @Test
    public void contactShowsTheOfficesDetails() {
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        assertTrue(Host.idleUntil(() -> text(contact.getWindow().getDecorView(), R.id.txtPhone).equals("02832 250000")));
        assertEquals("Community Hall, Station Road, Bhuj", text(contact.getWindow().getDecorView(), R.id.txtAddress));
    }

    @Test
    public void theCallLogGivesTheTimeOfTheCallThirtyBackAndEmptiesOnDelete() {
        LocalTheDezineDB db = new LocalTheDezineDB(RuntimeEnvironment.getApplication());
        for (int count = 1; count <= 31; count++) {
            db.insertDataBusineddSirectory(count, 1000L * count);
        }
        assertEquals(31, db.getTotalRowCount());
        assertEquals(1000L, db.getCallClickedCountMinusTEN(db.getCallClickedCount() - 30));
        db.DeleteBusinessCallCount();
        assertEquals(0, db.getTotalRowCount());
        db.CloseDB();
    }
}
