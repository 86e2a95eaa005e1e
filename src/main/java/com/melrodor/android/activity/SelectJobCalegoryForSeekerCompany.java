/*
 * Shows a searchable single-column list of job categories passed in through the launching Intent,
 * and writes the picked one into the static JobForUserSeekerRegistration.StrJobNewCategory before
 * closing. onCreate builds CategoryData items from two parallel string lists and hands
 * NeighbourList to the adapter. It also wires a TextWatcher that rebuilds NeighbourList in place
 * from the untouched FilterNeighbourList copy. A selection and the back arrow both end in
 * onBackPressed, which clears the shared category unless an item was picked.
 */
package com.melrodor.android.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.melrodor.android.adapter.CategorySelectionAdapter;
import com.melrodor.android.model.CategoryData;
import com.melrodor.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SelectJobCalegoryForSeekerCompany extends AppCompatActivity implements View.OnClickListener {

    ImageView imgBackImage;
    RecyclerView recyclerView;
    EditText edtSearchText;
    TextView txtSelectText;
    ProgressDialog loading;
    /**
     * Holds the second argument of the last clicked item; onBackPressed treats an empty value as
     * "nothing chosen".
     */
    String StredtFieldAreaID = "";
    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;
    public CategorySelectionAdapter mCategorySelectionAdapter;
    /**
     * Backing list given to the adapter. It must be changed in place with clear/add because the
     * adapter keeps this same reference, and a new list assigned here would not be shown.
     */
    private List<CategoryData> NeighbourList = new ArrayList<>();
    /**
     * Full unfiltered copy of the items, used as the source each time the search text changes.
     */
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
        // getStringArrayListExtra returns null when the extra is absent, so both extras are
        // required. The id list must also be at least as long as the name list, since both are
        // indexed by the same i.
        ArrayList<String> StrospitalName = mIntent.getStringArrayListExtra("select_category_name");
        ArrayList<String> StrospitalID = mIntent.getStringArrayListExtra("select_category_id");

        for (int i = 0; i < StrospitalName.size(); i++) {
            CategoryData itemData = new CategoryData(StrospitalID.get(i),StrospitalName.get(i));
            NeighbourList.add(itemData);
            FilterNeighbourList.add(itemData);
        }


        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives NeighbourList itself, so later filtering only needs
        // notifyDataSetChanged.
        mCategorySelectionAdapter = new CategorySelectionAdapter(this,NeighbourList);
        recyclerView.setAdapter(mCategorySelectionAdapter);

        mCategorySelectionAdapter.setOnItemClickListener(new CategorySelectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String SrIdHospital, String strname) {
                // Clearing the search box fires onTextChanged with empty text, which restores the
                // full list before the activity closes.
                edtSearchText.setText("");
                Utils.hideKeyboard(SelectJobCalegoryForSeekerCompany.this);
                // The first callback argument goes to the shared category field and the second to
                // StredtFieldAreaID. A non-empty second argument is what keeps the choice when
                // onBackPressed runs next.
                JobForUserSeekerRegistration.StrJobNewCategory = SrIdHospital;
                StredtFieldAreaID = strname;
                onBackPressed();

            }
        });
        edtSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Case-insensitive substring match: typing "eng" keeps an item named "Engineering"
                // and drops one named "Sales".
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

    /**
     * Refreshes the list and jumps to position 0, the first row, but only when more than one item
     * is shown.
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

    @Override
    public void onBackPressed() {
        // No item was picked, or the picked item's second argument was empty. In that case the
        // shared category is reset to an empty string so the calling screen does not see an
        // earlier value.
        if (StredtFieldAreaID.equalsIgnoreCase("")){
            JobForUserSeekerRegistration.StrJobNewCategory = "";
            StredtFieldAreaID = "";
        }
        super.onBackPressed();

    }
}
