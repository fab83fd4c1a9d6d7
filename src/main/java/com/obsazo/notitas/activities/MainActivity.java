/*
 * Main screen of a notes app. It lists the notes held in a local SQLite database and opens the
 * new-note, edit, delete and about screens through launchForResult. When one of those screens
 * returns RESULT_OK, it reloads the list. It also forwards lifecycle callbacks to an ad SDK and
 * starts analytics. It shows a rate-the-app dialog once enough launches have been counted in the
 * default shared preferences, and on every creation it asks ReferrerTracker to report a pending
 * referral conversion. A menu button opens either a popup menu or the options menu; both lead to
 * the same about, rate, more-apps and share actions.
 */
package com.obsazo.notitas.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.obsazo.notitas.R;
import com.obsazo.notitas.NotesAdapter;
import com.obsazo.notitas.Note;
import com.obsazo.notitas.database.NotesDatabaseHelper;
import com.obsazo.notitas.tracking.ReferrerTracker;
import com.startapp.android.publish.StartAppAd;

import java.util.ArrayList;

/**
 * Suppresses API-level lint warnings for the whole class; PopupMenu and hasPermanentMenuKey are
 * reached only behind the SDK check in onCreate.
 */
@SuppressLint("NewApi")
public class MainActivity extends RootActivity {
	private ListView notesList;
	private ImageButton addButton, deleteButton, menuButton;

	/**
	 * Passed to NotesDatabaseHelper and sent to every child screen as the "baseDeDatos" extra, so
	 * they all use the same database name.
	 */
	private final String dbName = "DB_Notitas";
	/**
	 * Created once in onCreate and closed after each child launch; loadNotes reopens it through
	 * getReadableDatabase.
	 */
	private NotesDatabaseHelper database;
	/**
	 * Rebuilt from scratch by each loadNotes call and handed to a new adapter.
	 */
	private ArrayList<Note> notes;

