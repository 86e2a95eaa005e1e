package com.melrodor.android.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.adapter.CategorySelectionAdapter;
import com.melrodor.android.model.CategoryData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

/**
 * A two-stage picker: first a field/area (Category), then a profession (SubCategory) fetched for
 * that field. SRPageNAme records the current stage.
 */
public class SelectJobFieldTitalSelection extends AppCompatActivity implements View.OnClickListener {

    ImageView imgBackImage;
    RecyclerView recyclerView;
    EditText edtSearchText;
    TextView txtSelectText;
    ProgressDialog loading;
    String StredtFieldAreaID = "";
    String StredtProfessionID = "";
    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;
    public CategorySelectionAdapter mCategorySelectionAdapter;
    /**
     * The adapter displays NeighbourList. FilterNeighbourList holds the whole set for the current
     * stage and is the source for every filter pass.
     */
    private List<CategoryData> NeighbourList = new ArrayList<>();
    private List<CategoryData> FilterNeighbourList = new ArrayList<>();
    String SRPageNAme = "Category";
    String StrUser_Mobile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_selcetion);
        prefUserLoginData = getApplicationContext().getSharedPreferences("UserLogInPref", Context.MODE_PRIVATE);
        editorUserLoginData = prefUserLoginData.edit();
        StrUser_Mobile = prefUserLoginData.getString("mobile", "");
        FetchXMLId();
        edtSearchText.setHint("Search Field/Area");
        txtSelectText.setText("Select Field/Area");
        Intent mIntent = getIntent();
        ArrayList<String> StrospitalName = mIntent.getStringArrayListExtra("select_category_name");
        ArrayList<String> StrospitalID = mIntent.getStringArrayListExtra("select_category_id");

        // Both extras are required and are paired by index, so the ID list must cover every name.
        for (int i = 0; i < StrospitalName.size(); i++) {
            CategoryData itemData = new CategoryData(StrospitalID.get(i),StrospitalName.get(i));
            NeighbourList.add(itemData);
            FilterNeighbourList.add(itemData);
        }


        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mCategorySelectionAdapter = new CategorySelectionAdapter(this,NeighbourList);
        recyclerView.setAdapter(mCategorySelectionAdapter);

        mCategorySelectionAdapter.setOnItemClickListener(new CategorySelectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String strname, String SrIdHospital) {
                edtSearchText.setText("");
                Utils.hideKeyboard(SelectJobFieldTitalSelection.this);
                // On the first stage, a click fetches that field's professions and keeps the
                // screen open. On the second stage, a click ends the picker.
                if (SRPageNAme.equalsIgnoreCase("Category")) {
                    StredtFieldAreaID = SrIdHospital;
                    new GetSocityAreaArray().execute();
                } else if (SRPageNAme.equalsIgnoreCase("SubCategory")) {
                    StredtProfessionID = SrIdHospital;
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
                    for (CategoryData wp : FilterNeighbourList) {
                        if (wp.getName().toLowerCase().contains(text.toLowerCase())) {
                            NeighbourList.add(wp);
                        }

                    }
                    mCategorySelectionAdapter.notifyDataSetChanged();
                } else {
                    NeighbourList.clear();
                    for (CategoryData wp : FilterNeighbourList) {
                        NeighbourList.add(wp);
                    }
                    mCategorySelectionAdapter.notifyDataSetChanged();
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

    private void scrollToBottom() {
        if (mCategorySelectionAdapter.getItemCount() > 1) {
            mCategorySelectionAdapter.notifyDataSetChanged();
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
        // Leaving without a profession discards both IDs, including a field already chosen on the
        // first stage.
        if (StredtProfessionID.equalsIgnoreCase("")){
            StredtFieldAreaID = "";
            StredtProfessionID = "";
        }
        super.onBackPressed();

    }

    /**
     * The progress dialog is shown when the task object is built, before onPreExecute. It is not
     * cancellable, so the screen is blocked until onPostExecute dismisses it.
     */
    public class GetSocityAreaArray extends AsyncTask<Void, Void, Api_Model> {
        RestAdapter restAdapter;
        final ProgressDialog loading = ProgressDialog.show(SelectJobFieldTitalSelection.this, "", "Please wait...", false, false);

        @Override
        protected void onPreExecute() {

            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
        }

        @Override
        protected Api_Model doInBackground(Void... voids) {
            try {
                // Any failure, network or parsing, becomes null, which leads to the retry dialog
                // below.
                return restAdapter.create(IApiMethods.class).GetSUBCategorylist("subcategory", StrUser_Mobile, StredtFieldAreaID);
            } catch (Exception e) {
                Log.i("exceptio e", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Api_Model block) {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
            // A null result offers a retry. Cancelling the dialog shows a toast and leaves the
            // screen through onBackPressed.
            if (block == null) {
                android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(SelectJobFieldTitalSelection.this);
                alertDialogBuilder.setMessage("Unable to connect to server").setCancelable(true);
                alertDialogBuilder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                // Retrying needs a new task, because an AsyncTask instance can run
                                // only once.
                                new GetSocityAreaArray().execute();

                            }
                        });

                final android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Utils.showToastShort("Something wrong, Try Later !", SelectJobFieldTitalSelection.this);
                        onBackPressed();

                    }
                });

            } else {
                Log.i("Curator", block.message);
                // Only msgcode "0" advances. Any other code just closes the progress dialog and
                // leaves the first-stage list in place.
                if (block.msgcode.equals("0")) {

                    edtSearchText.setHint("Search Profession");
                    // The stage switches here, so later clicks take the SubCategory path and close
                    // the screen.
                    SRPageNAme = "SubCategory";
                    txtSelectText.setText("Select Your Profession");
                    // Both lists are cleared and refilled with the same items, so later searches
                    // filter the profession set and not the old fields.
                    NeighbourList.clear();
                    FilterNeighbourList.clear();
                    for (Api_Model.subcategory_list blocks : block.subcategory_list) {
                        CategoryData itemData = new CategoryData(blocks.ID,blocks.name);
                        NeighbourList.add(itemData);
                        FilterNeighbourList.add(itemData);
                    }
                    mCategorySelectionAdapter.notifyDataSetChanged();
                    // This notifies again and scrolls to the first row, but only when more than
                    // one profession came back.
                    scrollToBottom();
                }

            }
        }
    }
}
