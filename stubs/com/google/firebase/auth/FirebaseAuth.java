// Stand-in for Firebase Authentication, a sign-in service that is not rebuilt here. The signed-in
// account is the e-mail address in the system property "firebase.auth.email"; with none set, no one
// is signed in.
package com.google.firebase.auth;

public class FirebaseAuth {
	
	private static final FirebaseAuth instance = new FirebaseAuth();
	
	public static FirebaseAuth getInstance() {
		// Unlike Firebase, no initialized default app is needed.
		return instance;
	}
	
	public FirebaseUser getCurrentUser() {
		String email = System.getProperty("firebase.auth.email");
		return email == null ? null : new FirebaseUser(email);
	}
}
