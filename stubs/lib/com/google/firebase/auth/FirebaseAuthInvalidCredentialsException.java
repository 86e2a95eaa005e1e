// Stand-in for the Firebase Auth "invalid credentials" exception, which no registry serves: the
// phone sign-in stand-in fails with it for a wrong code or a malformed phone number.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
