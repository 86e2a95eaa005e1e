/*
 * Shows a searchable list of countries read from a JSON file bundled in the app's assets, and
 * hands the picked country back to the login screen. onCreate parses the asset, which
 * loadJSONFromAsset returns as a string, into two lists: a full master list and a display list.
 * The adapter is bound to the display list. A text watcher rebuilds the display list from the
 * master list on each keystroke. Picking a row writes the code and name into static fields on
 * NewLoginOtp and closes the screen.
 */
package com.melrodor.android.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.adapter.CountryListAdapater;
import com.melrodor.android.model.CountryListData;
import com.melrodor.android.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisplyCountryCodeWithName extends AppCompatActivity implements View.OnClickListener {

    ProgressDialog loading;
    RecyclerView recyclerView;
    public CountryListAdapater mCountryListAdapater;
    ImageView imgBackImage;
    TextView txtSelectText;
    EditText edtSearchText;
    /**
     * Display list that the adapter holds; the search filter clears and refills this same
     * instance, so it must never be replaced by a new list.
     */
    private List<CountryListData> NeighbourList = new ArrayList<>();
    /**
     * Full parsed list, filled only in onCreate; every search rebuilds the display list from it.
     */
    private List<CountryListData> FilterNeighbourList = new ArrayList<>();

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opening animation; onPause plays the matching reverse pair when the screen leaves.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_counrty_list);

        // Must run after setContentView and before the view fields below are used, since they stay
        // null until it binds them.
        FetchXMLId();

        edtSearchText.setHint("Search Country by Name");
        txtSelectText.setText("Select Your Country");

        try {
            // Expects a root object with a "Country" array whose entries each carry string keys
            // name, dial_code and code.
            JSONArray arrayTemp = new JSONObject(loadJSONFromAsset()).getJSONArray("Country");
            for (int i = 0; i < arrayTemp.length(); i++) {
                JSONObject json_data = arrayTemp.getJSONObject(i);
                String strName = json_data.getString("name");
                String strDialCode = json_data.getString("dial_code");
                String strCode = json_data.getString("code");
                CountryListData CellPlanData = new CountryListData(strName, strDialCode, strCode);
                NeighbourList.add(CellPlanData);
                // The same object goes into both lists, so filtered rows are the very instances
                // held by the master list.
                FilterNeighbourList.add(CellPlanData);
            }

        } catch (JSONException e) {
            // A missing key or malformed entry ends parsing here, and the screen still shows the
            // entries added before it.
            e.printStackTrace();
        }


        // A grid with a span count of 1 lays rows out as a single vertical column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mCountryListAdapater = new CountryListAdapater(this, NeighbourList);
        recyclerView.setAdapter(mCountryListAdapater);

        mCountryListAdapater.setOnItemClickListener(new CountryListAdapater.OnItemClickListener() {
            @Override
            public void onItemClick(String strCode, String strName) {
                // Clearing the field fires onTextChanged with empty text, which restores the full
                // list before the screen closes.
                edtSearchText.setText("");
                Utils.hideKeyboard(DisplyCountryCodeWithName.this);
                // The choice goes back through static fields rather than an activity result.
                NewLoginOtp.StrCountryCode = strCode;
                NewLoginOtp.StrCountryName = strName;
                DisplyCountryCodeWithName.this.onBackPressed();
            }
        });

        edtSearchText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Matching is a case-insensitive substring test on the name, so typing "ind" keeps
            // both "India" and "Indonesia".
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                String searchText = cs.toString();
                if (cs.length() > 0) {
                    NeighbourList.clear();
                    for (CountryListData Data : FilterNeighbourList) {
                        if (Data.getStrName().toLowerCase().contains(searchText.toLowerCase())) {
                            NeighbourList.add(Data);
                        }
                    }
                    mCountryListAdapater.notifyDataSetChanged();
                } else {
                    // Empty text puts every parsed country back into the display list.
                    NeighbourList.clear();
                    NeighbourList.addAll(FilterNeighbourList);
                    mCountryListAdapater.notifyDataSetChanged();
                }
            }
        });

        imgBackImage.setOnClickListener(this);
    }


    /**
     * Sizes the buffer from available(), fills it with one read and decodes the bytes as UTF-8; on
     * IOException it returns null.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("country.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    @Override
    public void onClick(View v) {
        // The back image is the only view registered with this listener in onCreate.
        if (v.getId() == R.id.imgBackImage) {
            onBackPressed();
        }
    }

    private void FetchXMLId() {
        imgBackImage = (ImageView) findViewById(R.id.imgBackImage);
        edtSearchText = (EditText) findViewById(R.id.edtSearchText);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        txtSelectText = (TextView) findViewById(R.id.txtSelectText);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }
}
