package com.obsazo.notitas;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows use a separate layout that shows only the title, because the delete screen loads only ids
 * and titles.
 */
public class DeleteNotesAdapter extends NotesAdapter {

	protected ArrayList<Boolean> checked;

	public DeleteNotesAdapter(Activity activity, ArrayList<Note> items, ArrayList<Boolean> checked) {
		super(activity,items);
		this.checked = checked;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled view must come from lista_eliminar_layout, since it is looked up by that
		// layout's title id.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.lista_eliminar_layout, null);
		}

		Note note = notes.get(position);

		TextView title = (TextView) view.findViewById(R.id.textViewTituloEliminar);
		title.setText(note.getTitle());
		// A recycled row keeps the last note's mark, so the box is set from this note's mark.
		((CheckBox) view.findViewById(R.id.checkBoxEliminar)).setChecked(checked.get(position));

		return view;
	}
}
