/*
 * Single-step picker that lists categories passed in the intent, filters them by the search box
 * and writes the chosen name to JobForCompanyTab.StrJobNewCategory before closing. NeighbourList
 * is the adapter's list and FilterNeighbourList keeps the full set it is rebuilt from. On leaving,
 * JobForCompanyTab.StrWichType is set to "OK" when a category was picked, and the stored name is
 * cleared when none was.
 */
package com.melrodor.android.activity;

import android.app.ProgressDialog;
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

public class SelectFieldCategoryForCompanyAddJob extends AppCompatActivity implements View.OnClickListener {
    ImageView imgBackImage;
    EditText edtSearchText;
    RecyclerView recyclerView;
    TextView txtSelectText;
    ProgressDialog loading;

    /**
     * ID of the picked category; it is empty until an item is clicked, and onBackPressed uses that
     * to tell a pick from a plain exit.
     */
    String StredtFieldAreaID = "";
    public CategorySelectionAdapter mCategorySelectionAdapter;
    private List<CategoryData> NeighbourList = new ArrayList<>(), FilterNeighbourList = new ArrayList<>();
    String SRPageNAme = "Category";
    String StrUser_Mobile = "";

    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_selcetion);

        prefUserLoginData = getApplicationContext().getSharedPreferences("UserLogInPref", 0);
        editorUserLoginData = prefUserLoginData.edit();
        StrUser_Mobile = prefUserLoginData.getString("mobile", "");

        FetchXMLId();

        edtSearchText.setHint("Search Field/Area");
        txtSelectText.setText("Select Field/Area");

        Intent mIntent = getIntent();
        // Parallel name and ID lists paired by index, so the ID list must be at least as long as
        // the name list. Each entry is added to both lists as the same object.
        ArrayList<String> StrName = mIntent.getStringArrayListExtra("select_category_name");
        ArrayList<String> StrID = mIntent.getStringArrayListExtra("select_category_id");

        for (int i = 0; i < StrName.size(); i++) {
            CategoryData mCategoryData = new CategoryData(StrID.get(i), StrName.get(i));
            NeighbourList.add(mCategoryData);
            FilterNeighbourList.add(mCategoryData);
        }

        GridLayoutManager lLayout = new GridLayoutManager(SelectFieldCategoryForCompanyAddJob.this, 1);
        recyclerView.setLayoutManager(lLayout);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        mCategorySelectionAdapter = new CategorySelectionAdapter(SelectFieldCategoryForCompanyAddJob.this, NeighbourList);
        recyclerView.setAdapter(mCategorySelectionAdapter);

        mCategorySelectionAdapter.setOnItemClickListener(new CategorySelectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String StrdtName, String StrdtForms_id) {
                // Clearing the search text fires the watcher, which restores the full list.
                edtSearchText.setText("");
                Utils.hideKeyboard(SelectFieldCategoryForCompanyAddJob.this);
                JobForCompanyTab.StrJobNewCategory = StrdtName;
                StredtFieldAreaID = StrdtForms_id;
                // The ID is set before leaving, so onBackPressed takes the "OK" branch.
                onBackPressed();
            }
        });

        edtSearchText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Keeps names that contain the typed text, ignoring case, e.g. "sal" keeps
                // "Sales"; empty text restores every entry. The list passed to the adapter is
                // refilled in place, then the adapter is notified.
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

    @Override
    public void onBackPressed() {
        // With no pick, the shared category name is reset to empty. With a pick, StrWichType is
        // set to "OK" and StrJobNewCategory keeps the chosen name.
        if (StredtFieldAreaID.equalsIgnoreCase("")) {
            JobForCompanyTab.StrJobNewCategory = "";
            StredtFieldAreaID = "";
        } else {
            JobForCompanyTab.StrWichType = "OK";
        }
        super.onBackPressed();
    }
}
