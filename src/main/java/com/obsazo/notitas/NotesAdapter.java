package com.obsazo.notitas;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsazo.notitas.util.DateUtils;
import com.obsazo.notitas.constants.DateFormats;

import java.util.ArrayList;

/**
 * Adapter for the main note list. It keeps the list it is given rather than a copy, so row
 * positions follow that list's indices.
 */
public class NotesAdapter extends BaseAdapter {

	protected ArrayList<Note> notes;
	protected Activity activity;

	public NotesAdapter(Activity activity, ArrayList<Note> items) {
		this.activity = activity;
		this.notes = items;

	}

	@Override
	public int getCount() {
		return notes.size();
	}

	@Override
	public Object getItem(int position) {
		return getNote(position);
	}

	public Note getNote(int position) {
		return notes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the note's database id, so list item clicks receive the row key.
		return notes.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused as is, and a new row is inflated only when none is passed in.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.lista_layout, null);

		}

		Note note = notes.get(position);

		TextView title = (TextView) view.findViewById(R.id.textViewTitulo);
		title.setText(note.getTitle());

		TextView content = (TextView) view
				.findViewById(R.id.textViewContenido);
		content.setText(note.getContent());
		
		TextView month = (TextView) view.findViewById(R.id.txtMonth);
		// The month and day views are filled from the same date, with the month shown upper-cased.
		month.setText(DateUtils.formatDate(note.getDate(), DateFormats.monthFormat).toUpperCase());
		TextView day = (TextView) view.findViewById(R.id.txtDay);
		day.setText(DateUtils.formatDate(note.getDate(), DateFormats.dayFormat));

		return view;
	}

}
