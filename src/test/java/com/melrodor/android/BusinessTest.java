/*
 * Robolectric tests of the business directory, each run against the stub server. Each test signs
 * in a member by phone and builds BusinessDirecory. It finds a tab's views through that tab's
 * fragment and waits with Host.idleUntil for asynchronous loads. It then compares what is shown
 * with the stub server's data. Intents the screens start are taken from the activity's shadow, and
 * follow-on screens are built by hand from them. The @Before step registers an activity that
 * handles dial intents, so the call buttons have a target to resolve.
 */
package com.melrodor.android;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melrodor.android.activity.BusinessDirectoryCatrgoryList;
import com.melrodor.android.activity.BusinessDirectoryDetailView;
import com.melrodor.android.activity.BusinessDirecory;
import com.melrodor.android.activity.BusinessProfileActivity;
import com.melrodor.android.activity.DialogForPopupDisplayImage;
import com.melrodor.android.activity.MemberDetailsActivity;
import com.melrodor.android.fragment.BusinessFragmentBusinessDetail;
import com.melrodor.android.fragment.BusinessFragmentCity;
import com.melrodor.android.fragment.BusinessFragmentSameSubcategory;
import com.melrodor.android.fragment.FreagmentBusinessAll;
import com.melrodor.android.fragment.FreagmentBusinessCategory;
import com.melrodor.android.fragment.FreagmentBusinessMy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The business directory as a signed-in member reaches it from the dashboard's tile. */
@RunWith(RobolectricTestRunner.class)
public class BusinessTest {

    /**
     * Set fresh before each test and reused by the helpers that sign in and seed preferences.
     */
    private Context app;

    /**
     * Registers an activity with a filter for ACTION_DIAL, the default category and the tel
     * scheme, so the package manager resolves the dial intents the call buttons build.
     */
    @Before
    public void dialerInstalled() {
        app = RuntimeEnvironment.getApplication();
        ComponentName dialer = new ComponentName("com.example.dialer", "com.example.dialer.Dial");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(dialer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_DIAL);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("tel");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(dialer, filter);
    }

    /**
     * Signs in before building the activity, so the directory starts with that member's stored
     * session. setup() takes it through create, start and resume.
     */
    private ActivityController<BusinessDirecory> directory(String phone) {
        Host.signIn(app, phone);
        return Robolectric.buildActivity(BusinessDirecory.class).setup();
    }

    /**
     * Returns the view of the first attached fragment of the given type. If none is attached, it
     * fails with an AssertionError named after the class, so a missing tab gives a readable
     * failure.
     */
    private static View tab(Activity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** The All tab once its first page is in. */
    private static RecyclerView allList(BusinessDirecory activity) {
        RecyclerView list = tab(activity, FreagmentBusinessAll.class).findViewById(R.id.recyclerView);
        // Waits for both adapter items and laid-out rows, since the first page arrives
        // asynchronously.
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0));
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolls first so the row at that position gets bound, then waits for its view holder.
        list.scrollToPosition(position);
        Host.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Counts the stub server's members that have a business_detail object. That is the total the
     * All tab should report and reach once every page is loaded.
     */
    private static int businesses() {
        int count = 0;
        for (JsonElement member : Host.server().list("members")) {
            count += member.getAsJsonObject().has("business_detail") ? 1 : 0;
        }
        return count;
    }

