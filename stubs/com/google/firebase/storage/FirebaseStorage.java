// Stand-in for Firebase Cloud Storage, which no registry here serves and whose servers can't be
// reached: each object is a file under the folder that the system property "firebase.storage.dir"
// names (by default firebase-storage in the system's temp folder), and its download URL is that
// file's file: URI.
package com.google.firebase.storage;

/**
 * Needs no FirebaseApp, unlike Firebase, whose getInstance fails without one.
 */
public class FirebaseStorage {
	
	private static final FirebaseStorage instance = new FirebaseStorage();
	
	public static FirebaseStorage getInstance() {
		return instance;
	}
	
	public StorageReference getReference(String location) {
		return new StorageReference(location);
	}
}
