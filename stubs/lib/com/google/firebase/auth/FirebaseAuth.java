// Stand-in for the Firebase Auth entry point, which no registry serves: signInWithCredential
// succeeds only when the credential's code is the one PhoneAuthProvider issued for its
// verification id, else the task fails with FirebaseAuthInvalidCredentialsException. The tasks
// are the served play-services-tasks ones.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        if (credential != null && PhoneAuthProvider.matches(credential.getVerificationId(), credential.getCode())) {
            AuthResult result = new AuthResult() {
            };
            return Tasks.forResult(result);
        }
        return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                "The verification code is invalid"));
    }
}
