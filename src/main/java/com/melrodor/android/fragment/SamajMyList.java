/*
 * Lists the members attending one samaj, whose ID comes from the fragment arguments, by calling a
 * paginated server endpoint through Retrofit inside GetNoticeListContent. The first page loads the
 * first time the page becomes visible, swipe refresh reloads from page 0, and scrolling to the
 * bottom fetches the next page. Scroll and refresh share pagecode, IsLAstLoading and
 * SamajJoineMemberList with the task: IsLAstLoading is cleared before a fetch and set again in
 * onPostExecute, so those triggers start one request at a time. A trailing null entry stands for
 * the loading row until the page's answer arrives.
 */
package com.melrodor.android.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.activity.Api_Model;
import com.melrodor.android.activity.DialogForPopupDisplayImage;
import com.melrodor.android.adapter.SamajJoineMemberAdapter;
import com.melrodor.android.model.SamajJoineMemberData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class SamajMyList extends Fragment {
    SwipeRefreshLayout mSwipeRefreshLayout;

    RecyclerView recyclerView;

    public SamajJoineMemberAdapter mSamajJoineMemberAdapter;
    /**
     * Backing list handed to the adapter; it holds member rows plus, while a page is being
     * fetched, one trailing null for the loading row.
     */
    private List<SamajJoineMemberData> SamajJoineMemberList = new ArrayList<>();

    TextView nodata;

    RelativeLayout relativeLoader;

    /**
     * Login preferences; only the stored "mobile" value is read, and it is null when that key is
     * absent.
     */
    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;
    String StrUser_Mobile;

    /**
     * Page index sent to the server as a string; 0 means the first page, whose answer replaces the
     * list instead of extending it.
     */
    public int pagecode = 0;

    /**
     * Gate for item clicks, set true again in onResume.
     */
    boolean IsStartNewActivity = true;
    /**
     * True while no scroll or refresh fetch is running; both triggers check it and clear it before
     * starting GetNoticeListContent, and onPostExecute sets it back.
     */
    boolean IsLAstLoading = true;
    /**
     * Samaj ID from the arguments, sent with each page request.
     */
    String STrID  = "";
    String strCallPhone;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_samaj_mylist, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments must carry the key "ID".
        STrID = getArguments().getString("ID");

        prefUserLoginData = getActivity().getApplicationContext().getSharedPreferences("UserLogInPref", Context.MODE_PRIVATE);
        editorUserLoginData = prefUserLoginData.edit();
        StrUser_Mobile = prefUserLoginData.getString("mobile", null);

        // The views must be looked up before the adapter and listeners below use them.
        FetchXMLId(view);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        mSamajJoineMemberAdapter = new SamajJoineMemberAdapter(getActivity(), SamajJoineMemberList);
        recyclerView.setAdapter(mSamajJoineMemberAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls load more. For example, 5 visible rows starting at
                // position 15 in a list of 20 give 5 + 15 >= 20; the last child's bottom must also
                // sit within the RecyclerView's height, so the end of the list is fully on screen.
                if (dy > 0) {
                    if (IsLAstLoading) {
                        int visibleItemCount = mLayoutManager.getChildCount();
                        int totalItemCount = mLayoutManager.getItemCount();
                        int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount
                                && recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() <= recyclerView.getHeight()) {
                            if (Utils.isNetworkAvailable(getActivity())) {
                                // null entry marks the loading row at the bottom
                                SamajJoineMemberList.add(null);

                                // The insert notification is posted rather than sent inside the
                                // scroll callback, where RecyclerView warns against changing
                                // adapter data.
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (SamajJoineMemberList.size() > 0) {
                                            mSamajJoineMemberAdapter.notifyItemInserted(SamajJoineMemberList.size() - 1);
                                        }
                                    }
                                });
                                // Cleared before the request, so further scroll events add no
                                // second loading row and don't fetch a page twice.
                                IsLAstLoading = false;
                                // Incremented before the request; cancelling the retry dialog of
                                // a failed page rolls it back, so the next scroll asks for it again.
                                pagecode = pagecode + 1;
                                new GetNoticeListContent().execute();
                            } else {
                                Utils.showToastShort("No Internet Connection !", getActivity());
                            }
                        }
                    }
                }
            }
        });

        mSamajJoineMemberAdapter.setOnItemClickListener(new SamajJoineMemberAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position,int Type) {
                if (IsStartNewActivity) {
                    if (SamajJoineMemberList.size() > 0) {
                        // -1, the value RecyclerView uses for no position, is skipped; Type 0
                        // opens the member's photo and Type 1 opens the dialer with their phone
                        // number.
                        if (position != -1) {
                            if(Type == 0) {
                                SamajJoineMemberData samajJoineMemberData = SamajJoineMemberList.get(position);
                                DisplayDialog(samajJoineMemberData.getImage());
                            }else if(Type == 1){
                                SamajJoineMemberData samajJoineMemberData = SamajJoineMemberList.get(position);
                                strCallPhone = samajJoineMemberData.getPhone();
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel: " + strCallPhone));

                                // Dialing starts only when some app handles ACTION_DIAL, which
                                // avoids ActivityNotFoundException on devices with no dialer.
                                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Utils.hideKeyboard(getActivity());
                        mSwipeRefreshLayout.setRefreshing(true);

                        // When offline, the spinner stops at once and the posted check below shows
                        // the toast instead.
                        if (!Utils.isNetworkAvailable(getActivity().getBaseContext())) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // The fetch is posted to run after the current event; if a fetch is
                        // already running (IsLAstLoading false), nothing starts and the spinner
                        // keeps turning until that fetch's onPostExecute stops it.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (Utils.isNetworkAvailable(getActivity().getBaseContext())) {
                                    if (IsLAstLoading) {
                                        IsLAstLoading = false;
                                        // Resetting to page 0 makes onPostExecute clear the list
                                        // before adding the fresh rows.
                                        pagecode = 0;
                                        new GetNoticeListContent().execute();
                                    }
                                } else {
                                    Utils.showToastShort("No Internet Connection !", getActivity());
                                }
                            }
                        });
                    }
                }
        );
    }

    private boolean _hasLoadedOnce = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            if ((isVisibleToUser) && (!_hasLoadedOnce)) {
                // Runs once, on the first visible hint while the view is showing; _hasLoadedOnce
                // is set even when offline, so later loads come from the no-data dialog's OK
                // button, a refresh or a scroll.
                if (Utils.isNetworkAvailable(getActivity())) {
                    if (Utils.isNetworkAvailable(getActivity().getBaseContext())) {
                        // The full-screen loader replaces the list until onPostExecute swaps them
                        // back.
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                    } else {
                        ShowNodatFoundDialog();
                    }
                } else {
                    ShowNodatFoundDialog();
                }
                _hasLoadedOnce = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IsStartNewActivity = true;
    }

    private void DisplayDialog(String StrImageUrl) {
        // The popup screen reads the image URL from the "ImageURL" extra.
        Intent intent = new Intent(getActivity(), DialogForPopupDisplayImage.class);
        intent.putExtra("ImageURL", StrImageUrl);
        startActivity(intent);
    }

    private void FetchXMLId(View rootView) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        nodata = (TextView) rootView.findViewById(R.id.nodata);
        relativeLoader = (RelativeLayout) rootView.findViewById(R.id.relativeLoader);
        // The loader starts hidden; only full loads from the visibility hint and the dialogs show
        // it.
        relativeLoader.setVisibility(View.GONE);
    }

    private class GetNoticeListContent extends AsyncTask<Void, Void, Api_Model> {
        /**
         * Built on the main thread in onPreExecute and used from the background thread in
         * doInBackground.
         */
        RestAdapter restAdapter;

        @Override
        protected void onPreExecute() {
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
        }
        @Override
        protected Api_Model doInBackground(Void... params) {
            try {
                final IApiMethods apiService = restAdapter.create(IApiMethods.class);
                // Requests the "attending_samaj" list for the stored mobile number, the current
                // pagecode and the samaj ID; any exception is logged and turned into a null result
                // for onPostExecute.
                return apiService.GetSocietyRulesPagination("attending_samaj", StrUser_Mobile, Integer.toString(pagecode), "", STrID,"");
            } catch (Exception e) {
                Log.i("exception e", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Api_Model response) {
            // A null response means the call failed. The retry dialog opens and a trailing loading
            // row is dropped.
            if (response == null) {
                ShowRetryDialog();
                if (SamajJoineMemberList.size() > 0 && SamajJoineMemberList.get(SamajJoineMemberList.size() - 1) == null) {
                    SamajJoineMemberList.remove(SamajJoineMemberList.size() - 1);
                    mSamajJoineMemberAdapter.notifyDataSetChanged();
                }
            } else {
                // An answer to page 0 clears the list whether it succeeds or not.
                if (pagecode == 0) {
                    SamajJoineMemberList.clear();
                }
                // msgcode "0" means success: the loading row is removed and the page's rows are
                // appended. For example, 20 rows plus a trailing null at pagecode 2, answered with
                // 10 rows, leave 30 rows.
                if (response.msgcode.equals("0")) {
                    try {
                        if (pagecode != 0) {
                            if (SamajJoineMemberList.size() > 0 && SamajJoineMemberList.get(SamajJoineMemberList.size() - 1) == null) {
                                SamajJoineMemberList.remove(SamajJoineMemberList.size() - 1);
                            }
                        }
                        for (Api_Model.user_list arraysData : response.user_list) {
                            SamajJoineMemberData samajJoineMemberData = new SamajJoineMemberData(arraysData.image, arraysData.name, arraysData.surname,
                                    arraysData.phone, arraysData.display_mobile, arraysData.pincode, arraysData.occupation, arraysData.area,
                                    arraysData.city, arraysData.blood_group, arraysData.email);
                            SamajJoineMemberList.add(samajJoineMemberData);
                        }

                        // An empty list after a success shows the server's message in the nodata
                        // text instead of rows.
                        if (SamajJoineMemberList.size() > 0) {
                            nodata.setVisibility(View.GONE);
                            mSamajJoineMemberAdapter.notifyDataSetChanged();
                        } else {
                            nodata.setVisibility(View.VISIBLE);
                            nodata.setText(response.message);
                        }
                    } catch (Exception ex) {
                        Log.e("Exception", ex.getMessage() + "  007");
                    }
                } else {
                    // A failure code on the first page empties the list and shows the message; on
                    // a later page only the loading row is removed, and the rows already shown
                    // stay.
                    if (pagecode == 0) {
                        SamajJoineMemberList.clear();
                        mSamajJoineMemberAdapter.notifyDataSetChanged();
                        nodata.setVisibility(View.VISIBLE);
                        nodata.setText(response.message);
                    } else {
                        if (SamajJoineMemberList.size() > 0 && SamajJoineMemberList.get(SamajJoineMemberList.size() - 1) == null) {
                            SamajJoineMemberList.remove(SamajJoineMemberList.size() - 1);
                            mSamajJoineMemberAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            // Runs after every outcome: it stops the refresh spinner, swaps the loader back to the
            // list and reopens scroll and refresh loading.
            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);

            IsLAstLoading = true;
        }
    }

    /**
     * Dialog that stays up until its OK button is tapped, since outside touches don't cancel it;
     * OK starts a full load when online, or opens a fresh copy of this dialog when not, then
     * closes the current one.
     */
    private void ShowNodatFoundDialog() {
        try {
            final Dialog popupDialog;
            popupDialog = new Dialog(getActivity());
            popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            popupDialog.setContentView(R.layout.dialog_nodata_found);
            popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupDialog.getWindow().getAttributes();
            popupDialog.setCanceledOnTouchOutside(false);

            TextView txtDialogRetryOk = (TextView) popupDialog.findViewById(R.id.txtDialogRetryOk);

            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(getActivity())) {
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                    } else {
                        ShowNodatFoundDialog();
                    }
                    popupDialog.dismiss();
                }
            });
            popupDialog.show();
        } catch (Exception ex) {
        }
    }


    /**
     * Failure dialog shown by onPostExecute when the request returned null. Tapping outside or
     * tapping the cancel button cancels it and runs the listener below; OK uses dismiss, which
     * does not fire the cancel listener, so pagecode stays as it is and the retry asks for the
     * same page.
     */
    private void ShowRetryDialog() {
        try {
            final Dialog connectDialog;
            connectDialog = new Dialog(getActivity());
            connectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            connectDialog.setContentView(R.layout.dialog_internet_not_found);
            connectDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            connectDialog.getWindow().getAttributes();
            connectDialog.setCanceledOnTouchOutside(true);
            connectDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    // the next scroll to the bottom requests the page that failed
                    if (pagecode > 0) {
                        // For example, a scroll raises pagecode from 2 to 3, that request fails
                        // and the user cancels, leaving 2, so the next bottom scroll raises it to
                        // 3 again; at 0 nothing is subtracted.
                        pagecode = pagecode - 1;
                    }
                }
            });

            TextView txtDialogRetryOk = (TextView) connectDialog.findViewById(R.id.txtDialogRetryOk);
            TextView txtDialogRetryCancel = (TextView) connectDialog.findViewById(R.id.txtDialogRetryCancel);

            txtDialogRetryCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    connectDialog.cancel();
                }
            });

            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry reloads with the loader shown; when offline it opens a new copy of
                    // this dialog, and the current one is dismissed either way.
                    if (Utils.isNetworkAvailable(getActivity())) {
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                    } else {
                        ShowRetryDialog();
                    }
                    connectDialog.dismiss();
                }
            });
            connectDialog.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Adds 2 dp of bottom space under the last two items and none around the first.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration() {
            // 2 dp converted to pixels and truncated to int; at a density of 3.0 that is 6 px.
            this.space = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
                            .getDisplayMetrics());
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // The checks run in order, so later ones win: with a single item, position 0 is also
            // the last and ends up with bottom space. With 10 items, positions 8 and 9 get it.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = 0;
                outRect.bottom = 0;
            }

            if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                outRect.bottom = space;
                outRect.top = 0;
            }

            if (parent.getChildAdapterPosition(view) == state.getItemCount() - 2) {
                outRect.bottom = space;
                outRect.top = 0;
            }
        }
    }
}
