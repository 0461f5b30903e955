// Stand-in for CountryPicker (com.sahooz.library.countrypicker), not served: the country list
// screen, built in code. Picking a row finishes with RESULT_OK and the country's JSON under
// "country" (read back with b.a(String)).
package com.sahooz.library.countrypicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class PickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<b> countries = b.loaded();
        if (countries.isEmpty()) {
            try {
                b.a(this, Language.SIMPLIFIED_CHINESE);
            } catch (Exception e) {
                // The built-in table is well-formed; an empty list shows if it is not.
            }
            countries = b.loaded();
        }
        List<String> rows = new ArrayList<>();
        for (b country : countries) {
            rows.add(country.getName() + "  +" + country.a);
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        final List<b> shown = countries;
        listView.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("country", shown.get(position).d()));
            finish();
        });
        setContentView(listView);
    }
}
