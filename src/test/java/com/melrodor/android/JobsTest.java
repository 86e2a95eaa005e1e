/*
 * Drives the jobs screens end to end under Robolectric against a stub server: each test signs a
 * member in by phone, taps a tile on the jobs hub and follows the recorded activity starts into
 * boards, forms, pickers and detail screens. Records are seeded into the server's named lists
 * before a screen opens. Assertions then read views, toasts, started intents, shared preferences
 * and server records. Every wait on loading is a Host.idleUntil condition inside an assertTrue.
 * The helpers at the end rely on getNextStartedActivity consuming each recorded intent, so each
 * started screen is followed once and in the order it was started.
 */
package com.melrodor.android;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melrodor.android.activity.JobCompanyDetailView;
import com.melrodor.android.activity.JobCompanyOwnPostDetailView;
import com.melrodor.android.activity.JobDetailActivity;
import com.melrodor.android.activity.JobForAllActivity;
import com.melrodor.android.activity.JobForCompanyRegistration;
import com.melrodor.android.activity.JobForCompanyRegistrationEdit;
import com.melrodor.android.activity.JobForCompanyTab;
import com.melrodor.android.activity.JobForUserSeekerTab;
import com.melrodor.android.activity.JobForUserSeekerRegistration;
import com.melrodor.android.activity.JobMainClass;
import com.melrodor.android.activity.JobSeekerDetailView;
import com.melrodor.android.activity.SelectFieldCategoryForCompanyAddJob;
import com.melrodor.android.activity.SelectJobCalegoryForSeekerCompany;
import com.melrodor.android.activity.SelectJobFieldTitalSelection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import stubserver.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric simulates activities, dialogs, toasts and the package manager in the JVM, and the
 * tests inspect them through shadowOf.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    // ---- requirements board

    @Test
    public void allRequirementsPageAndFilterByCategory() {
        // The board opens through the hub's all-requirements tile, and the controller is dropped
        // once the activity is taken.
        Activity board = hub("9800000002", R.id.ivAll, JobForAllActivity.class).get();
        RecyclerView list = list(board, 0);
        // Waits for a full first page with rows laid out, because scrolling a list with no
        // attached children moves nothing and would not reach its end.
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == StubServer.PAGE_SIZE && list.getChildCount() > 0));
        // A scroll far larger than the content reaches the end of the list, which must load a
        // further page so the count grows past one page.
        list.scrollBy(0, 100000);
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() > StubServer.PAGE_SIZE));
        // The floating button opens the category filter dialog, and its list is looked up in the
        // latest dialog once it exists.
        board.findViewById(R.id.fab).performClick();
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewFilter) != null));
        clickRow((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewFilter), "Business");
        // Choosing a category replaces the paged rows with that category's five rows and sets a
        // heading that names it.
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 5));
        assertEquals("Result for - Business", text(board, R.id.tvText));
        assertEquals("Need a plumber", text(row(list, "Need a plumber"), R.id.tvTitle));
    }

    @Test
    public void aMemberPostsARequirement() {
        Activity board = hub("9800000002", R.id.ivAll, JobForAllActivity.class).get();
        ((TabLayout) board.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        type(board, R.id.etTitle, "Need a cook");
        // The description carries HTML tags, and the row check at the end expects only the words
        // to be shown.
        type(board, R.id.etDesc, "For a wedding in <b>May</b>");
        type(board, R.id.etEmail, "sita@mail.example");
        type(board, R.id.etContact, "9800000002");
        board.findViewById(R.id.btnPost).performClick();
        assertTrue(Host.idleUntil(() -> "Requirement posted successfully".equals(ShadowToast.getTextOfLatestToast())));
        // Posting moves the pager to the third page, the member's own requirements, where the new
        // row must appear.
        assertEquals(2, ((ViewPager) board.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView mine = list(board, 2);
        assertTrue(Host.idleUntil(() -> row(mine, "Need a cook") != null));
        assertEquals("For a wedding in May", text(row(mine, "Need a cook"), R.id.tvDesc));
    }

    @Test
    public void aMemberEditsAndDeletesOwnRequirement() {
        // Builds a requirement owned by the member who signs in and adds it to the server's list
        // before the board opens, so it loads on the own-posts page.
        JsonObject own = new JsonObject();
        for (String[] field : new String[][]{{"id", "900"}, {"owner", "9800000002"}, {"date", "01-02-2024"},
                {"category_id", "2"}, {"title", "Need a tutor"}, {"description", "Maths, class 10"},
                {"contact_email", "sita@mail.example"}, {"contact_phone", "9800000002"}}) {
            own.addProperty(field[0], field[1]);
        }
        Host.server().list("requirements").add(own);
        ActivityController<JobForAllActivity> controller = hub("9800000002", R.id.ivAll, JobForAllActivity.class);
        Activity board = controller.get();
        ((TabLayout) board.findViewById(R.id.sliding_tabs)).getTabAt(2).select();
        RecyclerView mine = list(board, 2);
        assertTrue(Host.idleUntil(() -> row(mine, "Need a tutor") != null));
        // The row's overflow icon opens a popup menu, and Update loads the record into the form on
        // the posting page.
        row(mine, "Need a tutor").findViewById(R.id.imgMore).performClick();
        clickPopupItem("Update");
        assertEquals("Maths, class 10", text(board, R.id.etDesc));
        // Leaving the app and coming back keeps what was typed.
        type(board, R.id.etTitle, "Need a maths tutor");
        // A pause and resume of the same activity must keep the retyped title rather than reload
        // the form from the record.
        controller.pause().resume();
        board.findViewById(R.id.btnPost).performClick();
        assertTrue(Host.idleUntil(() -> "Requirement updated successfully".equals(ShadowToast.getTextOfLatestToast())));
        // Reads the seeded object itself, so this holds only when the server applies the update to
        // that same record.
        assertEquals("Need a maths tutor", StubServer.get(own, "title"));

        assertTrue(Host.idleUntil(() -> row(mine, "Need a maths tutor") != null));
        row(mine, "Need a maths tutor").findViewById(R.id.imgMore).performClick();
        clickPopupItem("Delete");
        // Delete asks for confirmation first, and the positive button confirms it.
        assertEquals("Do you want to delete this Requirement ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.idleUntil(() -> "Requirement deleted successfully".equals(ShadowToast.getTextOfLatestToast())));
        // Requiring other rows to be present keeps an empty, still-loading list from passing as a
        // removal.
        assertTrue(Host.idleUntil(() -> row(mine, "Need a maths tutor") == null && mine.getChildCount() > 0));
    }

    @Test
    public void aRequirementIsCalledAndMailedFromTheList() {
        Activity board = hub("9800000002", R.id.ivAll, JobForAllActivity.class).get();
        RecyclerView list = list(board, 0);
        assertTrue(Host.idleUntil(() -> row(list, "Need a plumber") != null));
        row(list, "Need a plumber").findViewById(R.id.ivContact).performClick();
        // The contact icon starts a dial intent for the poster's number, and the action and data
        // are compared as one string.
        Intent dial = shadowOf(board).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:9800000001", dial.getAction() + " " + dial.getData());

        // Registers a handler for a message/rfc822 send intent aimed at the package set on it, so
        // the package manager resolves that intent when the email icon is tapped.
        Intent gmail = new Intent(Intent.ACTION_SEND).setType("message/rfc822").setPackage("com.google.android.gm");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.google.android.gm";
        app.activityInfo.name = "ComposeActivity";
        shadowOf(board.getPackageManager()).addResolveInfoForIntent(gmail, app);
        row(list, "Need a plumber").findViewById(R.id.ivEmail).performClick();
        Intent mail = shadowOf(board).getNextStartedActivity();
        // The first address in the recipient array must be the poster's.
        assertEquals("ramesh@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void aRequirementOpensInFull() {
        Activity board = hub("9800000002", R.id.ivAll, JobForAllActivity.class).get();
        RecyclerView list = list(board, 0);
        assertTrue(Host.idleUntil(() -> row(list, "Need a plumber") != null));
        // Tapping the row itself, not one of its icons, opens the full detail screen.
        row(list, "Need a plumber").performClick();
        Activity detail = follow(board, JobDetailActivity.class);
        assertEquals("Kitchen tap leaks, Bhuj station road", text(detail, R.id.tvDesc));
        assertEquals("Ramesh Patel", text(detail, R.id.tvName));
    }

    // ---- company

    @Test
    public void aCompanyListsJobSeekersSearchesAndOpensOne() {
        // For this member, hub follows the tile's start at once, so the tile opens the company
        // tabs with no dialog in between.
        Activity tab = hub("9800000001", R.id.imgCompany, JobForCompanyTab.class).get();
        RecyclerView list = list(tab, 0);
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == StubServer.PAGE_SIZE));
        // Searching narrows the seeker list to one match and sets a heading that names the term.
        search(tab, "Ramesh");
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        assertEquals("Result for Ramesh", text(tab, R.id.txtName));
        clickRow(list, "Accountant (10-20 year)");
        Activity detail = follow(tab, JobCompanyDetailView.class);
        assertEquals("Ramesh Patel", text(detail, R.id.txtName));
    }

    @Test
    public void aMemberRegistersTheCompanyAndEditsIt() throws Exception {
        // This member has no company data yet, so the tile first shows a dialog whose message view
        // is read through the id-0 form of text.
        Activity main = signIn("9800000002");
        main.findViewById(R.id.imgCompany).performClick();
        assertEquals("Want to Hire?", text(ShadowDialog.getLatestDialog().findViewById(R.id.txtPermissionMsg), 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogOk).performClick();
        Activity tab = follow(main, JobForCompanyTab.class);
        ((TabLayout) tab.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        // Selecting the registration tab with no company stored finishes the tabs and starts the
        // registration form.
        assertTrue(tab.isFinishing());
        Activity registration = follow(tab, JobForCompanyRegistration.class);

        // A three-byte file in app storage is returned as the image picker's result, and the saved
        // photo address must later serve those same three bytes.
        File logo = new File(registration.getFilesDir(), "logo.jpg");
        Files.write(logo.toPath(), new byte[]{1, 2, 3});
        registration.findViewById(R.id.imgCompanyPhoto).performClick();
        shadowOf(registration).receiveResult(shadowOf(registration).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(logo)));
        String[] form = {"Gala Tiles", "Floor tiles", "8 Ring Road", "Bhuj", "9800000202", "hr@galatiles.example"};
        int[] fields = {R.id.edtCompanyName, R.id.edtCompanyDesc, R.id.edtCompanyAddress, R.id.edtCompanyCity,
                R.id.edtCompanyMobile, R.id.edtCompanyEmail};
        // Form values and field ids are paired by index, so both arrays must keep the same length
        // and order.
        for (int i = 0; i < form.length; i++) {
            type(registration, fields[i], form[i]);
        }
        registration.findViewById(R.id.btnSave).performClick();
        // Saving finishes the form once done, and the stored name and photo address are then read
        // from the CompanyRegistration preferences (mode 0 is private).
        assertTrue(Host.idleUntil(registration::isFinishing));
        SharedPreferences company = registration.getSharedPreferences("CompanyRegistration", 0);
        assertEquals("Gala Tiles", company.getString("company_name", ""));
        assertEquals(3, fetch(company.getString("company_photo", "")).length);

        // Registration starts a fresh company tabs screen whose second tab now offers the edit
        // link for the saved details.
        Activity next = follow(registration, JobForCompanyTab.class);
        ((TabLayout) next.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        next.findViewById(R.id.txtEditCompanyDetails).performClick();
        Activity edit = follow(next, JobForCompanyRegistrationEdit.class);
        assertEquals("hr@galatiles.example", text(edit, R.id.edtCompanyEmail));
        type(edit, R.id.edtCompanyName, "Gala Tiles and Sanitary");
        edit.findViewById(R.id.btnSave).performClick();
        assertTrue(Host.idleUntil(edit::isFinishing));
        // The edit must reach both the local preferences and the server record found by its owner
        // field.
        assertEquals("Gala Tiles and Sanitary", company.getString("company_name", ""));
        assertEquals("Gala Tiles and Sanitary", StubServer.get(Host.server().find("job_companies", "owner", "9800000002"), "company_name"));
    }

    @Test
    public void aCompanyAddsAVacancyWithCategoryExperienceAndExpiryDate() {
        ActivityController<JobForCompanyTab> controller = hub("9800000001", R.id.imgCompany, JobForCompanyTab.class);
        Activity tab = controller.get();
        ((TabLayout) tab.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        // Picks the category through its picker screen, and the label shows the choice after the
        // form resumes.
        pick(controller, R.id.txtSelectFiled, SelectFieldCategoryForCompanyAddJob.class, "Services");
        assertEquals("Services", text(tab, R.id.txtSelectFiled));
        type(tab, R.id.edtJobTital, "Cashier");
        ((Spinner) tab.findViewById(R.id.spinAddExperiance)).setSelection(2);
        type(tab, R.id.edtJoDescription, "Counts the day's cash");
        type(tab, R.id.edtLocation, "Bhuj");
        type(tab, R.id.edtContactPerson, "Ramesh Patel");
        type(tab, R.id.edtPhoneNo, "9800000101");

        // The expiry picker's maximum must fall on the same day of the year as two months from
        // now. Calendar.add clamps the day, so a 31st moved into a 30-day month becomes the 30th.
        tab.findViewById(R.id.tvExpiryDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar latest = Calendar.getInstance();
        latest.add(Calendar.MONTH, 2);
        assertEquals(latest.get(Calendar.DAY_OF_YEAR), dayOf(date.getDatePicker().getMaxDate()));
        date.updateDate(latest.get(Calendar.YEAR), latest.get(Calendar.MONTH), latest.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The same dd-MM-yyyy text must show on the label and be stored as exp_date.
        String expiry = new SimpleDateFormat("dd-MM-yyyy").format(latest.getTime());
        assertTrue(Host.idleUntil(() -> expiry.equals(text(tab, R.id.tvExpiryDate))));

        tab.findViewById(R.id.btnUpdateData).performClick();
        assertTrue(Host.idleUntil(() -> "Job posted successfully".equals(ShadowToast.getTextOfLatestToast())));
        // Posting starts a new company tabs screen, and following it also consumes that recorded
        // start.
        follow(tab, JobForCompanyTab.class);
        JsonObject job = Host.server().find("vacancies", "addjob_tital", "Cashier");
        // Category, experience and expiry are joined with spaces and compared in one assertion.
        assertEquals("Services 1-2 year " + expiry, StubServer.get(job, "addjob_category") + " "
                + StubServer.get(job, "addjob_exp") + " " + StubServer.get(job, "exp_date"));
    }

    @Test
    public void aCompanyEditsItsVacancyOpensItAndDeletesIt() {
        // Seeds an Active vacancy owned by the company member before the tabs open, so it shows
        // among its own jobs.
        JsonObject own = new JsonObject();
        String[][] fields = {{"id", "900"}, {"owner", "9800000001"}, {"time", "10-01-2024"}, {"addjob_category", "Services"},
                {"addjob_tital", "Driver"}, {"addjob_exp", "0-1 year"}, {"addjob_desc", "Drives the van"},
                {"addjob_location", "Bhuj"}, {"addjob_contact", "Ramesh Patel"}, {"addjob_phone", "9800000101"},
                {"status", "Active"}, {"exp_date", "01-01-2099"}};
        for (String[] field : fields) {
            own.addProperty(field[0], field[1]);
        }
        Host.server().list("vacancies").add(own);
        Activity tab = hub("9800000001", R.id.imgCompany, JobForCompanyTab.class).get();
        myJobs(tab, "Driver").findViewById(R.id.imgMore).performClick();
        clickPopupItem("Update");
        // Update switches the pager to the add-job page and fills it from the record.
        assertEquals(1, ((ViewPager) tab.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("Driver", text(tab, R.id.edtJobTital));
        type(tab, R.id.edtJobTital, "Van Driver");
        tab.findViewById(R.id.btnUpdateData).performClick();
        assertTrue(Host.idleUntil(() -> "Job updated successfully".equals(ShadowToast.getTextOfLatestToast())));
        // Read from the seeded object, so the server must change that record in place.
        assertEquals("Van Driver", StubServer.get(own, "addjob_tital"));

        Activity again = follow(tab, JobForCompanyTab.class);
        myJobs(again, "Van Driver").performClick();
        Activity detail = follow(again, JobCompanyOwnPostDetailView.class);
        assertEquals("Van Driver", text(detail, R.id.txtjobTital));
        detail.findViewById(R.id.txtMsg).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.idleUntil(() -> "Job deleted successfully".equals(ShadowToast.getTextOfLatestToast())));
        // Deleting returns to a new tabs screen. Waiting for another own job to show proves the
        // list has loaded before the deleted title is checked to be absent.
        Activity after = follow(detail, JobForCompanyTab.class);
        myJobs(after, "Accountant");
        assertEquals(null, row(list(after, 2), "Van Driver"));
    }

    // ---- job seeker

    @Test
    public void aMemberRegistersAsJobSeekerWithFieldTitleAndResume() throws Exception {
        Activity main = signIn("9800000002");
        main.findViewById(R.id.imgJobuser).performClick();
        assertEquals("Looking For a Job?", text(ShadowDialog.getLatestDialog().findViewById(R.id.txtPermissionMsg), 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogOk).performClick();
        // next asserts that the recorded start is the form and builds it, and the check below
        // asserts that no second start was recorded.
        ActivityController<JobForUserSeekerRegistration> form = next(main, JobForUserSeekerRegistration.class);
        // Only the form opens; the vacancies come once it is saved.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        Activity registration = form.get();
        pick(form, R.id.txtSelectFiled, SelectJobCalegoryForSeekerCompany.class, "Services");
        // The title picker takes two taps on its list, first the field and then the title within
        // that field.
        pick(form, R.id.txtSelectTital, SelectJobFieldTitalSelection.class, "Services", "Accountant");
        assertEquals("Services", text(registration, R.id.txtSelectFiled));
        assertEquals("Accountant", text(registration, R.id.txtSelectTital));

        // A small file is returned as the document picker's result, and the stored job_file
        // address must serve back its exact bytes.
        File resume = new File(registration.getFilesDir(), "sita-resume.pdf");
        Files.write(resume.toPath(), "%PDF-1.4 Sita Shah".getBytes());
        registration.findViewById(R.id.txtResume).performClick();
        shadowOf(registration).receiveResult(shadowOf(registration).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(resume)));
        type(registration, R.id.edtJobName, "Sita Shah");
        type(registration, R.id.edtJobMobile, "9800000002");
        type(registration, R.id.edtJobEmail, "sita@mail.example");
        registration.findViewById(R.id.btnSave).performClick();

        // Saving ends by starting the seeker tabs. peek waits without consuming the intent that
        // the next line reads.
        assertTrue(Host.idleUntil(() -> shadowOf(registration).peekNextStartedActivity() != null));
        assertEquals(JobForUserSeekerTab.class.getName(), shadowOf(registration).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences seeker = registration.getSharedPreferences("UserJobseeker", 0);
        assertEquals("Sita Shah", seeker.getString("job_name", ""));
        assertEquals("Accountant", seeker.getString("job_tital", ""));
        String file = seeker.getString("job_file", "");
        assertEquals("%PDF-1.4 Sita Shah", new String(fetch(file)));
    }

    @Test
    public void aSeekerSearchesVacanciesOpensOneMailsTheCompanyAndSendsTheResume() {
        Activity tab = hub("9800000001", R.id.imgJobuser, JobForUserSeekerTab.class).get();
        RecyclerView list = list(tab, 0);
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == StubServer.PAGE_SIZE));
        search(tab, "Accountant");
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        clickRow(list, "Accountant");
        // Storage permissions are granted before the detail screen is built, so its checks find
        // them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity detail = follow(tab, JobSeekerDetailView.class);
        assertEquals("Patel Traders", text(detail, R.id.txtCompanyName));
        assertEquals("Wholesale grains and pulses since 1995", text(detail, R.id.txtCompanyDescription));

        detail.findViewById(R.id.linerMail).performClick();
        // The mail link starts a chooser whose wrapped intent is in EXTRA_INTENT. Its mailto data
        // holds the address, and its subject is the job title.
        Intent mail = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("jobs@pateltraders.example Accountant", mail.getData().getSchemeSpecificPart() + " " + mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Sending the resume wraps a second intent to the same address, whose stream ends in the
        // resume file name.
        detail.findViewById(R.id.txtMsg).performClick();
        assertTrue(Host.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null));
        Intent resume = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("jobs@pateltraders.example", resume.getData().getSchemeSpecificPart());
        assertTrue(resume.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/ramesh.pdf"));
    }

    @Test
    public void aVacancySearchWithNoMatchLeavesNoRowsOnScreen() {
        Activity tab = hub("9800000001", R.id.imgJobuser, JobForUserSeekerTab.class).get();
        RecyclerView list = list(tab, 0);
        // Rows must be laid out before the search, so the later zero child count shows that rows
        // were removed.
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == StubServer.PAGE_SIZE && list.getChildCount() > 0));
        search(tab, "Astronaut");
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 0));
        // The adapter count can reach zero before the layout pass, and idling the main looper lets
        // the list drop its child views.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
    }

    // ---- helpers

    /** Opens the company's own vacancies and gives the row that shows the text once it is loaded. */
    private static View myJobs(Activity tab, String text) {
        ((TabLayout) tab.findViewById(R.id.sliding_tabs)).getTabAt(2).select();
        // Page 2 of the company tabs holds its own posts, and the wait asserts the row exists, so
        // the returned view is never null.
        RecyclerView list = list(tab, 2);
        assertTrue(Host.idleUntil(() -> row(list, text) != null));
        return row(list, text);
    }

    /** The list on the tab's page. */
    private static RecyclerView list(Activity tab, int page) {
        // getItem must return the fragment that already has a view, because a fragment whose view
        // is not created makes getView return null and this line throws.
        ViewPager pager = (ViewPager) tab.findViewById(R.id.viewpager);
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return (RecyclerView) fragment.getView().findViewById(R.id.recyclerView);
    }

    /**
     * Searches depth-first for the first ListView, checking the view itself before its children,
     * and returns null when none exists, including for a leaf view.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the entry of the popup menu on screen. */
    private static void clickPopupItem(String title) {
        // The popup is taken to be the most recently added window, and its menu list is searched
        // for inside that window.
        ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView menu = listIn(windows.get(windows.size() - 1));
        // Entries match on the adapter item's toString. Each match is clicked, with its position
        // passed as both position and id.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (menu.getAdapter().getItem(i).toString().equals(title)) {
                menu.performItemClick(null, i, i);
            }
        }
    }

    /**
     * Taps the form's picker label, taps each entry in turn in the picker it opens (one for each
     * stage) and comes back to the form.
     */
    private static void pick(ActivityController<?> form, int label, Class<? extends Activity> picker, String... entries) {
        // The tap is repeated on each check of the wait until some activity start is recorded.
        Activity activity = form.get();
        assertTrue(Host.idleUntil(() -> {
            activity.findViewById(label).performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        }));
        // The form is paused while the picker is in front and resumed after it finishes, as when
        // going to another screen and back.
        form.pause();
        Activity screen = follow(activity, picker);
        // Every entry is tapped in the same recycler view of the picker, so each later stage must
        // show its rows there.
        for (String entry : entries) {
            clickRow((RecyclerView) screen.findViewById(R.id.recyclerView), entry);
        }
        // The last tap must finish the picker.
        assertTrue(screen.isFinishing());
        form.resume();
    }

    /** Taps the row of the list that shows the text. */
    private static void clickRow(RecyclerView list, String text) {
        // Waits until an attached row shows the text, then taps it.
        assertTrue(Host.idleUntil(() -> row(list, text) != null));
        row(list, text).performClick();
    }

    /**
     * Checks only the children currently attached. findViewsWithText matches a case-insensitive
     * substring, so a search for a job title also finds a row whose text adds an experience range.
     * Returns null when no attached row matches.
     */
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

    /**
     * Day of the year under the default time zone and calendar.
     */
    private static int dayOf(long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        return day.get(Calendar.DAY_OF_YEAR);
    }

    /** What the server answers for the address. */
    private static byte[] fetch(String url) throws IOException {
        // Reads the whole response into memory one byte at a time until the stream's end marker of
        // -1.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = new URL(url).openStream();
        for (int b; (b = in.read()) != -1; ) {
            out.write(b);
        }
        return out.toByteArray();
    }

    /**
     * Sets the text directly, without key events or focus changes.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Signs the member in, keeps their company and job seeker records where sign-in keeps them,
     * and opens the jobs hub.
     */
    private static Activity signIn(String phone) {
        // Host.signIn sets up the session, and the member's server record is then copied into the
        // preferences the screens read.
        Context app = RuntimeEnvironment.getApplication();
        Host.signIn(app, phone);
        JsonObject member = Host.server().find("members", "phone", phone);
        // Company fields are stored under their own key names in CompanyRegistration.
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
            // Seeker fields get a job_ prefix, so name becomes job_name, while job_skill is read
            // under its full name.
            for (String key : new String[]{"name", "tital", "exp", "file"}) {
                seeker.putString("job_" + key, StubServer.get(job, key));
            }
            seeker.putString("job_skill", StubServer.get(job, "job_skill")).commit();
        }
        // job_post_date_month is stored as 2 before the hub starts, and commit writes it at once.
        app.getSharedPreferences("UserLogInPref", 0).edit().putString("job_post_date_month", "2").commit();
        // setup runs create, start, postCreate, resume and visible on the hub.
        return Robolectric.buildActivity(JobMainClass.class).setup().get();
    }

    /** Opens the jobs hub as the member and taps the tile that leads to the screen. */
    private static <T extends Activity> ActivityController<T> hub(String phone, int tile, Class<T> screen) {
        // The tile's start must be the given screen, which is returned as a set-up controller so
        // tests can pause or resume it.
        Activity main = signIn(phone);
        main.findViewById(tile).performClick();
        return next(main, screen);
    }

    /** The screen the activity started last, which must be of the given class, started. */
    private static Activity follow(Activity from, Class<? extends Activity> screen) {
        return next(from, screen).get();
    }

    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue, so each start can be followed
        // only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built with the recorded intent, so it receives the extras the caller put
        // in it.
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** Types the text into the action bar's search and taps its send button. */
    private static void search(Activity activity, String text) {
        // The query is set without submitting, and then the view with the close-button id is
        // tapped. The tests expect the list to be filtered by the term after this.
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
        // Id 0 reads the view itself, as is done for a dialog's message view.
        return ((TextView) (id == 0 ? view : view.findViewById(id))).getText().toString();
    }
}
