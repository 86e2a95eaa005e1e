/*
 * Shows one RSS feed as a tappable list of headlines inside a tab. onCreateView builds the list
 * and gives NewsfeeeDBdList to the adapter; the background task later fills that same list.
 * setUserVisibleHint starts loadProductList once the view is visible and the network is up. The
 * task fetches the feed off the main thread, converts the XML to JSON, maps it with Gson, appends
 * the headlines and refreshes the adapter. A tap opens the details screen with the chosen
 * headline's fields, and only one screen can open until the fragment resumes.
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

/**
 * Tab that loads one RSS feed into a list of headlines. The feed is fetched the first time the tab
 * is shown to the user, and again when it is shown after a failed fetch.
 */
public class DBSports extends Fragment {

    RecyclerView recycleNewsFeed;
    public NewsDBAdapter mNewsDBAdapter;
    TextView txtNodataFound;

    /**
     * This list object is passed to the adapter and filled by the load task, which then calls
     * notifyDataSetChanged, so it is only added to and never reassigned.
     */
    private List<NewsHeadline> NewsfeeeDBdList = new ArrayList<>();

    /**
     * Read by the background task. It is set in onCreateView, and loads start only once the view
     * is visible, so it is filled before any fetch.
     */
    public String API_URL = "";

    /**
     * Shown while a fetch runs. It is dismissed in onPostExecute, or in onDestroyView if the task
     * has not finished.
     */
    ProgressDialog loading;

   /**
    * Cleared on the first accepted tap so quick repeated taps open only one details screen.
    * onResume sets it again.
    */
   boolean IsStartNewActivity = true;

    public int pagecode = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.tab_news_common, null);

        FetchXMLId(view);
        API_URL = "http://www.divyabhaskar.co.in/rss-feed/970/";

        FetchXMLId(view);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycleNewsFeed.setLayoutManager(mLayoutManager);
        recycleNewsFeed.setHasFixedSize(true);
        recycleNewsFeed.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recycleNewsFeed.setItemAnimator(new DefaultItemAnimator());
        // Adds a little space after the last row and none around the first; see
        // SpacesItemDecoration.
        recycleNewsFeed.addItemDecoration(new SpacesItemDecoration());
        mNewsDBAdapter = new NewsDBAdapter(getActivity(),NewsfeeeDBdList);
        recycleNewsFeed.setAdapter(mNewsDBAdapter);
        mNewsDBAdapter.setOnItemClickListener(new NewsDBAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view)
            {
                // Ignores taps reporting NO_POSITION or arriving while the list is empty, so get()
                // never runs on those cases.
                if (IsStartNewActivity && NewsfeeeDBdList.size() > 0 && position != RecyclerView.NO_POSITION)
                {
                    IsStartNewActivity = false;
                    NewsHeadline p = NewsfeeeDBdList.get(position);
                    // Hands the row's lyt_parent view, the headline's title, date, short and full
                    // description, and a fixed source label to the details screen.
                    ActivityNewsDetailsGujaratiDivyaBhsakar.navigate((NewsFeedMainActivity) getActivity(), view.findViewById(R.id.lyt_parent), p.getTitle(),p.getPubDate(),p.getShortDescription(),p.getDescription(),"Divya Bhaskar");
                }
            }
        });
        return view;
    }

    /**
     * Set when a fetch starts and cleared if the result cannot be parsed, so the feed is fetched
     * again the next time the tab is shown.
     */
    private boolean _hasLoadedOnce= false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false until the view is attached, so a hint delivered before onCreateView
        // loads nothing, and loading waits for a later hint.
        if (this.isVisible() && isVisibleToUser && _hasLoadedOnce == false) {
            if (Utils.isNetworkAvailable(getActivity())) {
                // Shown before the task starts so onPostExecute can dismiss it.
                // setCancelable(true) then lets the user close it with back while the fetch goes
                // on.
                loading = ProgressDialog.show(getActivity(), "", "Loading News ...", false, false);
               loading.setCancelable(true);
                new loadProductList().execute();
                // Left false when the network is down, so the next showing of the tab checks
                // again.
                _hasLoadedOnce = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
            // Lets taps open a details screen again after the user comes back from one.
            IsStartNewActivity = true;
    }

    @Override
    public void onDestroyView() {
        // Closes the dialog if the fetch is still running, so it does not outlive the view.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        super.onDestroyView();
    }

    private void FetchXMLId(View view) {
        recycleNewsFeed = (RecyclerView) view.findViewById(R.id.recycleNewsFeed);
        txtNodataFound = (TextView) view.findViewById(R.id.txtNodataFound);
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
                // Returns the raw response body, or null if any step throws. onPostExecute treats
                // null as a failed load.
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

                // A null result throws on trim() and goes to the catch, which resets the load
                // flag.
                XmlToJson xmlToJson = new XmlToJson.Builder(result.trim()).build();
                String jsonString = xmlToJson.toString().trim();

                Gson gson = new Gson();

                DivyaBhaskarPojo divyaBhaskarPojo = gson.fromJson(jsonString , DivyaBhaskarPojo.class);

                // Appends rather than replaces. Only the one successful load keeps headlines
                // from being duplicated. A missing level in the parsed object throws and is
                // handled by the catch.
                NewsfeeeDBdList.addAll(divyaBhaskarPojo.getNewsHeadlines().getNewsHeadline());
                mNewsDBAdapter.notifyDataSetChanged();
                // The message appears when the feed parsed but held no headlines.
                if(NewsfeeeDBdList.size() == 0)
                {
                    txtNodataFound.setVisibility(View.VISIBLE);
                }
                else{
                    txtNodataFound.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                // Allows a retry on the next showing. The empty message appears only if nothing
                // was loaded earlier.
                _hasLoadedOnce = false;
                if(NewsfeeeDBdList.size() == 0)
                {
                    txtNodataFound.setVisibility(View.VISIBLE);
                }
                else{
                    txtNodataFound.setVisibility(View.GONE);
                }
            }
        }
    }

    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration() {
            // 2 dp converted to pixels and truncated: at density 3.0 this is 6 px, and at 2.625 it
            // is 5.25, which becomes 5.
            space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        }


        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // The first row gets no offsets and the last gets space below it. With a single row
            // both checks match and the second wins, so bottom is space.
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
