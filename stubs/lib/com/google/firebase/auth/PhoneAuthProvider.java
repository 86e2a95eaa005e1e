// Stand-in for the Firebase phone sign-in service, which no registry serves: verifyPhoneNumber
// issues a random 6-digit code per verification, keeps it in memory under a new verification id,
// writes it to the log (tag "FirebaseAuthStub") the way an SMS would deliver it, and answers
// onCodeSent on the main looper. FirebaseAuth.signInWithCredential accepts only that code.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    private static final String TAG = "FirebaseAuthStub";
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Verification id -> code issued for it. */
    private static final Map<String, String> CODES = new HashMap<>();
    private static String lastCode;

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Issues a new code for the phone number and "sends" it by writing it to the log. A number
     * that is not 7 to 15 digits (spaces, dashes, brackets and a leading "+" aside) fails with
     * FirebaseAuthInvalidCredentialsException instead. The timeout and the activity are accepted
     * as the callers pass them; callbacks come on the main looper.
     */
    public void verifyPhoneNumber(final String phoneNumber, long timeout, TimeUnit unit,
                                  Activity activity, final OnVerificationStateChangedCallbacks callbacks) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || !phoneNumber.replaceAll("[\\s()-]", "").matches("\\+?[0-9]{7,15}")) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                            "Invalid phone number: " + phoneNumber));
                }
            });
            return;
        }
        final String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        synchronized (CODES) {
            CODES.put(verificationId, code);
            lastCode = code;
        }
        Log.i(TAG, "SMS to " + phoneNumber + ": your verification code is " + code);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    /** The code issued by the latest verifyPhoneNumber, as a test reads it from the "SMS". */
    public static String lastCode() {
        synchronized (CODES) {
            return lastCode;
        }
    }

    /** True when code is the one issued for verificationId. */
    static boolean matches(String verificationId, String code) {
        synchronized (CODES) {
            String issued = verificationId == null ? null : CODES.get(verificationId);
            return issued != null && issued.equals(code);
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static class ForceResendingToken {

        ForceResendingToken() {
        }
    }
}
