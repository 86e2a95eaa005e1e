package com.melrodor.android;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melrodor.android.activity.AboutVision360New;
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
            Host.signIn(RuntimeEnvironment.getApplication(), phone);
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
            MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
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
        Host.signIn(RuntimeEnvironment.getApplication(), MEMBER);
        ProfileListActivity hub = Robolectric.buildActivity(ProfileListActivity.class).setup().get();
        assertEquals("Sita Shah", text(hub.getWindow().getDecorView(), R.id.username));
        assertEquals(MEMBER, text(hub.getWindow().getDecorView(), R.id.mobile));
        int[] taps = {R.id.liMyProfile, R.id.liBusinessProfile, R.id.cartPassword, R.id.btnContactUs};
        Class<?>[] opens = {MyProfileActivity.class, BusinessProfileActivity.class, ResetPassword.class, WriteToUsActivity.class};
        for (int i = 0; i < taps.length; i++) {
            hub.findViewById(taps[i]).performClick();
            assertEquals(opens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void thePasswordChangesOnlyWithTheCurrentOne() {
        withMember(MEMBER, () -> {
            ResetPassword reset = Robolectric.buildActivity(ResetPassword.class).setup().get();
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
        Host.signIn(RuntimeEnvironment.getApplication(), MEMBER);
        login().edit().putString("contact_email", "office@community-portal.example").commit();
        WriteToUsActivity write = Robolectric.buildActivity(WriteToUsActivity.class).setup().get();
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
        Host.signIn(RuntimeEnvironment.getApplication(), MEMBER);
        String[] files = {"UserLogInPref", "UserBusinessPref", "UserJobseeker", "CompanyRegistration"};
        for (String file : files) {
            RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString("x", "y").commit();
        }
        ProfileListActivity hub = Robolectric.buildActivity(ProfileListActivity.class).setup().get();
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
