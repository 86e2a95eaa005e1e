/*
 * Shows one RSS news feed as a list inside a tab. onCreateView builds the list, and
 * setUserVisibleHint starts the download once the tab is shown, attached and online.
 * loadProductList then fetches the XML off the main thread, converts it to JSON, maps it with Gson
 * and appends the items to NewsfeeedList, the list the adapter also holds. _hasLoadedOnce limits
 * this to one load, and it is cleared when parsing throws so the next showing of the tab retries.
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
import com.melrodor.android.activity.ActivityNewsDetailsGujarati;
import com.melrodor.android.activity.NewsFeedMainActivity;
import com.melrodor.android.adapter.NewsAdapter.NewsGSAdapter;
import com.melrodor.android.pojoGujaratiNews.GujaratiNewsPojo;
import com.melrodor.android.pojoGujaratiNews.Item;
import com.melrodor.android.util.RequestMethod;
import com.melrodor.android.util.RestClient;
import com.melrodor.android.util.Utils;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab that loads the Mumbai RSS feed once (again after a failed fetch), converts the XML to JSON,
 * and lists its items; tapping an item opens the Gujarati news detail screen.
 */
public class GSMumbai extends Fragment {

    RecyclerView recycleNewsFeed;
    TextView txtNodataFound;
    /**
     * The adapter holds this same list, so it is filled in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<Item> NewsfeeedList = new ArrayList<>();
    public NewsGSAdapter mNewsGSAdapter;
    /**
     * Placeholder until onCreateView sets the feed address; doInBackground reads it, and a load
     * can only start after the view exists.
     */
    public String API_URL = " ";
    /**
     * Stops repeated taps from opening several detail screens; cleared by the first accepted tap
     * and set again in onResume.
     */
    boolean IsStartNewActivity = true;
    public int pagecode = 0;
    private boolean _hasLoadedOnce = false;
    ProgressDialog loading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_news_common, null);
        FetchXMLId(view);
        // The feed address for this tab, set before setUserVisibleHint can start the task that
        // reads it.
        API_URL = "http://gujaratsamachar.com/index.php/rss/mumbai";
        FetchXMLId(view);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recycleNewsFeed.setLayoutManager(llm);
        recycleNewsFeed.setHasFixedSize(true);
        recycleNewsFeed.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recycleNewsFeed.setItemAnimator(new DefaultItemAnimator());
        recycleNewsFeed.addItemDecoration(new SpacesItemDecoration());
        mNewsGSAdapter = new NewsGSAdapter(getActivity(), NewsfeeedList);
        recycleNewsFeed.setAdapter(mNewsGSAdapter);
        mNewsGSAdapter.setOnItemClickListener(new NewsGSAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position is -1 (RecyclerView.NO_POSITION) when the row has no adapter position;
                // the size check keeps get from running on an empty list.
                if (IsStartNewActivity && NewsfeeedList.size() > 0 && position != -1) {
                    IsStartNewActivity = false;
                    Item mItemGI = NewsfeeedList.get(position);
                    // Passes the row's lyt_parent view plus the item's fields and a fixed source
                    // label; the cast assumes the host activity is NewsFeedMainActivity.
                    ActivityNewsDetailsGujarati.navigate(((NewsFeedMainActivity) getActivity()), v.findViewById(R.id.lyt_parent), mItemGI.getTitle(), mItemGI.getPubDate(), mItemGI.getDescription(), mItemGI.getLink(), "Gujarat Samachar");
                }
            }
        });
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible is false before the view is attached, so a hint that arrives earlier starts
        // nothing.
        if (this.isVisible()) {
            if (isVisibleToUser) { // fragment visible
                if (!_hasLoadedOnce) {
                    if (Utils.isNetworkAvailable(getActivity())) {
                        // network connected
                        loading = ProgressDialog.show(getActivity(), "", "Loading News ...", false, false);
                        // show() was called with cancelable false; this overrides it so back can
                        // close the dialog while the fetch goes on.
                        loading.setCancelable(true);
                        new loadProductList().execute();
                        // Set as soon as the task starts, so showing the tab again during the
                        // fetch does not start a second one.
                        _hasLoadedOnce = true;
                    }
                }

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-arms item taps when the user comes back from the detail screen.
        IsStartNewActivity = true;
    }

    @Override
    public void onDestroyView() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        super.onDestroyView();
    }

    private void FetchXMLId(View view) {
        recycleNewsFeed = (RecyclerView) view.findViewById(R.id.recycleNewsFeed);
        txtNodataFound = (TextView) view.findViewById(R.id.txtNodataFound);
    }


    private class loadProductList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            String Url = "";
            String response = null;
            try {
                // Any exception from the request is printed and swallowed, so the task result is
                // null on failure.
                Url = API_URL;
                RestClient client = new RestClient(Url);
                client.Execute(RequestMethod.GET);
                response = client.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Dismissed first so the dialog closes even when the parsing below throws.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                // A null response makes s.trim() throw, which lands in the catch below just like a
                // parse error.
                String json = new XmlToJson.Builder(s.trim()).build().toString().trim();
                Gson gson = new Gson();
                GujaratiNewsPojo CurrentAffairsNewsOBJ = gson.fromJson(json, GujaratiNewsPojo.class);
                // Appends rather than replaces; a missing rss, channel or item node throws before
                // anything is added.
                NewsfeeedList.addAll(CurrentAffairsNewsOBJ.getRss().getChannel().getItem());
                mNewsGSAdapter.notifyDataSetChanged();
                if (NewsfeeedList.size() == 0) {
                    txtNodataFound.setVisibility(View.VISIBLE);
                } else {
                    txtNodataFound.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Clearing the flag lets the next setUserVisibleHint(true) start a new load.
                _hasLoadedOnce = false;
                if (NewsfeeedList.size() == 0) {
                    txtNodataFound.setVisibility(View.VISIBLE);
                } else {
                    txtNodataFound.setVisibility(View.GONE);
                }
            }
        }
    }

    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration() {
            // Converts 2 dp to pixels for this screen; at density 3.0 that is 6 px, with the cast
            // truncating any fraction.
            space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // The first row gets no top or bottom offset; with a single item it is also the last
            // row, so the next check then sets its bottom to space.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = 0;
                outRect.bottom = 0;
            }
            // Only the last row gets bottom padding, leaving a small gap under the end of the
            // list.
            if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                outRect.bottom = space;
                outRect.top = 0;
            }
        }
    }


}
