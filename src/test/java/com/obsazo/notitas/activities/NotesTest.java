/*
 * Drives the note screens end to end. Rows are written straight into the anotaciones table through
 * the same helper and database name the app uses. Screens are started from the intents their
 * parent recorded. Results are checked both on screen and by reading the titles back in id order.
 * Clicks go through visible button labels and dialog buttons, and each is followed by draining the
 * main looper so posted work runs before the assertions.
 */
package com.obsazo.notitas.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obsazo.notitas.R;
import com.obsazo.notitas.constants.DateFormats;
import com.obsazo.notitas.database.NotesDatabaseHelper;
import com.obsazo.notitas.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** The note screens, through the intents, layouts and database the app itself uses. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

	/**
	 * This version 1 helper opens the app's own database file; opening it later at version 2
	 * exercises the upgrade path.
	 */
	private final NotesDatabaseHelper db =
			new NotesDatabaseHelper(RuntimeEnvironment.getApplication(), "DB_Notitas", null, 1);

	// --- helpers

	private long insert(String title, String fecha) {
		ContentValues values = new ContentValues();
		values.put("titulo", title);
		values.put("contenido", "Texto de " + title);
		values.put("fecha", fecha);
		// insert gives the new row id, or -1 on failure; the callers here ignore it.
		return db.getWritableDatabase().insert("anotaciones", null, values);
	}

	private List<String> titles() {
		List<String> titles = new ArrayList<String>();
		// Ordering by id gives insertion order, so lists compare in the order the notes were
		// created.
		Cursor c = db.getReadableDatabase().rawQuery("select titulo from anotaciones order by id", null);
		while (c.moveToNext()) {
			titles.add(c.getString(0));
		}
		c.close();
		return titles;
	}

	private static void idle() {
		// Runs everything queued on the main looper, such as work posted by click handlers and
		// dialogs, before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static void setText(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Clicks the button that shows the given label, as a user would. */
	private static void click(Activity activity, int label) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(label),
				View.FIND_VIEWS_WITH_TEXT);
		// Takes the first match, so the label must be unique on screen; no match throws
		// IndexOutOfBoundsException.
		found.get(0).performClick();
		idle();
	}

	private static void answer(int which) {
		// Acts on the most recent AlertDialog; which is one of the DialogInterface BUTTON_
		// constants.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	private static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Starts the screen that the parent asked for, with the parent's own intent. */
	private static <T extends Activity> T child(Activity parent, Class<T> type) {
		Intent intent = shadowOf(parent).getNextStartedActivity();
		// Fails early when the parent started a different screen from the one expected.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static ActivityNuevaNota newNote(MainActivity main) {
		main.findViewById(R.id.btnAdd).performClick();
		return child(main, ActivityNuevaNota.class);
	}

	private static MainActivity mainThenOpen(int row) {
		MainActivity main = main();
		ListView list = (ListView) main.findViewById(R.id.listView);
		// Clicks the row as a tap would reach the list's listener, but with a null view, so the
		// handler gets only the position and id.
		list.performItemClick(null, row, list.getItemIdAtPosition(row));
		return main;
	}

	private static void assertClosed(Activity activity, int resultCode) {
		assertTrue(activity.isFinishing());
		// This is the code given to setResult, such as RESULT_OK (-1) or RESULT_CANCELED (0).
		assertEquals(resultCode, shadowOf(activity).getResultCode());
	}

	@Test
	public void startListsSavedNotesWithMonthAndDay() {
		// Dates are stored as text (day, short month, year, time, GMT); the row shows the month
		// upper-cased and the day alone.
		insert("Compras", "15 Dec 2026 12:00:00 GMT");
		insert("Sin fecha", "no es una fecha");
		ListView list = (ListView) main().findViewById(R.id.listView);

		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Compras", text(row, R.id.textViewTitulo));
		assertEquals("Texto de Compras", text(row, R.id.textViewContenido));
		assertEquals("DEC", text(row, R.id.txtMonth));
		assertEquals("15", text(row, R.id.txtDay));
		// A fecha that can't be parsed shows today.
		row = list.getAdapter().getView(1, null, list);
		assertEquals(DateUtils.formatDate(new Date(), DateFormats.dayFormat), text(row, R.id.txtDay));
	}

	@Test
	public void savedNotesStayWhenAnUpdateRaisesTheDatabaseVersion() {
		insert("Compras", "15 Dec 2026 12:00:00 GMT");
		// Closing first releases the version 1 connection, so the version 2 helper reopens the
		// file and runs its upgrade.
		db.close();
		Cursor c = new NotesDatabaseHelper(RuntimeEnvironment.getApplication(), "DB_Notitas", null, 2)
				.getReadableDatabase().rawQuery("select titulo, contenido from anotaciones", null);
		assertTrue(c.moveToFirst());
		// Content read after the upgrade shows that existing rows are kept.
		assertEquals("Texto de Compras", c.getString(1));
		c.close();
	}

	@Test
	public void newNoteIsSavedAndTheListReloads() {
		MainActivity main = main();
		ActivityNuevaNota nueva = newNote(main);
		setText(nueva, R.id.editTextTituloNotaNueva, "Compras");
		setText(nueva, R.id.editTextContenidoNotaNueva, "Pan");
		click(nueva, R.string.btn_save);

		assertClosed(nueva, Activity.RESULT_OK);
		assertEquals(Arrays.asList("Compras"), titles());
		// Built separately, the child's result never reaches main by itself, so it is delivered by
		// hand; main then reloads and shows one row.
		shadowOf(main).receiveResult(nueva.getIntent(), Activity.RESULT_OK, new Intent());
		assertEquals(1, ((ListView) main.findViewById(R.id.listView)).getCount());
	}

	@Test
	public void openedNoteShowsItsFieldsAndSavesEdits() {
		insert("Compras", "15 Dec 2026 12:00:00 GMT");
		// Opening row 0 makes main start AnotacionActivity, which loads that row's note.
		AnotacionActivity note = child(mainThenOpen(0), AnotacionActivity.class);
		assertEquals("Compras", text(note, R.id.editTextTitle));
		assertEquals("Texto de Compras", text(note, R.id.editTextContenido));
		assertEquals("DEC", text(note, R.id.txtMonth));
		assertEquals("15", text(note, R.id.txtDay));
		// txtMonthDim shows the month a second time.
		assertEquals("DEC", text(note, R.id.txtMonthDim));

		setText(note, R.id.editTextTitle, "Mercado");
		click(note, R.string.btn_save);
		assertClosed(note, Activity.RESULT_OK);
		assertEquals(Arrays.asList("Mercado"), titles());
	}

	@Test
	public void deleteFromTheNoteScreenAsksFirst() {
		insert("Compras", "15 Dec 2026 12:00:00 GMT");
		insert("Tareas", "15 Dec 2026 12:00:00 GMT");
		// Row 1 is Tareas, so deleting it must leave only Compras.
		AnotacionActivity note = child(mainThenOpen(1), AnotacionActivity.class);
		note.findViewById(R.id.btnDel).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(note.getString(R.string.msg_areyousure), shadowOf(dialog).getMessage().toString());
		// Negative only dismisses the question, keeping the note and the screen.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(note.isFinishing());

		note.findViewById(R.id.btnDel).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertClosed(note, Activity.RESULT_OK);
		assertEquals(note.getString(R.string.msg_deleted), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Compras"), titles());
	}

	@Test
	public void shareSendsTitleContentAndLink() {
		insert("Compras", "15 Dec 2026 12:00:00 GMT");
		AnotacionActivity note = child(mainThenOpen(0), AnotacionActivity.class);
		click(note, R.string.menu_share);
		Intent chooser = shadowOf(note).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// Title, blank line, content, blank line, then "via", the long name and the short link in
		// parentheses, all joined with CRLF.
		assertEquals("Compras\r\n\r\nTexto de Compras\r\n\r\nvia " + note.getString(R.string.app_name_long)
				+ " (" + note.getString(R.string.app_shortlink) + ")", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void deleteScreenKeepsMarksWhileScrollingAndDeletesThoseChecked() {
		// Fifteen rows are more than the screen holds, so the list has to recycle row views while
		// scrolling.
		for (int i = 1; i <= 15; i++) {
			insert("Nota " + i, "15 Dec 2026 12:00:00 GMT");
		}
		MainActivity main = main();
		main.findViewById(R.id.btnDel).performClick();
		ActivityEliminar eliminar = child(main, ActivityEliminar.class);
		ListView list = (ListView) eliminar.findViewById(R.id.listView1);
		// getChildAt counts visible rows, so children 0 and 1 are Nota 1 and Nota 2 while the list
		// is at the top.
		list.getChildAt(0).findViewById(R.id.checkBoxEliminar).performClick();
		list.getChildAt(1).findViewById(R.id.checkBoxEliminar).performClick();

		// Scrolls down a third of the list at a time, so rows scrolled off are handed back.
		Set<String> shownChecked = new TreeSet<String>();
		// Eight steps of a third of the height reach the bottom; checked titles from every step
		// are collected, so a recycled row showing a stale mark would add a third title.
		for (int step = 0; step < 8; step++) {
			for (int i = 0; i < list.getChildCount(); i++) {
				View row = list.getChildAt(i);
				if (((CheckBox) row.findViewById(R.id.checkBoxEliminar)).isChecked()) {
					shownChecked.add(text(row, R.id.textViewTituloEliminar));
				}
			}
			list.scrollListBy(list.getHeight() / 3);
			idle();
		}
		// Position 14 is the last of the fifteen rows, so the scroll reached the end.
		assertEquals(14, list.getLastVisiblePosition());
		assertEquals(new TreeSet<String>(Arrays.asList("Nota 1", "Nota 2")), shownChecked);

		click(eliminar, R.string.btn_deleteChecked);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertClosed(eliminar, Activity.RESULT_OK);
		// Two deleted out of fifteen leaves thirteen.
		assertEquals(13, titles().size());
		assertFalse(titles().contains("Nota 1") || titles().contains("Nota 2"));
	}

	@Test
	public void emptyTitleSavesNothingOnNewOrEditedNote() {
		MainActivity main = main();
		ActivityNuevaNota nueva = newNote(main);
		// An empty title blocks saving even though content is filled in.
		setText(nueva, R.id.editTextContenidoNotaNueva, "Pan");
		click(nueva, R.string.btn_save);
		assertEquals(nueva.getString(R.string.msg_titleEmpty), ShadowToast.getTextOfLatestToast());
		assertFalse(nueva.isFinishing());
		assertTrue(titles().isEmpty());

		insert("Compras", "15 Dec 2026 12:00:00 GMT");
		AnotacionActivity note = child(mainThenOpen(0), AnotacionActivity.class);
		setText(note, R.id.editTextTitle, "");
		click(note, R.string.btn_save);
		// Two toasts in all: the edit screen gives its own empty-title toast after the first.
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(note.isFinishing());
		assertEquals(Arrays.asList("Compras"), titles());
	}

	@Test
	public void cancelOrBackAsksOnlyWhenChanged() {
		MainActivity main = main();
		// A screen asks about unsaved work only when a field differs from what it opened with.
		ActivityNuevaNota unchanged = newNote(main);
		unchanged.onBackPressed();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertClosed(unchanged, Activity.RESULT_CANCELED);

		ActivityNuevaNota discarded = newNote(main);
		setText(discarded, R.id.editTextTituloNotaNueva, "Borrador");
		click(discarded, R.string.btn_cancel);
		// In the unsaved-changes dialog, negative discards and positive saves.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertClosed(discarded, Activity.RESULT_CANCELED);
		assertTrue(titles().isEmpty());

		ActivityNuevaNota saved = newNote(main);
		setText(saved, R.id.editTextTituloNotaNueva, "Compras");
		saved.onBackPressed();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertClosed(saved, Activity.RESULT_OK);
		assertEquals(Arrays.asList("Compras"), titles());

		AnotacionActivity note = child(mainThenOpen(0), AnotacionActivity.class);
		// An opened note left unchanged cancels without asking.
		click(note, R.string.btn_cancel);
		assertClosed(note, Activity.RESULT_CANCELED);
		note = child(mainThenOpen(0), AnotacionActivity.class);
		setText(note, R.id.editTextContenido, "Leche");
		note.onBackPressed();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertClosed(note, Activity.RESULT_OK);
		// Saving a content edit leaves one row still titled Compras.
		assertEquals(Arrays.asList("Compras"), titles());
	}

	@Test
	public void deleteScreenWithNothingCheckedOrCanceledDeletesNothing() {
		insert("Compras", "15 Dec 2026 12:00:00 GMT");
		MainActivity main = main();
		main.findViewById(R.id.btnDel).performClick();
		ActivityEliminar eliminar = child(main, ActivityEliminar.class);
		// Confirming with nothing checked ends with RESULT_CANCELED, since nothing was deleted.
		click(eliminar, R.string.btn_deleteChecked);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertClosed(eliminar, Activity.RESULT_CANCELED);

		main.findViewById(R.id.btnDel).performClick();
		eliminar = child(main, ActivityEliminar.class);
		((ListView) eliminar.findViewById(R.id.listView1)).getChildAt(0)
				.findViewById(R.id.checkBoxEliminar).performClick();
		// Cancel drops the marks without asking, even with a box checked.
		click(eliminar, R.string.btn_cancel);
		assertClosed(eliminar, Activity.RESULT_CANCELED);
		assertEquals(Arrays.asList("Compras"), titles());
	}
}
