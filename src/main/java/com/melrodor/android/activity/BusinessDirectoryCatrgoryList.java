/*
 * Shows a paged, pull-to-refresh list of business directory entries filtered by the profession
 * whose ID and name arrive in the launching intent. Every load runs through the
 * GetNoticeListContent AsyncTask, which makes a blocking Retrofit call off the main thread. Its
 * onPostExecute then merges the page into BusinessDirecoryList, the list that also backs the
 * adapter. The scroll listener, swipe refresh, reset link and both retry dialogs all share
 * pagecode and IsLAstLoading: each one sets the page, starts a task, and relies on onPostExecute
 * to re-enable loading. Item taps open a detail screen, the phone dialer or a full-image popup,
 * depending on the type code the adapter reports.
 */
package com.melrodor.android.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.adapter.BusinessDirecoryAdapter;
import com.melrodor.android.model.BusinessDirecoryData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class BusinessDirectoryCatrgoryList extends AppCompatActivity
{

    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView recyclerView;
    TextView nodata;
    LinearLayout linearResetView;
    RelativeLayout relativeLoader;

    LinearLayout linearCountViewl;

    TextView txtReset;
    TextView txtCount;

    TextView txtName;

    FloatingActionButton fab;


    /**
     * Backing list handed to the adapter by reference, so every add, remove or clear here must be
     * followed by an adapter notification; a null entry at the end marks the loading footer for
     * the next page.
     */
    private List<BusinessDirecoryData> BusinessDirecoryList = new ArrayList<BusinessDirecoryData>();
    public BusinessDirecoryAdapter mBusinessDirecoryAdapter;
    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;
    /**
     * FilterCityName is not reassigned in this class, so it is always sent as empty;
     * FilterProfessionName takes the "Name" extra and is sent as the profession filter.
     */
    String FilterCityName = "", FilterProfessionName = "";
    /**
     * Zero-based page index sent to the API as a string: 0 means replace the list, while higher
     * values append to it.
     */
    public int pagecode = 0;
    /**
     * IsStartNewActivity blocks a second detail launch until onResume re-arms it. IsLAstLoading is
     * false while a page request is in flight, so scrolling cannot start overlapping loads.
     */
    boolean IsStartNewActivity = true, IsLAstLoading = true;
    ProgressDialog loading;
    String strCallPhone;
    String StrFilterType = "", StrUser_Mobile, StrSerchText = "", StrCatID = "", StrAuthID = "", StrTitleText = "Magazine Author";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate,R.anim.activity_close_scale);
        setContentView(R.layout.fragment_businnes_directory);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FetchXMLId();

        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // Without extras, the ID stays empty, the title stays at its default and the
            // profession filter stays empty.
            StrAuthID = extras.getString("ID");
            StrTitleText = extras.getString("Name");
            FilterProfessionName = StrTitleText;
        }

        getSupportActionBar().setTitle(StrTitleText);
        // Mode 0 is MODE_PRIVATE; the mobile number read here is sent with every request and is
        // null if it was never stored.
        prefUserLoginData = getApplicationContext().getSharedPreferences("UserLogInPref", 0);
        editorUserLoginData = prefUserLoginData.edit();
        StrUser_Mobile = prefUserLoginData.getString("mobile", null);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        mBusinessDirecoryAdapter = new BusinessDirecoryAdapter(this, BusinessDirecoryList);
        recyclerView.setAdapter(mBusinessDirecoryAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView1, int dx, int dy)
            {
                // Only downward scrolls can trigger paging. For example, with 5 visible rows, the
                // first visible at position 15 and 20 items in total, 5 + 15 >= 20 holds. If the
                // last child's bottom also fits inside the view, the next page is requested.
                if (dy > 0)
                {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    //Scrolling finish
                    if (IsLAstLoading && (visibleItemCount + pastVisiblesItems) >= totalItemCount && recyclerView1.getChildAt(recyclerView1.getChildCount() - 1).getBottom() <= recyclerView1.getHeight())
                    {
                        if (Utils.isNetworkAvailable(BusinessDirectoryCatrgoryList.this))
                        {
                            // Appends the null footer; onPostExecute removes this last element
                            // again whether the page succeeds or fails.
                            BusinessDirecoryList.add(null);
                            // The insert notification is posted rather than called directly,
                            // because RecyclerView rejects adapter changes made while it is
                            // dispatching a scroll callback.
                            recyclerView1.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mBusinessDirecoryAdapter.notifyItemInserted(BusinessDirecoryList.size() - 1);
                                }
                            });
                            // Cleared before the task starts and set true again at the end of
                            // onPostExecute, so the condition above stays false until this page
                            // finishes.
                            IsLAstLoading = false;
                            pagecode = pagecode + 1;
                            linearCountViewl.setVisibility(View.GONE);
                            new GetNoticeListContent().execute();
                        }
                        else
                        {
                            Utils.showToastShort("No Internet Connection !",BusinessDirectoryCatrgoryList.this);
                        }
                    }
                }
            }
        });

        mBusinessDirecoryAdapter.setOnItemClickListener(new BusinessDirecoryAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position, View v, int type)
            {
                // The position is read before the type check, so each of the three actions works
                // on the same entry.
                BusinessDirecoryData mBuisnessData = BusinessDirecoryList.get(position);
                if (type == 0)//Item
                {
                    if (IsStartNewActivity == true)
                    {
                        // The -1 check catches a tap on a row whose adapter position is no longer
                        // valid; the shared-element view passed on is the row's business image.
                        if (BusinessDirecoryList.size() > 0 && position != -1)
                        {
                            IsStartNewActivity = false;
                            BusinessDirectoryDetailView.navigate(BusinessDirectoryCatrgoryList.this, v.findViewById(R.id.imgBusinessImage),mBuisnessData);
                        }
                    }
                }
                else if (type == 1)//Call
                {
                    strCallPhone = mBuisnessData.getPhone();
                    // ACTION_DIAL only opens the dialer with the number filled in. The
                    // resolveActivity check skips devices that have no dialer, since startActivity
                    // would otherwise throw.
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel: " + strCallPhone));
                    if (dialIntent.resolveActivity(getPackageManager()) != null)
                    {
                        startActivity(dialIntent);
                    }
                }
                else if (type == 2)//Image View
                {
                    DisplayDialog(mBuisnessData.getImage());
                }
            }
        });


        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                Utils.hideKeyboard(BusinessDirectoryCatrgoryList.this);
                // When offline, the spinner is switched on and then off at once; the posted
                // runnable below then only shows the toast.
                mSwipeRefreshLayout.setRefreshing(true);
                if (!Utils.isNetworkAvailable(getBaseContext()))
                {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                (new Handler()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (Utils.isNetworkAvailable(getBaseContext()))
                        {
                            // A refresh restarts from page 0, so onPostExecute clears the list
                            // instead of removing a footer.
                            pagecode = 0;
                            IsLAstLoading = false;
                            new GetNoticeListContent().execute();
                        }
                        else
                        {
                            Utils.showToastShort("No Internet Connection !",BusinessDirectoryCatrgoryList.this);
                        }
                    }
                });
            }
        });

        // The first load hides the list behind the full-screen loader until onPostExecute swaps
        // them back.
        if (Utils.isNetworkAvailable(getBaseContext()))
        {
            relativeLoader.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            new GetNoticeListContent().execute();
        }
        else
        {
            ShowNodatFoundDialog();
        }


        txtReset.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clearing the filter type and returning to page 0 makes the next response replace
                // the filtered list.
                StrFilterType = "";
                pagecode = 0;
                relativeLoader.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                new GetNoticeListContent().execute();
                linearResetView.setVisibility(View.GONE);
            }
        });
    }

    private void DisplayDialog(String strImageUrl)
    {
        Intent intent = new Intent(BusinessDirectoryCatrgoryList.this, DialogForPopupDisplayImage.class);
        intent.putExtra("ImageURL", strImageUrl);
        startActivity(intent);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        IsStartNewActivity = true;
    }


    /**
     * Binds the layout views that the rest of the activity uses and hides the FAB, the reset bar
     * and the loader, so it must run right after setContentView and before any listener is
     * attached.
     */
    private void FetchXMLId()
    {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        nodata = (TextView) findViewById(R.id.nodata);
        relativeLoader = (RelativeLayout) findViewById(R.id.relativeLoader);
        linearResetView = (LinearLayout) findViewById(R.id.linearResetView);

        txtName = (TextView) findViewById(R.id.txtName);
        txtReset = (TextView) findViewById(R.id.txtReset);
        linearCountViewl = (LinearLayout) findViewById(R.id.linearCountView);
        txtCount = (TextView) findViewById(R.id.txtCount);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        linearResetView.setVisibility(View.GONE);
        relativeLoader.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        int id = menuItem.getItemId();
        if (id == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Offline dialog shown only at startup, so pagecode is still 0 when its retry loads. Touching
     * outside does not close it, so the user must press retry. If the device is still offline,
     * retry opens a fresh copy before closing the current one.
     */
    private void ShowNodatFoundDialog()
    {
        try
        {
            final Dialog dialog = new Dialog(BusinessDirectoryCatrgoryList.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nodata_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancellable by an outside tap, so the screen is not left empty without a way to
            // retry.
            dialog.setCanceledOnTouchOutside(false);
            TextView txtDialogRetryOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);

            txtDialogRetryOk.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (Utils.isNetworkAvailable(BusinessDirectoryCatrgoryList.this))
                    {
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                    }
                    else
                    {
                        ShowNodatFoundDialog();
                    }
                    // Dismissed after the network check either way; when offline, a new dialog has
                    // already replaced it.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Failure dialog shown by onPostExecute. Retry reloads from page 0, which replaces the whole
     * list, while cancel or an outside tap just closes it. Exceptions while building the dialog
     * are swallowed, so a failed show leaves the screen as it was.
     */
    private void ShowRetryDialog()
    {
        try
        {
            final Dialog dialog = new Dialog(BusinessDirectoryCatrgoryList.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);
            TextView txtDialogRetryOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            TextView txtDialogRetryCancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);

            txtDialogRetryCancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });
            txtDialogRetryOk.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (Utils.isNetworkAvailable(BusinessDirectoryCatrgoryList.this))
                    {
                        // Resets to page 0 because the failed-page path already rolled pagecode
                        // back, and a full reload rebuilds the list from the start.
                        pagecode = 0;
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                    }
                    else
                    {
                        ShowRetryDialog();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        catch (Exception e)
        {
        }
    }


    /**
     * Each instance fetches one page. It reads pagecode and the filter fields when doInBackground
     * runs and applies the result on the main thread in onPostExecute.
     */
    private class GetNoticeListContent extends AsyncTask<Void, Void, Api_Model>
    {

        RestAdapter restAdapter;

        @Override
        protected void onPreExecute()
        {
            // The adapter is built on the main thread before the background work; the call itself
            // is made in doInBackground.
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
        }

        @Override
        protected Api_Model doInBackground(Void... voids)
        {
            Api_Model mModel = null;
            try
            {
                IApiMethods mApiMethods = restAdapter.create(IApiMethods.class);
                // Blocking call on the worker thread. The arguments are a fixed list type, the
                // stored mobile, the page number, the filter type, the city, the profession name,
                // and empty strings for the unused filters.
                mModel = mApiMethods.GetBusinessDirectoryList("business1",StrUser_Mobile,Integer.toString(pagecode),StrFilterType,FilterCityName,"",FilterProfessionName,"","");
            }
            catch (Exception e)
            {
                // Any network or parsing exception is only logged and leaves mModel null, which
                // onPostExecute treats as a failed request.
                Log.i("exception e", e.toString());
            }
            return mModel;
        }

        @Override
        protected void onPostExecute(Api_Model mApiModelResponse)
        {
            Log.e("pagecode", Integer.toString(pagecode));
            String strTotalCount = "";
            // A failed item build skips the rest of the response handling
            handleResponse:
            if (mApiModelResponse == null)
            {
                // A null response means the request failed. If this was a later page, the footer
                // is removed and pagecode is rolled back, so the next scroll asks for the same
                // page again; a failed first load leaves the list untouched.
                ShowRetryDialog();
                if (BusinessDirecoryList.size() > 0)
                {
                    if (pagecode > 0)
                    {
                        BusinessDirecoryList.remove(BusinessDirecoryList.size() - 1);
                        // After the removal, size() equals the index the footer had: with 11
                        // entries including the footer, the removal leaves 10 and index 10 is
                        // reported as removed.
                        mBusinessDirecoryAdapter.notifyItemRemoved(BusinessDirecoryList.size());
                        pagecode = pagecode - 1;
                    }
                }
            }
            else
            {
                // A successful first page clears any old entries; later pages drop only the
                // trailing footer before appending.
                if (pagecode == 0)
                {
                    BusinessDirecoryList.clear();
                }
                else
                {
                    if (BusinessDirecoryList.size() > 0)
                    {
                        BusinessDirecoryList.remove(BusinessDirecoryList.size() - 1);
                        mBusinessDirecoryAdapter.notifyItemRemoved(BusinessDirecoryList.size());
                    }
                }

                // Only msgcode "0" is handled as a page of results. Any other code shows the
                // server message when it comes on page 0, and does nothing further on later pages.
                if (mApiModelResponse.msgcode.equals("0"))
                {
                    try
                    {
                        // The total count comes from the server and is shown as-is, without
                        // comparing it to how many entries are loaded.
                        strTotalCount = mApiModelResponse.business_count;
                        txtCount.setText(strTotalCount + "  Members Registered in Work Profile !");

                        //noinspection ConstantConditions
                        for (Api_Model.business_list mModel_ArrayValues : mApiModelResponse.business_list)
                        {
                            String id = mModel_ArrayValues.id;
                            String image = mModel_ArrayValues.image;
                            String user_name = mModel_ArrayValues.user_name;
                            String user_surname = mModel_ArrayValues.user_surname;
                            String name = mModel_ArrayValues.name;
                            String website = mModel_ArrayValues.website;
                            String email = mModel_ArrayValues.email;
                            String phone = mModel_ArrayValues.phone;
                            String display_number = mModel_ArrayValues.display_number;
                            String address = mModel_ArrayValues.address;
                            String city = mModel_ArrayValues.city;
                            String area = mModel_ArrayValues.area;
                            String pincode = mModel_ArrayValues.pincode;
                            BusinessDirecoryData mBusiness_Data;
                            try
                            {
                                String description = mModel_ArrayValues.description;
                                String category = mModel_ArrayValues.category;
                                String position = mModel_ArrayValues.position;
                                String total_exp = mModel_ArrayValues.total_exp;
                                String phone1 = mModel_ArrayValues.phone1;
                                String subcategory = mModel_ArrayValues.subcategory;
                                String member_id = mModel_ArrayValues.member_id;
                                String state = mModel_ArrayValues.state;

                                // Any exception while building an entry breaks out to the shared
                                // finishing steps below. Entries appended earlier in this loop
                                // stay in the list, but the empty-list check and the adapter
                                // refresh after the loop are skipped.
                                mBusiness_Data = new BusinessDirecoryData(
                                        id, image, user_name, user_surname, name, website, email, phone,
                                        display_number, address, city, area, pincode, description,
                                        category, position, total_exp, phone1, subcategory, member_id, state);
                            }
                            catch (Exception e)
                            {
                                break handleResponse;
                            }

                            BusinessDirecoryList.add(mBusiness_Data);
                        }
                        // Empty after the loop means page 0 brought no entries, since later pages
                        // keep the earlier results; the server message is shown in that case.
                        if (BusinessDirecoryList.size() == 0)
                        {
                            nodata.setVisibility(View.VISIBLE);
                            nodata.setText(mApiModelResponse.message);
                            mBusinessDirecoryAdapter.notifyDataSetChanged();
                        }
                        else
                        {
                            nodata.setVisibility(View.GONE);
                            mBusinessDirecoryAdapter.notifyDataSetChanged();
                        }
                    }
                    catch (Exception e)
                    {
                        // A failure anywhere in the success branch still refreshes the adapter
                        // with whatever was added, and then offers a retry from page 0.
                        mBusinessDirecoryAdapter.notifyDataSetChanged();
                        ShowRetryDialog();
                    }
                }
                else
                {
                    if (pagecode == 0)
                    {
                        nodata.setVisibility(View.VISIBLE);
                        nodata.setText(mApiModelResponse.message);
                        BusinessDirecoryList.clear();
                        mBusinessDirecoryAdapter.notifyDataSetChanged();
                    }
                }
            }
            // Runs after every outcome, including the labelled break, so the spinner and loader
            // are always cleared and paging is re-enabled.
            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            IsLAstLoading = true;
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Plays the closing transition pair, the mirror of the opening pair set in onCreate.
        overridePendingTransition(R.anim.activity_open_scale,R.anim.activity_close_translate);
    }
}
