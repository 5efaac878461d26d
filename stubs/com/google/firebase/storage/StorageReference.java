// Stand-in for Firebase Cloud Storage's reference to one object: see FirebaseStorage.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {
	
	private final String path;
	
	StorageReference(String path) {
		this.path = path;
	}
	
	public StorageReference child(String pathString) {
		// No slash normalising here, unlike Firebase.
		return new StorageReference(path + "/" + pathString);
	}
	
	public UploadTask putBytes(byte[] bytes) {
		return new UploadTask(file(), bytes);
	}
	
	public Task<Uri> getDownloadUrl() {
		File file = file();
		if (file.isFile()) {
			return Tasks.forResult(Uri.fromFile(file));
		}
		// Fails with FileNotFoundException, where Firebase gives a StorageException with code
		// object-not-found.
		return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + path));
	}
	
	private File file() {
		String folder = System.getProperty("firebase.storage.dir", new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath());
		return new File(folder, path);
	}
}