	/**
	 * Built with this activity at field initialisation; onPause, onResume and onBackPressed
	 * forward to it.
	 */
	private final StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// The request code is ignored because every launch uses 0; a cancelled child leaves the
		// current list as it is.
		if(resultCode == Activity.RESULT_OK)
			loadNotes();
	}

	@Override
	public void onBackPressed()
	{
		try 
		{
			// The ad SDK sees the back press first; any failure is logged, and the default back
			// handling still runs.
			startAppAd.onBackPressed();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		super.onBackPressed();
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try 
		{
			// Runs before setContentView and catches Throwable, so even an Error thrown by the SDK
			// does not stop the screen from being created.
			StartAppAd.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID");
		} 
		catch (Throwable e) 
		{
			e.printStackTrace();
		}
		setContentView(R.layout.activity_main);

		//Iniciar google analytics.
		com.obsazo.notitas.tracking.Analytics.startTracker(this);

		//Iniciar la publicidad de apps también.
		try 
		{
			StartAppAd.showSlider(this);
		} 
		catch (Throwable e) 
		{
			e.printStackTrace();
		}

		//Captura los controles de la actividad.
		notesList = (ListView) findViewById(R.id.listView);
		// The clicked position is resolved to a Note in openNote.
		notesList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				openNote(position);
			}
		});

		addButton = (ImageButton) findViewById(R.id.btnAdd);
		addButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openNewNote();
			}
		});

		deleteButton =(ImageButton) findViewById(R.id.btnDel);
		deleteButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openDeleteScreen();
			}
		});

		// The popup route covers API 11 to 13, and API 14 or later without a hardware menu key;
		// API 10 or lower, or a device with a menu key, uses openOptionsMenu. For example, API 16
		// with a menu key opens the options menu.
		menuButton = (ImageButton) findViewById(R.id.btnMenu);

		//Controla los botones y menus en diferentes sdk.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && (
				Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH || !ViewConfiguration.get(this).hasPermanentMenuKey()))
		{
			menuButton.setOnClickListener(menuClickListener);
		}
		else
		{
			menuButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					openOptionsMenu();			
				}
			});
		}

		// Schema version 1; the helper must exist before loadNotes runs on the next line.
		database = new NotesDatabaseHelper(this, dbName, null, 1);
		loadNotes();

		// The check also counts this launch in preferences, so it runs once per onCreate.
		if(this.shouldShowRateDialog())
		{
			final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
			dialog.setContentView(R.layout.rank_dialog);
			// Not cancelable, so the user must press one of the three buttons, and each one
			// records a choice.
			dialog.setCancelable(false);
			Button noRateButton = (Button) dialog.findViewById(R.id.btnNoRate);
			noRateButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) 
				{
					// Storing false disables the dialog for good.
					saveRankChoice(false);
					dialog.dismiss();
				}
			});

			Button notNowButton = (Button) dialog.findViewById(R.id.btnRateNotNow);
			notNowButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) 
				{
					// Keeps the dialog enabled and resets the count to 0, so it shows again on the
					// fifth launch after this one.
					saveRankChoice(true);
					dialog.dismiss();
				}
			});

			Button rateNowButton = (Button) dialog.findViewById(R.id.btnRateNow);
			rateNowButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) 
				{
					// Rating also disables the dialog before opening the store.
					saveRankChoice(false);
					rateApp();
					dialog.dismiss();
				}
			});

			dialog.show();
		}

		//Registra el usuario si aplica. 
		ReferrerTracker.trackNewUser(this.getApplicationContext());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handled items report true; anything else takes the result of the superclass.
		boolean done = true;
		switch(item.getItemId()) 
		{
		case R.id.menu_acercaDe:
			openAbout();
			break;
		case R.id.menu_rateit:
			rateApp();
			break;
		case R.id.menu_more:
			openMoreApps();
			break;
		case R.id.menu_share:
			shareApp();
			break;
		default:
			done = super.onOptionsItemSelected(item);
			break;
		}
		return done;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		try 
		{
			startAppAd.onPause();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		try 
		{
			startAppAd.onResume();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Attached only on the popup route chosen in onCreate; the clicked button becomes the popup's
	 * anchor.
	 */
	View.OnClickListener menuClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			showPopupMenu(view);

		}
	};

	private void openDeleteScreen()
	{
		launchForResult(new Intent(this, ActivityEliminar.class));
	}

	protected void openNote(int position)
	{
		Intent i = new Intent(this, AnotacionActivity.class);
		// The position is read through the list's adapter, so it matches the order of the notes
		// list.
		Note n = (Note) notesList.getItemAtPosition(position);
		i.putExtra("anotacion", n);
		launchForResult(i);
	}

	private void openAbout()
	{
		launchForResult(new Intent(this, ActivityAcercaDe.class));
	}

	private void openNewNote()
	{
		launchForResult(new Intent(this, ActivityNuevaNota.class));
	}

	/**
	 * Reads every row of anotaciones into Note objects (titulo, contenido, id, fecha), binds them
	 * to a new adapter, then closes the cursor and the database.
	 */
	private void loadNotes()
	{
		SQLiteDatabase db = database.getReadableDatabase();

		notes = new ArrayList<Note>();
		Cursor c = db.rawQuery("select * from anotaciones", null);
		while(c.moveToNext())
		{
			Note note = new Note();
			note.setTitle(c.getString(c.getColumnIndex("titulo")));
			note.setContent(c.getString(c.getColumnIndex("contenido")));
			note.setId(c.getLong(c.getColumnIndex("id")));

			// If reading fecha throws, the note gets an empty date and the load carries on.
			try {
				note.setDate(c.getString(c.getColumnIndex("fecha")));
			} 
			catch (Exception e) {
				note.setDate("");
			}

			notes.add(note);
		}
		c.close();

		// A fresh adapter replaces the old one, so additions, edits and deletions show up after a
		// reload.
		NotesAdapter adaptador = new NotesAdapter(this, notes);
		notesList.setAdapter(adaptador);
		db.close();
	}

	/**
	 * Every child screen gets request code 0 and the database name; the helper is closed right
	 * after the launch.
	 */
	private void launchForResult(Intent intent)
	{
		intent.putExtra("baseDeDatos", dbName);
		startActivityForResult(intent, 0);
		database.close();
	}

	@SuppressLint("NewApi")
	private void showPopupMenu(View view)
	{
		PopupMenu popMenu = new PopupMenu(this, view);
		// Inflates the same menu resource as onCreateOptionsMenu, so both routes offer the same
		// items.
		popMenu.getMenuInflater().inflate(R.menu.activity_main, popMenu.getMenu());
		popMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {

				switch(item.getItemId())
				{
				case R.id.menu_acercaDe:
					openAbout();
					break;
				case R.id.menu_rateit:
					rateApp();
					break;
				case R.id.menu_more:
					openMoreApps();
					break;
				case R.id.menu_share:
					shareApp();
					break;
				default:
					//Nothing to do...
					break;
				}
				// Returns true even for unmatched items, so every click counts as handled.
				return true;
			}
		});
		popMenu.show();
	}

	/**
	 * Returns true only while RANK is true and USES has reached 4. Below 4, it increments USES and
	 * returns false. Example: launches one to four store 1 to 4 and hide the dialog, and the fifth
	 * launch shows it; once RANK is false, the dialog never returns.
	 */
	private boolean shouldShowRateDialog()
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		boolean shouldShow = sharedPreferences.getBoolean("RANK", true);
		if (shouldShow)
		{
			long uses = sharedPreferences.getLong("USES", 0);
			if(uses < 4)
			{
				uses++;
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putLong("USES", uses);
				editor.putBoolean("RANK", shouldShow);
				editor.commit();
				shouldShow = false;
			}
		}
		return shouldShow;
	}

	private void saveRankChoice(boolean result)
	{
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		// The flag decides future prompts, and USES goes back to 0 either way.
		editor.putBoolean("RANK", result);
		editor.putLong("USES", 0);
		editor.commit();
	}

	private void rateApp()
	{
		String packageName = this.getPackageName();
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		// NO_HISTORY keeps the store screen out of the back stack after the user leaves it.
		i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		startActivity(i);
	}

	private void openMoreApps()
	{
		String url = getString(R.string.app_moreapps_link);
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		startActivity(i);
	}

	private void shareApp()
	{
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		String link = getString(R.string.app_shortlink);
		// The shared text is the long app name followed by the short link in parentheses; the
		// chooser title comes from menu_share.
		String text = getString(R.string.app_name_long) + " (" + link + ")";
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name_long));
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(sendIntent, getString(R.string.menu_share)));
	}
}
