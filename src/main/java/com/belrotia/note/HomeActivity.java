/*
 * Home screen of a note app: it lists the notes kept as one JSON array in the "file" preference,
 * filters them from a search box, opens EditorNoteActivity for a new or an existing note, uploads
 * the note JSON to Firebase Storage, and offers an update when the "version" database node holds a
 * newer version. onCreate binds views and builds listeners in initialize, then runs
 * initializeLogic at once or, when storage permissions are missing, from
 * onRequestPermissionsResult; onStart reloads and sorts the rows. The List field is shared state:
 * every setAdapter call passes it, and getView and the row click handler read notes from it by
 * position, so it must always be the list the adapter was built with. The Y..s, YY..ss and Ye..se
 * fields are scratch values that getView fills per row and hands to the two age routines, which
 * return their text through finaldate and finaledit.
 */
package com.belrotia.note;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Random;

/**
 * The class keeps almost all of its state in fields. Views are bound once in initialize, and most
 * plain fields are scratch space written and read inside a single callback, so their values only
 * mean something during that call.
 */
public class HomeActivity extends AppCompatActivity {
	
	private LinearLayout linear1;
	private LinearLayout action_bar;
	private LinearLayout line1;
	private LinearLayout linear25;
	private ListView listview;
	private ImageView but_menu;
	private TextView textview1;
	private EditText edittext1;
	private ImageView but_search;
	private LinearLayout linear6;
	private LinearLayout linear7;
	private LinearLayout line_cloud;
	private LinearLayout linear14;
	private TextView textview52;
	private ImageView imageview5;
	private TextView textview8;
	private LinearLayout line_create;
	private LinearLayout button_newnote;
	private LinearLayout linear21;
	private LinearLayout line_image_add;
	private TextView textview15;
	private ImageView img_add;
	private LinearLayout line_img_settings;
	private TextView textview13;
	private ImageView img_setting;
	private TextView textview17;
	private HorizontalScrollView hscroll1;
	private LinearLayout linear23;
	private LinearLayout cat_1;
	private LinearLayout cat_2;
	private LinearLayout cat_3;
	private LinearLayout cat_4;
	private LinearLayout cat_5;
	private LinearLayout cat_6;
	private LinearLayout cat_7;
	private LinearLayout cat_8;
	private LinearLayout cat_9;
	private LinearLayout cat_10;
	private LinearLayout cat_11;
	private LinearLayout cat_12;
	private LinearLayout cat_14;
	private LinearLayout cat_15;
	private LinearLayout cat_16;
	private LinearLayout cat_17;
	private LinearLayout cat_18;
	private LinearLayout cat_19;
	private LinearLayout cat_20;
	private LinearLayout cat_21;
	private LinearLayout cat_22;
	private LinearLayout cat_23;
	private LinearLayout cat_24;
	private LinearLayout cat_25;
	private LinearLayout cat_26;
	private LinearLayout cat_27;
	private LinearLayout cat_28;
	private LinearLayout cat_29;
	private LinearLayout cat_30;
	private LinearLayout cat_31;
	private LinearLayout cat_32;
	private LinearLayout cat_33;
	private TextView textview31;
	private TextView textview16;
	private TextView textview30;
	private TextView textview29;
	private TextView textview28;
	private TextView textview27;
	private TextView textview26;
	private TextView textview18;
	private TextView textview19;
	private TextView textview20;
	private TextView textview25;
	private TextView textview24;
	private TextView textview43;
	private TextView textview44;
	private TextView textview42;
	private TextView textview41;
	private TextView textview40;
	private TextView textview39;
	private TextView textview38;
	private TextView textview37;
	private TextView textview36;
	private TextView textview23;
	private TextView textview35;
	private TextView textview34;
	private TextView textview33;
	private TextView textview49;
	private TextView textview48;
	private TextView textview47;
	private TextView textview32;
	private TextView textview46;
	private TextView textview22;
	private TextView textview21;
	
	/**
	 * A single dialog builder is shared by all three version-check callbacks. Each one sets the
	 * title, the message and the positive button again before calling create, so whatever an
	 * earlier use left behind is overwritten.
	 */
	private android.app.AlertDialog.Builder dt;
	private SharedPreferences data;
	/**
	 * The "file" preference holds key "file": a JSON array of notes. Each note is a map with
	 * title, text, color, dark, num, the creation fields yc, moc, dc, hc, mc and sc, and the edit
	 * fields ye, moe, de, he, me and se.
	 */
	private SharedPreferences file;
	private FirebaseAuth auth;
	private OnCompleteListener<AuthResult> _auth_create_user_listener;
	private OnCompleteListener<AuthResult> _auth_sign_in_listener;
	private OnCompleteListener<Void> _auth_reset_password_listener;
	private RequestNetwork api;
	private RequestNetwork.RequestListener _api_request_listener;
	private Toolbar _toolbar;
	private AppBarLayout _app_bar;
	private CoordinatorLayout _coordinator;
	private DrawerLayout _drawer;
	private LinearLayout _drawer_linear1;
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	private FirebaseStorage _firebase_storage = FirebaseStorage.getInstance();
	
	/**
	 * This is true while edittext1 is showing in place of the title textview1. but_search flips
	 * it, and _ui hides the box at start, which matches its initial false.
	 */
	private boolean search_bool = false;
	private HashMap<String, Object> HashMap = new HashMap<>();
	/**
	 * The creation-time parts, filled by getView from a note's yc..sc fields. The current-time
	 * parts Y..s and the edit parts Ye..se below work the same way.
	 */
	private double days_num = 0;
	private double YY = 0;
	private double MM = 0;
	private double dd = 0;
	private double hh = 0;
	private double mm = 0;
	private double ss = 0;
	private double Y = 0;
	private double M = 0;
	private double d = 0;
	private double h = 0;
	private double m = 0;
	private double s = 0;
	/**
	 * Holds the age text written by _date_caculation, for example " just now" or "3 days ago",
	 * which getView then puts in the row's date view.
	 */
	private String finaldate = "";
	/**
	 * Set to false in initializeLogic and to true in onStart. getView slides rows in only while it
	 * is true, so if initializeLogic runs after onStart, rows stay still until onStart runs again.
	 */
	private boolean start = false;
	private double Ye = 0;
	private double Me = 0;
	private double de = 0;
	private double he = 0;
	private double me = 0;
	private double se = 0;
	private String finaledit = "";
	private String FirebaseUser = "";
	private SharedPreferences colorscode;
	private String package_name = "";
	private HashMap<String, Object> map = new HashMap<>();
	/**
	 * your_version is the installed versionName and latest_version is the "v" of the first child
	 * under the "version" node. Both are parsed as doubles when they are compared.
	 */
	private String your_version = "";
	private String latest_version = "";
	private double size = 0;
	private String File_Size = "";
	private String endStr = "";
	private String fontName = "";
	private double notifythelock = 0;
	private String result = "";
	private HashMap<String, Object> mapvar = new HashMap<>();
	private double num_for_upload = 0;
	private double repeat = 0;
	private double number_for_delete = 0;
	private double n = 0;
	private boolean searching = false;
	private double searchnum = 0;
	private double lengthoflistsearch = 0;
	private double r = 0;
	private String val1 = "";
	private String val2 = "";
	/**
	 * Drawn from the range 1 to 12 in the new-note handler. Its whole-number text picks one of the
	 * twelve colour keys that _shared writes.
	 */
	private double color_random_key = 0;
	private String co1 = "";
	private String co2 = "";
	private String co3 = "";
	private String co4 = "";
	private String co5 = "";
	private String co6 = "";
	private String co7 = "";
	private String co8 = "";
	/**
	 * Written by _shared with twelve hex colours under the keys "aa" to "ll", three of the keys
	 * being "ddd" and "hhh". The new-note handler reads them back by the same keys.
	 */
	private SharedPreferences colors_code;
	/**
	 * The rows now on screen. onStart, the search watcher, the search toggle and the network
	 * response each replace it with a fresh list before calling setAdapter.
	 */
	private ArrayList<HashMap<String, Object>> List = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> version_listmap = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> image_get_listmap = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> delete = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> itemslistmap = new ArrayList<>();
	private ArrayList<String> catname = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> search_listmap = new ArrayList<>();
	private ArrayList<String> itemnames = new ArrayList<>();
	/**
	 * One Intent is reused for both the new-note and the edit paths. Each path calls finish right
	 * after startActivity, so this screen does not stay behind the editor.
	 */
	private Intent intent = new Intent();
	private Calendar cal = Calendar.getInstance();
	
