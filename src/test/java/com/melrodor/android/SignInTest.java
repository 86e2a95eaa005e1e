/*
 * Walks the sign-up, sign-in, password and OTP screens from the splash screen onward against
 * Host's server, then pins down the smaller rules those flows rest on. Each flow is a chain: a
 * view is tapped, started waits until the screen has queued the next activity's intent and checks
 * its class, and opened builds that activity from the intent, so every step sees the extras the
 * real screen passed on. Results are read back from the SharedPreferences files the app writes and
 * from member records in the server store, through member. Slow steps are awaited with
 * Host.idleUntil.
 */
package com.melrodor.android;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.auth.PhoneAuthProvider;
import com.melrodor.android.activity.DisplyCountryCodeWithName;
import com.melrodor.android.activity.EntrePasswordScreen;
import com.melrodor.android.activity.LoginActivity;
import com.melrodor.android.activity.LoginwithEmail;
import com.melrodor.android.activity.MainActivity;
import com.melrodor.android.activity.NewLoginMenualEnterOTP;
import com.melrodor.android.activity.NewLoginOtp;
import com.melrodor.android.activity.NewLoginOtpAutoVarification;
import com.melrodor.android.activity.ResetNewPassword;
import com.melrodor.android.activity.SpashScreen;
import com.melrodor.android.activity.StateCitySelection;
import com.melrodor.android.countrypicker.Country;
import com.melrodor.android.util.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubserver.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    // ---- the jobs, each from the launcher

    @Test
    public void signUpWithANewNumberStoresTheMemberAndLandsOnMain() {
        // Keeps the controller, not just the activity, so the screen can be paused and resumed
        // after the city picker closes.
        ActivityController<LoginActivity> controller = openLogin();
        LoginActivity login = controller.get();
        login.findViewById(R.id.rlSignup).performClick();
        type(login, R.id.etMobile, "9811111111");
        type(login, R.id.etSurname, "Vora");
        type(login, R.id.etName, "Anil");
        login.findViewById(R.id.etDOB).performClick();
        // Tapping the DOB field opens a date picker, which is then the newest dialog.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based: 1991, 4, 9 is 9 May 1991, saved below as 09-05-1991.
        date.updateDate(1991, 4, 9);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets anything the OK click posted to the main looper run before the form continues.
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.genderMale).performClick();
        login.findViewById(R.id.unmarride).performClick();
        ((Spinner) login.findViewById(R.id.spinOccupation)).setSelection(1);
        ((Spinner) login.findViewById(R.id.spinBloodGroup)).setSelection(3);
        type(login, R.id.etVillageOfKutch, "Mandvi");
        // Until the states have come the screen asks to wait; the user taps again.
        assertTrue(Host.idleUntil(() -> login.findViewById(R.id.tvCity).performClick()
                && shadowOf(login).peekNextStartedActivity() != null));
        // clickRow looks for Gujarat among the rows laid out on this screen.
        StateCitySelection picker = next(login, StateCitySelection.class);
        clickRow(picker, "Gujarat");
        // After a state is picked, the same screen switches its header to the city prompt, and the
        // city rows are only there once that happens.
        assertTrue(Host.idleUntil(() -> "Select Your City".equals(text(picker, R.id.txtSelectText))));
        clickRow(picker, "Bhuj");
        // Picking the city closes the picker.
        assertTrue(picker.isFinishing());
        // Pausing and resuming is how the login screen comes back to the front here; only after it
        // does tvCity read Bhuj, Gujarat.
        controller.pause().resume();
        assertEquals("Bhuj, Gujarat", text(login, R.id.tvCity));
        type(login, R.id.etEmail, "anil@mail.example");
        type(login, R.id.etEducation, "B.E.");
        ((Spinner) login.findViewById(R.id.spinCast)).setSelection(0);

        // Types the code PhoneAuthProvider issued last, which is the right one, then waits for
        // MainActivity.
        enterPhoneCode(login, PhoneAuthProvider::lastCode);
        started(login, MainActivity.class);
        // Mode 0 is MODE_PRIVATE; Job for occupation matches spinner position 1, chosen above.
        SharedPreferences profile = login.getSharedPreferences("UserLogInPref", 0);
        assertEquals("Anil", profile.getString("username", null));
        assertEquals("09-05-1991", profile.getString("b_date", null));
        assertEquals("Job", profile.getString("occupation", null));
        assertEquals("Bhuj", profile.getString("city", null));
        assertEquals("Gujarat", profile.getString("state", null));
        // The same data must also reach the member record on the server; AB+ is blood-group
        // spinner position 3.
        assertEquals("Gujarat", member("9811111111", "state"));
        assertEquals("Vora", member("9811111111", "user_surname"));
        assertEquals("AB+", member("9811111111", "blood_group"));
    }

    @Test
    public void signInWithAKnownNumberStoresTheProfile() {
        // 9800000001 is already a member in the server store, so no sign-up fields are filled.
        LoginActivity login = openLogin().get();
        type(login, R.id.etMobile, "9800000001");
        enterPhoneCode(login, PhoneAuthProvider::lastCode);
        started(login, MainActivity.class);
        assertEquals("Ramesh", login.getSharedPreferences("UserLogInPref", 0).getString("username", null));
        assertEquals("Business", login.getSharedPreferences("UserLogInPref", 0).getString("occupation", null));
        // Business details go to their own preference file, UserBusinessPref.
        assertEquals("Patel Traders", login.getSharedPreferences("UserBusinessPref", 0).getString("company_name", null));
    }

    @Test
    public void aWrongPhoneCodeIsRefused() {
        LoginActivity login = openLogin().get();
        type(login, R.id.etMobile, "9800000002");
        // Any code but the one the SMS carried.
        enterPhoneCode(login, () -> "000000".equals(PhoneAuthProvider.lastCode()) ? "111111" : "000000");
        // If the issued code was 483920 the test types 000000; only when it was 000000 does it
        // type 111111.
        assertEquals("Invalid code", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity is null: the refused code started nothing.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signInWithAPassword() {
        EntrePasswordScreen password = passwordScreen("9800000001");
        // On this screen the password goes into the field with id edtMobile.
        type(password, R.id.edtMobile, "1234");
        password.findViewById(R.id.txtLogin).performClick();
        started(password, MainActivity.class);
        SharedPreferences profile = password.getSharedPreferences("UserLogInPref", 0);
        // The four profile values are joined into one comparison, so a failure prints all four.
        assertEquals("9800000001 Gujarat Mandvi Kutchi Visa Oswal", profile.getString("mobile", null) + " "
                + profile.getString("state", null) + " " + profile.getString("gam", null) + " " + profile.getString("cast", null));
        // The member's state is also copied into three more preference files: business, job seeker
        // and company registration.
        assertEquals("Gujarat Gujarat Gujarat", password.getSharedPreferences("UserBusinessPref", 0).getString("BUSINESS_company_state", null)
                + " " + password.getSharedPreferences("UserJobseeker", 0).getString("BUSINESS_job_state", null)
                + " " + password.getSharedPreferences("CompanyRegistration", 0).getString(AppConstant.EXTRA_JOB_COMAPANY_REGISTRATION_company_state, null));
    }

    @Test
    public void aWrongPasswordIsRefused() {
        EntrePasswordScreen password = passwordScreen("9800000002");
        type(password, R.id.edtMobile, "9999");
        password.findViewById(R.id.txtLogin).performClick();
        // The refusal comes from the server, hence the wait before reading the toast.
        assertTrue(Host.idleUntil(() -> "Invalid password".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(password).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordSendsItToTheMobile() {
        EntrePasswordScreen password = passwordScreen("9800000001");
        password.findViewById(R.id.txtForgotPass).performClick();
        // dialog is the OK button; its root view reaches the message, which shows the number the
        // password will be sent to.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogOk);
        assertEquals("9800000001", ((TextView) dialog.getRootView().findViewById(R.id.txtPermissionMsg)).getText().toString());
        dialog.performClick();
        assertTrue(Host.idleUntil(() -> "Your password has been sent to your registered mobile number"
                .equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aPasswordAskedForOfflineIsSentByTheRetry() {
        EntrePasswordScreen password = passwordScreen("9800000001");
        ConnectivityManager connectivity = (ConnectivityManager) password.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be restored later; setting it to null makes the
        // app see no connection.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        password.findViewById(R.id.txtForgotPass).performClick();
        // OK while offline sends nothing, and the newest dialog afterwards is the one with
        // txtDialogRetryOk.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogOk).performClick();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the network back, the retry sends the request that OK could not.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogRetryOk).performClick();
        assertTrue(Host.idleUntil(() -> "Your password has been sent to your registered mobile number"
                .equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void otpByEmailForANumberOutsideIndia() {
        ActivityController<NewLoginOtp> controller = newLoginOtp();
        // The search "keny" must narrow the list to exactly one row, Kenya.
        pickInCountryList(controller, "keny", "Kenya");
        NewLoginOtp otp = controller.get();
        assertEquals("+254", text(otp, R.id.txtCountryCode));
        type(otp, R.id.edtMobile, "9800000007");
        otp.findViewById(R.id.txtLogin).performClick();
        // A number with a non-Indian code goes to e-mail sign-in, which shows the code and the
        // number together.
        LoginwithEmail email = next(otp, LoginwithEmail.class);
        assertEquals("+254 9800000007", text(email, R.id.txtMobile));
        type(email, R.id.edtEmail, "jayesh@mail.example");
        email.findViewById(R.id.txtLogin).performClick();
        NewLoginMenualEnterOTP manual = next(email, NewLoginMenualEnterOTP.class);
        // The OTP is read from the member's record, where the e-mail's code is kept.
        type(manual, R.id.edtOtp, member("9800000007", "otp"));
        manual.findViewById(R.id.txtLogin).performClick();
        // A correct OTP leads to ResetNewPassword with the number in MOBILE.
        assertEquals("9800000007", next(manual, ResetNewPassword.class).getIntent().getStringExtra("MOBILE"));
    }

    @Test
    public void otpReadFromAnSmsThenANewPasswordSignsIn() {
        NewLoginOtpAutoVarification waiting = waitForSms("9800000006");
        // The SMS comes from VM-PRNAMI and its body carries the member's OTP from the store.
        waiting.sendBroadcast(sms("VM-PRNAMI", "Your OTP is " + member("9800000006", "otp")));
        ResetNewPassword reset = next(waiting, ResetNewPassword.class);
        type(reset, R.id.edtPasssword, "4321");
        type(reset, R.id.edtCPasssword, "4321");
        reset.findViewById(R.id.btnUpdateData).performClick();
        started(reset, MainActivity.class);
        // Setting the new password also signs in, so the profile of 9800000006 is saved.
        assertEquals("Hetal", reset.getSharedPreferences("UserLogInPref", 0).getString("username", null));
        assertEquals("Job", reset.getSharedPreferences("UserLogInPref", 0).getString("occupation", null));
        SharedPreferences profile = reset.getSharedPreferences("UserLogInPref", 0);
        assertEquals("Gujarat Bhuj Other", profile.getString("state", null) + " " + profile.getString("gam", null) + " " + profile.getString("cast", null));
        // The new password is stored on the server.
        assertEquals("4321", member("9800000006", "password"));
    }

    @Test
    public void otpTypedByHandAfterTheWait() {
        NewLoginOtpAutoVarification waiting = waitForSms("9800000008");
        // Moves the main looper's clock on 30 seconds with no SMS; by then the waiting screen has
        // finished and started manual entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(waiting.isFinishing());
        NewLoginMenualEnterOTP manual = next(waiting, NewLoginMenualEnterOTP.class);
        // The manual screen gets the number through the intent that started returns.
        assertEquals("9800000008", text(manual, R.id.txtMobile));
        type(manual, R.id.edtOtp, member("9800000008", "otp"));
        manual.findViewById(R.id.txtLogin).performClick();
        next(manual, ResetNewPassword.class);
    }

    @Test
    public void pickACountryInBothPickers() {
        LoginActivity login = openLogin().get();
        login.findViewById(R.id.tvCode).performClick();
        // tvCode opens a picker fragment tagged COUNTRY_PICKER; this wait is not asserted, and the
        // next line throws if the fragment never appears.
        Host.idleUntil(() -> login.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER") != null);
        ListView countries = login.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER")
                .getView().findViewById(R.id.countryList);
        // Linear search for Kenya's position; if Kenya is missing, the loop runs past the end and
        // getItemAtPosition throws.
        int kenya = 0;
        while (!"Kenya".equals(((Country) countries.getItemAtPosition(kenya)).getName())) {
            kenya++;
        }
        // No row view is passed, and the position doubles as the id.
        countries.performItemClick(null, kenya, kenya);
        assertEquals("+254", text(login, R.id.tvCode));

        login.findViewById(R.id.txtNeed).performClick();
        ActivityController<NewLoginOtp> otp = opened(login, NewLoginOtp.class);
        // The OTP screen uses its own list activity, and its choice is also kept in the static
        // NewLoginOtp.StrCountryName.
        pickInCountryList(otp, "united k", "United Kingdom");
        assertEquals("+44", text(otp.get(), R.id.txtCountryCode));
        assertEquals("United Kingdom", NewLoginOtp.StrCountryName);
    }

    // ---- the rules the jobs rest on

    @Test
    public void aWrongNumberGetsTheServersMessage() {
        LoginActivity login = openLogin().get();
        // 9700000000 is not in the store; the login screen and the OTP screen answer with
        // different server messages.
        type(login, R.id.etMobile, "9700000000");
        login.findViewById(R.id.txtLogin).performClick();
        assertTrue(Host.idleUntil(() -> "This mobile number is not registered, please sign up"
                .equals(ShadowToast.getTextOfLatestToast())));

        login.findViewById(R.id.txtNeed).performClick();
        NewLoginOtp otp = next(login, NewLoginOtp.class);
        type(otp, R.id.edtMobile, "9700000000");
        otp.findViewById(R.id.txtLogin).performClick();
        assertTrue(Host.idleUntil(() -> "This mobile number is not registered".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theSmsReceiverTakesTheFirstFourDigitsFromTheSenderOnly() {
        // The screen is started directly with the expected OTP 4711 in its intent, without the
        // server.
        Intent sent = new Intent().putExtra("OTP", "4711").putExtra("MOBILE", "9800000008");
        NewLoginOtpAutoVarification waiting = Robolectric.buildActivity(NewLoginOtpAutoVarification.class, sent).setup().get();
        // The digits are right but the sender is not, so the SMS is ignored.
        waiting.sendBroadcast(sms("VM-OTHERS", "Your OTP is 4711"));
        // The sender is right, but the first four digits in the body are 2020, which does not
        // match 4711.
        waiting.sendBroadcast(sms("VM-PRNAMI", "Ref 2020: your OTP is 4711"));
        // Lets both broadcasts be handled before checking that neither started anything.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(waiting).getNextStartedActivity());
        // Here the first four digits are 4711, so ResetNewPassword opens with that OTP.
        waiting.sendBroadcast(sms("VM-PRNAMI", "OTP 4711 valid till 2030"));
        assertEquals("4711", next(waiting, ResetNewPassword.class).getIntent().getStringExtra("OTP"));
    }

    @Test
    public void aWrongOtpIsRefusedOnTheDeviceAndByTheServer() {
        // This screen reads ThisOtp and ThisMobile, not the OTP and MOBILE keys the other screens
        // use.
        Intent sent = new Intent().putExtra("ThisOtp", "4711").putExtra("ThisMobile", "9800000008");
        NewLoginMenualEnterOTP manual = Robolectric.buildActivity(NewLoginMenualEnterOTP.class, sent).setup().get();
        // 4712 against 4711 is refused on the device at once, so no wait is needed.
        type(manual, R.id.edtOtp, "4712");
        manual.findViewById(R.id.txtLogin).performClick();
        assertEquals("Invalid OTP !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(manual).getNextStartedActivity());

        // Host.server() is called before the reset screen is built, because this step ends in a
        // server request.
        Host.server();
        // An OTP the server never issued.
        Intent stale = new Intent().putExtra("OTP", "stale").putExtra("MOBILE", "9800000008");
        ResetNewPassword reset = Robolectric.buildActivity(ResetNewPassword.class, stale).setup().get();
        type(reset, R.id.edtPasssword, "4321");
        type(reset, R.id.edtCPasssword, "4321");
        reset.findViewById(R.id.btnUpdateData).performClick();
        assertTrue(Host.idleUntil(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast())));
        // After the refusal the stored password is still the empty string.
        assertEquals("", member("9800000008", "password"));
    }

    @Test
    public void setPasswordChecksInOrder() {
        Host.server();
        ResetNewPassword reset = Robolectric.buildActivity(ResetNewPassword.class).setup().get();
        // The cases fail the checks in turn: a blank password (one space counts as blank), three
        // letters being too short, a blank confirmation, and a mismatch; messages line up by
        // index.
        String[][] cases = {{" ", ""}, {"abc", ""}, {"abcd", " "}, {"abcd", "abce"}};
        String[] messages = {"Please enter password", "Password to be short !", "Please enter confirm password",
                "Password must be same !"};
        for (int i = 0; i < cases.length; i++) {
            type(reset, R.id.edtPasssword, cases[i][0]);
            type(reset, R.id.edtCPasssword, cases[i][1]);
            reset.findViewById(R.id.btnUpdateData).performClick();
            // The message appears in a Snackbar, found through the decor view once the looper has
            // run.
            shadowOf(Looper.getMainLooper()).idle();
            TextView bar = reset.getWindow().getDecorView().findViewById(R.id.snackbar_text);
            assertEquals(messages[i], bar.getText().toString());
        }
        // No case passes the checks, so the screen never finishes.
        assertFalse(reset.isFinishing());
    }

    // ---- steps

    private static ActivityController<LoginActivity> openLogin() {
        Host.server();
        // The splash screen must hand over to LoginActivity, and the login screen is built from
        // that same intent.
        SpashScreen splash = Robolectric.buildActivity(SpashScreen.class).setup().get();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        // Waits for the country list to load while the login screen is still open.
        assertTrue(Host.idleUntil(() -> !Country.getAllCountries().isEmpty()
                && !controller.get().isFinishing()));
        return controller;
    }

    private static ActivityController<NewLoginOtp> newLoginOtp() {
        LoginActivity login = openLogin().get();
        // txtNeed leads from login to NewLoginOtp.
        login.findViewById(R.id.txtNeed).performClick();
        return opened(login, NewLoginOtp.class);
    }

    private static EntrePasswordScreen passwordScreen(String mobile) {
        NewLoginOtp otp = newLoginOtp().get();
        type(otp, R.id.edtMobile, mobile);
        // The screen that follows depends on the number: 9800000001 and 9800000002 reach
        // EntrePasswordScreen, while 9800000006 and 9800000008 reach NewLoginOtpAutoVarification.
        otp.findViewById(R.id.txtLogin).performClick();
        return next(otp, EntrePasswordScreen.class);
    }

    private static NewLoginOtpAutoVarification waitForSms(String mobile) {
        NewLoginOtp otp = newLoginOtp().get();
        type(otp, R.id.edtMobile, mobile);
        otp.findViewById(R.id.txtLogin).performClick();
        NewLoginOtpAutoVarification waiting = next(otp, NewLoginOtpAutoVarification.class);
        assertEquals(mobile, text(waiting, R.id.txtMobile));
        return waiting;
    }

    /** Taps "Continue", waits for the code box, types the code and taps "Verify". */
    private static void enterPhoneCode(LoginActivity login, java.util.function.Supplier<String> code) {
        // The code issued before the tap, so the wait can tell a freshly issued code from an older
        // one.
        String before = PhoneAuthProvider.lastCode();
        login.findViewById(R.id.txtLogin).performClick();
        // Waits for the OTP box to show and for a new code to be issued.
        assertTrue(Host.idleUntil(() -> login.findViewById(R.id.llOTPBox).getVisibility() == View.VISIBLE
                && PhoneAuthProvider.lastCode() != null && !PhoneAuthProvider.lastCode().equals(before)));
        type(login, R.id.code, code.get());
        login.findViewById(R.id.txtOtp).performClick();
        // Not asserted: either a started activity or an Invalid toast ends the wait, and each
        // caller checks which.
        Host.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null
                || ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Invalid"));
    }

    private static void pickInCountryList(ActivityController<NewLoginOtp> otp, String search, String name) {
        otp.get().findViewById(R.id.txtCountryCode).performClick();
        // The country list is its own activity.
        ActivityController<DisplyCountryCodeWithName> list = opened(otp.get(), DisplyCountryCodeWithName.class);
        type(list.get(), R.id.edtSearchText, search);
        RecyclerView rows = list.get().findViewById(R.id.recyclerView);
        // The RecyclerView only creates row views after measure and layout.
        layout(rows);
        // The search must leave exactly one match, so the row at position 0 is the wanted one.
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(name, ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        row.performClick();
        assertTrue(list.get().isFinishing());
        // Brings the OTP screen back to the front so it shows the pick.
        otp.pause().resume();
    }

    /**
     * Only laid-out children are searched, meaning rows that fit in 720 by 1280; a missing name
     * fails the test.
     */
    private static void clickRow(Activity activity, String name) {
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        layout(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = rows.getChildAt(i).findViewById(R.id.txtSocityName);
            if (name.equals(label.getText().toString())) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void layout(View view) {
        // A fixed 720 by 1280 pixel area, measured exactly.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return opened(from, type).get();
    }

    /** The activity the given one started next, created and shown as the system would. */
    private static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> type) {
        // setup runs create, start, resume and visible, as the system would for a started
        // activity.
        return Robolectric.buildActivity(type, started(from, type)).setup();
    }

    /** The intent of the activity the given one started next, which must be of the type. */
    private static Intent started(Activity from, Class<?> type) {
        // peek leaves the intent queued and getNextStartedActivity then removes it, so each
        // started intent is checked once.
        assertTrue(Host.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** An incoming SMS as the phone's radio broadcasts it: one GSM SMS-DELIVER PDU. */
    private static Intent sms(String sender, String body) {
        // The PDU is written byte by byte in the order the SMS-DELIVER format lays out.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                       // no service centre address
        pdu.write(0x04);                       // SMS-DELIVER
        byte[] address = pack7(sender);
        // The address length counts 4-bit semi-octets: 7 bits per character divided by 4, rounded
        // up. VM-PRNAMI has 9 characters and 63 bits, so 16 semi-octets, which are the 8 bytes
        // pack7 returns.
        pdu.write(sender.length() * 7 / 4 + (sender.length() * 7 % 4 == 0 ? 0 : 1));
        pdu.write(0xD0);                       // alphanumeric sender
        pdu.write(address, 0, address.length);
        pdu.write(0x00);                       // protocol
        pdu.write(0x08);                       // UCS-2 text
        // The fixed seven-byte service-centre time stamp field.
        pdu.write(new byte[]{0x52, 0x10, 0x20, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // UCS-2 user data length is in bytes, two per character: "Your OTP is 4711" has 16
        // characters, so 32 bytes; one SMS holds at most 140 bytes, which is 70 characters.
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        // The action and the pdus and format extras that an SMS_RECEIVED broadcast carries.
        return new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()})
                .putExtra("format", "3gpp");
    }

    /** GSM 7-bit packing; letters, digits and "-" have their ASCII values in the GSM alphabet. */
    private static byte[] pack7(String text) {
        // Bytes needed for n 7-bit characters, rounded up: 9 characters need 8 bytes.
        byte[] out = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7;
            int c = text.charAt(i) & 0x7F;
            // The character's low bits go in at the bit offset within its byte, and the byte cast
            // drops whatever overflows.
            out[bit / 8] |= (byte) (c << (bit % 8));
            // At offsets 2 to 7 fewer than 7 bits are left in the byte, so the high bits spill
            // into the next one; for example, i = 2 gives bit 14, offset 6, with two bits in byte
            // 1 and five in byte 2.
            if (bit % 8 > 1) {
                out[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
            }
        }
        return out;
    }

    /** A field of a member in the stand-in server's store, e.g. the OTP its SMS or e-mail carries. */
    private static String member(String phone, String key) {
        // Reads key from the record that find returns for that phone.
        return StubServer.get(Host.server().find("members", "phone", phone), key);
    }
}
