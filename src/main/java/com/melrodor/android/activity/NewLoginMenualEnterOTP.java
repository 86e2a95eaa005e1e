/*
 * Second step of a manual OTP flow: shows the mobile number passed in the intent, compares the
 * typed code with the expected code passed alongside it, and on a match opens ResetNewPassword
 * with both values. Contact Us opens the phone dialer, and Back returns to NewLoginOtp.
 */
package com.melrodor.android.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.util.Utils;

public class NewLoginMenualEnterOTP extends AppCompatActivity implements View.OnClickListener {
    TextView txtMobile, txtLogin;
    EditText edtOtp;
    TextView text_ContactUs;
    /**
     * Expected code and mobile from the ThisOtp and ThisMobile extras; they stay empty strings
     * when no extras arrive.
     */
    String StrFinalLastOTP = "", StrFinalLastMOBILE = "", StrThisOTP = "";
    SharedPreferences prefLogin, prefAddData;
    SharedPreferences.Editor editorLogin, editorAddData;
    private int OTP_TIME_OUT = 8000;

    final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_newlogin_manual_otp);
        FetchXMLId();
        Bundle bundle = getIntent().getExtras();
        // Without any extras the expected code stays empty, so only an empty entry matches; with
        // extras but no ThisOtp key it becomes null.
        if (bundle != null) {
                StrFinalLastOTP = bundle.getString("ThisOtp");
                StrFinalLastMOBILE = bundle.getString("ThisMobile");
        }
        prefLogin = getApplicationContext().getSharedPreferences("LogInPref", 0);
        editorLogin = prefLogin.edit();
        prefAddData = getApplicationContext().getSharedPreferences("USerRegistrationData", 0);
        editorAddData = prefAddData.edit();
        txtMobile.setText(StrFinalLastMOBILE);
        txtLogin.setOnClickListener(this);
        text_ContactUs.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * For Fetching Id's From XML
     */
    private void FetchXMLId() {
        txtMobile = findViewById(R.id.txtMobile);
        txtLogin = findViewById(R.id.txtLogin);
        edtOtp = findViewById(R.id.edtOtp);
        text_ContactUs = findViewById(R.id.text_ContactUs);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_ContactUs:
                Call();
                break;
            case R.id.txtLogin:
                StrThisOTP = edtOtp.getText().toString();
                // The comparison ignores case; if the expected code is null, equalsIgnoreCase
                // returns false and every entry is rejected.
                if (StrThisOTP.equalsIgnoreCase(StrFinalLastOTP)) {
                    Utils.hideKeyboard(NewLoginMenualEnterOTP.this);
                    Intent intent = new Intent(this, ResetNewPassword.class);
                    intent.putExtra("OTP", StrThisOTP);
                    intent.putExtra("MOBILE", StrFinalLastMOBILE);
                    startActivity(intent);
                } else {
                    Utils.showToastShort("Invalid OTP !", NewLoginMenualEnterOTP.this);
                }
                break;
        }
    }

    /**
     * ACTION_DIAL only fills the dialer with the fixed number and the user places the call, so no
     * call permission is needed.
     */
    private void Call() {
        String PhoneNo = "07900000000";
        String phone = "tel:" + PhoneNo;
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse(phone));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen and starts NewLoginOtp again instead of returning through the back
        // stack.
        finish();
        startActivity(new Intent(getApplicationContext(), NewLoginOtp.class));
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Plays the reverse of the transition set in onCreate as the screen leaves.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }
}
