/*
 * Shows the lifestyle and fashion RSS feed as a list and opens a detail screen when a row is
 * tapped. onCreateView sets up the list, adapter and click handler and assigns API_URL.
 * setUserVisibleHint launches loadProductList the first time the tab is visible and online. The
 * task fetches on a background thread, converts the XML response to JSON, maps it with Gson and
 * appends the items to NewsfeeedList before the adapter is refreshed.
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

public class GSLifestyleFashion extends Fragment {

    RecyclerView recycleNewsFeed;
    public NewsGSAdapter mNewsGSAdapter;
    /**
     * Shared by the adapter, the click handler and onPostExecute; successful fetches append to it
     * and nothing here removes entries.
     */
    private List<com.melrodor.android.pojoGujaratiNews.Item> NewsfeeedList = new ArrayList<Item>();
    public String API_URL = " ";
    TextView txtNodataFound;
    ProgressDialog loading;
    /**
     * Turned off as a detail screen starts so extra taps do nothing, and turned back on in
     * onResume.
     */
    boolean IsStartNewActivity = true;
    public int pagecode = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_news_common, null);

        FetchXMLId(view);

        // Must be set before loadProductList runs; the isVisible() check in setUserVisibleHint
        // ensures this method has already run.
        API_URL = "http://gujaratsamachar.com/index.php/rss/lifestyle-fashion";

        FetchXMLId(view);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycleNewsFeed.setLayoutManager(mLayoutManager);
        recycleNewsFeed.setHasFixedSize(true);
        recycleNewsFeed.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recycleNewsFeed.setItemAnimator(new DefaultItemAnimator());
        recycleNewsFeed.addItemDecoration(new SpacesItemDecoration());

        mNewsGSAdapter = new NewsGSAdapter(getActivity(), NewsfeeedList);

        recycleNewsFeed.setAdapter(mNewsGSAdapter);

        mNewsGSAdapter.setOnItemClickListener(new NewsGSAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                // Rejects position -1, RecyclerView's value for an unbound row, and an empty list,
                // so get(position) stays within range.
                if (IsStartNewActivity && NewsfeeedList.size() > 0 && position != -1) {
                    IsStartNewActivity = false;

                    com.melrodor.android.pojoGujaratiNews.Item mNewsGujaratiModel = NewsfeeedList.get(position);

                    // The cast fails unless the host activity is NewsFeedMainActivity; the row's
                    // lyt_parent view and the item's title, date, description and link are passed
                    // on.
                    ActivityNewsDetailsGujarati.navigate((NewsFeedMainActivity) getActivity(), v.findViewById(R.id.lyt_parent), mNewsGujaratiModel.getTitle(), mNewsGujaratiModel.getPubDate(), mNewsGujaratiModel.getDescription(), mNewsGujaratiModel.getLink(), "Gujarat Samachar");
                }

            }
        });

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // False until the fragment's view is attached, so an early visible hint starts no fetch
        // and a later one must trigger it.
        if (this.isVisible()) {
            if (isVisibleToUser && !_hasLoadedOnce) {
                // When offline, no dialog or task is started and the flag stays false, allowing a
                // retry on the next visible hint.
                if (Utils.isNetworkAvailable(getActivity())) {
                    loading = ProgressDialog.show(getActivity(), "", "Loading News ...", false, false);
                    loading.setCancelable(true);

                    new loadProductList().execute();
                    // Set as soon as the task is launched so that repeated hints during the
                    // request do not start another one.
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

    @Override
    public void onDestroyView() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        super.onDestroyView();
    }

    private boolean _hasLoadedOnce= false;


    /*
      Getting All Views ID
     */
    private void FetchXMLId(View view) {
        recycleNewsFeed = (RecyclerView) view.findViewById(R.id.recycleNewsFeed);
        txtNodataFound = (TextView) view.findViewById(R.id.txtNodataFound);
    }

    /*
     * Async Task For getting data from rest api
     * */
    private class loadProductList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String api = API_URL;
            String response = null;

            RestClient mRestClient;
            try {
                mRestClient = new RestClient(api);
                mRestClient.Execute(RequestMethod.GET);
                response = mRestClient.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null when the request throws; onPostExecute then fails on trim and reaches its catch
            // branch.
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // Closed ahead of parsing so it never stays up after the response arrives, even on
                // failure.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                XmlToJson xmlToJson = new XmlToJson.Builder(result.trim()).build();

                String json = xmlToJson.toString().trim();

                GujaratiNewsPojo Newfeedlist = new Gson()
                        .fromJson(json, GujaratiNewsPojo.class);

                // A null rss, channel or item list throws here and is caught below, with nothing
                // added.
                NewsfeeedList.addAll(Newfeedlist.getRss().getChannel().getItem());

                mNewsGSAdapter.notifyDataSetChanged();

                if (NewsfeeedList.size() == 0) {
                    txtNodataFound.setVisibility(View.VISIBLE);
                } else {
                    txtNodataFound.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                // Allows a retry on the next visible hint; earlier rows stay, and the empty text
                // appears only when the list is still empty.
                _hasLoadedOnce = false;
                if (NewsfeeedList.size() == 0) {
                    txtNodataFound.setVisibility(View.VISIBLE);
                } else {
                    txtNodataFound.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * -- > Class For Define Space in RecyclerView Item (Here we Set Bottom Space of the last item)
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration() {
            // 2 dp in pixels, truncated: density 3 gives 6 px and density 1.5 gives 3.0, so 3 px.
            this.space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, getResources().getDisplayMetrics());
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = 0;
                outRect.bottom = 0;
            }
            // The last row gets the bottom gap; for a one-row list this overrides the zero set by
            // the first-row block.
            if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                outRect.bottom = space;
                outRect.top = 0;
            }
        }
    }
}
