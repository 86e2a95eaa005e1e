// Stand-in for the Firebase Auth sign-in result, which no registry serves: LoginActivity only
// names it as the result type of the sign-in task.
package com.google.firebase.auth;

public interface AuthResult {
}
