/*
 * Waits for an SMS containing the OTP that the previous screen received, while showing a four-step
 * status list, a frame-by-frame spinner and a 30-second countdown. onCreate reads the OTP and the
 * number from the extras, starts two self-reposting Handler loops that stop once mDestroyed is
 * set, registers an SMS receiver, and schedules a 30-second fallback to the manual entry screen.
 * IsGoToManul is the shared switch: a matching SMS or onDestroy clears it, so the fallback runs
 * only if neither has happened first. onDestroy must run to stop both loops and to unregister the
 * receiver registered in onCreate.
 */
package com.melrodor.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.util.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewLoginOtpAutoVarification extends AppCompatActivity implements View.OnClickListener {

    TextView txtCreatingOTP, txtSendingOTP, txtWaitingOTP, txtVerifyingOTP, txt_timer;
    TextView txtMobile;
    ImageView ImgProgressBar;
    /**
     * Starts at -1 and is incremented before each use, so the first run sees 0. Every value of 3
     * or more falls to the last branch, so after the fourth run the list stays on the verifying
     * step.
     */
    int WhichText = -1;
    String StrCreatingOTP = "Creating Otp";
    String StrSendingOTP = "Sending OTP to your Phone";
    String StrWaitingOTP = "Waiting for OTP";
    String StrVerifyingOTP = "Verifying OTP";
    String StrLastOTP = "";
    String StrLastMOBILE = "";
    /**
     * Cleared by the SMS match, by the fallback itself and by onDestroy. Whichever of these comes
     * first stops the fallback from opening the manual screen.
     */
    boolean IsGoToManul = true;
    /**
     * Both Handler loops check this before reposting, so each stops after its current run once
     * onDestroy sets it.
     */
    private boolean mDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_newlogin_otp_autovarification);
        FetchXMLId();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            StrLastOTP = bundle.getString("OTP");
            StrLastMOBILE = bundle.getString("MOBILE");
        }
        IsGoToManul = true;
        txtMobile.setText(StrLastMOBILE);
        ImageProgressBar();
        final Handler handChangeTExtColor = new Handler();
        // The first run comes after 10 ms, then one every 3000 ms, so steps 0 to 3 appear at about
        // 10, 3010, 6010 and 9010 ms.
        handChangeTExtColor.postDelayed(new Runnable() {
            @Override
            public void run() {
                WhichText = WhichText + 1;
                if (WhichText == 0) {
                    txtCreatingOTP.setText(StrCreatingOTP + " ...");
                    txtSendingOTP.setText(StrSendingOTP);
                    txtWaitingOTP.setText(StrWaitingOTP);
                    txtVerifyingOTP.setText(StrVerifyingOTP);
                    txtCreatingOTP.setTextColor(Color.parseColor("#00a4d8"));
                    txtSendingOTP.setTextColor(Color.parseColor("#b3b3b3"));
                    txtWaitingOTP.setTextColor(Color.parseColor("#b3b3b3"));
                    txtVerifyingOTP.setTextColor(Color.parseColor("#b3b3b3"));
                } else if (WhichText == 1) {
                    txtCreatingOTP.setText(StrCreatingOTP);
                    txtSendingOTP.setText(StrSendingOTP + " ...");
                    txtWaitingOTP.setText(StrWaitingOTP);
                    txtVerifyingOTP.setText(StrVerifyingOTP);
                    txtCreatingOTP.setTextColor(Color.parseColor("#b3b3b3"));
                    txtSendingOTP.setTextColor(Color.parseColor("#00a4d8"));
                    txtWaitingOTP.setTextColor(Color.parseColor("#b3b3b3"));
                    txtVerifyingOTP.setTextColor(Color.parseColor("#b3b3b3"));
                } else if (WhichText == 2) {
                    txtCreatingOTP.setText(StrCreatingOTP);
                    txtSendingOTP.setText(StrSendingOTP);
                    txtWaitingOTP.setText(StrWaitingOTP + " ...");
                    txtVerifyingOTP.setText(StrVerifyingOTP);
                    txtCreatingOTP.setTextColor(Color.parseColor("#b3b3b3"));
                    txtSendingOTP.setTextColor(Color.parseColor("#b3b3b3"));
                    txtWaitingOTP.setTextColor(Color.parseColor("#00a4d8"));
                    txtVerifyingOTP.setTextColor(Color.parseColor("#b3b3b3"));
                } else {
                    txtCreatingOTP.setText(StrCreatingOTP);
                    txtSendingOTP.setText(StrSendingOTP);
                    txtWaitingOTP.setText(StrWaitingOTP);
                    txtVerifyingOTP.setText(StrVerifyingOTP + " ...");
                    txtCreatingOTP.setTextColor(Color.parseColor("#b3b3b3"));
                    txtSendingOTP.setTextColor(Color.parseColor("#b3b3b3"));
                    txtWaitingOTP.setTextColor(Color.parseColor("#b3b3b3"));
                    txtVerifyingOTP.setTextColor(Color.parseColor("#00a4d8"));
                }

                if (!mDestroyed) handChangeTExtColor.postDelayed(this, 3000);

            }
        }, 10);
        // Listens for the system SMS-received broadcast; the registration is paired with
        // unregisterReceiver in onDestroy.
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver, filter);
        Handler handGoManual = new Handler();
        // After 30000 ms, if the switch is still set, it clears the switch, finishes this screen,
        // and opens manual entry. That screen receives the same OTP and number under the keys
        // "ThisOtp" and "ThisMobile".
        handGoManual.postDelayed(new Runnable() {
            public void run() {
                if (IsGoToManul) {
                IsGoToManul=false;
                    finish();
                    Intent intent = new Intent(getApplicationContext(), NewLoginMenualEnterOTP.class);
                    intent.putExtra("ThisOtp", StrLastOTP);
                    intent.putExtra("ThisMobile", StrLastMOBILE);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }


            }
        }, 30000);

        // Same 30000 ms span as the fallback, ticking each second with whole seconds left: 29500
        // ms remaining shows "00 : 29".
        CountDownTimer countDownTimer = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                txt_timer.setText("00 : " + Long.toString(millisUntilFinished / 1000));
            }
            public void onFinish() {
            }

        }.start();
    }

    private void ImageProgressBar() {

        // Eight frames, drawn in order, one every 150 ms.
        final int imagarry[] = new int[]{
                R.drawable.progressbar_indeterminate_holo1,
                R.drawable.progressbar_indeterminate_holo2,
                R.drawable.progressbar_indeterminate_holo3,
                R.drawable.progressbar_indeterminate_holo4,
                R.drawable.progressbar_indeterminate_holo5,
                R.drawable.progressbar_indeterminate_holo6,
                R.drawable.progressbar_indeterminate_holo7,
                R.drawable.progressbar_indeterminate_holo8

        };
        final Handler hand = new Handler();
        hand.postDelayed(new Runnable() {

            int index = 0;

            @Override
            public void run() {
                ImgProgressBar.setImageResource(imagarry[index]);
                index++;
                // After frame index 7 is shown, index becomes 8, which is greater than 7, so it
                // wraps to 0; one full cycle takes 8 × 150 = 1200 ms.
                if (index > imagarry.length - 1)
                    index = 0;
                if (!mDestroyed) hand.postDelayed(this, 150L);
            }

        }, 150L);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void FetchXMLId() {
        ImgProgressBar = (ImageView) findViewById(R.id.ImgProgressBar);
        txtMobile = (TextView) findViewById(R.id.txtMobile);
        txtCreatingOTP = (TextView) findViewById(R.id.txtCreatingOTP);
        txtSendingOTP = (TextView) findViewById(R.id.txtSendingOTP);
        txtWaitingOTP = (TextView) findViewById(R.id.txtWaitingOTP);
        txtVerifyingOTP = (TextView) findViewById(R.id.txtVerifyingOTP);
          txt_timer = (TextView) findViewById(R.id.txt_timer);
    }

    @Override
    public void onClick(View v) {
    }


    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The "pdus" extra carries the raw message parts; each one is decoded separately
                // and checked on its own.
                Object[] pdus = (Object[]) bundle.get("pdus");
                for (Object aPdus : pdus) {
                    SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) aPdus);
                    String senderNum = smsMessage.getDisplayOriginatingAddress();
                    String message = smsMessage.getDisplayMessageBody();
                    Log.i("SmsReceiver", "senderNum: " + senderNum);
                    String OTPInMessage = "";
                    // the OTP is the first run of four digits in the message
                    Pattern pattern = Pattern.compile("(\\d{4})");
                    Matcher matcher = pattern.matcher(message);
                    // A longer run of digits yields only its first four, so "123456" gives "1234";
                    // with no match the value stays empty and cannot equal a non-empty expected
                    // OTP.
                    if (matcher.find()) {
                        OTPInMessage = matcher.group();
                    }
                    try {
                        // Only senders whose display address contains this fixed tag are checked,
                        // and the extracted digits must then equal the expected OTP, ignoring
                        // case.
                        if (senderNum.contains("PRNAMI")) {
                            if (StrLastOTP.equalsIgnoreCase(OTPInMessage)) {
                                // Clearing the switch keeps the pending 30-second fallback from
                                // also opening the manual screen. This screen is not finished
                                // here.
                                IsGoToManul=false;
                                Utils.hideKeyboard(NewLoginOtpAutoVarification.this);
                                Intent intent1 = new Intent(NewLoginOtpAutoVarification.this, ResetNewPassword.class);
                                intent1.putExtra("OTP", StrLastOTP);
                                intent1.putExtra("MOBILE", StrLastMOBILE);
                                startActivity(intent1);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting this ends both Handler loops. Clearing IsGoToManul stops a fallback that is
        // still pending from starting a screen after this one is gone.
        mDestroyed = true;
        IsGoToManul=false;
        unregisterReceiver(smsReceiver);
    }

    @Override
    public void onBackPressed() {
        // Back finishes this screen and starts a new number-entry screen instead of returning
        // through the back stack.
        finish();
        Intent intent = new Intent(getApplicationContext(), NewLoginOtp.class);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors the enter transition from onCreate so that leaving plays the reverse animation.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }
}
