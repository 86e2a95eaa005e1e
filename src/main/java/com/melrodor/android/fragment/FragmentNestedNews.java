/*
 * Shows a paged news feed in a RecyclerView inside a SwipeRefreshLayout and loads its pages from a
 * REST endpoint through Retrofit on an AsyncTask. The first page is requested when the fragment
 * becomes visible to the user; scrolling to the bottom requests the next page, and a
 * pull-to-refresh requests page zero again. Every request reads the shared pagecode field. The
 * scroll and refresh paths clear the IsLAstLoading flag before starting a request, and
 * onPostExecute sets it again. Failed or offline loads open dialogs whose retry button starts the
 * same request once more.
 */
package com.melrodor.android.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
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
import com.melrodor.android.activity.ActivityNewsDetailsonlyVision360News;
import com.melrodor.android.activity.Api_Model;
import com.melrodor.android.activity.MainActivity;
import com.melrodor.android.adapter.NewsFeedAdapter;
import com.melrodor.android.model.NewsFeedData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class FragmentNestedNews extends Fragment {

    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView recyclerView;
    /**
     * Items handed to the adapter, in page order; a trailing null is a placeholder added while a
     * next page loads.
     */
    private final List<NewsFeedData> NewsFeedList = new ArrayList<>();
    public NewsFeedAdapter mNewsFeedAdapter;
    TextView nodata;
    RelativeLayout relativeLoader;

    /**
     * Zero-based page index sent to the API as a decimal string; 0 means a full reload, which
     * clears the list before new items are added.
     */
    public int pagecode = 0;
    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;
    /**
     * Mobile number read from the UserLogInPref preferences; it is null when no entry is stored,
     * and it is passed to the API as is.
     */
    String StrUser_Mobile;
    /**
     * Lets only one click open the details screen; cleared on the first click and set again in
     * onResume.
     */
    boolean IsStartNewActivity = true;
    /**
     * True while no scroll or refresh request is pending; both paths clear it before starting a
     * request, and onPostExecute sets it back.
     */
    boolean IsLAstLoading = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View x = inflater.inflate(R.layout.activity_new_feed, container, false);
        return x;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        prefUserLoginData = getActivity().getApplicationContext().getSharedPreferences("UserLogInPref", Context.MODE_PRIVATE);
        editorUserLoginData = prefUserLoginData.edit();
        StrUser_Mobile = prefUserLoginData.getString("mobile", null);

        FetchXMLId(view);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds a 2 dp bottom gap for the last two rows on top of the divider lines.
        recyclerView.addItemDecoration(new SpacesItemDecoration());
        mNewsFeedAdapter = new NewsFeedAdapter(getActivity(), NewsFeedList);
        recyclerView.setAdapter(mNewsFeedAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView list, int dx, int dy) {
                if (dy > 0) {
                    // Recycle view scrolling downwards, and no page is loading yet...
                    if (IsLAstLoading) {
                        int visibleItemCount = mLayoutManager.getChildCount();
                        int totalItemCount = mLayoutManager.getItemCount();
                        int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

                        // Example: with 10 items, the first visible at position 6 and 4 rows on
                        // screen, 6 + 4 >= 10, so the end is reached.
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                            // Current Scroll at End of the list...
                            if (list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight()) {
                                // The last child's bottom must also lie within the list height, so
                                // the final row is fully on screen before more is loaded.
                                if (Utils.isNetworkAvailable(getActivity())) {
                                    // A null entry marks the page being loaded; onPostExecute
                                    // removes it after a failed call, an error reply or a
                                    // successful reply.
                                    NewsFeedList.add(null);
                                    // The insert notification is posted so it runs after the
                                    // scroll callback, because RecyclerView does not allow adapter
                                    // changes during one.
                                    list.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (NewsFeedList.size() > 0) {
                                                mNewsFeedAdapter.notifyItemInserted(NewsFeedList.size() - 1);
                                            }
                                        }
                                    });

                                    // Closing the gate stops later scroll events from starting a
                                    // second request for the same page.
                                    IsLAstLoading = false;
                                    // The page number is advanced before the request. Cancelling
                                    // the retry dialog of a failed page rolls it back, so the next
                                    // scroll asks for it again.
                                    pagecode = pagecode + 1;
                                    GetNoticeListContent mGetNewsFeedContent = new GetNoticeListContent();
                                    mGetNewsFeedContent.execute();

                                } else {
                                    Utils.showToastShort("No Internet Connection !", getActivity());
                                }
                            }
                        }
                    }
                }
            }
        });

        /**
         * On Item Click Listener
         * */
        mNewsFeedAdapter.setOnItemClickListener(new NewsFeedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                // -1 is RecyclerView's NO_POSITION, which is reported when the row is no longer
                // bound; the flag stops a double tap from opening two detail screens.
                if (IsStartNewActivity && NewsFeedList.size() > 0 && position != -1) {
                    IsStartNewActivity = false;

                    NewsFeedData data = NewsFeedList.get(position);
                    // The host is cast to MainActivity, so this fragment must be hosted by that
                    // activity; the row's lyt_parent view is passed along with the item fields.
                    ActivityNewsDetailsonlyVision360News.navigate((MainActivity) getActivity(), v.findViewById(R.id.lyt_parent), data.getTitle(), data.getImage(), data.getDesc(), data.getView_more(), data.getSource(),data.getSr_no(),data.getDate());
                }
            }
        });

        /**
         * SwipeRefreshLayout implementation
         */

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Utils.hideKeyboard(getActivity());
                        mSwipeRefreshLayout.setRefreshing(true);

                        // Without a network the spinner stops at once, and the posted runnable
                        // then only shows a toast.
                        if (!Utils.isNetworkAvailable(getActivity().getBaseContext()))
                            mSwipeRefreshLayout.setRefreshing(false);

                        // Posting defers the check to a later message on the main thread. If a
                        // request is already pending, nothing new starts, and the spinner keeps
                        // running until that request's onPostExecute stops it.
                        new Handler().post(new Runnable() {
                                               @Override
                                               public void run() {
                                                   if (Utils.isNetworkAvailable(getActivity().getBaseContext())) {
                                                       if (IsLAstLoading) {
                                                           IsLAstLoading = false;
                                                           // Resetting to page 0 makes onPostExecute clear the
                                                           // list before filling it with the fresh first page.
                                                           pagecode = 0;
                                                           GetNoticeListContent mGetNewsFeedContent = new GetNoticeListContent();
                                                           mGetNewsFeedContent.execute();
                                                       }
                                                   } else {
                                                       Utils.showToastShort("No Internet Connection !", getActivity());
                                                   }
                                               }
                                           }
                        );
                    }
                }
        );
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false before the view exists, so a hint that arrives earlier triggers no
        // load; the views used below are set only in onViewCreated.
        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            if (isVisibleToUser && !_hasLoadedOnce) {
                if (Utils.isNetworkAvailable(getActivity().getBaseContext())) {

                    relativeLoader.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);

                    GetNoticeListContent mGetNewsFeedContent = new GetNoticeListContent();
                    mGetNewsFeedContent.execute();
                } else {
                    ShowNodatFoundDialog();
                }

                // The fragment is marked as loaded even when offline, so afterwards only the
                // dialog's retry button starts the first load.
                _hasLoadedOnce = true;
            }
        }
    }

    /**
     * Set by the first visible-hint handling, so setUserVisibleHint requests the initial page only
     * once per fragment instance.
     */
    private boolean _hasLoadedOnce = false;

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables item clicks when the fragment resumes, for example after returning from the
        // details screen.
        IsStartNewActivity = true;
    }

    /**
     * Set Xml FindViews
     */
    private void FetchXMLId(View inflater) {

        mSwipeRefreshLayout = (SwipeRefreshLayout) inflater.findViewById(R.id.swiperefresh);
        recyclerView = (RecyclerView) inflater.findViewById(R.id.recyclerView);
        nodata = (TextView) inflater.findViewById(R.id.nodata);
        relativeLoader = (RelativeLayout) inflater.findViewById(R.id.relativeLoader);
        // The full-screen loader starts hidden; setUserVisibleHint and the retry buttons in the
        // dialogs show it.
        relativeLoader.setVisibility(View.GONE);
    }

    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * 2 dp is converted to pixels for the current screen, for example 6 px at a density of
         * 3.0.
         */
        private int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

        public SpacesItemDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The checks run in order, and a later match overwrites an earlier one: with a single
            // item, position 0 is also the last, so it gets the bottom gap.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = 0;
                outRect.bottom = 0;
            }
            if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                outRect.bottom = space;
                outRect.top = 0;
            }
            // The second-to-last row also gets the gap; with 5 items that is position 3, alongside
            // position 4 from the check above.
            if (parent.getChildAdapterPosition(view) == state.getItemCount() - 2) {
                outRect.bottom = space;
                outRect.top = 0;
            }
        }
    }

    private class GetNoticeListContent extends AsyncTask<Void, Void, Api_Model> {

        RestAdapter restAdapter;

        @Override
        protected void onPreExecute() {
            // The adapter is built on the main thread before each run, against the base URL from
            // AppConstant.
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
        }

        @Override
        protected Api_Model doInBackground(Void... params) {
            try {
                IApiMethods eApiMethods = restAdapter.create(IApiMethods.class);
                // pagecode is read here on the worker thread when the request runs. Any exception,
                // such as a network failure, ends in null, which onPostExecute treats as a failed
                // load.
                return eApiMethods.GetNewsFeedList("news", StrUser_Mobile, Integer.toString(pagecode), "");

            } catch (Exception e) {
                Log.i("exception e", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Api_Model result) {

            // A null result means the call threw; the retry dialog opens, and the loading
            // placeholder is dropped if it is still last.
            if (result == null) {
                ShowRetryDialog();
                if (NewsFeedList.size() > 0 && NewsFeedList.get(NewsFeedList.size() - 1) == null) {
                    NewsFeedList.remove(NewsFeedList.size() - 1);
                    mNewsFeedAdapter.notifyDataSetChanged();
                }
            } else {
                // Page 0 clears the list before msgcode is checked, so a refresh that returns an
                // error also empties the list.
                if (pagecode == 0) {
                    NewsFeedList.clear();
                }
                // msgcode "0" is the success code; for any other value, the else branch shows the
                // server message on page 0.
                if (result.msgcode.equals("0")) {
                    try {
                        // On later pages the placeholder must go before the new items are
                        // appended, or it would sit in the middle of the list.
                        if (pagecode != 0) {
                            if (NewsFeedList.size() > 0 && NewsFeedList.get(NewsFeedList.size() - 1) == null) {
                                NewsFeedList.remove(NewsFeedList.size() - 1);
                            }
                        }

                        for (Api_Model.news_feed_list notice : result.news_feed_list) {
                            NewsFeedData equipment_data = new NewsFeedData(notice.sr_no, notice.title, notice.desc, notice.image, notice.view_more, notice.source, notice.date);
                            NewsFeedList.add(equipment_data);
                        }

                        if (NewsFeedList.size() > 0) {
                            nodata.setVisibility(View.GONE);
                            mNewsFeedAdapter.notifyDataSetChanged();

                        } else {
                            // An empty list after a successful reply shows the server's message in
                            // the nodata text instead.
                            mNewsFeedAdapter.notifyDataSetChanged();
                            nodata.setVisibility(View.VISIBLE);
                            nodata.setText(result.message);
                        }

                    } catch (Exception e) {
                        // Errors while copying items are only logged; the UI reset below still
                        // runs.
                        Log.e("Exception", e.getMessage() + "  007");
                    }
                } else {
                    if (pagecode == 0) {
                        NewsFeedList.clear();
                        mNewsFeedAdapter.notifyDataSetChanged();
                        nodata.setVisibility(View.VISIBLE);
                        nodata.setText(result.message);
                    } else {
                        // An error reply for a later page keeps the items already shown and only
                        // drops the placeholder.
                        if (NewsFeedList.size() > 0 && NewsFeedList.get(NewsFeedList.size() - 1) == null) {
                            NewsFeedList.remove(NewsFeedList.size() - 1);
                            mNewsFeedAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            // Runs for every outcome: it stops the refresh spinner, swaps the loader for the list
            // and reopens the scroll and refresh gate.
            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            IsLAstLoading = true;
        }
    }

    private void ShowNodatFoundDialog() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nodata_found);

            Drawable d = new ColorDrawable(Color.TRANSPARENT);
            dialog.getWindow().setBackgroundDrawable(d);
            dialog.getWindow().getAttributes();

            // The dialog is not closed by a touch outside, so the button is the way to leave it.
            dialog.setCanceledOnTouchOutside(false);

            TextView txtDialogRtry = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);

            txtDialogRtry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Retries the first load; when still offline, a new copy of this dialog opens
                    // before the current one is dismissed.
                    if (Utils.isNetworkAvailable(getActivity())) {
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        GetNoticeListContent mGetNewsFeedContent = new GetNoticeListContent();
                        mGetNewsFeedContent.execute();
                    } else {
                        ShowNodatFoundDialog();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {

        }
    }

    private void ShowRetryDialog() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);

            Drawable d = new ColorDrawable(Color.TRANSPARENT);
            dialog.getWindow().setBackgroundDrawable(d);
            dialog.getWindow().getAttributes();

            // A touch outside cancels the dialog, which runs the listener below just as the Cancel
            // button does.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    // the next scroll to the bottom requests the page that failed
                    if (pagecode > 0) {
                        pagecode = pagecode - 1;
                    }
                }
            });

            TextView txtDialogRtry = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            TextView txtDialogCancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);


            txtDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel(), unlike the dismiss() used by Retry, invokes the OnCancelListener,
                    // so only Cancel or an outside touch rolls pagecode back.
                    dialog.cancel();
                }
            });

            txtDialogRtry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Retry repeats the request with pagecode unchanged and shows the full-screen
                    // loader even for a later page.
                    if (Utils.isNetworkAvailable(getActivity())) {
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        GetNoticeListContent mGetNewsFeedContent = new GetNoticeListContent();
                        mGetNewsFeedContent.execute();
                    } else {
                        // When still offline, a fresh retry dialog replaces this one; cancelling
                        // the new dialog still rolls pagecode back.
                        ShowRetryDialog();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {

        }
    }
}
