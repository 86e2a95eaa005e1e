// Stand-in for the Firebase phone credential, which no registry serves: the verification id and
// the code the user typed, made by PhoneAuthProvider.getCredential.
package com.google.firebase.auth;

public class PhoneAuthCredential {

    private final String verificationId;
    private final String code;

    PhoneAuthCredential(String verificationId, String code) {
        this.verificationId = verificationId;
        this.code = code;
    }

    String getVerificationId() {
        return verificationId;
    }

    String getCode() {
        return code;
    }
}
