package com.melrodor.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melrodor.android.activity.JobCompanyDetailView;
import com.melrodor.android.activity.JobForCompanyTab;
import com.melrodor.android.activity.JobForUserSeekerTab;
import com.melrodor.android.activity.JobForUserSeekerRegistration;
import com.melrodor.android.activity.JobMainClass;
import com.melrodor.android.activity.JobSeekerDetailView;
import com.melrodor.android.activity.SelectJobCalegoryForSeekerCompany;
import com.melrodor.android.activity.SelectJobFieldTitalSelection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Scanner;

import stubserver.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    // ---- company

    @Test
    public void aCompanyListsJobSeekersSearchesAndOpensOne() {
        Activity tab = start(JobForCompanyTab.class, "9800000001");
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.recyclerView);
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == StubServer.PAGE_SIZE));
        search(tab, "Ramesh");
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        assertEquals("Result for Ramesh", text(tab, R.id.txtName));
        Host.idleUntil(() -> list.getChildCount() == 1);
        assertEquals("Accountant (10-20 year)", text(list.getChildAt(0), R.id.txtTital));
        list.getChildAt(0).performClick();
        Activity detail = follow(tab, JobCompanyDetailView.class);
        assertEquals("Ramesh Patel", text(detail, R.id.txtName));
    }

    // ---- job seeker

    @Test
    public void aMemberRegistersAsJobSeekerWithFieldTitleAndResume() throws Exception {
        Activity main = start(JobMainClass.class, "9800000002");
        main.findViewById(R.id.imgJobuser).performClick();
        assertEquals("Looking For a Job?", text(ShadowDialog.getLatestDialog().findViewById(R.id.txtPermissionMsg), 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogOk).performClick();
        ActivityController<JobForUserSeekerRegistration> form = Robolectric.buildActivity(
                JobForUserSeekerRegistration.class, shadowOf(main).getNextStartedActivity()).setup();
        Activity registration = form.get();
        pick(form, R.id.txtSelectFiled, SelectJobCalegoryForSeekerCompany.class, "Services");
        pick(form, R.id.txtSelectTital, SelectJobFieldTitalSelection.class, "Services", "Accountant");
        assertEquals("Services", text(registration, R.id.txtSelectFiled));
        assertEquals("Accountant", text(registration, R.id.txtSelectTital));

        File resume = new File(registration.getFilesDir(), "sita-resume.pdf");
        Files.write(resume.toPath(), "%PDF-1.4 Sita Shah".getBytes());
        registration.findViewById(R.id.txtResume).performClick();
        shadowOf(registration).receiveResult(shadowOf(registration).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(resume)));
        type(registration, R.id.edtJobName, "Sita Shah");
        type(registration, R.id.edtJobMobile, "9800000002");
        type(registration, R.id.edtJobEmail, "sita@mail.example");
        registration.findViewById(R.id.btnSave).performClick();

        assertTrue(Host.idleUntil(() -> shadowOf(registration).peekNextStartedActivity() != null));
        assertEquals(JobForUserSeekerTab.class.getName(), shadowOf(registration).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences seeker = registration.getSharedPreferences("UserJobseeker", 0);
        assertEquals("Sita Shah", seeker.getString("job_name", ""));
        assertEquals("Accountant", seeker.getString("job_tital", ""));
        String file = seeker.getString("job_file", "");
        assertEquals("%PDF-1.4 Sita Shah", new Scanner(new URL(file).openStream()).useDelimiter("\\A").next());
    }

    @Test
    public void aSeekerListsVacanciesAndOpensOne() {
        Activity tab = start(JobForUserSeekerTab.class, "9800000002");
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.recyclerView);
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == StubServer.PAGE_SIZE && list.getChildCount() > 0));
        assertEquals("Accountant", text(list.getChildAt(0), R.id.txtTital));
        list.getChildAt(0).performClick();
        Activity detail = follow(tab, JobSeekerDetailView.class);
        assertEquals("Patel Traders", text(detail, R.id.txtCompanyName));
    }

    // ---- rules

    @Test
    public void theSeekerTileOpensOnlyTheRegistrationTheFirstTime() {
        Activity main = start(JobMainClass.class, "9800000002");
        main.findViewById(R.id.imgJobuser).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogOk).performClick();
        assertEquals(JobForUserSeekerRegistration.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    // ---- helpers

    /**
     * Taps the form's picker label, taps each entry in turn in the picker it opens (one for each
     * stage) and comes back to the form.
     */
    private static void pick(ActivityController<?> form, int label, Class<? extends Activity> picker, String... entries) {
        Activity activity = form.get();
        assertTrue(Host.idleUntil(() -> {
            activity.findViewById(label).performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        }));
        form.pause();
        Activity screen = follow(activity, picker);
        for (String entry : entries) {
            clickRow((RecyclerView) screen.findViewById(R.id.recyclerView), entry);
        }
        assertTrue(screen.isFinishing());
        form.resume();
    }

    /** Taps the row of the list that shows the text. */
    private static void clickRow(RecyclerView list, String text) {
        assertTrue(Host.idleUntil(() -> row(list, text) != null));
        row(list, text).performClick();
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Signs the member in and keeps their company and job seeker records where sign-in keeps
     * them, then starts the screen.
     */
    private static Activity start(Class<? extends Activity> screen, String phone) {
        Context app = RuntimeEnvironment.getApplication();
        Host.signIn(app, phone);
        JsonObject member = Host.server().find("members", "phone", phone);
        if (member.has("company_detail")) {
            SharedPreferences.Editor company = app.getSharedPreferences("CompanyRegistration", 0).edit();
            for (String key : new String[]{"company_name", "company_desc", "company_photo", "company_email"}) {
                company.putString(key, StubServer.get(member.getAsJsonObject("company_detail"), key));
            }
            company.commit();
        }
        if (member.has("job_detail")) {
            JsonObject job = member.getAsJsonObject("job_detail");
            SharedPreferences.Editor seeker = app.getSharedPreferences("UserJobseeker", 0).edit();
            for (String key : new String[]{"name", "tital", "exp", "file"}) {
                seeker.putString("job_" + key, StubServer.get(job, key));
            }
            seeker.putString("job_skill", StubServer.get(job, "job_skill")).commit();
        }
        app.getSharedPreferences("UserLogInPref", 0).edit().putString("job_post_date_month", "2").commit();
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The screen the activity started last, which must be of the given class, started. */
    private static Activity follow(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Types the text into the action bar's search and taps its send button. */
    private static void search(Activity activity, String text) {
        MenuItem item = ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu().findItem(R.id.action_search);
        item.expandActionView();
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setQuery(text, false);
        searchView.findViewById(R.id.search_close_btn).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the view, or of its child with the id (0: the view itself). */
    private static String text(View view, int id) {
        return ((TextView) (id == 0 ? view : view.findViewById(id))).getText().toString();
    }
}
