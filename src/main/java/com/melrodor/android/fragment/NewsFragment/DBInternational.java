/*
 * Shows the headlines of one RSS feed as a list in a tab, and opens a detail screen when a row is
 * tapped. onCreateView wires the RecyclerView, adapter and click handler to a list the fragment
 * keeps. setUserVisibleHint starts one download when the tab first becomes visible and a network
 * is available, and a failed parse re-arms that trigger. The AsyncTask fetches the XML in the
 * background, converts it to JSON, maps it with Gson and appends the headlines before notifying
 * the adapter. The loading dialog is shared by the hook, the task and onDestroyView, and a flag
 * blocks repeat taps until onResume.
 */
package com.melrodor.android.fragment.NewsFragment;

import android.app.ProgressDialog;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melrodor.android.R;
import com.melrodor.android.activity.ActivityNewsDetailsGujaratiDivyaBhsakar;
import com.melrodor.android.activity.NewsFeedMainActivity;
import com.melrodor.android.adapter.NewsAdapter.NewsDBAdapter;
import com.melrodor.android.pojoGujaratiNews.DivyaBhaskarPojo;
import com.melrodor.android.pojoGujaratiNews.NewsHeadline;
import com.melrodor.android.util.RequestMethod;
import com.melrodor.android.util.RestClient;
import com.melrodor.android.util.Utils;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.util.ArrayList;
import java.util.List;

public class DBInternational extends Fragment {
    public NewsDBAdapter mNewsDBAdapter;
    public String API_URL = "";
    public int pagecode = 0;
    RecyclerView recycleNewsFeed;
    ProgressDialog loading;
    TextView txtNodataFound;
    /**
     * Cleared by the first accepted tap and reset in onResume, so repeated taps open a single
     * detail screen.
     */
    boolean IsStartNewActivity = true;
    /**
     * The adapter is built around this list; the task appends to it and the click handler indexes
     * it by position.
     */
    private List<NewsHeadline> NewsfeeeDBdList = new ArrayList<>();
    /**
     * Marks that a download has started; the task clears it when parsing fails, so a later visible
     * hint retries.
     */
    private boolean _hasLoadedOnce = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_news_common, null);
        FetchXMLId(view);
        // The task reads this field at run time, so it must be set before any load begins.
        API_URL="http://www.divyabhaskar.co.in/rss-feed/2425/";
        FetchXMLId(view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycleNewsFeed.setLayoutManager(mLayoutManager);
        recycleNewsFeed.setHasFixedSize(true);
        recycleNewsFeed.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recycleNewsFeed.setItemAnimator(new DefaultItemAnimator());
        // The divider's offset and this decoration's offset are summed for each row.
        recycleNewsFeed.addItemDecoration(new SpacesItemDecoration());
        mNewsDBAdapter = new NewsDBAdapter(getActivity(), NewsfeeeDBdList);
        recycleNewsFeed.setAdapter(mNewsDBAdapter);
        mNewsDBAdapter.setOnItemClickListener(new NewsDBAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // -1 is RecyclerView's no-position value; the size check stops get() on an empty
                // list.
                if (IsStartNewActivity && NewsfeeeDBdList.size() > 0 && position != -1) {
                    IsStartNewActivity = false;
                    NewsHeadline obj = NewsfeeeDBdList.get(position);
                    // Throws ClassCastException if the host activity is not NewsFeedMainActivity.
                    ActivityNewsDetailsGujaratiDivyaBhsakar.navigate((NewsFeedMainActivity) getActivity(), v.findViewById(R.id.lyt_parent), obj.getTitle(), obj.getPubDate(), obj.getShortDescription(), obj.getDescription(), "Divya Bhaskar");
                }
            }
        });
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // No load starts while the fragment is not yet shown, e.g. when the hint arrives before
        // onCreateView has attached the view.
        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            if (isVisibleToUser && !_hasLoadedOnce) {
                if (Utils.isNetworkAvailable(getActivity())) {
                    // The false cancelable argument is replaced on the next line, so Back can
                    // close the dialog without stopping the task.
                    loading = ProgressDialog.show(getActivity(), "", "Loading News ...", false, false);
                    loading.setCancelable(true);
                    new loadProductList().execute();
                    // Set only once a request has started; without a network the flag stays false
                    // and a later hint tries again.
                    _hasLoadedOnce = true;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables row taps once the detail screen is closed.
        IsStartNewActivity = true;
    }

    @Override
    public void onDestroyView() {
        // Keeps the dialog from outliving the view; the task's own dismiss is skipped once
        // isShowing is false.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * If either id is missing from tab_news_common, later calls on these fields throw
     * NullPointerException.
     */
    private void FetchXMLId(View view) {
        recycleNewsFeed = (RecyclerView) view.findViewById(R.id.recycleNewsFeed);
        txtNodataFound = (TextView) view.findViewById(R.id.txtNodataFound);
    }

    /**
     * The String params are unused; the URL comes from API_URL.
     */
    private class loadProductList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String response = null;
            // Any exception in the request leaves null as the result, which onPostExecute handles
            // in its catch path.
            String exportURL = API_URL;
            try {
                RestClient client = new RestClient(exportURL);
                client.Execute(RequestMethod.GET);
                response = client.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                // The dialog closes before parsing starts, so it closes on failure too.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                // convert the RSS XML to JSON
                String jsonObjectTemp = new XmlToJson.Builder(response.trim()).build().toString().trim();
                Gson gson = new Gson();
                DivyaBhaskarPojo DivyaBhaskarPojo = gson.fromJson(jsonObjectTemp, DivyaBhaskarPojo.class);
                // Appends rather than replaces, so headlines already in the list keep their
                // positions.
                NewsfeeeDBdList.addAll(DivyaBhaskarPojo.getNewsHeadlines().getNewsHeadline());
                mNewsDBAdapter.notifyDataSetChanged();
                // The empty-state text is shown only when the list holds no headline at all.
                if (NewsfeeeDBdList.size() == 0) {
                    txtNodataFound.setVisibility(View.VISIBLE);
                } else {
                    txtNodataFound.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Re-arms the visibility trigger so the feed is fetched again the next time this
                // tab is shown.
                _hasLoadedOnce = false;
                // Earlier headlines stay visible after a failure; the text appears only if nothing
                // has loaded.
                if (NewsfeeeDBdList.size() == 0) {
                    txtNodataFound.setVisibility(View.VISIBLE);
                } else {
                    txtNodataFound.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Gives only the last row extra space below it; every other row gets zero offset from this
     * decoration.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration() {

            // 2dp in whole pixels for the current density, e.g. 2 × 2.0 = 4px, or 2 × 2.625 =
            // 5.25, which is cut to 5px.
            this.space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                    getResources().getDisplayMetrics());
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                // for first section
                outRect.top = 0;
                outRect.bottom = 0;
            }
            // When there is one item it is both first and last; this branch runs second, so that
            // item keeps the bottom space.
            if (parent.getChildAdapterPosition(view) == state.getItemCount()-1) {
                // for last section
                outRect.bottom = space;
                outRect.top = 0;
            }

        }
    }

}
