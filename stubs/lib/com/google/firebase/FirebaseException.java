// Stand-in for the Firebase base exception, which no registry serves: the type that the
// phone sign-in stand-in hands to onVerificationFailed and to failed tasks.
package com.google.firebase;

public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }
}
