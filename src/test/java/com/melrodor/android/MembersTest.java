/*
 * Robolectric tests for the samaj group list and detail screens and the management committee list,
 * run as a signed-in member against the Host server, plus static helpers that MemberDirectoryTest
 * also imports. Each test builds its activity, waits on Host.idleUntil for server answers, and
 * reads rows through row, which forces a measure and layout so the view holder exists. Joining and
 * leaving go through confirmation dialogs reached with ShadowAlertDialog, and their effect is
 * checked both in the toast and in the server's samaj record through samajMembers.
 * ShadowPlayServicesSettings is installed for the whole class, and the location test reads the
 * marker and camera target from the fragment's map.
 */
package com.melrodor.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonElement;
import com.melrodor.android.activity.DialogForPopupDisplayImage;
import com.melrodor.android.activity.ManagementTeamCommittee;
import com.melrodor.android.activity.MyProfileActivity;
import com.melrodor.android.activity.SamajDetailViewScreen;
import com.melrodor.android.activity.SamajMainClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Host;
import stubserver.ShadowPlayServicesSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The samaj groups and the management committee, as a signed-in member opens them from the
 * dashboard, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServicesSettings.class)
public class MembersTest {

    /**
     * Application context, set again before each test.
     */
    private Context app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        Host.server();
        Host.signIn(app, "9800000001");
    }

    // ---- samaj

    @Test
    public void samajListShowsJoinStateAndSearchNarrowsIt() {
        SamajMainClass screen = Robolectric.buildActivity(SamajMainClass.class).setup().get();
        RecyclerView list = listOf(screen);
        // The list holds three groups; the first is already joined by the signed-in member and the
        // second is not, shown by the join button's label.
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 3));
        assertEquals("Bhuj Mahajan", rowText(list, 0, R.id.txtName));
        assertEquals("Joined", rowText(list, 0, R.id.txtJoinButton));
        assertEquals("Join Now", rowText(list, 1, R.id.txtJoinButton));

        search(screen, "pune");
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        assertEquals("Pune Yuva Sangh", rowText(list, 0, R.id.txtName));
        // After a search the screen's header txtName shows "Result for" followed by the query.
        assertEquals("Result for pune", textOf(screen, R.id.txtName));
    }

    @Test
    public void samajAddressJoinsAndLeaves() {
        // A blood group is stored in UserLogInPref first because joining without one sends the
        // member to the profile instead, as a later test shows; commit writes before the screen
        // reads it.
        app.getSharedPreferences("UserLogInPref", 0).edit().putString("blood_group", "B+").commit();
        // Position 2 is the group whose server record has ID 3, which samajMembers reads below.
        SamajDetailViewScreen detail = openSamaj(2);
        assertEquals("Pune Yuva Sangh", textOf(detail, R.id.txtName));
        // The address is shown on three lines: street, then area and city, then pin code.
        assertEquals("3 Paud Road\nKothrud, Pune,\n411038", textOf(detail, R.id.txtAddress));

        detail.findViewById(R.id.linearJoin).performClick();
        // The join request is sent only after the confirmation dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.idleUntil(() -> "You have joined Pune Yuva Sangh".equals(ShadowToast.getTextOfLatestToast())));
        // Checking the server record as well as the toast shows the join reached the server, not
        // only the screen.
        assertTrue(samajMembers("3").contains("9800000001"));

        detail.findViewById(R.id.linearRemove).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.idleUntil(() -> "You have left Pune Yuva Sangh".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(samajMembers("3").contains("9800000001"));
    }

    @Test
    public void aJoinFirstAnsweredNoJoinsOnTheNextYes() {
        app.getSharedPreferences("UserLogInPref", 0).edit().putString("blood_group", "B+").commit();
        SamajDetailViewScreen detail = openSamaj(2);
        detail.findViewById(R.id.linearJoin).performClick();
        // Answering No to the first dialog must leave the screen able to join on the next tap,
        // which opens a new latest dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        detail.findViewById(R.id.linearJoin).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.idleUntil(() -> "You have joined Pune Yuva Sangh".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(samajMembers("3").contains("9800000001"));

        detail.findViewById(R.id.linearRemove).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The leave is checked by polling the server record, since no toast is checked here.
        assertTrue(Host.idleUntil(() -> !samajMembers("3").contains("9800000001")));
    }

    @Test
    public void joiningWithoutABloodGroupSendsTheMemberToTheProfile() {
        SamajDetailViewScreen detail = openSamaj(2);
        detail.findViewById(R.id.linearJoin).performClick();
        // Without a blood group the screen shows a plain Dialog rather than an AlertDialog, so
        // ShadowDialog finds it; its OK leads to MyProfileActivity and no join reaches the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogOk).performClick();
        assertEquals(MyProfileActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertFalse(samajMembers("3").contains("9800000001"));
    }

    @Test
    public void samajShareSendsTheInvitation() {
        SamajDetailViewScreen detail = openSamaj(0);
        detail.findViewById(R.id.linearShare).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        // Sharing goes through a chooser, which wraps the actual send intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the start of the text is compared, against the app's share message resource.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.app_share_message)));
    }

    @Test
    public void samajLocationShowsTheMarkerAndTheRouteFromTheDevicesFix() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.25);
        fix.setLongitude(69.66);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The GPS provider is enabled and given this fix before the screen opens, so the fix is
        // the device location the route starts from.
        shadowOf(locationManager).simulateLocation(fix);

        SamajDetailViewScreen detail = openSamaj(0);
        ((TabLayout) detail.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        // Idling lets the tab switch create the location page and its map fragment.
        shadowOf(Looper.getMainLooper()).idle();
        // Fragment index 1 is the location page; the map fragment sits in that page's child
        // fragment manager.
        SupportMapFragment mapFragment = (SupportMapFragment) detail.getSupportFragmentManager().getFragments().get(1)
                .getChildFragmentManager().findFragmentById(R.id.map);
        GoogleMap map = mapFragment.getMap();
        Marker marker = map.getMarkers().get(0);
        assertEquals("Bhuj Mahajan", marker.getTitle());
        // The camera is centred on the group's own coordinates, which also become the route's
        // destination.
        assertEquals(23.253, map.getCameraTarget().latitude, 1e-9);
        assertEquals(69.6693, map.getCameraTarget().longitude, 1e-9);

        // The pin asks for the location; once it is granted, the pin leads to the route.
        map.clickMarker(marker);
        // The first marker tap only asks for fine location permission.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        // After the grant the same tap goes on to the route.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        map.clickMarker(marker);
        // Idling for five seconds lets delayed work on the main looper run before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent route = shadowOf(detail).getNextStartedActivity();
        // saddr carries the device fix set above and daddr the group's coordinates, e.g.
        // 23.25,69.66 to 23.253,69.6693.
        assertEquals("https://maps.google.com/maps?saddr=23.25,69.66&daddr=23.253,69.6693", route.getDataString());
    }

    @Test
    public void samajMembersTabListsWhoJoinedAndOpensTheirPhoto() {
        SamajDetailViewScreen detail = openSamaj(0);
        ((TabLayout) detail.findViewById(R.id.sliding_tabs)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Fragment index 2 is the members page, whose list is read from its own view.
        RecyclerView list = (RecyclerView) detail.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.recyclerView);
        // Two members of this group are listed; the first row shows the surname before the given
        // name.
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 2));
        assertEquals("Patel Ramesh", rowText(list, 0, R.id.txtName));
        row(list, 0).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(DialogForPopupDisplayImage.class.getName(), next.getComponent().getClassName());
        // Tapping a member row opens the popup image activity with that member's photo URL.
        assertEquals("http://www.community-portal.example/uploads/members/1.jpg", next.getStringExtra("ImageURL"));
    }

    // ---- committee

    @Test
    public void committeeListsEachMembersNameAndPosition() {
        ManagementTeamCommittee screen = Robolectric.buildActivity(ManagementTeamCommittee.class).setup().get();
        RecyclerView list = listOf(screen);
        // The committee list holds three entries, each row showing a name and a position.
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 3));
        assertEquals("Harish Vora", rowText(list, 0, R.id.txtName));
        assertEquals("President", rowText(list, 0, R.id.txtPos));
    }

    // ---- helpers

    /** Opens the samaj list and taps the group at the position, as the member does. */
    private static SamajDetailViewScreen openSamaj(int position) {
        // Builds the samaj list and waits for its three rows, so position must be 0 to 2.
        SamajMainClass screen = Robolectric.buildActivity(SamajMainClass.class).setup().get();
        RecyclerView list = listOf(screen);
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 3));
        // The tap only records the intent, which is then used to build the detail screen with the
        // extras the list set.
        row(list, position).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(SamajDetailViewScreen.class, next).setup().get();
    }

    private static java.util.List<String> samajMembers(String id) {
        java.util.List<String> phones = new java.util.ArrayList<>();
        // Finds the samaj record whose ID matches and collects its members array, each element a
        // phone number string.
        for (JsonElement phone : Host.server().find("samaj", "ID", id).getAsJsonArray("members")) {
            phones.add(phone.getAsString());
        }
        return phones;
    }

    /** Opens the action bar's search, types the text and submits it. */
    static void search(Activity screen, String text) {
        // Idling first lets the options menu be set up on the action bar, so findItem can find the
        // search item.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar actionBar = (Toolbar) screen.findViewById(R.id.action_bar);
        MenuItem item = actionBar.getMenu().findItem(R.id.action_search);
        // Expanding the item creates its SearchView; setQuery with submit true fires a submit as
        // if the user pressed search.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(text, true);
    }

    static RecyclerView listOf(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    static View row(RecyclerView list, int position) {
        // scrollToPosition alone binds nothing; the fixed 480 by 800 measure and layout make the
        // RecyclerView create the holder for that position.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // findViewHolderForAdapterPosition returns null when the row is still not laid out, which
        // fails here with a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * findViewById returns the first view with that id in the activity's hierarchy.
     */
    static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
