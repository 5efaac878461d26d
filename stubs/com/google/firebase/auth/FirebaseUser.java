// Stand-in for Firebase Authentication's signed-in user: see FirebaseAuth.
package com.google.firebase.auth;

/**
 * Lacks Firebase's getUid.
 */
public class FirebaseUser {
	
	private final String email;
	
	FirebaseUser(String email) {
		this.email = email;
	}
	
	public String getEmail() {
		return email;
	}
}
