// Stand-in for Firebase Cloud Storage's upload: see FirebaseStorage. The file is written on the main
// thread after putBytes has returned, so the listeners added to the task hear how it went.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class UploadTask {
	
	private final TaskCompletionSource<TaskSnapshot> source = new TaskCompletionSource<>();
	private final ArrayList<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();
	
	UploadTask(final File file, final byte[] bytes) {
		new Handler(Looper.getMainLooper()).post(() -> {
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write(bytes);
			} catch (IOException e) {
				// The IOException is passed on as is, where Firebase would fail with a
				// StorageException.
				source.setException(e);
				return;
			}
			// Only one progress report, after the whole write, with both counts equal; Firebase
			// may report several times as data goes.
			TaskSnapshot snapshot = new TaskSnapshot(bytes.length, bytes.length);
			for (OnProgressListener<? super TaskSnapshot> listener : progressListeners) {
				listener.onProgress(snapshot);
			}
			source.setResult(snapshot);
		});
	}
	
	public UploadTask addOnFailureListener(OnFailureListener listener) {
		source.getTask().addOnFailureListener(listener);
		return this;
	}
	
	public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
		progressListeners.add(listener);
		return this;
	}
	
	public <R> Task<R> continueWithTask(Continuation<TaskSnapshot, Task<R>> continuation) {
		return source.getTask().continueWithTask(continuation);
	}
	
	public static class TaskSnapshot {
		
		private final long bytesTransferred;
		private final long totalByteCount;
		
		TaskSnapshot(long bytesTransferred, long totalByteCount) {
			this.bytesTransferred = bytesTransferred;
			this.totalByteCount = totalByteCount;
		}
		
		public long getBytesTransferred() {
			return bytesTransferred;
		}
		
		public long getTotalByteCount() {
			return totalByteCount;
		}
	}
}
