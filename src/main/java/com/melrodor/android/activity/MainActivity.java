package com.melrodor.android.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.melrodor.android.R;
import com.melrodor.android.adapter.DashBoardFeedAdapter;
import com.melrodor.android.fragment.FragmentNestedNews;
import com.melrodor.android.fragment.HomePageDashboardGrideView;
import com.melrodor.android.fragment.HomePageEvent;
import com.melrodor.android.fragment.NewHomeGalleryVideoNews;
import com.melrodor.android.model.DashBoardFeeddData;
import com.melrodor.android.model.EventDashBoardData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.GlobalListener;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

/**
 * The home screen: a pager of the home pages (the dashboard, the feed, events,
 * gallery/video/messages and the news), with action-bar items for sharing the app and for the profile hub.
 */
public class MainActivity extends AppCompatActivity implements GlobalListener {

    public static String shareBody;
    public static String shareImage;
    public static String StrVision360Msg;

    ViewPager viewPager;
    NewHomeGalleryVideoNews mNewHomeGalleryVideoNews;
    HomeFeedPage mHomeFeedPage;
    final List<Fragment> pages = new ArrayList<>();
    final List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // file:// URIs go to the share target, as in the app's other image shares
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        mHomeFeedPage = new HomeFeedPage();
        mNewHomeGalleryVideoNews = new NewHomeGalleryVideoNews();
        // The events and news pages load when they become visible, so every page is kept (see below).
        AddPage(new HomePageDashboardGrideView(), "Home");
        AddPage(mHomeFeedPage, "Feed");
        AddPage(new HomePageEvent(), "Events");
        AddPage(mNewHomeGalleryVideoNews, "Gallery");
        AddPage(new FragmentNestedNews(), "News");
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment page = (Fragment) super.instantiateItem(container, position);
                if (pages.get(position) == mNewHomeGalleryVideoNews) {
                    mNewHomeGalleryVideoNews = (NewHomeGalleryVideoNews) page;
                } else if (pages.get(position) == mHomeFeedPage) {
                    mHomeFeedPage = (HomeFeedPage) page;
                }
                pages.set(position, page);
                return page;
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        viewPager.setOffscreenPageLimit(pages.size());
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    private void AddPage(Fragment page, String title) {
        pages.add(page);
        titles.add(title);
    }

    /** Shows the page, and for the gallery page its tab (0 gallery, 1 video, 2 messages). */
    void ShowPage(Fragment page, int tab) {
        viewPager.setCurrentItem(pages.indexOf(page), true);
        if (page == mNewHomeGalleryVideoNews) {
            mNewHomeGalleryVideoNews.SetUppagetItem(tab);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_profile:
                startActivity(new Intent(MainActivity.this, ProfileListActivity.class));
                return true;
            case R.id.action_share_app:
                ShareApp();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** Shares the dashboard's share text, with its picture once that is downloaded. */
    void ShareApp() {
        if (shareImage == null || shareImage.isEmpty() || !Utils.isNetworkAvailable(MainActivity.this)) {
            SendShare(null);
        } else {
            new DownloadShareImage().execute(shareImage);
        }
    }

    void SendShare(File image) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        if (image != null && image.exists()) {
            sharingIntent.setType("image/*");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
        } else {
            sharingIntent.setType("text/plain");
        }
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * No fragment of the home screen reports anything to it yet.
     */
    @Override
    public void onItemClick(String action) {
    }

    @SuppressLint("StaticFieldLeak")
    private class DownloadShareImage extends AsyncTask<String, Void, File> {

        @Override
        protected File doInBackground(String... urls) {
            File file = new File(getExternalCacheDir(), "share_image.jpg");
            try {
                InputStream in = new URL(urls[0]).openStream();
                try {
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
                return file;
            } catch (Exception e) {
                Log.i("exception e", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            SendShare(file);
        }
    }

    /**
     * The home feed: the server's data_feed rows between a first row (post a message to the wall)
     * and a last row (invite friends); each tap goes where its row kind leads.
     */
    public static class HomeFeedPage extends Fragment implements DashBoardFeedAdapter.OnItemClickListener {

        RecyclerView recyclerView;
        SwipeRefreshLayout swiperefresh;
        final List<DashBoardFeeddData> FeedList = new ArrayList<>();
        DashBoardFeedAdapter mDashBoardFeedAdapter;
        String StrUser_Mobile;
        SharedPreferences prefAddData;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.home_feed, container, false);
        }

        @Override
        public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(v, savedInstanceState);
            StrUser_Mobile = getActivity().getSharedPreferences("UserLogInPref", Context.MODE_PRIVATE).getString("mobile", "");
            prefAddData = getActivity().getSharedPreferences("AddDataPref", Context.MODE_PRIVATE);
            recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
            swiperefresh = (SwipeRefreshLayout) v.findViewById(R.id.swiperefresh);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mDashBoardFeedAdapter = new DashBoardFeedAdapter(getActivity(), FeedList);
            mDashBoardFeedAdapter.setOnItemClickListener(this);
            recyclerView.setAdapter(mDashBoardFeedAdapter);
            swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    LoadFeed();
                }
            });
            LoadFeed();
        }

        void LoadFeed() {
            if (Utils.isNetworkAvailable(getActivity())) {
                swiperefresh.setRefreshing(true);
                new GetFeed().execute();
            } else {
                ShowRetryDialog();
            }
        }

