/*
 * Shows another RSS feed as a tappable headline list, following the same flow as the sports tab
 * but with no empty-list message. onCreateView binds NewsfeeeDBdList to the adapter, and
 * setUserVisibleHint starts loadProductList once the view is visible. The task fetches the feed in
 * the background, converts the XML to JSON, maps it with Gson and appends the headlines to the
 * shared list before refreshing the adapter. Taps open the details screen, and only one can open
 * until onResume.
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

public class DBtopStory extends Fragment {

    RecyclerView recycleNewsFeed;
    public NewsDBAdapter mNewsDBAdapter;

    /**
     * The same object is given to the adapter and filled by the load task, so it is only added to
     * and never replaced.
     */
    private List<NewsHeadline> NewsfeeeDBdList = new ArrayList<>();

    /**
     * Set in onCreateView before any load can start, and read by the background task.
     */
    public String API_URL = "";

    /**
     * Progress dialog for a running fetch, dismissed in onPostExecute.
     */
    ProgressDialog loading;

    /**
     * Blocks a second details screen from quick repeated taps until onResume sets it back to true.
     */
    boolean IsStartNewActivity = true;

    public int pagecode = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.tab_news_common, null);

        FetchXMLId(view);
        API_URL = "http://www.divyabhaskar.co.in/rss-feed/2425/";
        FetchXMLId(view);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycleNewsFeed.setLayoutManager(mLayoutManager);
        recycleNewsFeed.setHasFixedSize(true);
        recycleNewsFeed.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recycleNewsFeed.setItemAnimator(new DefaultItemAnimator());
        recycleNewsFeed.addItemDecoration(new SpacesItemDecoration());
        mNewsDBAdapter = new NewsDBAdapter(getActivity(),NewsfeeeDBdList);
        recycleNewsFeed.setAdapter(mNewsDBAdapter);
        mNewsDBAdapter.setOnItemClickListener(new NewsDBAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view)
            {
                // Ignores taps with NO_POSITION or on an empty list, so get() is not reached in
                // those cases.
                if (IsStartNewActivity && NewsfeeeDBdList.size() > 0 && position != RecyclerView.NO_POSITION)
                {
                    IsStartNewActivity = false;
                    NewsHeadline p = NewsfeeeDBdList.get(position);
                    // Passes the tapped row's lyt_parent view and the headline's fields, with a
                    // fixed source label, to the details screen.
                    ActivityNewsDetailsGujaratiDivyaBhsakar.navigate((NewsFeedMainActivity) getActivity(), view.findViewById(R.id.lyt_parent), p.getTitle(),p.getPubDate(),p.getShortDescription(),p.getDescription(),"Divya Bhaskar");
                }
            }
        });
        return view;
    }

    /**
     * Stops the feed from being fetched again on every showing of the tab. It is reset when a load
     * fails to parse.
     */
    private boolean _hasLoadedOnce= false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(true);
        // Loads only after the view exists and the tab is shown to the user, once unless it fails.
        if (this.isVisible() && isVisibleToUser && _hasLoadedOnce == false) {
            if (Utils.isNetworkAvailable(getActivity())) {
                // Created before the task runs so onPostExecute can dismiss it. The user can
                // cancel it with back.
                loading = ProgressDialog.show(getActivity(), "", "Loading News ...", false, false);
               loading.setCancelable(true);
                new loadProductList().execute();
            }
            _hasLoadedOnce = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
            // Re-enables opening a details screen after the user returns.
            IsStartNewActivity = true;
    }

    private void FetchXMLId(View view) {
        recycleNewsFeed = (RecyclerView) view.findViewById(R.id.recycleNewsFeed);
    }

    private class loadProductList extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {
                // Returns the response body, or null when the request throws.
                String urlString = API_URL;
                RestClient simpleServiceHandler = null;
                try {
                    simpleServiceHandler = new RestClient(urlString);
                    simpleServiceHandler.Execute(RequestMethod.GET);
                    return simpleServiceHandler.getResponse();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            try {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }

                // A null result fails here and is handled by the catch.
                XmlToJson xmlToJson = new XmlToJson.Builder(result.trim()).build();
                String jsonString = xmlToJson.toString().trim();

                Gson gson = new Gson();

                DivyaBhaskarPojo divyaBhaskarPojo = gson.fromJson(jsonString , DivyaBhaskarPojo.class);

                // Appends to the list the adapter already holds. Duplicates are avoided only by
                // loading successfully once.
                NewsfeeeDBdList.addAll(divyaBhaskarPojo.getNewsHeadlines().getNewsHeadline());
                mNewsDBAdapter.notifyDataSetChanged();

            } catch (Exception ex)
            {
                // Reset so the feed is fetched again the next time the tab is shown. The error is
                // only logged, and the list keeps whatever it already held.
                _hasLoadedOnce = false;
                ex.printStackTrace();
            }
        }
    }

    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration() {
            // 2 dp in pixels, truncated to an int: at density 3.0 this is 6 px, and at 1.5 it is 3
            // px.
            space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        }


        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // The first row gets no offsets and the last row gets space below. With one row both
            // conditions hold and the second sets bottom to space.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = 0;
                outRect.bottom = 0;
            }
            if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                outRect.bottom = space;
                outRect.top = 0;
            }

        }
    }
}
