package com.melrodor.android;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.melrodor.android.activity.MagazineDetailViewScreen;
import com.melrodor.android.activity.MagzineActivityWithTab;
import com.melrodor.android.fragment.FreagmentMagazineAll;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MagazineTest {

    MagzineActivityWithTab magazine;

    @Before
    public void signInAndOpenTheMagazine() {
        Host.signIn(RuntimeEnvironment.getApplication(), "9800000002");
        magazine = Robolectric.buildActivity(MagzineActivityWithTab.class).setup().get();
    }

    @Test
    public void allMagazinesPageOnScrollAndSearchByTitle() {
        RecyclerView list = tab(FreagmentMagazineAll.class).findViewById(R.id.recyclerView);
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() > 0));
        assertEquals(10, idsShownOnTap(list).size());

        list.scrollBy(0, 100000);
        assertTrue(Host.idleUntil(() -> idsShownOnTap(list).size() == 14));

        MenuItem search = ((Toolbar) magazine.findViewById(R.id.action_bar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("spring", true);
        assertTrue(Host.idleUntil(() -> idsShownOnTap(list).size() == 1));
        assertEquals("Result for spring", ((TextView) tab(FreagmentMagazineAll.class).findViewById(R.id.txtName)).getText().toString());
    }

    /** Taps the first card of the list and reads the ids the reader is given. */
    List<String> idsShownOnTap(RecyclerView list) {
        list.scrollToPosition(0);
        assertTrue(Host.idleUntil(() -> list.getLayoutManager().findViewByPosition(0) != null));
        View row = list.getLayoutManager().findViewByPosition(0);
        row.findViewById(R.id.linearFirst).performClick();
        Intent reader = shadowOf(magazine).getNextStartedActivity();
        assertEquals(MagazineDetailViewScreen.class.getName(), reader.getComponent().getClassName());
        return reader.getStringArrayListExtra("IdList");
    }

    View tab(Class<? extends Fragment> type) {
        for (Fragment fragment : magazine.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }
}
