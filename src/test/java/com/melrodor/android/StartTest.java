/*
 * Launches the splash screen under Robolectric and checks that it starts the sign-in screen. Then
 * it builds that screen from the same intent and polls through Host.idleUntil until four countries
 * have loaded and a tap on the city field opens the state picker with the two served states.
 */
package com.melrodor.android;

import android.content.Intent;

import com.melrodor.android.activity.LoginActivity;
import com.melrodor.android.activity.SpashScreen;
import com.melrodor.android.activity.StateCitySelection;
import com.melrodor.android.countrypicker.Country;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withoutSavedLoginTheLauncherOpensSignInWithCountriesAndStates() {
        Host.server();
        SpashScreen splash = Robolectric.buildActivity(SpashScreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Building from next hands the sign-in screen whatever extras the splash screen put on its
        // intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertTrue(Host.idleUntil(() -> Country.getAllCountries().size() == 4));
        // Until the states arrive the screen asks to wait, so the user taps again.
        assertTrue(Host.idleUntil(() -> login.findViewById(R.id.tvCity).performClick()
                && shadowOf(login).peekNextStartedActivity() != null));
        // The poll above only peeked, so the intent is still queued and this call takes it.
        Intent pick = shadowOf(login).getNextStartedActivity();
        assertEquals(StateCitySelection.class.getName(), pick.getComponent().getClassName());
        assertEquals("[Gujarat, Maharashtra]", pick.getStringArrayListExtra("select_state_id").toString());
    }
}
