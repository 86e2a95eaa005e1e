/*
 * Shows a paged list of events fetched from a REST endpoint in a RecyclerView, and lets the user
 * open an event or share it as text or with a locally stored image. The first page loads when the
 * fragment becomes visible, later pages load when the list is scrolled to its last row, and
 * pull-to-refresh restarts from page zero. Each request runs in GetNoticeListContent, which merges
 * its result into the shared EventDashBoardList and reopens the IsLAstLoading guard. Sharing with
 * an image reuses a file under LOCAL_PATH when one exists; otherwise DownloadImage fetches the
 * image first, reading the event fields the click handler stored.
 */
package com.melrodor.android.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrodor.android.R;
import com.melrodor.android.activity.Api_Model;
import com.melrodor.android.activity.EventItemView;
import com.melrodor.android.activity.MainActivity;
import com.melrodor.android.activity.TheDezine;
import com.melrodor.android.adapter.EventDashBoardAdapter;
import com.melrodor.android.model.EventDashBoardData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class HomePageEvent extends Fragment {

    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView recyclerView;
    public EventDashBoardAdapter mEventDashBoardAdapter;
    /**
     * Backing list shared with the adapter. A trailing null entry is the loading footer while a
     * further page is fetched, and each removal path checks that the last entry is null before
     * dropping it.
     */
    private List<EventDashBoardData> EventDashBoardList = new ArrayList<>();
    TextView nodata;
    /**
     * Zero-based page number sent to the API. Page 0 replaces the list contents, and any higher
     * page appends to them.
     */
    public int pagecode = 0;
    /**
     * Single-request guard: true means no scroll or refresh request is in flight. Scroll and
     * refresh set it false before starting a request, and onPostExecute sets it back to true on
     * every outcome.
     */
    boolean IsLAstLoading = true;
    RelativeLayout relativeLoader;
    /**
     * filename and download_url are written by the share click before DownloadImage runs and are
     * read by that task, so together they fix the file it writes.
     */
    String filename = "", download_url = "", StrUser_Mobile = "";

    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;
    /**
     * Directory on external storage that holds downloaded share images; computed once per fragment
     * instance.
     */
    final String LOCAL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Vision360/Event";
    public Dialog dialog;
    String SrtEventName = "", StrEventDecsription = "";
    /**
     * Guards navigation to the detail screen: the first click clears it and onResume sets it
     * again, so repeated taps before returning open only one screen.
     */
    boolean IsStartNewActivity = true;
    /**
     * Makes the visibility-driven first load happen at most once per instance. It is set even when
     * offline, so later loads come from the dialog, a refresh or scrolling.
     */
    private boolean _hasLoadedOnce = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_event_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
        prefUserLoginData = getActivity().getApplicationContext().getSharedPreferences("UserLogInPref", 0);
        editorUserLoginData = prefUserLoginData.edit();
        // An empty string is sent to the API as the mobile number when none is stored.
        StrUser_Mobile = prefUserLoginData.getString("mobile", "");
        TheDezine globalVariable = ((TheDezine) getActivity().getApplicationContext());
        getImageOptions();
        globalVariable.getImageLoader();
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        mEventDashBoardAdapter = new EventDashBoardAdapter(getActivity(), EventDashBoardList);
        recyclerView.setAdapter(mEventDashBoardAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView rv, int dx, int dy) {
                // Only a downward scroll can reach the end of the list, so any other motion is
                // ignored.
                if (dy > 0) //check for scroll down
                {

                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (IsLAstLoading) {
                        // The end counts as reached when the first visible position plus the
                        // visible child count covers every item and the last child's bottom lies
                        // inside the RecyclerView. For example, with 20 items, first visible 14
                        // and 6 children, 14 + 6 = 20 >= 20.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && (rv.getChildAt(rv.getChildCount() - 1).getBottom() <= rv.getHeight())) {
                            if (Utils.isNetworkAvailable(getActivity())) {
                                // placeholder row for the loading footer
                                EventDashBoardList.add(null);
                                // The insert notification is posted to run after this scroll
                                // callback, so the adapter is not changed while the callback is
                                // still running.
                                rv.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mEventDashBoardAdapter.notifyItemInserted(EventDashBoardList.size() - 1);
                                    }
                                });
                                IsLAstLoading = false;
                                // Advanced before the request. If the request fails and the retry
                                // dialog is cancelled, the page number is rolled back.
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

        mEventDashBoardAdapter.setOnItemClickListener(new EventDashBoardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v, int notify_key) {

                // notify_key 0 opens the event; any other value shares it.
                if (notify_key == 0) {
                    if (IsStartNewActivity && EventDashBoardList.size() > 0) {
                        // Only a real adapter position is used; -1 does not refer to a row.
                        if (position != -1) {
                            IsStartNewActivity = false;
                            EventDashBoardData pj = EventDashBoardList.get(position);
                            EventItemView.navigate((MainActivity) getActivity(), v.findViewById(R.id.image), pj, "Main");
                        }
                    }
                } else {
                    EventDashBoardData mEventDashBoardData = EventDashBoardList.get(position);
                    SrtEventName = mEventDashBoardData.getName();
                    StrEventDecsription = mEventDashBoardData.getDescription();
                    download_url = mEventDashBoardData.getImage();
                    // An image share needs both an image URL and a network connection; otherwise
                    // the text-only share below sends just the name and description.
                    if (!download_url.equalsIgnoreCase("") && Utils.isNetworkAvailable(getActivity())) {
                        download_url = mEventDashBoardData.getImage();
                        // The file name comes from the event id, so each event maps to one stored
                        // file; for example, id 42 gives "42 img_.jpg".
                        filename = mEventDashBoardData.getId() + " " + "img_";
                        File direct = new File(LOCAL_PATH + "/" + filename + ".jpg");
                        // The stored file is reused only if it exists, resolves inside LOCAL_PATH,
                        // and its URL mentions a listed image extension. Any other case, including
                        // a URL without such an extension, downloads the image again.
                        if (direct.exists() && isInLocalPath(direct) && (download_url.toLowerCase().contains(".jpg") || download_url.toLowerCase().contains(".jpeg") || download_url.toLowerCase().contains(".png") || download_url.toLowerCase().contains(".bmp"))) {
                            try {
                                String strShareTestData = mEventDashBoardData.getName() + "\n" + "\n" + mEventDashBoardData.getDescription();
                                String strShareTestImg = strShareTestData + "\n";
                                File imagefile1 = new File(direct.getAbsolutePath());
                                Uri imageUri = Uri.fromFile(imagefile1);
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("image/*");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Community Events Group");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, strShareTestImg);
                                // The image is passed as a file Uri, and the receiving app is
                                // granted read access to it.
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(Intent.createChooser(shareIntent, "Share via"));
                            } catch (Exception e) {
                                Utils.showToastShort("Something Wrong !", getActivity());
                            }
                        } else {
                            download_url = mEventDashBoardData.getImage();
                            filename = mEventDashBoardData.getId() + " " + "img_";
                            // The image is shared once the download finishes, in
                            // DownloadImage.onPostExecute.
                            new DownloadImage().execute(download_url);
                        }
                    } else {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        String strShareTest = mEventDashBoardData.getName() + "\n" + "\n" + mEventDashBoardData.getDescription();
                        shareIntent.putExtra(Intent.EXTRA_TEXT, strShareTest + "\n");
                        startActivity(Intent.createChooser(shareIntent, "Share via"));
                    }
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Utils.hideKeyboard(getActivity());
                // The spinner is started and then stopped at once when offline, so it never stays
                // up without a request.
                mSwipeRefreshLayout.setRefreshing(true);
                if (!Utils.isNetworkAvailable(getActivity())) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // The posted work runs on a later pass of the main thread's message loop, after
                // this callback returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNetworkAvailable(getActivity())) {
                            // A refresh starts only when no request is in flight; otherwise it
                            // just stops the spinner and leaves the running request to update the
                            // list.
                            if (IsLAstLoading) {
                                IsLAstLoading = false;
                                // Resetting to page 0 makes onPostExecute clear the list and
                                // replace it with the first page.
                                pagecode = 0;
                                new GetNoticeListContent().execute();
                            } else {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        } else {
                            Utils.showToastShort("No Internet Connection !", getActivity());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible is true only once the view exists, so the views found in initUI are set before
        // the loader is touched.
        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            if (isVisibleToUser && !_hasLoadedOnce) {
                if (Utils.isNetworkAvailable(getActivity())) {
                    // The first load shows the full-screen loader in place of the list;
                    // onPostExecute swaps them back.
                    relativeLoader.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    new GetNoticeListContent().execute();
                } else {
                    ShowNodatFoundDialog();
                }
                _hasLoadedOnce = true;
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void initUI(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        nodata = view.findViewById(R.id.nodata);
        relativeLoader = view.findViewById(R.id.relativeLoader);
        relativeLoader.setVisibility(View.GONE);
    }

    /**
     * Builds Universal Image Loader options that cache in memory and on disk, respect EXIF
     * orientation, and show a gray placeholder while loading, for an empty URI and on failure.
     * RGB_565 stores two bytes per pixel instead of ARGB_8888's four.
     */
    public DisplayImageOptions getImageOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_gray_image)
                .showImageForEmptyUri(R.drawable.default_gray_image)
                .showImageOnFail(R.drawable.default_gray_image)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Navigation is allowed again when the user returns to this screen.
        IsStartNewActivity = true;
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before comparing. Adding the
     * separator keeps a sibling such as ".../EventX/a.jpg" from matching the base ".../Event". If
     * canonicalization throws, the file is treated as outside the directory.
     */
    private boolean isInLocalPath(File file) {
        try {
            String base = new File(LOCAL_PATH).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shown when the first load finds no network. It cannot be dismissed by an outside touch, so
     * the retry button is its way forward.
     */
    private void ShowNodatFoundDialog() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_nodata_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes();
            dialog.setCanceledOnTouchOutside(false);
            TextView txtDialogRetryOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);

            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(getActivity())) {
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                    } else {
                        // While still offline, each retry opens a fresh dialog before this one is
                        // dismissed.
                        ShowNodatFoundDialog();
                    }
                    dialog.dismiss();
                }
            });

            dialog.show();

        } catch (Exception e) {

        }
    }

    /**
     * Shown after any failed list request. Retry repeats the request with the current page number;
     * since page 0 replaces the list and later pages append, a retried later page lands after the
     * rows already shown.
     */
    private void ShowRetryDialog() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes();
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
            TextView txtDialogRetryOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            TextView txtDialogRetryCancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);

            txtDialogRetryCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel, rather than dismiss, runs the cancel listener above and rolls back
                    // the page number.
                    dialog.cancel();
                }
            });
            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkAvailable(getActivity())) {
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new GetNoticeListContent().execute();
                    } else {
                        ShowRetryDialog();
                    }
                    // dismiss does not fire the cancel listener, so a retry keeps the page number
                    // it is requesting.
                    dialog.dismiss();
                }
            });

            dialog.show();

        } catch (Exception e) {

        }
    }

    /**
     * Fetches one page of events. The RestAdapter is built on the main thread in onPreExecute, the
     * call runs in the background, and a null result stands for any failure.
     */
    private class GetNoticeListContent extends AsyncTask<Void, Void, Api_Model> {
        RestAdapter restAdapter;

        @Override
        protected void onPreExecute() {
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
        }

        @Override
        protected Api_Model doInBackground(Void... voids) {
            try {
                IApiMethods methods = restAdapter.create(IApiMethods.class);
                // pagecode and StrUser_Mobile are read when the task runs, so an increment made
                // just before execute is included.
                Api_Model apiModel = methods.GetEventList("event", StrUser_Mobile, Integer.toString(pagecode), "", "");
                return apiModel;
            } catch (Exception ex) {
                Log.i("exception e", ex.toString());
                return null;
            }

        }

        @Override
        protected void onPostExecute(Api_Model apiModel) {
            // On failure, the retry dialog opens and the loading footer, if present, is removed.
            if (apiModel == null) {
                ShowRetryDialog();
                if (EventDashBoardList.size() > 0 && EventDashBoardList.get(EventDashBoardList.size() - 1) == null) {
                    EventDashBoardList.remove(EventDashBoardList.size() - 1);
                    mEventDashBoardAdapter.notifyDataSetChanged();
                }
            } else {
                // A page-0 response clears the list before anything else, whatever msgcode it
                // carries.
                if (pagecode == 0) {
                    EventDashBoardList.clear();
                }
                // msgcode "0" means event data came back. Any other code on page 0 shows the
                // server message; on a later page it only removes the footer.
                if (apiModel.msgcode.equals("0")) {
                    try {
                        if (pagecode != 0) {
                            // The footer is removed before appending, so new rows follow the last
                            // real event.
                            if (EventDashBoardList.size() > 0 && EventDashBoardList.get(EventDashBoardList.size() - 1) == null)
                                EventDashBoardList.remove(EventDashBoardList.size() - 1);
                        }
                        for (Api_Model.event_list pj : apiModel.event_list) {
                            // The last three constructor arguments are always empty strings here.
                            EventDashBoardData mEventDashBoardData = new EventDashBoardData(pj.id, pj.image, pj.name, pj.address, pj.date, pj.time, pj.description, pj.posted_by, "", "", "");
                            EventDashBoardList.add(mEventDashBoardData);
                        }

                        if (EventDashBoardList.size() > 0) {
                            nodata.setVisibility(View.GONE);
                            mEventDashBoardAdapter.notifyDataSetChanged();
                        } else {
                            // An empty list after the merge shows the server's message instead of
                            // the rows.
                            nodata.setVisibility(View.VISIBLE);
                            nodata.setText(apiModel.message);
                        }

                    } catch (Exception e) {
                        Log.e("Exception", e.getMessage() + "  007");
                    }
                } else if (pagecode == 0) {
                    EventDashBoardList.clear();
                    mEventDashBoardAdapter.notifyDataSetChanged();
                    nodata.setVisibility(View.VISIBLE);
                    nodata.setText(apiModel.message);
                } else if (EventDashBoardList.size() > 0 && EventDashBoardList.get(EventDashBoardList.size() - 1) == null) {
                    EventDashBoardList.remove(EventDashBoardList.size() - 1);
                    mEventDashBoardAdapter.notifyDataSetChanged();
                }
            }
            // Runs for every outcome: it hides the refresh spinner and the loader, shows the list,
            // and allows the next scroll or refresh request.
            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            IsLAstLoading = true;
        }
    }

    /**
     * Downloads the selected event's image into LOCAL_PATH behind a non-cancelable progress
     * dialog, then opens the share chooser. doInBackground returns null on success and "failed" on
     * any exception.
     */
    class DownloadImage extends AsyncTask<String, String, String> {
        ProgressDialog loading;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading = ProgressDialog.show(getActivity(), "", "Please wait...", false, false);
        }

        @Override
        protected String doInBackground(String... aurl) {
            try {
                new File(LOCAL_PATH).mkdirs();
                // The URL comes from the download_url field, not from the execute argument.
                URL url = new URL(download_url);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                // The content length is used only for the progress percentage; for example, 50000
                // of 200000 bytes gives 25. onProgressUpdate does nothing with it.
                int lenghtOfFile = conexion.getContentLength();
                File target = new File(LOCAL_PATH + "/" + filename + ".jpg");
                // The target must resolve inside LOCAL_PATH before any bytes are written.
                if (!isInLocalPath(target)) {
                    throw new IOException("Invalid file name: " + filename);
                }
                // The data is read through a stream with an 8 KB buffer and copied in 1 KB chunks.
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                try {
                    OutputStream output = new FileOutputStream(target);
                    try {
                        byte data[] = new byte[1024];
                        long total = 0;
                        int count;
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                            output.write(data, 0, count);
                        }
                        output.flush();
                    } finally {
                        output.close();
                    }
                } finally {
                    input.close();
                }
            } catch (Exception e) {
                // A partial file is deleted so the click handler's existence check will not later
                // share a truncated image.
                File partial = new File(LOCAL_PATH + "/" + filename + ".jpg");
                if (isInLocalPath(partial)) {
                    partial.delete();
                }
                Log.e("Error: ", e.getMessage());
                return "failed";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A failure to dismiss is only logged and does not stop the share.
                loading.dismiss();
            } catch (Exception e) {
                Log.e("aaaaaaaa", "9999999999999");
            }
            // Any non-null result means the download failed, so nothing is shared.
            if (result != null) {
                Utils.showToastShort("Something Wrong !", getActivity());
                return;
            }
            // The path is rebuilt from the filename field, which the download also used.
            File direct = new File(LOCAL_PATH + "/" + filename + ".jpg");
            try {
                if (!isInLocalPath(direct)) {
                    throw new IOException("Invalid file name: " + filename);
                }
                // The event name and description were stored by the click handler before the
                // download started.
                String strShareTestData = SrtEventName + "\n" + "\n" + StrEventDecsription;
                String strShareTestImg = strShareTestData + "\n";
                File imagefile1 = new File(direct.getAbsolutePath());
                Uri imageUri = Uri.fromFile(imagefile1);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Community Events Group");
                shareIntent.putExtra(Intent.EXTRA_TEXT, strShareTestImg);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The chooser opens only after the file is complete on disk.
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            } catch (Exception e) {
                Utils.showToastShort("Something Wrong !", getActivity());
            }
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }
    }

}
