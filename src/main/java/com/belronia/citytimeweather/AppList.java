/*
 * Lists the names in app_names and, on a tap, opens WebView_Activity on the link at the same index
 * in app_links, titled with the tapped name.
 */
package com.belronia.citytimeweather;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The maker's apps, listed from the app_names and app_links arrays; a tap opens the app's page.
 */
public class AppList extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A row's position is also its index into app_links, so both arrays must keep the same
		// length and order.
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.app_names)));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, WebView_Activity.class);
		intent.putExtra("name", getResources().getStringArray(R.array.app_links)[position]);
		intent.putExtra("anotherName", (String) l.getItemAtPosition(position));
		startActivity(intent);
	}
}
