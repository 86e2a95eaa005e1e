/*
 * Two-step picker that first lists categories passed in the intent and then, after one is chosen,
 * replaces the list with that category's subcategories fetched from the server. Picks are written
 * to static fields of BusinessProfileActivity, and SRPageNAme tracks which step is showing.
 * NeighbourList is the list given to the adapter and FilterNeighbourList keeps the full set for
 * the current step; the search box rebuilds the first from the second on every text change. Going
 * back before a subcategory is chosen clears both picks.
 */
package com.melrodor.android.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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

public class SelectCategorySelection extends AppCompatActivity implements View.OnClickListener {
    ImageView imgBackImage;
    EditText edtSearchText;
    RecyclerView recyclerView;
    TextView txtSelectText;
    ProgressDialog loading;

    /**
     * IDs of the picked category and subcategory; whether StredtProfessionID is still empty is
     * what onBackPressed uses to decide whether to clear the picks.
     */
    String StredtFieldAreaID = "", StredtProfessionID = "";
    public CategorySelectionAdapter mCategorySelectionAdapter;
    private List<CategoryData> NeighbourList = new ArrayList<>();
    private List<CategoryData> FilterNeighbourList = new ArrayList<>();
    /**
     * Either "Category" or "SubCategory"; it decides what an item click does. It is switched to
     * "SubCategory" only after a successful subcategory fetch.
     */
    String SRPageNAme = "Category";
    String StrUser_Mobile = "";

    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_selcetion);

        prefUserLoginData = getApplicationContext().getSharedPreferences("UserLogInPref", 0); // 0 - for private mode
        editorUserLoginData = prefUserLoginData.edit();
        // Mobile number saved at login, sent with the subcategory request; empty if none is
        // stored.
        StrUser_Mobile = prefUserLoginData.getString("mobile", "");

        FetchXMLId();

        edtSearchText.setHint("Search Field/Area");
        txtSelectText.setText("Select Field/Area");

        Intent mIntent = getIntent();
        // Names and IDs arrive as parallel lists paired by index, so the ID list must be at least
        // as long as the name list. Each CategoryData object goes into both lists, which therefore
        // share the same instances.
        ArrayList<String> StrName = mIntent.getStringArrayListExtra("select_category_name");
        ArrayList<String> StrID = mIntent.getStringArrayListExtra("select_category_id");

        for (int i = 0; i < StrName.size(); i++) {
            CategoryData mCategoryData = new CategoryData(StrID.get(i), StrName.get(i));
            NeighbourList.add(mCategoryData);
            FilterNeighbourList.add(mCategoryData);
        }

        GridLayoutManager lLayout = new GridLayoutManager(SelectCategorySelection.this, 1);
        recyclerView.setLayoutManager(lLayout);
        recyclerView.setHasFixedSize(true);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        mCategorySelectionAdapter = new CategorySelectionAdapter(SelectCategorySelection.this, NeighbourList);
        recyclerView.setAdapter(mCategorySelectionAdapter);

        mCategorySelectionAdapter.setOnItemClickListener(new CategorySelectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String StrdtName, String StrdtForms_id) {
                // Clearing the search text fires the watcher with empty text, which restores the
                // full list before the next step replaces it.
                edtSearchText.setText("");
                Utils.hideKeyboard(SelectCategorySelection.this);
                if (SRPageNAme.equalsIgnoreCase("Category")) {
                    BusinessProfileActivity.StredtFieldArea = StrdtName;
                    StredtFieldAreaID = StrdtForms_id;
                    // The category pick only records the name and ID here; the list stays in
                    // category mode until the fetch returns msgcode "0".
                    new GetSocityAreaArray().execute();
                } else if (SRPageNAme.equalsIgnoreCase("SubCategory")) {
                    BusinessProfileActivity.StredtProfession = StrdtName;
                    StredtProfessionID = StrdtForms_id;
                    // With StredtProfessionID now set, onBackPressed keeps both picks instead of
                    // clearing them.
                    onBackPressed();
                }
            }
        });


        edtSearchText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Case-insensitive substring match on the name, e.g. "ar" keeps "Architecture" and
                // "Carpentry". The adapter's list is cleared and refilled in place rather than
                // replaced, then notifyDataSetChanged redraws it.
                if (s.length() > 0) {
                    NeighbourList.clear();
                    for (CategoryData item : FilterNeighbourList) {
                        if (item.getName().toLowerCase().contains(text.toLowerCase())) {
                            NeighbourList.add(item);
                        }
                    }
                    mCategorySelectionAdapter.notifyDataSetChanged();  // data set changed
                } else {
                    NeighbourList.clear();
                    for (CategoryData item : FilterNeighbourList) {
                        NeighbourList.add(item);
                    }
                    mCategorySelectionAdapter.notifyDataSetChanged();  // data set changed
                }
            }
        });

        imgBackImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBackImage:
                onBackPressed();
                break;
        }
    }

    /**
     * Refreshes the adapter and scrolls to the first row; with zero or one item it does nothing.
     */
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


    // -------------------------------------- GetSocityAreaArray Start ------------------------------------------------
    public class GetSocityAreaArray extends AsyncTask<Void, Void, Api_Model> {

        /**
         * Created in the field initializer, so the dialog appears when the task object is
         * constructed, before execute and onPreExecute. It shadows the activity's loading field.
         */
        final ProgressDialog loading = ProgressDialog.show(SelectCategorySelection.this, "", "Please wait...", false, false);
        RestAdapter restAdapter;

        @Override
        protected void onPreExecute() {
            // Retrofit 1 adapter pointed at AppConstant.API_URL, built anew for each task.
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
        }

        @Override
        protected Api_Model doInBackground(Void... params) {
            Api_Model response = null;
            try {
                IApiMethods api = restAdapter.create(IApiMethods.class);
                // Request with action "subcategory", the stored mobile number and the chosen
                // category ID. Any exception becomes a null result, which onPostExecute treats as
                // a connection failure.
                response = api.GetSUBCategorylist("subcategory", StrUser_Mobile, StredtFieldAreaID);
            } catch (Exception ex) {
                Log.i("exceptio e", ex.toString());
                response = null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(Api_Model dataArr) {

            if (loading != null && loading.isShowing())
                loading.dismiss();
            // On a connection failure, Ok starts a fresh task, which shows a new progress dialog
            // and repeats the same request. Cancelling the dialog shows a toast and goes back,
            // which clears the picks.
            if (dataArr == null) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(SelectCategorySelection.this);
                builder.setMessage("Unable to connect to server");
                builder.setCancelable(true);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new GetSocityAreaArray().execute();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
                alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Utils.showToastShort("Something wrong, Try Later !", SelectCategorySelection.this);
                        onBackPressed();
                    }
                });
            } else {
                Log.i("Curator", dataArr.message);
                // Only msgcode "0" switches to the subcategory step; any other code leaves the
                // category list and mode unchanged, and the server message is only logged.
                if (dataArr.msgcode.equals("0")) {
                    edtSearchText.setHint("Search Profession");
                    SRPageNAme = "SubCategory";
                    txtSelectText.setText("Select Your Profession");

                    // Both lists are replaced with the subcategories, again sharing the same
                    // objects, so search now filters subcategories.
                    NeighbourList.clear();
                    FilterNeighbourList.clear();
                    for (Api_Model.subcategory_list item : dataArr.subcategory_list) {
                        CategoryData mCategoryData = new CategoryData(item.ID, item.name);
                        NeighbourList.add(mCategoryData);
                        FilterNeighbourList.add(mCategoryData);
                    }

                    mCategorySelectionAdapter.notifyDataSetChanged();
                    scrollToBottom();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An empty subcategory ID means the user left without finishing, so the category name and
        // ID and the profession are all reset to empty before leaving.
        if (StredtProfessionID.equalsIgnoreCase("")) {
            BusinessProfileActivity.StredtFieldArea = "";
            StredtFieldAreaID = "";
            BusinessProfileActivity.StredtProfession = "";
            StredtProfessionID = "";
        }
        super.onBackPressed();
    }
}
