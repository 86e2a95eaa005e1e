/*
 * Shows one news category as a scrolling list in a tab. onCreateView sets the feed URL, builds the
 * RecyclerView over the shared NewsfeeedListNC list and wires row clicks to the details screen.
 * The first time the tab is visible with a network connection, setUserVisibleHint shows a progress
 * dialog and starts loadProductList. That task downloads the RSS feed off the UI thread, then on
 * the UI thread converts the XML to JSON, parses it with Gson and appends the items to the list
 * the adapter already holds.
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
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.melrodor.android.R;
import com.melrodor.android.activity.ActivityNewsDetails;
import com.melrodor.android.activity.NewsFeedMainActivity;
import com.melrodor.android.adapter.NewsAdapter.NewsGrabAdapter;
import com.melrodor.android.pojo.Item;
import com.melrodor.android.pojo.NewsfeeedData;
import com.melrodor.android.util.RequestMethod;
import com.melrodor.android.util.RestClient;
import com.melrodor.android.util.Utils;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.util.ArrayList;
import java.util.List;

public class NCHealth extends Fragment {
    private List<Item> NewsfeeedListNC = new ArrayList<>();
    RecyclerView recycleNewsFeed;
    public NewsGrabAdapter mNewsGrabAdapter;
    public String API_URL = " ";
    /**
     * Guards against opening the details screen twice: a click clears it, and onResume sets it
     * again on return, so quick repeated taps start only one activity.
     */
    boolean IsStartNewActivity = true;
    public int pagecode = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_news_common, null);
        FetchXMLId(rootView);
        // Set here, before the tab can pass the isVisible() check, so loadProductList always reads
        // this health feed rather than the placeholder.
        API_URL = "http://www.newscrab.com/news/health/feed/";

        FetchXMLId(rootView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycleNewsFeed.setLayoutManager(mLayoutManager);
        recycleNewsFeed.setHasFixedSize(true);
        recycleNewsFeed.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recycleNewsFeed.setItemAnimator(new DefaultItemAnimator());
        recycleNewsFeed.addItemDecoration(new SpacesItemDecoration());
        mNewsGrabAdapter = new NewsGrabAdapter(getActivity(), NewsfeeedListNC);
        recycleNewsFeed.setAdapter(mNewsGrabAdapter);
        mNewsGrabAdapter.setOnItemClickListener(new NewsGrabAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (IsStartNewActivity) {
                    // An empty list or a position of -1 (RecyclerView's NO_POSITION) is ignored,
                    // so neither reaches get().
                    if (NewsfeeedListNC.size() > 0 && position != -1) {
                        IsStartNewActivity = false;
                        Item item = NewsfeeedListNC.get(position);
                        // The cast throws unless the host is a NewsFeedMainActivity; the row's
                        // lyt_parent view goes along with the item's title, date, description,
                        // link and creator.
                        ActivityNewsDetails.navigate((NewsFeedMainActivity) getActivity(), v.findViewById(R.id.lyt_parent), item.getTitle(), item.getPubDate(), item.getDescription(), item.getLink(), item.getDcCreator());
                    }
                }
            }
        });

        return rootView;
    }

    private boolean _hasLoadedOnce = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false until the view exists and is attached, so visibility hints that
        // arrive before onCreateView start nothing.
        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            if (isVisibleToUser && !_hasLoadedOnce) {
                // With no network nothing starts and the flag stays false, so the next time the
                // tab becomes visible it tries again.
                if (Utils.isNetworkAvailable(getActivity())) {
                    loading = ProgressDialog.show(getActivity(), "", "Loading News ...", false, false);
                    // Cancelable after show(), so back closes the dialog; this only hides it, and
                    // the task still finishes and fills the list.
                    loading.setCancelable(true);
                    new loadProductList().execute();
                    // Set only once a fetch starts, and cleared if it fails, so a later visit to
                    // this tab requests the feed again.
                    _hasLoadedOnce = true;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IsStartNewActivity = true;
    }

    private void FetchXMLId(View rootView) {
        recycleNewsFeed = (RecyclerView) rootView.findViewById(R.id.recycleNewsFeed);
    }

    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration() {
            // Converts 2 dp to whole pixels for this screen, truncating: a density of 3.0 gives 6
            // px and 1.5 gives 3 px.
            space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = 0;
                outRect.bottom = 0;
            }
            // Tested after the first-row case, so a single row (position 0 equals count minus 1)
            // ends with top 0 and the bottom gap.
            if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                outRect.bottom = space;
                outRect.top = 0;
            }
        }
    }

    ProgressDialog loading;

    private class loadProductList extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... arg0) {
            // Stays null when the request throws; the exception is only printed here, and
            // onPostExecute deals with the null.
            String response = null;
            try {
                RestClient client = new RestClient(API_URL);
                client.Execute(RequestMethod.GET);
                response = client.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // A null response makes trim() throw; any exception from here on, in conversion,
                // parsing or the chained getters, goes to the catch below.
                XmlToJson xml = new XmlToJson.Builder(result.trim()).build();
                result = xml.toString().trim();
                Gson gson = new Gson();
                NewsfeeedData data = gson.fromJson(result, NewsfeeedData.class);
                // Appends rather than replaces; items are not repeated only because _hasLoadedOnce
                // blocks a second fetch after a success.
                NewsfeeedListNC.addAll(data.getRss().getChannel().getItem());
                mNewsGrabAdapter.notifyDataSetChanged();
                // Reached only on success; after a failure the catch below dismisses the dialog.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {
                Log.e("EE", e.getMessage() + "  ");
                e.printStackTrace();
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                _hasLoadedOnce = false;
            }
        }
    }
}
