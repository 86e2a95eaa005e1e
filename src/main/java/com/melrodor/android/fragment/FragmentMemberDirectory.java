/*
 * Shows a searchable, paged list of members in a fast-scroll RecyclerView and opens a detail
 * screen or the phone dialer for a tapped row. onViewCreated reads the user's mobile number from
 * the "UserLogInPref" preferences, binds the views, wires the scroll, click and reset listeners
 * and starts the first page fetch. Each fetch is a GetNoticeListContent task, which calls
 * GetSocietyRulesPagination on a background thread with the current pagecode and StrFilterType,
 * then fills memberDirectoryList on the main thread and notifies the adapter. Scrolling to the end
 * raises pagecode to append the next page, while search and reset set it back to 0 so the rows are
 * replaced. IsLAstLoading stops scrolling from starting another page request before the previous
 * one has finished.
 */
package com.melrodor.android.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.l4digital.fastscroll.FastScrollRecyclerView;
import com.melrodor.android.R;
import com.melrodor.android.activity.Api_Model;
import com.melrodor.android.activity.MemberDetailsActivity;
import com.melrodor.android.activity.MemberDirecory;
import com.melrodor.android.activity.MyProfileActivity;
import com.melrodor.android.adapter.MemberDirectoryAdapter;
import com.melrodor.android.model.MemberDirectoryData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class FragmentMemberDirectory extends Fragment {

    public Dialog dialog;
    FastScrollRecyclerView recyclerView;
    TextView nodata, txtName, txtReset, txtToastCountMsg, txtCount;
    FloatingActionButton fab;
    LinearLayout linear_loader, linearResetView, linearShowToastMsg, linearCountViewl;
    RelativeLayout relativeLoader;
    /**
     * StrUser_Mobile is sent with every page request; strCallPhone holds the number of the last
     * row passed to the dialer.
     */
    String strCallPhone, StrUser_Mobile, StrUser_blood_group;

    /**
     * The adapter receives this same list instance, so adding to it or clearing it and then
     * calling notifyDataSetChanged updates the screen; it is cleared only when a page-0 result
     * arrives.
     */
    private List<MemberDirectoryData> memberDirectoryList = new ArrayList<>();
    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;

    public MemberDirectoryAdapter mMemberDirectoryAdapter;

    /**
     * Zero-based page index, sent to the server as a string; 0 means the result replaces the list,
     * while anything higher appends and shows the bottom loader.
     */
    public int pagecode = 0;
    /**
     * True while no scroll-triggered page request is running; the scroll listener sets it false
     * before starting a task and onPostExecute sets it true again.
     */
    boolean IsLAstLoading = true;
    /**
     * Filter text sent with each request; it starts from MemberDirecory.search_text, is set from
     * StrSerchText when a search is applied and is cleared by reset.
     */
    public String StrFilterType = "";
    /**
     * Latest non-empty text typed into the SearchView; it becomes the filter only when the search
     * is applied.
     */
    String StrSerchText = "";
    /**
     * Last visible adapter position, used to build the "Showing X/Y" overlay text.
     */
    int ThisvisibleItemCount = 0;
    /**
     * Total member count as returned in count_total; it stays empty until the first successful
     * response.
     */
    String itemCount = "";

    /**
     * Only inflates the layout; all view lookups happen in onViewCreated through FetchXMLId.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_businnes_directory_member, container, false);
        return rootView;
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the search item appears.
        setHasOptionsMenu(true);

        prefUserLoginData = this.getActivity().getApplicationContext().getSharedPreferences("UserLogInPref", Context.MODE_PRIVATE);
        editorUserLoginData = prefUserLoginData.edit();
        // Defaults to null when no mobile is stored; the value is passed unchanged to every
        // request.
        StrUser_Mobile = prefUserLoginData.getString("mobile", null);
        StrUser_blood_group = prefUserLoginData.getString("blood_group", "");

        // Must run before any listener setup below, because all of it dereferences the view fields
        // this call assigns.
        FetchXMLId(view);

        // A non-empty value here makes the first request already filtered, and onPostExecute then
        // shows the reset bar with "Result for" text.
        StrFilterType = MemberDirecory.search_text;
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter and this fragment share memberDirectoryList, so no copy is passed when pages
        // arrive.
        mMemberDirectoryAdapter = new MemberDirectoryAdapter(getActivity(), memberDirectoryList);
        recyclerView.setAdapter(mMemberDirectoryAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The count overlay appears on every scroll callback, and each callback posts its
                // own hide three seconds later.
                linearShowToastMsg.setVisibility(View.VISIBLE);
                if (dy > 0) {
                    ThisvisibleItemCount = mLayoutManager.findLastVisibleItemPosition();
                    if (ThisvisibleItemCount != -1) {
                        // Example: last visible position 19 with itemCount "250" gives "Showing
                        // 20/250 members"; position -1 means no row is laid out, so the text is
                        // left as it was.
                        txtToastCountMsg.setText("Showing " + String.valueOf((ThisvisibleItemCount + 1) + "/" + itemCount + " members"));
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            linearShowToastMsg.setVisibility(View.GONE);
                        }
                    }, 3000);

                    // Load the next page once the last item is fully visible
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                    // Example: 8 children on screen starting at position 42 of 50 items gives 8 +
                    // 42 = 50 >= 50, so the end is reached, provided no request is already
                    // running.
                    if (IsLAstLoading == true && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                        View endChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                        int bottomOfLastChild = endChild.getBottom();
                        int padding = recyclerView.getHeight();
                        // The bottom edge of the last child must lie within the RecyclerView's
                        // height, so a page loads only once the last row is fully shown.
                        if (bottomOfLastChild <= padding) {
                            if (Utils.isNetworkAvailable(getActivity())) {
                                // The flag is cleared and pagecode raised before execute, so
                                // further scroll events skip the check and doInBackground reads
                                // the new page number.
                                IsLAstLoading = false;
                                pagecode = pagecode + 1;
                                // The total-count header is hidden while later pages load.
                                linearCountViewl.setVisibility(View.GONE);
                                new GetNoticeListContent().execute();
                            } else
                                Utils.showToastShort("No Internet Connection !", getActivity());
                        }
                    }

                } else {
                    // Scrolling up or with no vertical movement only refreshes the overlay and
                    // never loads a page.
                    ThisvisibleItemCount = mLayoutManager.findLastVisibleItemPosition();
                    if (ThisvisibleItemCount != -1) {
                        txtToastCountMsg.setText("Showing " + String.valueOf((ThisvisibleItemCount + 1) + "/" + itemCount + " members"));
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            linearShowToastMsg.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
            }
        });

        // Action 0 opens the detail screen and action 1 opens the dialer; an empty list or
        // position -1 is ignored.
        mMemberDirectoryAdapter.setOnItemClickListener(new MemberDirectoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int action) {
                if (memberDirectoryList.size() > 0 && position != -1) {
                    if (action == 0) {
                        MemberDirectoryData mMemberDirectoryData = memberDirectoryList.get(position);
                        Intent mIntentmemberDetailsActivity = new Intent(getActivity(), MemberDetailsActivity.class);
                        // The twelve trimmed fields must be non-null, because trim on null throws
                        // a NullPointerException, while the last five extras are passed as they
                        // are.
                        mIntentmemberDetailsActivity.putExtra("mNAME", mMemberDirectoryData.getName().trim());
                        mIntentmemberDetailsActivity.putExtra("mIMAGE", mMemberDirectoryData.getImage().trim());
                        mIntentmemberDetailsActivity.putExtra("mCITY", mMemberDirectoryData.getCity().trim());
                        mIntentmemberDetailsActivity.putExtra("mState", mMemberDirectoryData.getState().trim());
                        mIntentmemberDetailsActivity.putExtra("mAREA", mMemberDirectoryData.getArea().trim());
                        mIntentmemberDetailsActivity.putExtra("mBLOOD", mMemberDirectoryData.getBlood_group().trim());
                        mIntentmemberDetailsActivity.putExtra("mDISPLAY", mMemberDirectoryData.getDisplay_mobile().trim());
                        mIntentmemberDetailsActivity.putExtra("mEMAIL", mMemberDirectoryData.getEmail().trim());
                        mIntentmemberDetailsActivity.putExtra("mOCCUPATION", mMemberDirectoryData.getOccupation().trim());
                        mIntentmemberDetailsActivity.putExtra("mPHONE", mMemberDirectoryData.getPhone().trim());
                        mIntentmemberDetailsActivity.putExtra("mPINCODE", mMemberDirectoryData.getPincode().trim());
                        mIntentmemberDetailsActivity.putExtra("mSURNAME", mMemberDirectoryData.getSurname().trim());
                        mIntentmemberDetailsActivity.putExtra("business_profile", mMemberDirectoryData.getBusiness_profile());
                        mIntentmemberDetailsActivity.putExtra("gender", mMemberDirectoryData.getGender());
                        mIntentmemberDetailsActivity.putExtra("marital", mMemberDirectoryData.getMarital());
                        mIntentmemberDetailsActivity.putExtra("education", mMemberDirectoryData.getEducation());
                        mIntentmemberDetailsActivity.putExtra("business_profile_id", mMemberDirectoryData.getBusiness_profile_id());
                        startActivity(mIntentmemberDetailsActivity);
                    } else if (action == 1) {
                        final MemberDirectoryData mMemberDirectoryData = memberDirectoryList.get(position);
                        strCallPhone = mMemberDirectoryData.getPhone();
                        // ACTION_DIAL only fills in the number in the dialer, so no call
                        // permission is needed; resolveActivity prevents an
                        // ActivityNotFoundException when no app can handle it.
                        Intent mIntentCallPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel: " + strCallPhone));
                        if (mIntentCallPhone.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(mIntentCallPhone);
                        }
                    }
                }
            }
        });

        // The first load shows the full-screen loader and the count header; when offline, the
        // no-data dialog is shown instead and its button retries.
        if (Utils.isNetworkAvailable(getActivity().getBaseContext())) {
            relativeLoader.setVisibility(View.VISIBLE);
            linearCountViewl.setVisibility(View.VISIBLE);
            new GetNoticeListContent().execute();
        } else
            ShowNoDataFoundDialog();

        txtReset.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View v) {
                // Clearing both texts and setting pagecode to 0 makes the next result replace the
                // filtered rows with the unfiltered list.
                StrFilterType = "";
                StrSerchText = "";
                pagecode = 0;
                relativeLoader.setVisibility(View.VISIBLE);
                linearCountViewl.setVisibility(View.VISIBLE);
                new GetNoticeListContent().execute();
                linearResetView.setVisibility(View.GONE);
                fab.setVisibility(View.VISIBLE);
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntentMyProfile = new Intent(getActivity(), MyProfileActivity.class);
                startActivity(mIntentMyProfile);
            }
        });

        linearShowToastMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the overlay jumps back to the first row.
                recyclerView.scrollToPosition(0);
            }
        });

    }

    /**
     * Reloads the stored blood group each time the fragment resumes, picking up any change made on
     * another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        StrUser_blood_group = prefUserLoginData.getString("blood_group", "");
    }

    /**
     * Clears the menu before inflating, so this fragment's search menu replaces any existing
     * items.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.search_view_menu, menu);

        final MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setQueryHint("Search");

        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        // The SearchView close button is given a send icon and a new listener, so tapping it
        // applies the search instead of clearing the query.
        closeButton.setImageResource(R.drawable.ic_menu_send);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"SetTextI18n", "RestrictedApi"})
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(getActivity());
                StrFilterType = StrSerchText;
                if (Utils.isNetworkAvailable(getActivity())) {
                    // Empty search text does nothing; otherwise page 0 is fetched with the new
                    // filter and the reset bar replaces the FAB.
                    if (StrFilterType.equalsIgnoreCase("")) {
                    } else {
                        pagecode = 0;
                        relativeLoader.setVisibility(View.VISIBLE);
                        linearResetView.setVisibility(View.VISIBLE);
                        new GetNoticeListContent().execute();
                        linearCountViewl.setVisibility(View.GONE);

                        fab.setVisibility(View.GONE);
                        txtName.setText("Result for " + StrFilterType);
                        // Collapsing the item also runs onMenuItemActionCollapse below.
                        item.collapseActionView();
                    }
                } else
                    ShowNoDataFoundDialog();
            }
        });

        // Collapsing the search item applies StrSerchText as the filter in the same way as the
        // close button, so both submitting and closing the search trigger a filtered fetch.
        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                Utils.hideKeyboard(getActivity());
                StrFilterType = StrSerchText;
                if (Utils.isNetworkAvailable(getActivity())) {
                    if (StrFilterType.equalsIgnoreCase("")) {
                    } else {
                        pagecode = 0;
                        relativeLoader.setVisibility(View.VISIBLE);
                        linearResetView.setVisibility(View.VISIBLE);
                        linearCountViewl.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                    }
                } else
                    ShowNoDataFoundDialog();

                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query argument is not read here; StrSerchText already holds the text from
                // onQueryTextChange, and the collapse listener applies it.
                menu.findItem(R.id.action_search).collapseActionView();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text is ignored, so deleting the query leaves StrSerchText at its last
                // non-empty value.
                if (newText.length() > 0) {
                    StrSerchText = newText;
                }
                return true;
            }
        });
    }

    /**
     * Looks up every view used by the fragment and sets the starting visibility: FAB shown, reset
     * bar and full-screen loader hidden.
     */
    @SuppressLint("RestrictedApi")
    private void FetchXMLId(View ViewData) {
        recyclerView = (FastScrollRecyclerView) ViewData.findViewById(R.id.recyclerView);
        nodata = (TextView) ViewData.findViewById(R.id.nodata);
        relativeLoader = (RelativeLayout) ViewData.findViewById(R.id.relativeLoader);
        linearResetView = (LinearLayout) ViewData.findViewById(R.id.linearResetView);
        txtName = (TextView) ViewData.findViewById(R.id.txtName);
        txtReset = (TextView) ViewData.findViewById(R.id.txtReset);
        txtToastCountMsg = (TextView) ViewData.findViewById(R.id.txtToastCountMsg);
        linearShowToastMsg = (LinearLayout) ViewData.findViewById(R.id.linearShowToastMsg);
        linearCountViewl = (LinearLayout) ViewData.findViewById(R.id.linearCountView);
        txtCount = (TextView) ViewData.findViewById(R.id.txtCount);
        linear_loader = (LinearLayout) ViewData.findViewById(R.id.linear_loader);
        fab = (FloatingActionButton) ViewData.findViewById(R.id.fab);

        fab.setVisibility(View.VISIBLE);
        linearResetView.setVisibility(View.GONE);
        relativeLoader.setVisibility(View.GONE);
    }

    /**
     * Inner non-static task that reads pagecode, StrFilterType and StrUser_Mobile at the time
     * doInBackground runs and writes the results straight into the fragment's list and views.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetNoticeListContent extends AsyncTask<Void, Void, Api_Model> {

        RestAdapter restAdapter;

        @Override
        protected void onPreExecute() {
            // The bottom loader is shown only for later pages; callers show relativeLoader for
            // page 0 themselves.
            if (pagecode > 0) {
                linear_loader.setVisibility(View.VISIBLE);
            }
            // A new RestAdapter is built for each task from AppConstant.API_URL, with request
            // logging turned off.
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(AppConstant.API_URL)
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .build();
        }

        @Override
        protected Api_Model doInBackground(Void... params) {

            try {
                IApiMethods apiMethod = restAdapter.create(IApiMethods.class);
                // Any exception, such as a network or parsing failure, is logged and turned into a
                // null result, which onPostExecute treats as a failure.
                Api_Model RestApiMethod = apiMethod.GetSocietyRulesPagination("attending", StrUser_Mobile, Integer.toString(pagecode), StrFilterType, "", "");
                return RestApiMethod;
            } catch (Exception e) {
                Log.i("exception e", e.toString());
                return null;
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(Api_Model result) {
            linear_loader.setVisibility(View.GONE);

            if (result == null) {
                // On failure the list is left as it was and the retry dialog offers another
                // attempt.
                ShowRetryDialog();
            } else {
                // Page 0 clears the old rows before adding, so a new search or reset replaces
                // them; later pages only append.
                if (pagecode == 0)
                    memberDirectoryList.clear();

                // msgcode "0" is the only case that adds rows; the count header is refreshed from
                // count_total on every such page.
                if (result.msgcode.equals("0")) {
                    try {
                        itemCount = result.count_total;
                        txtCount.setText(itemCount + "  Members in Directory !");
                        // Each server row is copied field by field into a MemberDirectoryData in
                        // the constructor's argument order.
                        for (Api_Model.user_list Memberupcomingbirthdays : result.user_list) {
                            String image = Memberupcomingbirthdays.image;
                            String surname = Memberupcomingbirthdays.surname;
                            String name = Memberupcomingbirthdays.name;
                            String phone = Memberupcomingbirthdays.phone;
                            String display_mobile = Memberupcomingbirthdays.display_mobile;
                            String pincode = Memberupcomingbirthdays.pincode;
                            String occupation = Memberupcomingbirthdays.occupation;
                            String area = Memberupcomingbirthdays.area;
                            String city = Memberupcomingbirthdays.city;
                            String state = Memberupcomingbirthdays.state;
                            String blood_group = Memberupcomingbirthdays.blood_group;
                            String email = Memberupcomingbirthdays.email;
                            String business_profile = Memberupcomingbirthdays.business_profile;
                            String gender = Memberupcomingbirthdays.gender;
                            String marital = Memberupcomingbirthdays.marital;
                            String education = Memberupcomingbirthdays.education;
                            String business_profile_id = Memberupcomingbirthdays.business_profile_id;
                            MemberDirectoryData mMemberDirectoryData = new MemberDirectoryData(image, surname, name, phone, display_mobile, pincode, occupation, area, city, state, blood_group, email, business_profile, gender, marital, education, business_profile_id);
                            memberDirectoryList.add(mMemberDirectoryData);
                        }
                        // If there are still no rows after adding, the server's message is shown
                        // in place of the list.
                        if (memberDirectoryList.size() == 0) {
                            nodata.setVisibility(View.VISIBLE);
                            nodata.setText(result.message);
                            mMemberDirectoryAdapter.notifyDataSetChanged();
                        } else {
                            nodata.setVisibility(View.GONE);
                            mMemberDirectoryAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (pagecode == 0) {
                    nodata.setVisibility(View.VISIBLE);
                    nodata.setText(result.message);
                    memberDirectoryList.clear();
                    mMemberDirectoryAdapter.notifyDataSetChanged();
                }
            }

            // Runs for every result, including null, so the loader is hidden and scrolling can
            // request pages again.
            relativeLoader.setVisibility(View.GONE);
            IsLAstLoading = true;
            // A non-empty filter keeps the reset bar visible and shows which text the results
            // belong to.
            if (!StrFilterType.isEmpty()) {
                linearResetView.setVisibility(View.VISIBLE);
                txtName.setText("Result for " + StrFilterType);
            }

        }
    }

    /**
     * Non-cancelable offline dialog; its button fetches again with the current pagecode and filter
     * when online, otherwise opens a new copy of itself, then dismisses this one. Exceptions, for
     * example when the fragment has no activity, are caught and printed.
     */
    private void ShowNoDataFoundDialog() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nodata_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);

            TextView anotherDialogID = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            anotherDialogID.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(getActivity())) {
                        relativeLoader.setVisibility(View.VISIBLE);
                        new GetNoticeListContent().execute();
                    } else
                        ShowNoDataFoundDialog();
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dialog shown after a failed request; it can be dismissed by touching outside or by its
     * cancel button, and its retry button fetches again with the current pagecode and filter or
     * reopens itself when offline.
     */
    private void ShowRetryDialog() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);

            TextView anotherDialogID = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            TextView txtDialogRetryCancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);
            txtDialogRetryCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            anotherDialogID.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(getActivity())) {
                        relativeLoader.setVisibility(View.VISIBLE);
                        new GetNoticeListContent().execute();
                    } else
                        ShowRetryDialog();
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
