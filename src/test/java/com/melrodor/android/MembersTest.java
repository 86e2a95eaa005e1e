package com.melrodor.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.melrodor.android.activity.ManagementTeamCommittee;
import com.melrodor.android.activity.SamajDetailViewScreen;
import com.melrodor.android.activity.SamajMainClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The member directory, the samaj groups and the management committee, as a signed-in member
 * opens them from the dashboard, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {

    @Before
    public void signIn() {
        Host.server();
        Host.signIn(RuntimeEnvironment.getApplication(), "9800000001");
    }

    /** The text of the view with the id in the list's row at the position. */
    private static String rowText(RecyclerView list, int position, int id) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static RecyclerView listOf(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    @Test
    public void committeeListsEachMembersNameAndPosition() {
        ManagementTeamCommittee screen = Robolectric.buildActivity(ManagementTeamCommittee.class).setup().get();
        RecyclerView list = listOf(screen);
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 3));
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals("Harish Vora", rowText(list, 0, R.id.txtName));
        assertEquals("President", rowText(list, 0, R.id.txtPos));
    }

    @Test
    public void samajListShowsJoinStateAndSearchNarrowsIt() {
        SamajMainClass screen = Robolectric.buildActivity(SamajMainClass.class).setup().get();
        RecyclerView list = listOf(screen);
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 3));
        list.layout(0, 0, 480, 1600);
        assertEquals("Bhuj Mahajan", rowText(list, 0, R.id.txtName));
        assertEquals("Joined", rowText(list, 0, R.id.txtJoinButton));
        assertEquals("Join Now", rowText(list, 1, R.id.txtJoinButton));

        search(screen, "pune");
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        list.layout(0, 0, 480, 1600);
        assertEquals("Pune Yuva Sangh", rowText(list, 0, R.id.txtName));
        assertEquals("Result for pune", ((TextView) screen.findViewById(R.id.txtName)).getText().toString());
    }

    /** Opens the action bar's search, types the text and submits it. */
    private static void search(Activity screen, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar actionBar = (Toolbar) screen.findViewById(R.id.action_bar);
        MenuItem item = actionBar.getMenu().findItem(R.id.action_search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(text, true);
    }
}