    /** The names the All tab shows, in order. */
    private static String companies(RecyclerView list) {
        // Reads only the attached rows and ends every name with ';'. One row called X gives "X;".
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(text(list.getChildAt(i), R.id.txtCompany)).append(';');
        }
        return names.toString();
    }

    /**
     * Waits for the filter dialog's list and its rows, then clicks the first row whose
     * txtSocityName equals the name. If no shown row matches, it fails with the name.
     */
    private static void pickFilter(String name) {
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewFilter) != null));
        RecyclerView names = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewFilter);
        assertTrue(Host.idleUntil(() -> names.getChildCount() > 0));
        for (int i = 0; i < names.getChildCount(); i++) {
            if (text(names.getChildAt(i), R.id.txtSocityName).equals(name)) {
                names.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(name);
    }

    private static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Gives the class name for an explicit intent, the action for an implicit one, and null
        // when nothing was started.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    @Test
    public void browseAllBusinessesPageByPageWithTheCount() {
        BusinessDirecory activity = directory("9800000002").get();
        RecyclerView list = allList(activity);
        // The expected header is the member count followed by the literal text, which starts with
        // two spaces.
        assertEquals(businesses() + "  Members Registered in Work Profile !", text(tab(activity, FreagmentBusinessAll.class), R.id.txtCount));
        // Only one page is loaded at first.
        assertEquals(StubServer.PAGE_SIZE, list.getAdapter().getItemCount());
        // Scrolling well past the end triggers loading of further pages, until the adapter holds
        // every business.
        list.scrollBy(0, 5000);
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == businesses()));
    }

    @Test
    public void searchByText() {
        BusinessDirecory activity = directory("9800000002").get();
        RecyclerView list = allList(activity);
        Toolbar bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        MenuItem search = bar.getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("Patel", true);
        View all = tab(activity, FreagmentBusinessAll.class);
        // A single match gives one adapter item and one shown row.
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1));
        assertEquals("Result for Patel", text(all, R.id.txtName));
        assertEquals("Patel Traders;", companies(list));
    }

    @Test
    public void afterAResetClosingTheSearchUntypedKeepsTheFullList() {
        BusinessDirecory activity = directory("9800000002").get();
        RecyclerView list = allList(activity);
        Toolbar bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        MenuItem search = bar.getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("Patel", true);
        View all = tab(activity, FreagmentBusinessAll.class);
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        all.findViewById(R.id.txtReset).performClick();
        // Reset brings back the unfiltered first page.
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == StubServer.PAGE_SIZE));
        search.expandActionView();
        // Expanding and then collapsing the search with nothing typed must not bring the reset bar
        // back after a reset.
        search.collapseActionView();
        assertEquals(View.GONE, all.findViewById(R.id.linearResetView).getVisibility());
    }

    @Test
    public void filterByCityAndByProfessionThenReset() {
        BusinessDirecory activity = directory("9800000002").get();
        RecyclerView list = allList(activity);
        View all = tab(activity, FreagmentBusinessAll.class);
        all.findViewById(R.id.fab).performClick();
        // The fab opens the filter dialog, and the city row inside it opens the list of cities.
        ShadowDialog.getLatestDialog().findViewById(R.id.relativeCity).performClick();
        pickFilter("Pune");
        // The header text, three spaces included, has to match exactly. A filtered result is
        // expected to be shorter than one page.
        assertTrue(Host.idleUntil(() -> text(all, R.id.txtName).equals("Result for   City - Pune") && list.getAdapter().getItemCount() < StubServer.PAGE_SIZE));
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each shown row's area/city text has to begin with the chosen city.
            assertTrue(text(list.getChildAt(i), R.id.txtAreCity).startsWith("Pune"));
        }
        all.findViewById(R.id.txtReset).performClick();
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == StubServer.PAGE_SIZE));

        all.findViewById(R.id.fab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.relativeProfession).performClick();
        pickFilter("Grains");
        assertTrue(Host.idleUntil(() -> text(all, R.id.txtName).equals("Result for   Profession - Grains") && list.getAdapter().getItemCount() < StubServer.PAGE_SIZE));
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals("Grains", text(list.getChildAt(i), R.id.txtProfession));
        }
    }

    @Test
    public void callABusinessUntilTheCallLimitBlocks() {
        BusinessDirecory activity = directory("9800000002").get();
        RecyclerView list = allList(activity);
        View call = row(list, 0).findViewById(R.id.imgCall);
        assertEquals(View.VISIBLE, call.getVisibility());
        // The first 30 clicks each start a dial intent. The tel URI has a space after the colon,
        // and that space is part of the expected string.
        for (int calls = 1; calls <= 30; calls++) {
            call.performClick();
            Intent dial = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel: 9800000101", dial.getData().toString());
        }
        // The 31st click starts nothing and shows the call-limit dialog instead.
        call.performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText().toString().contains("limit of direct calling"));
    }

    @Test
    public void aBusinessImageFullScreen() {
        BusinessDirecory activity = directory("9800000002").get();
        row(allList(activity), 0).findViewById(R.id.imgBusinessImage).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialogForPopupDisplayImage.class.getName(), image.getComponent().getClassName());
        // The full-screen viewer gets the image address in the "ImageURL" extra.
        assertEquals("http://www.community-portal.example/uploads/business/1.jpg", image.getStringExtra("ImageURL"));
    }

    @Test
    public void businessesOfACategory() {
        BusinessDirecory activity = directory("9800000002").get();
        RecyclerView categories = tab(activity, FreagmentBusinessCategory.class).findViewById(R.id.recyclerView);
        assertTrue(Host.idleUntil(() -> categories.getChildCount() > 0));
        // The first row of the category tab is expected to be the category used below.
        assertEquals("Grains", text(categories.getChildAt(0), R.id.txtSocityName));
        categories.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusinessDirectoryCatrgoryList.class.getName(), open.getComponent().getClassName());

        BusinessDirectoryCatrgoryList category = Robolectric.buildActivity(BusinessDirectoryCatrgoryList.class, open).setup().get();
        RecyclerView list = category.findViewById(R.id.recyclerView);
        assertTrue(Host.idleUntil(() -> list.getChildCount() > 0));
        // The category list screen uses the category name as its action bar title.
        assertEquals("Grains", category.getSupportActionBar().getTitle());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals("Grains", text(list.getChildAt(i), R.id.txtProfession));
        }
    }

    /**
     * The first row of the All tab is the business whose detail these tests open.
     */
    private BusinessDirectoryDetailView openDetailOfPatelTraders() {
        BusinessDirecory activity = directory("9800000002").get();
        row(allList(activity), 0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusinessDirectoryDetailView.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(BusinessDirectoryDetailView.class, open).setup().get();
    }

    @Test
    public void aBusinessDetailWithItsTabsCallMailAndWebsite() {
        BusinessDirectoryDetailView detail = openDetailOfPatelTraders();
        assertEquals("Patel Traders", text(detail.getWindow().getDecorView(), R.id.txtCompany));
        View details = tab(detail, BusinessFragmentBusinessDetail.class);
        // The detail shows one phone number, while its call button dials the same number as the
        // list row's call button.
        assertEquals("9800000102", text(details, R.id.txtPhoneNo));

        details.findViewById(R.id.imgCallThis).performClick();
        assertEquals("tel: 9800000101", shadowOf(detail).getNextStartedActivity().getData().toString());
        details.findViewById(R.id.linerMail).performClick();
        // The mail click starts a chooser, and the actual mail intent is wrapped in EXTRA_INTENT.
        // For a mailto URI, getSchemeSpecificPart is the bare address.
        Intent mail = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("sales@pateltraders.example", mail.getData().getSchemeSpecificPart());
        details.findViewById(R.id.linerWrbSite).performClick();
        assertEquals("http://www.pateltraders.example", shadowOf(detail).getNextStartedActivity().getData().toString());

        TabLayout tabs = detail.findViewById(R.id.tabsHome);
        // The second tab lists other businesses in the same profession and leaves out the business
        // being viewed.
        tabs.getTabAt(1).select();
        RecyclerView same = tab(detail, BusinessFragmentSameSubcategory.class).findViewById(R.id.recyclerView);
        assertTrue(Host.idleUntil(() -> same.getChildCount() > 0));
        for (int i = 0; i < same.getChildCount(); i++) {
            assertEquals("Grains", text(same.getChildAt(i), R.id.txtProfession));
            assertTrue(!text(same.getChildAt(i), R.id.txtCompany).equals("Patel Traders"));
        }
        // The third tab lists other businesses in the same city and also leaves out the business
        // being viewed.
        tabs.getTabAt(2).select();
        RecyclerView city = tab(detail, BusinessFragmentCity.class).findViewById(R.id.recyclerView);
        assertTrue(Host.idleUntil(() -> city.getChildCount() > 0));
        for (int i = 0; i < city.getChildCount(); i++) {
            assertTrue(text(city.getChildAt(i), R.id.txtAreCity).startsWith("Bhuj"));
            assertTrue(!text(city.getChildAt(i), R.id.txtCompany).equals("Patel Traders"));
        }
    }

    @Test
    public void theOwnersMemberProfile() {
        BusinessDirectoryDetailView detail = openDetailOfPatelTraders();
        detail.findViewById(R.id.tvProfile).performClick();
        // Opening the owner's profile finishes asynchronously, so the test waits for the started
        // activity before taking it.
        assertTrue(Host.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null));
        Intent member = shadowOf(detail).getNextStartedActivity();
        assertEquals(MemberDetailsActivity.class.getName(), member.getComponent().getClassName());
        assertEquals("Ramesh", member.getStringExtra("mNAME"));
    }

    @Test
    public void myBusinessNoneYetThenCreateAndSeeIt() {
        // This member has no business yet, so the My tab shows its empty view with a button to
        // create one.
        ActivityController<BusinessDirecory> controller = directory("9800000005");
        View my = tab(controller.get(), FreagmentBusinessMy.class);
        assertEquals(View.VISIBLE, my.findViewById(R.id.relativeNobussinessprofile).getVisibility());
        my.findViewById(R.id.btnUpdateData).performClick();
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(BusinessProfileActivity.class.getName(), open.getComponent().getClassName());

        BusinessProfileActivity profile = Robolectric.buildActivity(BusinessProfileActivity.class, open).setup().get();
        ((EditText) profile.findViewById(R.id.edtCompanyName)).setText("Nitin Clinic");
        ((EditText) profile.findViewById(R.id.edtCompanyPhone)).setText("9800000555");
        profile.findViewById(R.id.btnSave).performClick();
        assertTrue(Host.idleUntil(profile::isFinishing));
        // A successful save ends with this toast and closes the profile screen.
        assertEquals("Work profile saved !", ShadowToast.getTextOfLatestToast());

        // The My tab shows the new business only after the directory is paused and resumed.
        controller.pause().resume();
        assertEquals(View.VISIBLE, my.findViewById(R.id.scrollMain).getVisibility());
        assertEquals("Nitin Clinic", text(my, R.id.txtCompany));
        assertEquals("9800000555", text(my, R.id.txtMobileNo));
    }

    @Test
    public void seeAndEditMyBusiness() {
        String phone = "9800000012";
        JsonObject business = Host.server().find("members", "phone", phone).getAsJsonObject("business_detail");
        // Seeds "UserBusinessPref" with the stub server's business for this member, the way a
        // signed-in member with a business would have it. The server's "state" key is stored as
        // "BUSINESS_company_state", and every other key keeps its name.
        SharedPreferences.Editor signedIn = app.getSharedPreferences("UserBusinessPref", 0).edit();
        for (String key : business.keySet()) {
            signedIn.putString(key.equals("state") ? "BUSINESS_company_state" : key, StubServer.get(business, key));
        }
        signedIn.commit();
        ActivityController<BusinessDirecory> controller = directory(phone);
        View my = tab(controller.get(), FreagmentBusinessMy.class);
        assertEquals("Lodaya Textiles", text(my, R.id.txtCompany));

        my.findViewById(R.id.imgEdit).performClick();
        BusinessProfileActivity profile = Robolectric.buildActivity(BusinessProfileActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        assertEquals("Lodaya Textiles", ((EditText) profile.findViewById(R.id.edtCompanyName)).getText().toString());
        ((EditText) profile.findViewById(R.id.edtWebsite)).setText("https://lodayatextiles.example");
        profile.findViewById(R.id.btnSave).performClick();
        assertTrue(Host.idleUntil(profile::isFinishing));

        // After the edit is saved, the pause and resume reload the My tab, which then shows the
        // new website.
        controller.pause().resume();
        assertEquals("https://lodayatextiles.example", text(my, R.id.txtWebSite));
        my.findViewById(R.id.linerWrbSite).performClick();
        // Tapping the website starts an intent whose data is the saved address.
        assertEquals("https://lodayatextiles.example", shadowOf(controller.get()).getNextStartedActivity().getData().toString());
    }
}
