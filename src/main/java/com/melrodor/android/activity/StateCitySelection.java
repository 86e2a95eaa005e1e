/*
 * Two-stage location picker: it shows states passed in through the Intent, and tapping one fetches
 * that state's cities from the server and shows them in the same list. The chosen state and city
 * names are written to static fields on both BusinessProfileActivity and LoginActivity, and
 * onBackPressed wipes all of them unless a city was picked. SRPageNAme ("State", then "City")
 * decides what a click does. The GetCityArray task refills NeighbourList and FilterNeighbourList
 * in place, so the adapter and search filter keep working on the new items.
 */
package com.melrodor.android.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.adapter.StateCityDataAdapter;
import com.melrodor.android.model.StateCityData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class StateCitySelection extends AppCompatActivity implements View.OnClickListener {

    ImageView imgBackImage;
    RecyclerView recyclerView;
    EditText edtSearchText, edtSocietyName;
    TextView txtSelectText;
    ProgressDialog loading;
    LinearLayout TopLayout,MAinLinearLayout;
    public StateCityDataAdapter mStateCityDataAdapter;
    private List<StateCityData> NeighbourList = new ArrayList<>();
    private List<StateCityData> FilterNeighbourList = new ArrayList<>();
    boolean IspopupVisible = false;
    /**
     * Current stage: "State" at start and "City" once cities have been loaded.
     */
    String SRPageNAme = "State";
    /**
     * Ids of the picked city and state. An empty StrCityID means no city was chosen, and
     * onBackPressed uses that to reset everything.
     */
    String StrCityID = "",StrStateID="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state_city_selection);
        FetchXMLId();
        edtSearchText.setHint("Search State");
        txtSelectText.setText("Select Your State");
        Intent mIntent = getIntent();
        // The loop runs over the "select_state_id" list, using its entry as the second
        // StateCityData argument and the matching "select_state_name" entry as the first. Both
        // extras must be present, and the "select_state_name" list must be at least as long.
        ArrayList<String> StrospitalName = mIntent.getStringArrayListExtra("select_state_id");
        ArrayList<String> StrospitalID = mIntent.getStringArrayListExtra("select_state_name");
        for (int i = 0; i < StrospitalName.size(); i++) {
            StateCityData itemData = new StateCityData(StrospitalID.get(i), StrospitalName.get(i));
            NeighbourList.add(itemData);
            FilterNeighbourList.add(itemData);
        }


        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter holds NeighbourList by reference, so that list is only ever cleared and
        // refilled.
        mStateCityDataAdapter = new StateCityDataAdapter(this, NeighbourList);
        recyclerView.setAdapter(mStateCityDataAdapter);

        mStateCityDataAdapter.setOnItemClickListener(new StateCityDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String strname, String SrIdHospital) {
                // Clearing the search text fires onTextChanged, which restores the full current
                // list before the click is processed.
                edtSearchText.setText("");
                Utils.hideKeyboard(StateCitySelection.this);
                if (SRPageNAme.equalsIgnoreCase("State")) {
                    StrStateID = SrIdHospital;
                    // The state name goes out to both screens right away; if no city is picked
                    // afterwards, onBackPressed blanks it again.
                    BusinessProfileActivity.StrStateName = strname;
                    LoginActivity.StrStateName = strname;
                    // Remains on this screen while cities load; the stage changes only if the
                    // request answers with msgcode "0".
                    new GetCityArray().execute();
                } else if (SRPageNAme.equalsIgnoreCase("City")){
                    // Example: picking city "Pune" sets StrCityID to its id and both StrCityName
                    // fields to "Pune". Because StrCityID is now non-empty, the back press keeps
                    // both the state and the city.
                    StrCityID = SrIdHospital;
                    BusinessProfileActivity.StrCityName = strname;
                    LoginActivity.StrCityName = strname;
                    onBackPressed();
                }
            }
        });
        edtSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (s.length() > 0) {
                    NeighbourList.clear();
                    for (StateCityData wp : FilterNeighbourList) {
                        // Case-insensitive substring match: "pra" keeps both "Uttar Pradesh" and
                        // "Andhra Pradesh".
                        if (wp.getName().toLowerCase().contains(text.toLowerCase())) {
                            NeighbourList.add(wp);
                        }

                    }
                    if (SRPageNAme.equalsIgnoreCase("Society")){
                        if (NeighbourList.size() == 0){
                            MAinLinearLayout.setVisibility(View.VISIBLE);
                            TopLayout.setVisibility(View.GONE);
                            IspopupVisible = true;
                            Utils.hideKeyboard(StateCitySelection.this);
                        }else {
                            MAinLinearLayout.setVisibility(View.GONE);
                            TopLayout.setVisibility(View.VISIBLE);
                            IspopupVisible = false;
                        }
                    }
                    mStateCityDataAdapter.notifyDataSetChanged();
                } else {
                    NeighbourList.clear();
                    for (StateCityData wp : FilterNeighbourList) {
                        NeighbourList.add(wp);
                    }
                    mStateCityDataAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imgBackImage.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBackImage:
                onBackPressed();
                break;
        }
    }

    /**
     * Notifies the adapter and moves to position 0, the top row, when there are at least two
     * items.
     */
    private void scrollToBottom() {
        if (mStateCityDataAdapter.getItemCount() > 1) {
            mStateCityDataAdapter.notifyDataSetChanged();
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    private void FetchXMLId() {
        imgBackImage = (ImageView) findViewById(R.id.imgBackImage);
        edtSearchText = (EditText) findViewById(R.id.edtSearchText);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        txtSelectText = (TextView) findViewById(R.id.txtSelectText);

    }

    @Override
    public void onBackPressed() {
        // No city was chosen, including a back press during the city stage. The state id and the
        // state and city names on both shared screens are then all blanked, so a half-finished
        // choice is not kept.
        if (StrCityID.equalsIgnoreCase("")){
            StrStateID = "";
            BusinessProfileActivity.StrStateName = "";
            LoginActivity.StrStateName = "";
            StrCityID = "";
            BusinessProfileActivity.StrCityName = "";
            LoginActivity.StrCityName = "";

        }
        super.onBackPressed();

    }
    /**
     * Loads the cities for StrStateID and, when msgcode is "0", turns the list into the city
     * stage.
     */
    private class GetCityArray extends AsyncTask<Void, Void, Api_Model> {
        RestAdapter restAdapter;
        /**
         * Created together with the task, so the dialog shows before execute() runs; a retry
         * builds a new task and a new dialog.
         */
        final ProgressDialog loading = ProgressDialog.show(StateCitySelection.this, "", "Please wait...", false, false);

        @Override
        protected void onPreExecute() {
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
        }

        @Override
        protected Api_Model doInBackground(Void... voids) {
            try {
                // Any exception is logged and mapped to null, which onPostExecute handles as a
                // failed connection.
                return restAdapter.create(IApiMethods.class).PostGetnCity("city","list",StrStateID );
            } catch (Exception e) {
                Log.i("exceptio e", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Api_Model block) {
            // Errors from dismissing the dialog are printed and ignored, so the result below is
            // still handled.
            try {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On a null result, Ok retries with a new task. Cancelling shows a toast and calls
            // onBackPressed, which clears the state choice because no city has been set.
            if (block == null) {
                android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(StateCitySelection.this);
                alertDialogBuilder.setMessage("Unable to connect to server").setCancelable(true);
                alertDialogBuilder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                new GetCityArray().execute();

                            }
                        });

                final android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Utils.showToastShort("Something wrong, Try Later !", StateCitySelection.this);
                        onBackPressed();

                    }
                });

            } else {
                Log.i("Curator", block.message);
                // Any other msgcode leaves the state list and stage as they were.
                if (block.msgcode.equals("0")) {
                    // Both lists are cleared before the loop runs, whatever the loop then adds.
                    NeighbourList.clear();
                    FilterNeighbourList.clear();
                    for (Api_Model.city_list blocks : block.city_list) {
                        // The stage, title and hint are set inside the loop, so an empty city_list
                        // leaves SRPageNAme at "State" with an empty list on screen.
                        SRPageNAme = "City";
                        txtSelectText.setText("Select Your City");
                        edtSearchText.setHint("Search City");
                        StateCityData itemData = new StateCityData(blocks.getId(), blocks.getName());
                        NeighbourList.add(itemData);
                        FilterNeighbourList.add(itemData);
                    }
                    // One refresh after the loop shows all the new cities at once; scrollToBottom
                    // then returns to the top row.
                    mStateCityDataAdapter.notifyDataSetChanged();
                    scrollToBottom();
                }

            }
        }
    }
}
