// Stand-in for the Firebase "too many requests" exception, which no registry serves: LoginActivity
// only tests for it with instanceof.
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {

    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
