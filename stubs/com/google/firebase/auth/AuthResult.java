// Stand-in for Firebase Authentication's result of a sign-in, named only as a listener's type.
package com.google.firebase.auth;

/**
 * Lacks Firebase's getUser.
 */
public interface AuthResult {
}
