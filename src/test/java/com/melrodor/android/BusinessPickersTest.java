/*
 * A Robolectric test that drives the work profile screen through both of its pickers against the
 * stub server. It signs in a member and builds the profile screen. It then captures each picker
 * intent the profile starts and builds that picker by hand from the intent, since Robolectric does
 * not launch started activities. It taps two rows in each picker. After a pause and resume of the
 * profile it checks the labels, saves, and reads the stored business fields back from the stub
 * server.
 */
package com.melrodor.android;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melrodor.android.activity.BusinessProfileActivity;
import com.melrodor.android.activity.SelectCategorySelection;
import com.melrodor.android.activity.StateCitySelection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The work profile's two pickers: field/area then profession, and state then city. */
@RunWith(RobolectricTestRunner.class)
public class BusinessPickersTest {

    /** Taps the row showing the name once the picker's list shows it. */
    private static void pick(android.app.Activity picker, String name) {
        // The picker's list fills in asynchronously, so the helper polls with Host.idleUntil until
        // the row is shown, fails if it never is, and then clicks it.
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        assertTrue(Host.idleUntil(() -> row(list, name) != null));
        row(list, name).performClick();
    }

    /**
     * Only the rows attached at that moment are searched, so rows scrolled out of view are not
     * found. It returns null when no row matches.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows match on the exact text of txtSocityName.
            if (((TextView) list.getChildAt(i).findViewById(R.id.txtSocityName)).getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void pickFieldProfessionStateAndCityForTheWorkProfile() {
        Host.signIn(RuntimeEnvironment.getApplication(), "9800000004");
        ActivityController<BusinessProfileActivity> controller = Robolectric.buildActivity(BusinessProfileActivity.class).setup();
        BusinessProfileActivity profile = controller.get();
        View field = profile.findViewById(R.id.txtFieldArea);
        View city = profile.findViewById(R.id.txtCityState);

        // The click is repeated on every poll until a started activity is recorded, so a click
        // made before the screen is ready does not fail the test.
        assertTrue(Host.idleUntil(() -> {
            field.performClick();
            return shadowOf(profile).peekNextStartedActivity() != null;
        }));
        // getNextStartedActivity takes the intent off the queue, while the peek above leaves it
        // there.
        Intent categories = shadowOf(profile).getNextStartedActivity();
        assertEquals(SelectCategorySelection.class.getName(), categories.getComponent().getClassName());
        SelectCategorySelection category = Robolectric.buildActivity(SelectCategorySelection.class, categories).setup().get();
        pick(category, "Trading");
        pick(category, "Grains");
        // The second pick finishes the picker, which shows that category then profession is a
        // two-step choice.
        assertTrue(category.isFinishing());

        city.performClick();
        // The city picker's intent is taken right after the click, with no polling.
        StateCitySelection place = Robolectric.buildActivity(StateCitySelection.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        pick(place, "Gujarat");
        pick(place, "Bhuj");
        assertTrue(place.isFinishing());

        // The labels are read only after the profile is paused and resumed, so they show what the
        // pickers left behind.
        controller.pause().resume();
        assertEquals("Trading - Grains", ((TextView) field).getText().toString());
        assertEquals("Bhuj, Gujarat", ((TextView) city).getText().toString());
        ((EditText) profile.findViewById(R.id.edtCompanyName)).setText("Kiran Grains");
        profile.findViewById(R.id.btnSave).performClick();
        // Saving is asynchronous, so the test waits until the profile closes itself.
        assertTrue(Host.idleUntil(profile::isFinishing));
        JsonObject saved = Host.server().find("members", "phone", "9800000004").getAsJsonObject("business_detail");
        // The four stored fields are joined with single spaces so one assert checks category,
        // subcategory, city and state.
        assertEquals("Trading Grains Bhuj Gujarat", StubServer.get(saved, "category") + " " + StubServer.get(saved, "subcategory")
                + " " + StubServer.get(saved, "company_city") + " " + StubServer.get(saved, "state"));
    }
}
