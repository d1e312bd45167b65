/*
 * Lists friends through an adapter that reads the array from setFriends and the chosen set held by
 * the AtEditBox. Each row is a section-letter header, shown only on a section's first friend,
 * above a checkable name. A tap toggles the friend in the AtEditBox and redraws so the marks
 * follow. setAtEditBox and setIndicator must be called before rows are drawn or a letter is
 * picked.
 */
package com.meltavex.mobile.rmsdk.component.share.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The friends, each section led by its letter. Tapping a friend chooses or unchooses them in the
 * AtEditBox.
 */
public class FriendListView extends ListView {
	private Friend[] friends;
	private TextView indicator;
	private AtEditBox atEditBox;

	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			// A null array counts as an empty list rather than an error.
			return friends == null ? 0 : friends.length;
		}

		@Override
		public Object getItem(int position) {
			return friends[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is one built below, with the header as child 0 and the name as child
			// 1; the lookups further down depend on that order.
			LinearLayout row = (LinearLayout) convertView;
			if (row == null) {
				row = new LinearLayout(getContext());
				row.setOrientation(LinearLayout.VERTICAL);
				row.addView(new TextView(getContext()));
				CheckedTextView name = new CheckedTextView(getContext());
				// The check mark is the theme's multiple-choice indicator; the TypedArray is
				// recycled once the drawable is taken.
				TypedArray mark = getContext().obtainStyledAttributes(new int[] { android.R.attr.listChoiceIndicatorMultiple });
				name.setCheckMarkDrawable(mark.getDrawable(0));
				mark.recycle();
				row.addView(name);
			}
			Friend friend = friends[position];
			TextView head = (TextView) row.getChildAt(0);
			head.setText(String.valueOf(friend.sectionLetter));
			head.setVisibility(friend.sectionHead ? View.VISIBLE : View.GONE);
			CheckedTextView name = (CheckedTextView) row.getChildAt(1);
			name.setText(friend.name);
			// The check state is reread on every bind, so a recycled row does not keep another
			// friend's mark.
			name.setChecked(atEditBox.isChosen(friend));
			return row;
		}
	};

	private final Runnable hideIndicator = new Runnable() {
		@Override
		public void run() {
			indicator.setVisibility(View.GONE);
		}
	};

	public FriendListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(adapter);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				atEditBox.toggle(friends[position]);
				// Without this redraw the tapped row's check mark would not change.
				adapter.notifyDataSetChanged();
			}
		});
	}

	/** friends is null when none could be loaded. */
	public void setFriends(Friend[] friends) {
		// Nothing is redrawn here; call refreshList afterwards.
		this.friends = friends;
	}

	public void refreshList() {
		adapter.notifyDataSetChanged();
	}

	public void setIndicator(TextView indicator) {
		this.indicator = indicator;
	}

	public void setAtEditBox(AtEditBox atEditBox) {
		this.atEditBox = atEditBox;
	}

	/**
	 * Shows the letter for a moment and scrolls to its section, if there is one; the letter bar
	 * gives '[' for its '#' cell.
	 */
	public void scrollToLetter(char letter) {
		if (letter == '[') {
			letter = '#';
		}
		indicator.setText(String.valueOf(letter));
		indicator.setVisibility(View.VISIBLE);
		// Dropping the pending hide restarts the one-second timer: picks at 0 s and 0.6 s hide the
		// letter at 1.6 s.
		removeCallbacks(hideIndicator);
		postDelayed(hideIndicator, 1000);
		// The first friend with that letter is selected; when none has it the letter still shows
		// but the list stays where it is.
		for (int i = 0; friends != null && i < friends.length; i++) {
			if (friends[i].sectionLetter == letter) {
				setSelection(i);
				return;
			}
		}
	}
}
