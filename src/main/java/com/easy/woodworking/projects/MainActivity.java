/*
 * Shows the project names from the projects string array as a plain list. When a row is tapped, it
 * creates the Pdf class for that row and calls runIntent with this activity, which opens that
 * project's PDF.
 */
package com.easy.woodworking.projects;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Launcher: lists the projects; a tap opens that project's PDF.
 */
public class MainActivity extends ListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.projects)));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Positions follow the order of the string array. A position above 7 matches no case, so
        // such a tap does nothing.
        switch (position) {
            case 0: new Pdf58276().runIntent(this); break;
            case 1: new Pdf58278().runIntent(this); break;
            case 2: new Pdf58279().runIntent(this); break;
            case 3: new Pdf58280().runIntent(this); break;
            case 4: new Pdf58281().runIntent(this); break;
            case 5: new Pdf58282().runIntent(this); break;
            case 6: new Pdf58283().runIntent(this); break;
            case 7: new Pdf58284().runIntent(this); break;
        }
    }
}