	private Calendar oldcalender = Calendar.getInstance();
	private Calendar old = Calendar.getInstance();
	
	/**
	 * The "version" node drives the update prompt. initializeLogic attaches its child listener,
	 * and onDestroy detaches it together with the "backup" listener.
	 */
	private DatabaseReference ver = _firebase.getReference("version");
	private ChildEventListener _ver_child_listener;
	private DatabaseReference backup = _firebase.getReference("backup");
	private ChildEventListener _backup_child_listener;
	/**
	 * The Storage folder for note uploads. _sync_storage writes to file_auth/<user e-mail>.json,
	 * so each upload from the same account replaces the one before it.
	 */
	private StorageReference file_auth = _firebase_storage.getReference("file_auth");
	private OnProgressListener _file_auth_upload_progress_listener;
	private OnProgressListener _file_auth_download_progress_listener;
	private OnCompleteListener<Uri> _file_auth_upload_success_listener;
	private OnSuccessListener<FileDownloadTask.TaskSnapshot> _file_auth_download_success_listener;
	private OnSuccessListener _file_auth_delete_success_listener;
	private OnFailureListener _file_auth_failure_listener;
	private OnCompleteListener<Void> auth_updateEmailListener;
	private OnCompleteListener<Void> auth_updatePasswordListener;
	private OnCompleteListener<Void> auth_emailVerificationSentListener;
	private OnCompleteListener<Void> auth_deleteUserListener;
	private OnCompleteListener<AuthResult> auth_phoneAuthListener;
	private OnCompleteListener<Void> auth_updateProfileListener;
	private OnCompleteListener<AuthResult> auth_googleSignInListener;
	