        private void ShowRetryDialog() {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);
            dialog.findViewById(R.id.txtDialogRetryCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.txtDialogRetryOk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    LoadFeed();
                }
            });
            dialog.show();
        }

        @Override
        public void onItemClick(int position, int viewId) {
            MainActivity main = (MainActivity) getActivity();
            DashBoardFeeddData data = FeedList.get(position);
            View image = recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image);
            switch (viewId) {
                case 5595:
                    if (StrVision360Msg.trim().isEmpty()) {
                        Utils.showToastShort("Enter Message!", main);
                    } else {
                        new PostMessage().execute(StrVision360Msg.trim());
                    }
                    break;
                case 201:
                    ActivityNewsDetailsonlyVision360News.navigate(main, image, data.getTitle(), data.getImage(), data.getDesc(),
                            data.getUrl(), data.getPosted_name(), data.getID(), data.getDate());
                    break;
                case 202:
                    // date is "<day>-<month>-<year>_<time>"; url carries the event's description
                    String[] DateAndTime = data.getDate().split("_");
                    EventItemView.navigate(main, image, new EventDashBoardData(data.getID(), data.getImage(), data.getTitle(),
                            data.getDesc(), DateAndTime[0], DateAndTime[1], data.getUrl(), data.getPosted_name(), "", "", ""), "Main");
                    break;
                case 1:
                    ShareText(data.getTitle() + "\n\n" + data.getUrl() + "\n", null);
                    break;
                case 0:
                    main.ShowPage(main.mNewHomeGalleryVideoNews, data.getType().equalsIgnoreCase("signature") ? 2 : 0);
                    break;
                case 11:
                case 12:
                    String link = viewId == 11 ? data.getUrl() : data.getUrl2();
                    Intent youtube = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + link.substring(link.lastIndexOf("/") + 1)));
                    if (youtube.resolveActivity(main.getPackageManager()) != null) {
                        startActivity(youtube);
                    } else {
                        Utils.showToastShort("YouTube not installed on your Mobile !", main);
                    }
                    break;
                case 5:
                    ShareText(data.getDesc() + "\n", "com.whatsapp");
                    break;
                case 203:
                    startActivity(new Intent(main, Updates.class));
                    break;
                case 21:
                    Intent magazine = new Intent(main, MagazineDetailViewScreen.class);
                    magazine.putExtra("ID", data.getID());
                    magazine.putExtra("Arrived", "Main");
                    startActivity(magazine);
                    break;
                case 50120:
                    Intent darshan = new Intent(main, ScreenImageDarshan.class);
                    darshan.putExtra("ImageURL", data.getImage());
                    startActivity(darshan);
                    break;
                case 7:
                    main.ShareApp();
                    break;
            }
        }

        private void ShareText(String text, String packageName) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
            if (packageName != null) {
                sharingIntent.setPackage(packageName);
            }
            try {
                startActivity(packageName == null ? Intent.createChooser(sharingIntent, "Share via") : sharingIntent);
            } catch (Exception e) {
                Utils.showToastShort("Something Wrong !", getActivity());
            }
        }

        @SuppressLint("StaticFieldLeak")
        private class GetFeed extends AsyncTask<Void, Void, Api_Model> {

            @Override
            protected Api_Model doInBackground(Void... voids) {
                try {
                    RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
                    return restAdapter.create(IApiMethods.class).GetDataFeed("data_feed", StrUser_Mobile);
                } catch (Exception e) {
                    Log.i("exception e", e.toString());
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Api_Model result) {
                if (getActivity() == null) {
                    return;
                }
                swiperefresh.setRefreshing(false);
                if (result == null) {
                    ShowRetryDialog();
                    return;
                }
                FeedList.clear();
                FeedList.add(new DashBoardFeeddData("", "", "", "", "", "", "FirstRow", "", ""));
                if (result.msgcode.equals("0")) {
                    for (Api_Model.data_feed feed : result.data_feed) {
                        FeedList.add(new DashBoardFeeddData(feed.ID, feed.title, feed.date, feed.desc, feed.posted_name,
                                feed.Image, feed.type, feed.url, feed.url2));
                    }
                } else {
                    Utils.showToastShort(result.message, getActivity());
                }
                FeedList.add(new DashBoardFeeddData("", "", "", "", "", "", "LastRow", "", ""));
                mDashBoardFeedAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Posts the first row's text to the message wall as AddSignatureMsg does: the member's
         * own message (its id kept in "AddDataPref") is replaced by it.
         */
        @SuppressLint("StaticFieldLeak")
        private class PostMessage extends AsyncTask<String, Void, Api_Model> {
            String message;

            @Override
            protected Api_Model doInBackground(String... messages) {
                message = messages[0];
                try {
                    RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
                    return restAdapter.create(IApiMethods.class).AddMsgWall("addedit_testimonial", StrUser_Mobile, message,
                            prefAddData.getString("edtMsgID", null));
                } catch (Exception e) {
                    Log.i("exception e", e.toString());
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Api_Model result) {
                if (getActivity() == null) {
                    return;
                }
                if (result == null) {
                    Utils.showToastShort("Something wrong, Try Later !", getActivity());
                    return;
                }
                Utils.showToastShort(result.message, getActivity());
                if (result.msgcode.equals("0")) {
                    prefAddData.edit().putString("edtMsg", message).putString("edtMsgID", result.testID).commit();
                    LoadFeed();
                }
            }
        }
    }
}
