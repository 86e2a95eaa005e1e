package com.melrodor.android;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melrodor.android.activity.JobForUserSeekerTab;
import com.melrodor.android.activity.JobSeekerDetailView;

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

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    @Before
    public void signIn() {
        Host.signIn(RuntimeEnvironment.getApplication(), "9800000002");
    }

    @Test
    public void aSeekerListsVacanciesAndOpensOne() {
        JobForUserSeekerTab tab = Robolectric.buildActivity(JobForUserSeekerTab.class).setup().get();
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.recyclerView);
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 10));
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.txtTital);
        assertEquals("Accountant", title.getText().toString());
        list.getChildAt(0).performClick();
        Intent next = shadowOf(tab).getNextStartedActivity();
        assertEquals(JobSeekerDetailView.class.getName(), next.getComponent().getClassName());
    }
}