	/**
	 * The order matters: setContentView must come before initialize, which looks views up by id.
	 * initializeLogic runs last because it styles those views and reads the listeners that
	 * initialize creates.
	 */
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.home);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		// If either storage permission is denied, both are asked for with request code 1000, and
		// initializeLogic is put off until the answer arrives.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
		else {
			initializeLogic();
		}
	}
	
	/**
	 * For code 1000, initializeLogic runs whatever grantResults hold, so the screen is set up even
	 * when the user refuses the permissions.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1000) {
			initializeLogic();
		}
	}
	
	/**
	 * Binds every view, opens the four preference files, and builds every listener. Only the
	 * "backup" child listener is attached here; the version listener is attached later in
	 * initializeLogic, after your_version is known.
	 */
	private void initialize(Bundle _savedInstanceState) {
		_app_bar = findViewById(R.id._app_bar);
		_coordinator = findViewById(R.id._coordinator);
		_toolbar = findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// The navigation button calls onBackPressed, which this class overrides to finish the
		// activity.
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() { @Override public void onClick(View _v) { onBackPressed(); } });
		_drawer = findViewById(R.id._drawer);
		// The drawer toggle uses app_name as both its open and its close description. syncState
		// sets the toolbar icon to match the drawer's current state.
		ActionBarDrawerToggle _toggle = new ActionBarDrawerToggle(HomeActivity.this, _drawer, _toolbar, R.string.app_name, R.string.app_name);
		_drawer.addDrawerListener(_toggle);
		_toggle.syncState();
		
		LinearLayout _nav_view = findViewById(R.id._nav_view);
		linear1 = findViewById(R.id.linear1);
		action_bar = findViewById(R.id.action_bar);
		line1 = findViewById(R.id.line1);
		linear25 = findViewById(R.id.linear25);
		listview = findViewById(R.id.listview);
		but_menu = findViewById(R.id.but_menu);
		textview1 = findViewById(R.id.textview1);
		edittext1 = findViewById(R.id.edittext1);
		but_search = findViewById(R.id.but_search);
		linear6 = findViewById(R.id.linear6);
		linear7 = findViewById(R.id.linear7);
		line_cloud = findViewById(R.id.line_cloud);
		linear14 = findViewById(R.id.linear14);
		textview52 = findViewById(R.id.textview52);
		imageview5 = findViewById(R.id.imageview5);
		textview8 = findViewById(R.id.textview8);
		line_create = findViewById(R.id.line_create);
		button_newnote = findViewById(R.id.button_newnote);
		linear21 = findViewById(R.id.linear21);
		line_image_add = findViewById(R.id.line_image_add);
		textview15 = findViewById(R.id.textview15);
		img_add = findViewById(R.id.img_add);
		line_img_settings = findViewById(R.id.line_img_settings);
		textview13 = findViewById(R.id.textview13);
		img_setting = findViewById(R.id.img_setting);
		textview17 = findViewById(R.id.textview17);
		hscroll1 = findViewById(R.id.hscroll1);
		linear23 = findViewById(R.id.linear23);
		cat_1 = findViewById(R.id.cat_1);
		cat_2 = findViewById(R.id.cat_2);
		cat_3 = findViewById(R.id.cat_3);
		cat_4 = findViewById(R.id.cat_4);
		cat_5 = findViewById(R.id.cat_5);
		cat_6 = findViewById(R.id.cat_6);
		cat_7 = findViewById(R.id.cat_7);
		cat_8 = findViewById(R.id.cat_8);
		cat_9 = findViewById(R.id.cat_9);
		cat_10 = findViewById(R.id.cat_10);
		cat_11 = findViewById(R.id.cat_11);
		cat_12 = findViewById(R.id.cat_12);
		cat_14 = findViewById(R.id.cat_14);
		cat_15 = findViewById(R.id.cat_15);
		cat_16 = findViewById(R.id.cat_16);
		cat_17 = findViewById(R.id.cat_17);
		cat_18 = findViewById(R.id.cat_18);
		cat_19 = findViewById(R.id.cat_19);
		cat_20 = findViewById(R.id.cat_20);
		cat_21 = findViewById(R.id.cat_21);
		cat_22 = findViewById(R.id.cat_22);
		cat_23 = findViewById(R.id.cat_23);
		cat_24 = findViewById(R.id.cat_24);
		cat_25 = findViewById(R.id.cat_25);
		cat_26 = findViewById(R.id.cat_26);
		cat_27 = findViewById(R.id.cat_27);
		cat_28 = findViewById(R.id.cat_28);
		cat_29 = findViewById(R.id.cat_29);
		cat_30 = findViewById(R.id.cat_30);
		cat_31 = findViewById(R.id.cat_31);
		cat_32 = findViewById(R.id.cat_32);
		cat_33 = findViewById(R.id.cat_33);
		textview31 = findViewById(R.id.textview31);
		textview16 = findViewById(R.id.textview16);
		textview30 = findViewById(R.id.textview30);
		textview29 = findViewById(R.id.textview29);
		textview28 = findViewById(R.id.textview28);
		textview27 = findViewById(R.id.textview27);
		textview26 = findViewById(R.id.textview26);
		textview18 = findViewById(R.id.textview18);
		textview19 = findViewById(R.id.textview19);
		textview20 = findViewById(R.id.textview20);
		textview25 = findViewById(R.id.textview25);
		textview24 = findViewById(R.id.textview24);
		textview43 = findViewById(R.id.textview43);
		textview44 = findViewById(R.id.textview44);
		textview42 = findViewById(R.id.textview42);
		textview41 = findViewById(R.id.textview41);
		textview40 = findViewById(R.id.textview40);
		textview39 = findViewById(R.id.textview39);
		textview38 = findViewById(R.id.textview38);
		textview37 = findViewById(R.id.textview37);
		textview36 = findViewById(R.id.textview36);
		textview23 = findViewById(R.id.textview23);
		textview35 = findViewById(R.id.textview35);
		textview34 = findViewById(R.id.textview34);
		textview33 = findViewById(R.id.textview33);
		textview49 = findViewById(R.id.textview49);
		textview48 = findViewById(R.id.textview48);
		textview47 = findViewById(R.id.textview47);
		textview32 = findViewById(R.id.textview32);
		textview46 = findViewById(R.id.textview46);
		textview22 = findViewById(R.id.textview22);
		textview21 = findViewById(R.id.textview21);
		// The drawer has its own view with id linear1, found by searching inside _nav_view. It is
		// not the main layout's linear1 bound above.
		_drawer_linear1 = _nav_view.findViewById(R.id.linear1);
		dt = new android.app.AlertDialog.Builder(this);
		data = getSharedPreferences("data", Activity.MODE_PRIVATE);
		file = getSharedPreferences("file", Activity.MODE_PRIVATE);
		auth = FirebaseAuth.getInstance();
		api = new RequestNetwork(this);
		colorscode = getSharedPreferences("colorscode", Activity.MODE_PRIVATE);
		colors_code = getSharedPreferences("colors_code", Activity.MODE_PRIVATE);
		
		but_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _v) {
				SketchwareUtil.showMessage(getApplicationContext(), "coming soon ");
			}
		});
		
		textview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _v) {
				
			}
		});
		
		edittext1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _v) {
				
			}
		});
		
		// Every keystroke reloads the full stored list before filtering, so results never build on
		// the previous query. Deleting characters widens the results again.
		edittext1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _start, int _before, int _count) {
				final String _charSeq = _param1.toString();
				List = new Gson().fromJson(file.getString("file", "[]"), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				lengthoflistsearch = List.size();
				
				// walks the list from the end, dropping notes whose title and text both miss the query
				r = List.size() - 1; 
				// The loop runs once per note while r counts down from size-1 to 0. Removing index
				// r only moves entries that have already been checked. With 3 notes, r goes 2, 1,
				// 0.
				for(int _repeat = 0; _repeat < (int)(lengthoflistsearch); _repeat++) {
					val1 = List.get((int)r).get("title").toString();
					val2 = List.get((int)r).get("text").toString();
					// A note stays if the query appears, ignoring case, in its title or in its
					// text. For the query "MIL", a note titled "Shopping" with text "milk" is kept
					// through its text. An empty query matches every note.
					if ((_charSeq.length() > val1.length() || !val1.toLowerCase().contains(_charSeq.toLowerCase())) && (_charSeq.length() > val2.length() || !val2.toLowerCase().contains(_charSeq.toLowerCase()))) {
						List.remove((int)(r));
					}
					r = r - 1;
				}
				
				// The filtered rows keep the order stored in the preference. They are not sorted
				// by num as in onStart.
				listview.setAdapter(new ListviewAdapter(List));
				((BaseAdapter)listview.getAdapter()).notifyDataSetChanged();
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _text) {
				
			}
		});
		
		// Switches the header between the title and the search box. Opening the box clears it, and
		// that setText("") fires onTextChanged with an empty query, which keeps every note.
		but_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _v) {
				if (search_bool) {
					textview1.setVisibility(View.VISIBLE);
					edittext1.setVisibility(View.GONE);
					search_bool = false;
				}
				else {
					textview1.setVisibility(View.GONE);
					edittext1.setVisibility(View.VISIBLE);
					edittext1.setText("");
					search_bool = true;
				}
				// Resets List and the rows to the full stored list, so closing shows every note and
				// the next search starts from them all.
				List = new Gson().fromJson(file.getString("file", "[]"), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				listview.setAdapter(new ListviewAdapter(List));
			}
		});
		
		line_cloud.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _v) {
				// _sync_storage names the backup by the signed-in user's e-mail, so it needs one.
				if (FirebaseAuth.getInstance().getCurrentUser() != null) {
					_sync_storage();
				}
			}
		});
		
		// Builds a new note request with a random colour, type "new" and dark "false", then leaves
		// this screen for the editor.
		button_newnote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _v) {
				color_random_key = SketchwareUtil.getRandom(1, 12);
			
			intent.setClass(getApplicationContext(), EditorNoteActivity.class);
			 
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 
			
			// picks one of the stored note colours by the random key
			if (String.valueOf((long)(color_random_key)).equals("1")) {
				intent.putExtra("color", colors_code.getString("aa", ""));
			}
			else {
				if (String.valueOf((long)(color_random_key)).equals("2")) {
					intent.putExtra("color", colors_code.getString("bb", ""));
				}
				else {
					if (String.valueOf((long)(color_random_key)).equals("3")) {
						intent.putExtra("color", colors_code.getString("cc", ""));
					}
					else {
						if (String.valueOf((long)(color_random_key)).equals("4")) {
							intent.putExtra("color", colors_code.getString("ddd", ""));
						}
						else {
							if (String.valueOf((long)(color_random_key)).equals("5")) {
								intent.putExtra("color", colors_code.getString("ee", ""));
							}
							else {
								if (String.valueOf((long)(color_random_key)).equals("6")) {
									intent.putExtra("color", colors_code.getString("ff", ""));
								}
								else {
									if (String.valueOf((long)(color_random_key)).equals("7")) {
										intent.putExtra("color", colors_code.getString("gg", ""));
									}
									else {
										if (String.valueOf((long)(color_random_key)).equals("8")) {
											intent.putExtra("color", colors_code.getString("hhh", ""));
										}
										else {
											if (String.valueOf((long)(color_random_key)).equals("9")) {
												intent.putExtra("color", colors_code.getString("ii", ""));
											}
											else {
												if (String.valueOf((long)(color_random_key)).equals("10")) {
													intent.putExtra("color", colors_code.getString("jj", ""));
												}
												else {
													if (String.valueOf((long)(color_random_key)).equals("11")) {
														intent.putExtra("color", colors_code.getString("kk", ""));
													}
													else {
														if (String.valueOf((long)(color_random_key)).equals("12")) {
															intent.putExtra("color", colors_code.getString("ll", ""));
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			 
			intent.putExtra("type", "new");
			 
			intent.putExtra("dark", "false");
			 
			startActivity(intent);
			finish();
		}
		});
		
		linear21.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _v) {
				SketchwareUtil.showMessage(getApplicationContext(), "coming soon");
			}
		});
		
		textview17.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _v) {
				
			}
		});
		
		// Whenever a child of "version" is added, changed or removed, the whole node is read once
		// more and its first child's "v" is compared with the installed version. onChildAdded also
		// fires once for each child already there when the listener is attached.
		_ver_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				ver.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						version_listmap = new ArrayList<>();
						try {
							GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : _dataSnapshot.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								version_listmap.add(_map);
							}
						}
						catch (Exception _e) {
							_e.printStackTrace();
						}
						// Children arrive in key order, so only the first key's "v" counts. When
						// the node was seeded by initializeLogic, that is the "app" child.
						latest_version = version_listmap.get(0).get("v").toString();
						// Versions are compared as decimal numbers, so "1.2" counts as newer than
						// "1.10". your_version is set by initializeLogic before this listener is
						// added.
						if (Double.parseDouble(latest_version) > Double.parseDouble(your_version)) {
							// The dialog has only an install button. It stays up until the user
							// taps it or dismisses it.
							dt.setTitle("new version available ");
							dt.setMessage("New version of application is available , please update it ");
							dt.setPositiveButton("install latest version ", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									Intent webIntent = new Intent(Intent.ACTION_VIEW);
									// The store's app link is tried first. If no activity can open
									// it, startActivity throws and the catch opens the store's web
									// page for the same id instead.
									webIntent.setData(Uri.parse("market://details?id=com.belrotia.note"));
									try {
										startActivity(webIntent);
									} catch (Exception e) {
										webIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.belrotia.note"));
										startActivity(webIntent);
									}
								}
							});
							dt.create().show();
						}
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {
					}
				});
			}
			
			// Runs the same read-and-compare flow as onChildAdded, so raising "v" in the database
			// prompts a screen that is already open.
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				ver.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						version_listmap = new ArrayList<>();
						try {
							GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : _dataSnapshot.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								version_listmap.add(_map);
							}
						}
						catch (Exception _e) {
							_e.printStackTrace();
						}
						latest_version = version_listmap.get(0).get("v").toString();
						if (Double.parseDouble(latest_version) > Double.parseDouble(your_version)) {
							dt.setTitle("new version available ");
							dt.setMessage("New version of application is available , please update it ");
							dt.setPositiveButton("install latest version ", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									Intent webIntent = new Intent(Intent.ACTION_VIEW);
									webIntent.setData(Uri.parse("market://details?id=com.belrotia.note"));
									try {
										startActivity(webIntent);
									} catch (Exception e) {
										webIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.belrotia.note"));
										startActivity(webIntent);
									}
								}
							});
							dt.create().show();
						}
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {
					}
				});
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			// Runs the same flow again, re-reading whatever children are left after the removal.
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				ver.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot _dataSnapshot) {
						version_listmap = new ArrayList<>();
						try {
							GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
							for (DataSnapshot _data : _dataSnapshot.getChildren()) {
								HashMap<String, Object> _map = _data.getValue(_ind);
								version_listmap.add(_map);
							}
						}
						catch (Exception _e) {
							_e.printStackTrace();
						}
						latest_version = version_listmap.get(0).get("v").toString();
						if (Double.parseDouble(latest_version) > Double.parseDouble(your_version)) {
							dt.setTitle("new version available ");
							dt.setMessage("New version of application is available , please update it ");
							dt.setPositiveButton("install latest version ", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									Intent webIntent = new Intent(Intent.ACTION_VIEW);
									webIntent.setData(Uri.parse("market://details?id=com.belrotia.note"));
									try {
										startActivity(webIntent);
									} catch (Exception e) {
										webIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.belrotia.note"));
										startActivity(webIntent);
									}
								}
							});
							dt.create().show();
						}
					}
					@Override
					public void onCancelled(DatabaseError _databaseError) {
					}
				});
			}
			
			// Passes the error code and the message joined with no separator to showMessage. For
			// example, code -3 with the message "Permission denied" gives "-3Permission denied".
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				SketchwareUtil.showMessage(getApplicationContext(), String.valueOf(_errorCode).concat(_errorMessage));
			}
		};
		// On success the response body (_param2) is parsed as a JSON array of notes and becomes
		// List, shown in the server's order without sorting. On failure, the error text in _param2
		// is passed to showMessage.
		_api_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				List = new Gson().fromJson(_param2, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				listview.setAdapter(new ListviewAdapter(List));
				((BaseAdapter)listview.getAdapter()).notifyDataSetChanged();
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				SketchwareUtil.showMessage(getApplicationContext(), _param2);
			}
		};
		
		_backup_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
			}
		};
		// Attached here, before the permission check, and removed in onDestroy.
		backup.addChildEventListener(_backup_child_listener);
		
		_file_auth_upload_progress_listener = new OnProgressListener<UploadTask.TaskSnapshot>() {
			@Override
			public void onProgress(UploadTask.TaskSnapshot _param) {
				// Percent done is 100 times the bytes sent over the total. For example, 512 of
				// 2048 bytes gives 25.0. This is double division, so a total of zero gives NaN or
				// Infinity, not an exception.
				final double _progressValue = (100.0 * _param.getBytesTransferred()) / _param.getTotalByteCount();
				
			}
		};
		
		_file_auth_download_progress_listener = new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
			@Override
			public void onProgress(FileDownloadTask.TaskSnapshot _param) {
				final double _progressValue = (100.0 * _param.getBytesTransferred()) / _param.getTotalByteCount();
				
			}
		};
		
		_file_auth_upload_success_listener = new OnCompleteListener<Uri>() {
			@Override
			public void onComplete(Task<Uri> task) {
				// getResult holds the download URL only when the chained task succeeded. Else the
				// failure is shown; on success the URL is shown and then placed on the clipboard.
				if (!task.isSuccessful()) {
					SketchwareUtil.showMessage(getApplicationContext(), task.getException().getMessage());
					return;
				}
				final String _downloadUrl = task.getResult().toString();
				SketchwareUtil.showMessage(getApplicationContext(), _downloadUrl);
				((ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard",
				_downloadUrl));
			}
		};
		
		_file_auth_download_success_listener = new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
			@Override
			public void onSuccess(FileDownloadTask.TaskSnapshot _param1) {
				final long _totalByteCount = _param1.getTotalByteCount();
				
			}
		};
		
		_file_auth_delete_success_listener = new OnSuccessListener() {
			@Override
			public void onSuccess(Object _param1) {
				
			}
		};
		
		// Attached in _sync_storage before continueWithTask, so it hears failures of the upload
		// itself. A failed upload is also passed on to _file_auth_upload_success_listener.
		_file_auth_failure_listener = new OnFailureListener() {
			@Override
			public void onFailure(Exception _param1) {
				final String _message = _param1.getMessage();
				
			}
		};
		
		_drawer_linear1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _v) {
				
			}
		});
		
		// This and the completion listeners that follow each read the task's success flag and
		// error message into locals.
		auth_updateEmailListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		auth_updatePasswordListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		auth_emailVerificationSentListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		auth_deleteUserListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		auth_phoneAuthListener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		auth_updateProfileListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		auth_googleSignInListener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		_auth_create_user_listener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		_auth_sign_in_listener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				final boolean _success = task.isSuccessful();
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
		
		_auth_reset_password_listener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				final boolean _success = task.isSuccessful();
				
			}
		};
	}
	
	/**
	 * _shared runs first so that the colour keys exist before any new-note click reads them.
	 * Version seeding and the version listener need your_version, and the font and _ui styling
	 * need the views that initialize bound.
	 */
	private void initializeLogic() {
		_shared();
		_transparent_drawer();
		_NNM_Hide_Toolbar();
		package_name = "com.belrotia.note";
		try {
			// The version of this app's own package. If the lookup throws, the exception text is
			// shown and your_version stays "".
			your_version = getPackageManager().getPackageInfo(package_name, PackageManager.GET_ACTIVITIES).versionName;
		}
		catch(Exception e) {
			showMessage(e.toString());
		}
		// seeds the "version" node with this build's version when it does not exist yet
		_firebase.getReference().child("version").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot _param1) {
				// The node is missing only when "version" holds no data. The seed writes {"v":
				// your_version} under version/app, so the comparison for that child finds equal
				// versions and shows no dialog.
				if (!_param1.exists()) {
					map = new HashMap<>();
					map.put("v", your_version);
					ver.child("app").updateChildren(map);
					map.clear();
				}
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
			}
		});
		// The version listener compares with your_version, so it is added once that is known, not
		// while a first start still waits for the permission answer.
		ver.addChildEventListener(_ver_child_listener);
		// Paints the system navigation bar white, which matches the white header and cards that
		// _ui sets up.
		_customNav("#ffffff");
		FirebaseUser = "maaaha";
		// start is cleared here, and onStart turns row animation back on; see the start field.
		start = false;
		// Loads fonts/yan.ttf from assets and applies it to every text view in the window at this
		// moment. List rows are inflated later, so getView sets their font itself.
		_changeActivityFont("yan");
		_ui();
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	/**
	 * onStart runs after onCreate, so this ripple replaces the rounded background that _ui gave
	 * button_newnote whenever initializeLogic ran inside onCreate.
	 */
	@Override
	public void onStart() {
		super.onStart();
		start = true;
		_circleRipple("#e91e63", button_newnote);
		// Notes are loaded only when a user is signed in. Otherwise the list keeps whatever
		// adapter it has, which on a first start is none.
		if (FirebaseAuth.getInstance().getCurrentUser() != null) {
			// The "file" preference holds the whole note list as one JSON array. Until a note is
			// saved it is absent, and the default "[]" gives an empty list.
			List = new Gson().fromJson(file.getString("file", "[]"), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			// Sorts the notes by the integer value of "num", largest first. For example, nums 3,
			// 10 and 7 show as 10, 7, 3.
			_SortMap(List, "num", true, false);
			listview.setAdapter(new ListviewAdapter(List));
			((BaseAdapter)listview.getAdapter()).notifyDataSetChanged();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// A closed home stops hearing the database, so its listeners don't outlive it.
		ver.removeEventListener(_ver_child_listener);
		backup.removeEventListener(_backup_child_listener);
	}
	
	/**
	 * Back closes this screen instead of returning to an earlier one; the toolbar's navigation
	 * button leads here too.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
	/**
	 * Sets the header look. The light status bar flag, on API 23 and up, gives dark status icons
	 * that suit the white header. Hiding the search box matches search_bool starting false.
	 */
	public void _ui () {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		edittext1.setVisibility(View.GONE);
		_setBackground(action_bar, 20, 5, "#ffffff", false);
		_setBackground(but_menu, 50, 0, "#ffffff", true);
		_setBackground(but_search, 50, 0, "#ffffff", true);
		_setBackground(line_cloud, 20, 5, "#ffffff", true);
		_setBackground(line_create, 20, 5, "#ffffff", false);
		_setBackground(button_newnote, 20, 0, "#ffffff", true);
		_setBackground(img_add, 20, 0, "#ffc107", false);
		_setBackground(img_setting, 20, 0, "#cddc39", false);
		// MULTIPLY with opaque grey darkens the settings icon's colours while keeping its
		// transparent parts clear.
		img_setting.setColorFilter(0xFF616161, PorterDuff.Mode.MULTIPLY);
		_cats();
	}
	
	
	/**
	 * Fills a GradientDrawable with _color and rounds its corners by _radius. With _ripple, that
	 * shape is wrapped in a grey RippleDrawable and the view is made clickable. Radius and
	 * elevation are cast to int, so 5.7 becomes 5 pixels.
	 */
	public void _setBackground(final View _view, final double _radius, final double _shadow, final String _color, final boolean _ripple) {
		if (_ripple) {
			android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
			gd.setColor(Color.parseColor(_color));
			gd.setCornerRadius((int)_radius);
			_view.setElevation((int)_shadow);
			// A state set holding one empty array matches every view state, so the ripple is
			// always grey.
			android.content.res.ColorStateList clrRipple = new android.content.res.ColorStateList(new int[][]{new int[]{}},new int[] { Color.parseColor("#9e9e9e")});
			android.graphics.drawable.RippleDrawable Ripdrb = new android.graphics.drawable.RippleDrawable(clrRipple, gd, null);
			_view.setClickable(true);
			_view.setBackground(Ripdrb);
		}
		else {
			android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
			gd.setColor(Color.parseColor(_color));
			gd.setCornerRadius((int)_radius);
			_view.setBackground(gd);
			_view.setElevation((int)_shadow);
		}
	}
	
	
	/**
	 * Sorts _map in place. Number mode parses each value with Integer.valueOf and compares the
	 * ints. Text mode uses String.compareTo, so ascending text order puts "10" before "9".
	 */
	public void _SortMap(final ArrayList<HashMap<String, Object>> _map, final String _key, final boolean _isNumber, final boolean _Ascending) {
		Collections.sort(_map, new Comparator<HashMap<String, Object>>(){
				public int compare(HashMap<String, Object> _compareMap1, HashMap<String, Object> _compareMap2){
					if (_isNumber) {
						int _int1 = Integer.valueOf(_compareMap1.get(_key).toString());
						int _int2 = Integer.valueOf(_compareMap2.get(_key).toString());
						if (_Ascending) {
							if (_int1 < _int2) {
								return -1;
							} 
							else {
								if (_int1 == _int2) {
									return 0;
								} 
								else {
									return 1;
								}
							}
						}
						else {
							if (_int1 > _int2) {
								return -1;
							} 
							else {
								if (_int1 == _int2) {
									return 0;
								} 
								else {
									return 1;
								}
							}
						}
					} 
					else {
						if (_Ascending) {
							return _compareMap1.get(_key).toString().compareTo(_compareMap2.get(_key).toString());
						}
						else {
							return _compareMap2.get(_key).toString().compareTo(_compareMap1.get(_key).toString());
						}
					}
				}
				
			});
	}
	
	
	/**
	 * Writes one rough age into finaldate. The fields are compared from year down, and the first
	 * one that differs sets the unit, with no borrowing. So 10:59:55 to 11:00:05 reads "1 hours
	 * ago", and December to the next January reads "1 year ago".
	 */
	public void _date_caculation(final double _year2, final double _year1, final double _month2, final double _month1, final double _day2, final double _day1, final double _hour2, final double _hour1, final double _minute2, final double _minute1, final double _second2, final double _second1) {
		if (_year2 - _year1 == 0) {
			if (_month2 - _month1 == 0) {
				if (_day2 - _day1 == 0) {
					if (_hour2 - _hour1 == 0) {
						if (_minute2 - _minute1 == 0) {
							if (_second2 - _second1 == 0) {
								finaldate = " just now";
							}
							else {
								// In the same minute, a gap under 50 seconds reads " just now"
								// (with a leading space) and 55 seconds reads "55 second ago". A
								// negative gap, from a clock set back, is also under 50.
								if (_second2 - _second1 < 50) {
									finaldate = " just now";
								}
								else {
									finaldate = String.valueOf((long)(_second2 - _second1)).concat(" second ago");
								}
							}
						}
						else {
							finaldate = String.valueOf((long)(_minute2 - _minute1)).concat(" minute ago");
						}
					}
					else {
						finaldate = String.valueOf((long)(_hour2 - _hour1)).concat(" hours ago");
					}
				}
				else {
					finaldate = String.valueOf((long)(_day2 - _day1)).concat(" days ago");
				}
			}
			else {
				finaldate = String.valueOf((long)(_month2 - _month1)).concat(" month ago");
			}
		}
		else {
			finaldate = String.valueOf((long)(_year2 - _year1)).concat(" year ago");
		}
	}
	
	
	/**
	 * Turns a bare font name into an asset path, so "yan" becomes "fonts/yan.ttf", and then
	 * applies it down the whole window's view tree.
	 */
	public void _changeActivityFont(final String _fontname) {
		fontName = "fonts/".concat(_fontname.concat(".ttf"));
		overrideFonts(this, getWindow().getDecorView());
	}
	/**
	 * Walks the tree recursively. ViewGroups are not styled themselves; their children are
	 * visited. Each call loads the typeface and has its own catch, so a font that cannot be loaded
	 * shows its message once for each view visited.
	 */
	private void overrideFonts(final android.content.Context context, final android.view.View v) {
		try {
			Typeface mTypeface = Typeface.createFromAsset(getAssets(), fontName);
			if ((v instanceof android.view.ViewGroup)) {
				android.view.ViewGroup vg = (android.view.ViewGroup) v;
				for (int i = 0; i < vg.getChildCount(); i++) {
					View child = vg.getChildAt(i);
					overrideFonts(context, child);
				}
			} else {
				if ((v instanceof TextView)) {
					((TextView) v).setTypeface(mTypeface);
				} else {
					if ((v instanceof EditText)) {
						((EditText) v).setTypeface(mTypeface);
					} else {
						if ((v instanceof Button)) {
							((Button) v).setTypeface(mTypeface);
						}
					}
				}
			}
		} catch (Exception e) {
			SketchwareUtil.showMessage(getApplicationContext(), "Error Loading Font");
		}
	}
	
	
	/**
	 * Same field-by-field rule as _date_caculation, but the result goes to finaledit, so a row can
	 * show its created and edited ages side by side.
	 */
	public void _final_edit(final double _year2, final double _year1, final double _month2, final double _month1, final double _day2, final double _day1, final double _hour2, final double _hour1, final double _minute2, final double _minute1, final double _second2, final double _second1) {
		if (_year2 - _year1 == 0) {
			if (_month2 - _month1 == 0) {
				if (_day2 - _day1 == 0) {
					if (_hour2 - _hour1 == 0) {
						if (_minute2 - _minute1 == 0) {
							if (_second2 - _second1 == 0) {
								finaledit = " just now";
								
							}
							else {
								if (_second2 - _second1 < 50) {
									finaledit = " just now";
									
								}
								else {
									finaledit = String.valueOf((long)(_second2 - _second1)).concat(" second ago");
								}
							}
						}
						else {
							finaledit = String.valueOf((long)(_minute2 - _minute1)).concat(" minute ago");
						}
					}
					else {
						finaledit = String.valueOf((long)(_hour2 - _hour1)).concat(" hours ago");
					}
				}
				else {
					finaledit = String.valueOf((long)(_day2 - _day1)).concat(" days ago");
				}
			}
			else {
				finaledit = String.valueOf((long)(_month2 - _month1)).concat(" month ago");
			}
		}
		else {
			finaledit = String.valueOf((long)(_year2 - _year1)).concat(" year ago");
		}
	}
	
	
	/**
	 * setNavigationBarColor exists only from API 21, which is why it is guarded. _code must be a
	 * colour string that Color.parseColor accepts.
	 */
	public void _customNav (final String _code) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
		getWindow().setNavigationBarColor(Color.parseColor(_code));}
	}
	
	
	/**
	 * The ripple has no content and no mask, so the view's background shows nothing at rest. On
	 * touch, an unbounded circle in _color spreads beyond the view's edges.
	 */
	public void _circleRipple (final String _color, final View _view) {
		android.content.res.ColorStateList mRipple = new android.content.res.ColorStateList(
			new int[][]{
				new int[]{}
			},
			new int[]{
				Color.parseColor(_color)
			}
		);
		
		android.graphics.drawable.RippleDrawable Ripdrb = new android.graphics.drawable.RippleDrawable(
			mRipple, null, null);
		_view.setBackground(Ripdrb);
	}
	
	
	/**
	 * The radii go clockwise from the top left: _v1 top-left, _v2 top-right, _v3 bottom-right, _v4
	 * bottom-left, each given as an x,y pair. The stroke set after setBackground still shows,
	 * because the view holds this same drawable.
	 */
	public void _round_stock (final double _v1, final double _v2, final double _v3, final double _v4, final String _color, final View _view, final double _width, final String _color2) {
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
		gd.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
		gd.setCornerRadii(new float[] { (float)_v1, (float)_v1, (float)_v2, (float)_v2, (float)_v3, (float)_v3, (float)_v4, (float)_v4 });
		gd.setColor(Color.parseColor(_color));
		_view.setBackground(gd);
		gd.setStroke((int)_width, Color.parseColor(_color2));
	}
	
	
	/**
	 * Gives every category chip a white fill, a 40px radius and a 2px light grey border, then
	 * leaves only cat_1 visible.
	 */
	public void _cats () {
		_round_stock(40, 40, 40, 40, "#ffffff", cat_1, 2, "#eeeeee");
		_round_stock(40, 40, 40, 40, "#ffffff", cat_2, 2, "#eeeeee");
		_round_stock(40, 40, 40, 40, "#ffffff", cat_3, 2, "#eeeeee");
		_round_stock(40, 40, 40, 40, "#ffffff", cat_4, 2, "#eeeeee");
		_round_stock(40, 40, 40, 40, "#ffffff", cat_5, 2, "#eeeeee");
		_round_stock(40, 40, 40, 40, "#ffffff", cat_6, 2, "#eeeeee");
		_round_stock(40, 40, 40, 40, "#ffffff", cat_7, 2, "#eeeeee");
		_round_stock(40, 40, 40, 40, "#ffffff", cat_8, 2, "#eeeeee");
		_round_stock(40, 40, 40, 40, "#ffffff", cat_9, 2, "#eeeeee");
		_round_stock(40, 40, 40, 40, "#ffffff", cat_10, 2, "#eeeeee");
		_round_stock(40, 40, 40, 40, "#ffffff", cat_11, 2, "#eeeeee");
		_round_stock(40, 40, 40, 40, "#ffffff", cat_12, 2, "#eeeeee");
		_round_stock(40, 40, 40, 40, "#ffffff", cat_14, 2, "#eeeeee");
		_round_stock(40, 40, 40, 40, "#ffffff", cat_15, 2, "#eeeeee");
		_round_stock(40, 40, 40, 40, "#ffffff", cat_16, 2, "#eeeeee");
		_round_stock(40, 40, 40, 40, "#ffffff", cat_17, 2, "#eeeeee");
		_round_stock(40, 40, 40, 40, "#ffffff", cat_18, 2, "#eeeeee");
		_round_stock(40, 40, 40, 40, "#ffffff", cat_19, 2, "#eeeeee");
		_round_stock(40, 40, 40, 40, "#ffffff", cat_20, 2, "#eeeeee");
		_round_stock(40, 40, 40, 40, "#ffffff", cat_21, 2, "#eeeeee");
		_round_stock(40, 40, 40, 40, "#ffffff", cat_22, 2, "#eeeeee");
		_round_stock(40, 40, 40, 40, "#ffffff", cat_23, 2, "#eeeeee");
		_round_stock(40, 40, 40, 40, "#ffffff", cat_24, 2, "#eeeeee");
		_round_stock(40, 40, 40, 40, "#ffffff", cat_25, 2, "#eeeeee");
		_round_stock(40, 40, 40, 40, "#ffffff", cat_26, 2, "#eeeeee");
		_round_stock(40, 40, 40, 40, "#ffffff", cat_27, 2, "#eeeeee");
		_round_stock(40, 40, 40, 40, "#ffffff", cat_28, 2, "#eeeeee");
		_round_stock(40, 40, 40, 40, "#ffffff", cat_29, 2, "#eeeeee");
		_round_stock(40, 40, 40, 40, "#ffffff", cat_30, 2, "#eeeeee");
		_round_stock(40, 40, 40, 40, "#ffffff", cat_31, 2, "#eeeeee");
		_round_stock(40, 40, 40, 40, "#ffffff", cat_32, 2, "#eeeeee");
		_round_stock(40, 40, 40, 40, "#ffffff", cat_33, 2, "#eeeeee");
		cat_1.setVisibility(View.VISIBLE);
		cat_2.setVisibility(View.GONE);
		cat_3.setVisibility(View.GONE);
		cat_4.setVisibility(View.GONE);
		cat_5.setVisibility(View.GONE);
		cat_6.setVisibility(View.GONE);
		cat_7.setVisibility(View.GONE);
		cat_8.setVisibility(View.GONE);
		cat_9.setVisibility(View.GONE);
		cat_10.setVisibility(View.GONE);
		cat_11.setVisibility(View.GONE);
		cat_12.setVisibility(View.GONE);
		cat_14.setVisibility(View.GONE);
		cat_15.setVisibility(View.GONE);
		cat_16.setVisibility(View.GONE);
		cat_17.setVisibility(View.GONE);
		cat_18.setVisibility(View.GONE);
		cat_19.setVisibility(View.GONE);
		cat_20.setVisibility(View.GONE);
		cat_21.setVisibility(View.GONE);
		cat_22.setVisibility(View.GONE);
		cat_23.setVisibility(View.GONE);
		cat_24.setVisibility(View.GONE);
		cat_25.setVisibility(View.GONE);
		cat_26.setVisibility(View.GONE);
		cat_27.setVisibility(View.GONE);
		cat_28.setVisibility(View.GONE);
		cat_29.setVisibility(View.GONE);
		cat_30.setVisibility(View.GONE);
		cat_31.setVisibility(View.GONE);
		cat_32.setVisibility(View.GONE);
		cat_33.setVisibility(View.GONE);
	}
	
	
	public void _randomcolorfornewnot () {
	}
	
	
	/**
	 * Hides the support toolbar, so the layout's own action_bar row is the header that the user
	 * sees.
	 */
	public void _NNM_Hide_Toolbar () {
		getSupportActionBar().hide();
	}
	
	
	/**
	 * Makes the drawer panel's background transparent, so only its child views draw.
	 */
	public void _transparent_drawer () {
		LinearLayout _nav_view = findViewById(R.id._nav_view);
		_nav_view.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	
	
	/**
	 * The twelve note colours are rewritten on every initializeLogic run. Each commit writes
	 * synchronously, so every key is stored before the new-note handler can read it.
	 */
	public void _shared () {
		colors_code.edit().putString("aa", "#af89da").commit();
		colors_code.edit().putString("bb", "#ff8686").commit();
		colors_code.edit().putString("cc", "#f8bd57").commit();
		colors_code.edit().putString("ddd", "#b4ede1").commit();
		colors_code.edit().putString("ee", "#1efff0").commit();
		colors_code.edit().putString("ff", "#a899ae").commit();
		colors_code.edit().putString("gg", "#fe9788").commit();
		colors_code.edit().putString("hhh", "#61aba2").commit();
		colors_code.edit().putString("ii", "#a8f79a").commit();
		colors_code.edit().putString("jj", "#009d6e").commit();
		colors_code.edit().putString("kk", "#689189").commit();
		colors_code.edit().putString("ll", "#931e2e").commit();
	}
	
	
	/**
	 * Needs a signed-in user with an e-mail, which the line_cloud click checks first. It uploads
	 * the raw "file" JSON as UTF-8 bytes, or zero bytes when no note has been saved, to
	 * file_auth/<e-mail>.json.
	 */
	public void _sync_storage () {
		// uploads the notes under the user's e-mail and copies the download URL
		file_auth.child(FirebaseAuth.getInstance().getCurrentUser().getEmail().concat(".json")).putBytes(file.getString("file", "").getBytes(StandardCharsets.UTF_8)).addOnFailureListener(_file_auth_failure_listener).addOnProgressListener(_file_auth_upload_progress_listener).continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
			@Override
			public Task<Uri> then(Task<UploadTask.TaskSnapshot> task) throws Exception {
				// continueWithTask runs whether or not the upload succeeded. A failed upload passes
				// its failure on; else the URL fetched here goes to _file_auth_upload_success_listener.
				if (!task.isSuccessful()) {
					throw task.getException();
				}
				return file_auth.child(FirebaseAuth.getInstance().getCurrentUser().getEmail().concat(".json")).getDownloadUrl();
			}}).addOnCompleteListener(_file_auth_upload_success_listener);
	}
	
	
	/**
	 * Shows _s as a short toast in the application context.
	 */
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Returns the view's left edge in window coordinates; getLocationY below returns the top edge
	 * the same way.
	 */
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	/**
	 * Both ends are included. For 1 and 12, nextInt(12) gives 0 to 11, and adding 1 gives 1 to 12.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		return new Random().nextInt(_max - _min + 1) + _min;
	}
	
	/**
	 * Collects the positions whose checked flag is true, as doubles and in ascending key order.
	 * Entries kept with a false flag are skipped.
	 */
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	/**
	 * Converts dp to pixels with the screen density. For example, 8dp at density 2.0 gives 16.0.
	 */
	@Deprecated
	public float getDip(int _input){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	/**
	 * getCount and getItem use _data, while getView reads the List field. The two agree because
	 * every adapter here is built from List itself.
	 */
	public class ListviewAdapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public ListviewAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			// A recycled row (_v) is reused as it is. Only a null _v inflates group_item, without
			// a parent.
			LayoutInflater _inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.group_item, null);
			}
			
			final LinearLayout line4 = _view.findViewById(R.id.line4);
			final LinearLayout note_linear = _view.findViewById(R.id.note_linear);
			final LinearLayout l4_type_color = _view.findViewById(R.id.l4_type_color);
			LinearLayout linear21 = _view.findViewById(R.id.linear21);
			final TextView l4_title = _view.findViewById(R.id.l4_title);
			LinearLayout linear20 = _view.findViewById(R.id.linear20);
			LinearLayout linear22 = _view.findViewById(R.id.linear22);
			LinearLayout linear23 = _view.findViewById(R.id.linear23);
			TextView textview2 = _view.findViewById(R.id.textview2);
			final TextView l4_date = _view.findViewById(R.id.l4_date);
			TextView textview3 = _view.findViewById(R.id.textview3);
			final TextView textview1 = _view.findViewById(R.id.textview1);
			
			// The row's colour strip is painted with the note's "color" hex, the value the
			// new-note handler took from colors_code.
			_setBackground(l4_type_color, 20, 0, List.get(_position).get("color").toString(), false);
			// The current time is split into numbers through SimpleDateFormat patterns. "HH" gives
			// the 24-hour value, so 3 pm gives 15. It is sampled again for every row drawn.
			cal = Calendar.getInstance();
			Y = Double.parseDouble(new SimpleDateFormat("yyyy").format(cal.getTime()));
			M = Double.parseDouble(new SimpleDateFormat("MM").format(cal.getTime()));
			d = Double.parseDouble(new SimpleDateFormat("dd").format(cal.getTime()));
			h = Double.parseDouble(new SimpleDateFormat("HH").format(cal.getTime()));
			m = Double.parseDouble(new SimpleDateFormat("mm").format(cal.getTime()));
			s = Double.parseDouble(new SimpleDateFormat("ss").format(cal.getTime()));
			l4_title.setText(List.get(_position).get("title").toString());
			l4_date.setText(List.get(_position).get("text").toString());
			// These are the creation parts saved with the note. They feed _date_caculation in the
			// order now-then for each field.
			YY = Double.parseDouble(List.get(_position).get("yc").toString());
			MM = Double.parseDouble(List.get(_position).get("moc").toString());
			dd = Double.parseDouble(List.get(_position).get("dc").toString());
			hh = Double.parseDouble(List.get(_position).get("hc").toString());
			mm = Double.parseDouble(List.get(_position).get("mc").toString());
			ss = Double.parseDouble(List.get(_position).get("sc").toString());
			_date_caculation(Y, YY, M, MM, d, dd, h, hh, m, mm, s, ss);
			l4_date.setText(finaldate);
			// "1111111111" marks a note that was never edited
			if (List.get(_position).get("ye").toString().equals("1111111111")) {
				textview1.setVisibility(View.GONE);
				textview2.setVisibility(View.GONE);
				textview3.setVisibility(View.GONE);
			}
			else {
				// Only notes that have been edited reach this branch. Their edit parts give
				// finaledit through the same field-by-field rule.
				Ye = Double.parseDouble(List.get(_position).get("ye").toString());
				Me = Double.parseDouble(List.get(_position).get("moe").toString());
				de = Double.parseDouble(List.get(_position).get("de").toString());
				he = Double.parseDouble(List.get(_position).get("he").toString());
				me = Double.parseDouble(List.get(_position).get("me").toString());
				se = Double.parseDouble(List.get(_position).get("se").toString());
				_final_edit(Y, Ye, M, Me, d, de, h, he, m, me, s, se);
				textview1.setText(finaledit);
				// A recycled row may come from a never-edited note, so its texts show again.
				textview1.setVisibility(View.VISIBLE);
				textview2.setVisibility(View.VISIBLE);
				textview3.setVisibility(View.VISIBLE);
			}
			// While start is true, every row drawn slides in from the left over 300 ms, including
			// rows recycled during scrolling.
			if (start) {
				android.view.animation.Animation animation1 = android.view.animation.AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
				animation1.setDuration(300);
				line4.startAnimation(animation1);
			}
			// Sends the note to the editor as type "edit", with its dark flag, title, text, colour
			// and creation fields. The note is then taken out of storage before the editor opens.
			note_linear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _v) {
					intent.setClass(getApplicationContext(), EditorNoteActivity.class);
					 
					intent.putExtra("type", "edit");
					
					intent.putExtra("dark", List.get(_position).get("dark").toString());
					 
					intent.putExtra("title", List.get(_position).get("title").toString());
					 
					intent.putExtra("text", List.get(_position).get("text").toString());
					 
					intent.putExtra("yc", List.get(_position).get("yc").toString());
					 
					intent.putExtra("moc", List.get(_position).get("moc").toString());
					 
					intent.putExtra("dc", List.get(_position).get("dc").toString());
					 
					intent.putExtra("hc", List.get(_position).get("hc").toString());
					 
					intent.putExtra("sc", List.get(_position).get("sc").toString());
					 
					intent.putExtra("mc", List.get(_position).get("mc").toString());
					 
					intent.putExtra("color", List.get(_position).get("color").toString());
					 
					// the note is removed here from all the stored notes, not only from the rows
					// that a search shows, and saved again by the editor
					ArrayList<HashMap<String, Object>> _stored = new Gson().fromJson(file.getString("file", "[]"), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					// List.remove returns the clicked map, and _stored.remove drops the first
					// stored map equal to it by content. If two stored notes are identical in
					// every field, only one of them is removed.
					_stored.remove(List.remove(_position));
					file.edit().putString("file", new Gson().toJson(_stored)).commit();
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 
					startActivity(intent);
					finish();
				}
			});
			// Rows created or edited within the same minute, under 50 seconds apart, get the pink
			// accent. Other rows get the layout's grey, as a recycled row may still be pink.
			if (l4_date.getText().toString().contains("just now")) {
				l4_date.setTextColor(0xFFE91E63);
			}
			else {
				l4_date.setTextColor(0xFF757575);
			}
			if (textview1.getText().toString().contains("just now")) {
				textview1.setTextColor(0xFFE91E63);
			}
			else {
				textview1.setTextColor(0xFF757575);
			}
			// The font is loaded from assets again for each of the five text views, every time a
			// row is drawn.
			l4_title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/yan.ttf"), Typeface.NORMAL);
			l4_date.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/yan.ttf"), Typeface.NORMAL);
			textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/yan.ttf"), Typeface.NORMAL);
			textview2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/yan.ttf"), Typeface.NORMAL);
			textview3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/yan.ttf"), Typeface.NORMAL);
			// Each note card is white, with a 20px radius, an elevation of 5 and a grey ripple.
			// This also makes note_linear clickable.
			_setBackground(note_linear, 20, 5, "#ffffff", true);
			
			return _view;
		}
	}
	
}
