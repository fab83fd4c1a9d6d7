/*
 * Edits one note that arrives serialized in the intent extras, alongside the name of the database
 * holding it. The loaded title and content are kept as a baseline for spotting unsaved edits.
 * Saving overwrites the note's row by id with the field text and a fresh date. Deleting removes
 * that row after a yes/no dialog. Back and cancel ask about saving only when the text differs from
 * the baseline. Each path that finishes closes the helper and sets RESULT_OK or RESULT_CANCELED
 * first.
 */
package com.obsazo.notitas.activities;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obsazo.notitas.R;
import com.obsazo.notitas.Note;
import com.obsazo.notitas.util.DateUtils;
import com.obsazo.notitas.constants.DateFormats;
import com.obsazo.notitas.database.NotesDatabaseHelper;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * AnotacionActivity
 * 
 * Allow to change the title or content of the note entered by the user. Or can
 * delete the note.
 */
public class AnotacionActivity extends RootActivity {

	/**
	 * Opened on the database named by the caller's extra, and closed on each path that finishes
	 * the activity.
	 */
	private NotesDatabaseHelper dbHelper;
	private EditText contentField;
	private EditText titleField;
	/**
	 * The title and content as loaded, which onClickCancelar compares against the fields to decide
	 * whether to ask about saving.
	 */
	private String originalContent;
	private String originalTitle;
	/**
	 * After loading, only its id and date are read, so writes are matched to the stored row by id.
	 */
	private Note note;
	private TextView monthDimView;
	private TextView dayView;
	private TextView monthView;
	private ImageButton deleteButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.anotacion_activity);
		this.contentField = (EditText) findViewById(R.id.editTextContenido);
		this.titleField = (EditText) findViewById(R.id.editTextTitle);
		this.monthView = (TextView) findViewById(R.id.txtMonth);
		this.dayView = (TextView) findViewById(R.id.txtDay);
		this.monthDimView = (TextView) findViewById(R.id.txtMonthDim);
		this.deleteButton = (ImageButton) findViewById(R.id.btnDel);

		Bundle extras = getIntent().getExtras();
		String database = extras.getString("baseDeDatos");
		// Precondition: the starter must supply both the database name and the note, or the
		// setText calls below fail.
		note = (Note) extras.getSerializable("anotacion");
		dbHelper = new NotesDatabaseHelper(this, database, null, 1);
		
		//Show the note content and title
		contentField.setText(note.getContent());
		titleField.setText(note.getTitle());
		originalContent = note.getContent();
		originalTitle = note.getTitle();
		
		this.deleteButton.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {
				confirmDelete();
			}
		});

		//Show the formated date of the note
		try {
			// Any exception from formatting sends the whole block to the fallback, so the month,
			// day and dim labels all show dashes together.
			monthView.setText(DateUtils.formatDate(note.getDate(), DateFormats.monthFormat).toUpperCase());
			dayView.setText(DateUtils.formatDate(note.getDate(), DateFormats.dayFormat));
			// The dim label always mirrors whatever the month label ends up showing.
			monthDimView.setText(monthView.getText());
		} catch (Exception ex) {
			monthView.setText(" - ");
			dayView.setText(" - ");
			monthDimView.setText(monthView.getText());
		}
	}

	/**
	 * Delete the note from database.
	 */
	public void deleteNote() {
		// Deletes by id alone and ignores any edits in the fields; it reports RESULT_OK, the same
		// code a save uses.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("anotaciones", "id=" + note.getId(), null);
		dbHelper.close();
		
		setResult(RESULT_OK, new Intent());
		Toast toast = Toast.makeText(getApplicationContext(),
				getString(R.string.msg_deleted), Toast.LENGTH_SHORT);
		toast.show();
		finish();
	}

	/**
	 * Shared by both dialog buttons: only the positive button deletes, and the negative one just
	 * lets the dialog close.
	 */
	DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				deleteNote();
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				// Do nothing
				break;
			}
		}
	};

	public void confirmDelete() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.msg_areyousure))
				.setPositiveButton(getResources().getString(R.string.btn_yes),
						deleteListener)
				.setNegativeButton(getResources().getString(R.string.btn_no),
						deleteListener).show();
	}

	/**
	 * Routes the back key through the same unsaved-changes check as the cancel button.
	 */
	@Override
	public void onBackPressed() {
		onClickCancelar(null);
	}

	/**
	 * onClickCancelar
	 * 
	 * Check if the user has change the note. If has changed it asks if the
	 * changes need to be saved, if not the changes will be lost.
	 * 
	 */
	public void onClickCancelar(View v) {
		// si no has cambiado nada vamos hacia funcion discard
		if (originalContent.equals(contentField.getText().toString())
				&& originalTitle.equals(titleField.getText().toString())) {
			discardChanges();
		} else {
			// Any difference opens this dialog, even one trailing space, for example title "Shop"
			// edited to "Shop ".
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			// titulo
			builder.setTitle(R.string.title_confirmChanges);

			// mensaje
			builder.setMessage(R.string.msg_confirmChanges);

			builder.setPositiveButton(R.string.okbu__confirmChanges,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Saving from here still runs the empty-title check, so with an empty
							// title the toast shows and the activity stays open.
							onClickGuardar(null);
						}
					});
			builder.setNegativeButton(R.string.negbu_confirmChanges,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							discardChanges();
						}
					});
			builder.show();
		}
	}

	/**
	 * Close the database and finish without saving the changes
	 */
	private void discardChanges() {
		dbHelper.close();
		setResult(RESULT_CANCELED, new Intent());
		finish();
	}

	/**
	 * onClickGuardar
	 * 
	 * Save the changes made to the note. Will show an error if the title is
	 * empty.
	 * 
	 */
	public void onClickGuardar(View v) {

		// Title can not be empty
		if (titleField.getText().toString().length() == 0) {
			// Returns before the database is touched, so nothing is written and no result is set.
			Toast toast = Toast.makeText(getBaseContext(),
					getString(R.string.msg_titleEmpty), Toast.LENGTH_SHORT);
			toast.show();
			return;
		}

		// store in the database
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("contenido", contentField.getText().toString());
		values.put("titulo", titleField.getText().toString());
		// Stores the time as GMT text, which Note.setDate later parses back. If that throws, a
		// locale-formatted string is tried, and if both fail the update leaves the stored fecha as
		// it was.
		try {
			// Save when the note has been modified
			Calendar c = Calendar.getInstance();
			values.put("fecha", new Date(c.getTimeInMillis()).toGMTString());
		} catch (Exception ex) {
			try {
				// Save when the note has been modified
				SimpleDateFormat sdf = new SimpleDateFormat(
						"dd MMM yyyy HH:mm:ss z", Locale.getDefault());
				Date now = new Date(Calendar.getInstance().getTimeInMillis());
				values.put("fecha", sdf.format(now));
			} catch (Exception ex2) {

			}
		}

		// Updates the single row whose id matches the loaded note.
		db.update("anotaciones", values, "id=" + note.getId(), null);
		db.close();
		dbHelper.close();
		setResult(RESULT_OK, new Intent());
		finish();

	}

	/**
	 * Shares the current field text, unsaved edits included, not the stored note. The text is the
	 * title, a blank line, the content, another blank line, then "via" with the app name and short
	 * link in parentheses.
	 */
	public void onClickShare(View v) {

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		StringBuilder sb = new StringBuilder();
		sb.append(titleField.getText().toString())
		.append("\r\n\r\n")
		.append(contentField.getText().toString())
		.append("\r\n\r\nvia ")
		.append(getString(R.string.app_name_long))
		.append(" (")
		.append(getString(R.string.app_shortlink))
		.append(")");
		
		share.putExtra(Intent.EXTRA_SUBJECT,
				getString(R.string.app_name_long));
		share.putExtra(Intent.EXTRA_TEXT, sb.toString());

		// The chooser asks the user to pick a target app each time rather than reusing a default.
		startActivity(Intent.createChooser(share,
				getString(R.string.menu_share)));
	}

}
