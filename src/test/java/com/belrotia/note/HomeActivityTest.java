/*
 * Drives HomeActivity and EditorNoteActivity under Robolectric through their views, seeding and
 * reading the note list in the "file" preferences as the app stores it. Before each test the
 * FirebaseDatabase singleton is cleared by reflection, and a signed-in e-mail and a temporary
 * storage folder are set as system properties, cleared again afterwards. launch, start, open and
 * follow build activities from intents, each step that can post listener calls ends with idle, and
 * rows reads the list back as text so whole screens can be compared.
 */
package com.belrotia.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	
	/**
	 * The twelve colours the app must write into the colors_code preferences; a new note's colour
	 * has to be one of them.
	 */
	static final Set<Object> COLOURS = new HashSet<>(Arrays.asList("#af89da", "#ff8686", "#f8bd57", "#b4ede1", "#1efff0", "#a899ae", "#fe9788", "#61aba2", "#a8f79a", "#009d6e", "#689189", "#931e2e"));
	/**
	 * Notes from note() are stamped in the year before the current one, so their age reads "1 year
	 * ago".
	 */
	static final String LAST_YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
	
	@Rule
	public TemporaryFolder storage = new TemporaryFolder();
	
	@Before
	public void signIn() throws Exception {
		// The database stand-in lives as long as the process: each test starts with an empty one.
		Field database = FirebaseDatabase.class.getDeclaredField("instance");
		database.setAccessible(true);
		// A null target sets the static field, so the next getInstance builds an empty tree.
		database.set(null, null);
		System.setProperty("firebase.auth.email", "ann@example.com");
		System.setProperty("firebase.storage.dir", storage.getRoot().getPath());
	}
	
	@After
	public void signOut() {
		System.clearProperty("firebase.auth.email");
		System.clearProperty("firebase.storage.dir");
	}
	
	/** Opens the launcher activity of the manifest, as the launcher does. */
	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent names the manifest's launcher activity as its component, which open
		// turns back into a class.
		return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}
	
	/** Opens the app and allows the storage permissions if it asks for them. */
	static HomeActivity start() throws Exception {
		HomeActivity home = (HomeActivity) launch();
		PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
		if (request != null) {
			// Robolectric records the request but never answers it, so the grant is made in the
			// shadow and the callback is called by hand with one result per requested permission.
			shadowOf(home.getApplication()).grantPermissions(request.requestedPermissions);
			home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		}
		idle();
		return home;
	}
	
	static Activity open(Intent intent) throws Exception {
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		idle();
		return activity;
	}
	
	/** Opens the activity that the given one started last. */
	static Activity follow(Activity from) throws Exception {
		// getNextStartedActivity takes the intent off the shadow's queue, so each started activity
		// can be followed once.
		return open(shadowOf(from).getNextStartedActivity());
	}
	
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	static View rowView(Activity home, int position) {
		ListView list = home.findViewById(R.id.listview);
		// A null convertView makes the adapter build a fresh row, whatever the ListView has laid
		// out.
		return list.getAdapter().getView(position, null, list);
	}
	
	/** Each row as "title | created age", with " | edited <age>" where the edited age shows. */
	static List<String> rows(Activity home) {
		ArrayList<String> rows = new ArrayList<>();
		ListView list = home.findViewById(R.id.listview);
		// With no adapter set, as when no one is signed in, the result is an empty list.
		for (int position = 0; list.getAdapter() != null && position < list.getAdapter().getCount(); position++) {
			View row = rowView(home, position);
			TextView edited = row.findViewById(R.id.textview1);
			rows.add(((TextView) row.findViewById(R.id.l4_title)).getText() + " | " + ((TextView) row.findViewById(R.id.l4_date)).getText() + (edited.getVisibility() == View.VISIBLE ? " | edited " + edited.getText() : ""));
		}
		return rows;
	}
	
	/** A note created last year and never edited, unless the extra key-value pairs say otherwise. */
	static HashMap<String, Object> note(String title, String text, String num, String... more) {
		// Keys and values alternate; later pairs overwrite earlier ones in the HashMap, so extra
		// "ye" pairs replace the default. An odd number of extras throws at fields.get(i + 1).
		ArrayList<String> fields = new ArrayList<>(Arrays.asList("title", title, "text", text, "num", num, "color", "#af89da", "dark", "false", "yc", LAST_YEAR, "moc", "06", "dc", "15", "hc", "12", "mc", "30", "sc", "00", "ye", "1111111111"));
		fields.addAll(Arrays.asList(more));
		HashMap<String, Object> note = new HashMap<>();
		for (int i = 0; i < fields.size(); i += 2) {
			note.put(fields.get(i), fields.get(i + 1));
		}
		return note;
	}
	
	static void store(HashMap<?, ?>... notes) {
		RuntimeEnvironment.getApplication().getSharedPreferences("file", Context.MODE_PRIVATE).edit().putString("file", new Gson().toJson(Arrays.asList(notes))).commit();
	}
	
	static ArrayList<HashMap<String, Object>> stored() {
		// note() holds only strings, and Gson reads JSON strings back as strings, so stored lists
		// compare equal to note() maps.
		return new Gson().fromJson(RuntimeEnvironment.getApplication().getSharedPreferences("file", Context.MODE_PRIVATE).getString("file", "[]"), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
	}
	
	@Test
	public void startAsksForStoragePermissionsAndAnyAnswerGoesOn() throws Exception {
		HomeActivity home = (HomeActivity) launch();
		PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
		assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(context.getSharedPreferences("colors_code", Context.MODE_PRIVATE).getAll().isEmpty());
		// Both denied: colors_code is filled anyway, and only the first child of linear23 is left
		// visible.
		home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		assertEquals(COLOURS, new HashSet<>(context.getSharedPreferences("colors_code", Context.MODE_PRIVATE).getAll().values()));
		assertFalse(home.getSupportActionBar().isShowing());
		ViewGroup chips = home.findViewById(R.id.linear23);
		for (int i = 0; i < chips.getChildCount(); i++) {
			assertEquals(i == 0 ? View.VISIBLE : View.GONE, chips.getChildAt(i).getVisibility());
		}
	}
	
	@Test
	public void notesListShowsNewestFirstOnlyWhenSignedIn() throws Exception {
		// Stored as nine, ten, two and listed by num as 10, 9, 2, so the order is numeric:
		// descending string order would put "9" first.
		store(note("nine", "", "9"), note("ten", "", "10"), note("two", "", "2", "ye", LAST_YEAR, "moe", "07", "de", "01", "he", "09", "me", "00", "se", "00"));
		HomeActivity home = start();
		assertEquals(Arrays.asList("ten | 1 year ago", "nine | 1 year ago", "two | 1 year ago | edited 1 year ago"), rows(home));
		// A row scrolled into view reuses the view of another row, here of a never-edited note.
		ListView list = home.findViewById(R.id.listview);
		// Row 0's view has textview1 hidden; reused for row 2, which was edited, the adapter must
		// make it visible again.
		assertEquals(View.VISIBLE, list.getAdapter().getView(2, rowView(home, 0), list).findViewById(R.id.textview1).getVisibility());
		// An edited note is stored first with its own num; with over 32 notes the sort merges runs.
		ArrayList<HashMap<String, Object>> notes = new ArrayList<>();
		ArrayList<String> newestFirst = new ArrayList<>();
		for (int num = 33; num > 0; num--) {
			// Nums 33 down to 1 in stored order, except 5, which goes to index 0: 5, 33, 32, …, 6,
			// 4, 3, 2, 1.
			notes.add(num == 5 ? 0 : notes.size(), note(String.valueOf(num), "", String.valueOf(num)));
			newestFirst.add(num + " | 1 year ago");
		}
		store(notes.toArray(new HashMap<?, ?>[0]));
		assertEquals(newestFirst, rows(start()));
		System.clearProperty("firebase.auth.email");
		// Signed out, the notes stay in the preferences but no row shows.
		assertEquals(Collections.emptyList(), rows(start()));
	}
	
	@Test
	public void searchKeepsNotesHoldingTheQueryAndClosingShowsAllAgain() throws Exception {
		store(note("Cherry", "dark RED", "3"), note("Banana", "yellow", "2"), note("Apple", "red", "1"));
		HomeActivity home = start();
		home.findViewById(R.id.but_search).performClick();
		((EditText) home.findViewById(R.id.edittext1)).setText("Red");
		assertEquals(Arrays.asList("Cherry | 1 year ago", "Apple | 1 year ago"), rows(home));
		// A second click closes search and the full list returns.
		home.findViewById(R.id.but_search).performClick();
		assertEquals(Arrays.asList("Cherry | 1 year ago", "Banana | 1 year ago", "Apple | 1 year ago"), rows(home));
	}
	
	@Test
	public void searchWithNoNotesAndOpeningAResultKeepTheNotes() throws Exception {
		HomeActivity home = start();
		assertEquals(Collections.emptyList(), rows(home));
		home.findViewById(R.id.but_search).performClick();
		assertEquals(Collections.emptyList(), rows(home));
		
		store(note("Cherry", "dark RED", "3"), note("Banana", "yellow", "2"), note("Apple", "red", "1"));
		// A fresh home is needed to read the notes stored after the first one started.
		home = start();
		home.findViewById(R.id.but_search).performClick();
		((EditText) home.findViewById(R.id.edittext1)).setText("Cherry");
		// Opening a note takes it out of the stored list; the other two stay with every field as
		// stored.
		rowView(home, 0).findViewById(R.id.note_linear).performClick();
		assertEquals(Arrays.asList(note("Banana", "yellow", "2"), note("Apple", "red", "1")), stored());
	}
	
	@Test
	public void newNoteIsStoredWithAStoredColourAndListedFirst() throws Exception {
		store(note("old", "", "1"));
		HomeActivity home = start();
		home.findViewById(R.id.button_newnote).performClick();
		// peek leaves the intent queued, so follow below still opens the editor.
		Intent editing = shadowOf(home).peekNextStartedActivity();
		assertEquals("new", editing.getStringExtra("type"));
		assertEquals("false", editing.getStringExtra("dark"));
		Activity editor = follow(home);
		((EditText) editor.findViewById(R.id.edit_title)).setText("Shopping");
		((EditText) editor.findViewById(R.id.edit_text)).setText("milk");
		editor.findViewById(R.id.but_save).performClick();
		home = (HomeActivity) follow(editor);
		HashMap<String, Object> note = stored().get(0);
		// num "2" is the stored maximum 1 plus one, and ye carries the fixed value of a note never
		// edited.
		assertEquals(Arrays.asList("Shopping", "milk", "2", "1111111111", true), Arrays.asList(note.get("title"), note.get("text"), note.get("num"), note.get("ye"), COLOURS.contains(note.get("color"))));
		// The app's age text for a new note starts with a space, hence two spaces after the bar.
		assertEquals(Arrays.asList("Shopping |  just now", "old | 1 year ago"), rows(home));
		
		home.findViewById(R.id.button_newnote).performClick();
		editor = follow(home);
		// Saving with both fields blank stores nothing, shows the toast, and still goes home.
		editor.findViewById(R.id.but_save).performClick();
		assertEquals(2, stored().size());
		assertEquals("Empty note not saved", ShadowToast.getTextOfLatestToast());
		assertTrue(follow(editor) instanceof HomeActivity);
	}
	
	@Test
	public void editedNoteKeepsItsCreatedTimeAndShowsItsEditedAge() throws Exception {
		store(note("Plan", "old text", "1"));
		HomeActivity home = start();
		rowView(home, 0).findViewById(R.id.note_linear).performClick();
		Activity editor = follow(home);
		EditText text = editor.findViewById(R.id.edit_text);
		assertEquals("old text", text.getText().toString());
		text.setText("new text");
		editor.findViewById(R.id.but_save).performClick();
		home = (HomeActivity) follow(editor);
		// Home removed the note before the editor saved, so the list was empty, the max num was 0
		// and the note keeps num "1".
		HashMap<String, Object> expected = note("Plan", "new text", "1");
		// The edited-time keys depend on the clock, so they are copied from what was stored; every
		// other key, the created time included, must match exactly.
		for (String key : new String[] {"ye", "moe", "de", "he", "me", "se"}) {
			expected.put(key, stored().get(0).get(key));
		}
		assertEquals(Collections.singletonList(expected), stored());
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), expected.get("ye"));
		assertEquals(Collections.singletonList("Plan | 1 year ago | edited  just now"), rows(home));
	}
	
	@Test
	public void cloudBackupUploadsTheNotesAndCopiesTheirUrl() throws Exception {
		store(note("Plan", "old text", "1"));
		HomeActivity home = start();
		// line_cloud uploads the stored list as file_auth/<e-mail>.json under the storage folder,
		// toasts the file's URL and copies it to the clipboard.
		home.findViewById(R.id.line_cloud).performClick();
		idle();
		File backup = new File(storage.getRoot(), "file_auth/ann@example.com.json");
		assertEquals(stored(), new Gson().fromJson(new String(Files.readAllBytes(backup.toPath()), "UTF-8"), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType()));
		String url = ShadowToast.getTextOfLatestToast();
		assertEquals(backup.getPath(), Uri.parse(url).getPath());
		assertEquals(url, ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
		// Storage that can't be written, as with no network, fails the upload, and the toast says why.
		System.setProperty("firebase.storage.dir", storage.newFile().getPath());
		home.findViewById(R.id.line_cloud).performClick();
		idle();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("ann@example.com.json"));
		assertEquals(url, ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
		// With no one signed in there is no backup.
		System.clearProperty("firebase.auth.email");
		home.findViewById(R.id.line_cloud).performClick();
		idle();
		// Only the success and failure toasts were shown: signed out, clicking shows none.
		assertEquals(2, ShadowToast.shownToastCount());
	}
	
	@Test
	public void newerVersionInTheDatabaseOffersTheStore() throws Exception {
		HashMap<String, Object> version = new HashMap<>();
		version.put("v", "2.0");
		// The version node is written before start, so home finds "2.0" on its first read; start
		// stores "1.0" only where none is, as the next test shows.
		FirebaseDatabase.getInstance().getReference("version").child("app").updateChildren(version);
		HomeActivity home = start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The positive button opens the store page for the app's package.
		assertEquals(Uri.parse("market://details?id=com.belrotia.note"), shadowOf(home).getNextStartedActivity().getData());
		// Opening a note closes home: once destroyed, a home shows no dialog for a later version.
		ActivityController<HomeActivity> closed = Robolectric.buildActivity(HomeActivity.class).setup();
		idle();
		closed.pause().stop().destroy();
		// reset drops the dialogs recorded so far, so the count below covers only the "3.0"
		// update.
		ShadowDialog.reset();
		version.put("v", "3.0");
		FirebaseDatabase.getInstance().getReference("version").child("app").updateChildren(version);
		idle();
		// Only the first home, still open, may show a dialog; the destroyed one shows none.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
	
	@Test
	public void startStoresItsVersionWhereNoneIs() throws Exception {
		start();
		final Object[] version = new Object[1];
		// A single read of version/app, delivered on the main looper by the idle below.
		FirebaseDatabase.getInstance().getReference("version").child("app").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				version[0] = snapshot.getValue(new GenericTypeIndicator<HashMap<String, Object>>() {}).get("v");
			}
			
			@Override
			public void onCancelled(DatabaseError error) {
			}
		});
		idle();
		assertEquals("1.0", version[0]);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
	
	@Test
	public void comingSoonAndBack() throws Exception {
		HomeActivity home = start();
		home.findViewById(R.id.but_menu).performClick();
		// The menu toast ends with a space, the linear21 one doesn't.
		assertEquals("coming soon ", ShadowToast.getTextOfLatestToast());
		home.findViewById(R.id.linear21).performClick();
		assertEquals("coming soon", ShadowToast.getTextOfLatestToast());
		// Activity starts tracking back on key down and calls onBackPressed on key up, so both
		// events are needed.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}
}
