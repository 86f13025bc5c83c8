/*
 * Shows a list of image-and-text items in a dialog and records which row the user tapped. The
 * constructor stores the items, onCreate builds the ListView with the inner adapter that fills one
 * row per item, and a tap stores the row index and dismisses the dialog. Callers read getSelect
 * after the dialog is gone; it is -1 until a row is tapped.
 */
package com.ralvivio.android.glsample;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class SpinnerDialog extends Dialog {

	private Context _context;
	private int _select;
	private ArrayList<ImgSpnItem> _items;
	private ListView _list;

	public SpinnerDialog(Context context, ArrayList<ImgSpnItem> items) {
		super(context);

		_context = context;
		// -1 means no row chosen yet; it is set only here, so a dialog shown again keeps its
		// earlier pick.
		_select = -1;
		_items = items;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dlg_item_list);

		_list = (ListView) findViewById(R.id.listView1);

		// The simple_list_item_1 resource only goes to ArrayAdapter, because getView below
		// inflates spn_item for every row itself.
		final SpnImgAdapter imgAdapter = new SpnImgAdapter(_context,
				android.R.layout.simple_list_item_1, _items);

		_list.setAdapter(imgAdapter);

		_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes _items directly, since the adapter shows them in the same
				// order.
				_select = position;

				// Dismissing right after storing the index means getSelect already holds the tap
				// once the dialog closes.
				dismiss();
			}
		});
	}

	public int getSelect() {
		return _select;
	}

	/**
	 * Fills each row from an ImgSpnItem's _img drawable resource and _text.
	 */
	public class SpnImgAdapter extends ArrayAdapter<ImgSpnItem> {

		ArrayList<ImgSpnItem> _data = null;
		private Context _context;

		public SpnImgAdapter(Context context, int resource,
				ArrayList<ImgSpnItem> data) {
			super(context, resource, data);
			_context = context;
			_data = data;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			// Inflate only when the list hands over no recycled row; the cast needs the context to
			// be an Activity, or a ClassCastException is thrown.
			if (row == null) {
				LayoutInflater inflater = ((Activity) _context)
						.getLayoutInflater();
				row = inflater.inflate(R.layout.spn_item, parent, false);
			}

			ImgSpnItem item = _data.get(position);
			// A null entry leaves the row as it came, so a recycled row keeps the previous item's
			// image and text.
			if (item != null) {
				ImageView img = (ImageView) row.findViewById(R.id.img);
				TextView txt = (TextView) row.findViewById(R.id.txt);
				// These checks let the row layout leave out either view.
				if (img != null) {
					img.setImageResource(item._img);
				}

				if (txt != null) {
					txt.setText(item._text);
				}
			}

			return row;
		}
	}

}
