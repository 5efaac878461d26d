// Stand-in for Firebase's FirebaseApp, which no registry here serves: the database, storage and
// sign-in stand-ins beside it need no set-up, so initializing does nothing.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
	
	public static void initializeApp(Context context) {
	}
}
