/*
 * Shows a paged, searchable list of articles that can be filtered by category, loaded from a REST
 * endpoint through Retrofit inside AsyncTasks. The fields pagecode, selectedCatId, search_text and
 * UserId are read by GetNoticeListContent when it runs, so each trigger (first load, search
 * submit, swipe refresh, scrolling to the bottom, category pick, reset, retry) sets them first and
 * then starts a new task. IsLAstLoading is cleared while a request is running and set again when
 * the result is applied. A list row can open a detail screen, share its text, open its link, or
 * download its document. A download goes through DownloadFileFromURL into external storage and is
 * then handed to openFile.
 */
package com.melrodor.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrodor.android.R;
import com.melrodor.android.adapter.ArticleAdapter;
import com.melrodor.android.adapter.FilterSearchAdapterNew;
import com.melrodor.android.model.ArticleList;
import com.melrodor.android.model.FilterSearchData;
import com.melrodor.android.model.JobList;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

/**
 * Article list screen. articleLists backs the adapter, and while a next page is being fetched it
 * may end with a null placeholder row.
 */
public class ArticleActivity extends AppCompatActivity {


    RecyclerView recyclerView;
    TextView noData, tvText, tvReset;
    /**
     * Shared with ArticleAdapter. When paging, a trailing null entry is appended, and
     * GetNoticeListContent removes it before adding the new rows.
     */
    private List<ArticleList> articleLists = new ArrayList<>();
    /**
     * Zero-based page index, sent as a string. Page 0 means the list is rebuilt from scratch and
     * the blocking "Please wait" dialog is shown.
     */
    public int pagecode = 0;
    RelativeLayout relativeLoader;
    /**
     * Cleared before a list request starts and set again at the end of
     * GetNoticeListContent.onPostExecute. The scroll listener and swipe refresh only start a
     * request while it is true.
     */
    boolean IsLAstLoading = true;
    ArticleAdapter articleAdapter;
    /**
     * Passed to FilterSearchAdapterNew; CreateDialogForSubcategory sets it to "Profession" before
     * building the adapter.
     */
    String CityProfessionStrFilterType = "";
    public Dialog dialog;
    SwipeRefreshLayout mSwipeRefreshLayout;
    FloatingActionButton fab;
    LinearLayout llResetView;
    String StrUser_Mobile = "";
    String UserId;

    /**
     * Backs the category dialog and holds only the entries that match the current search text.
     */
    List<FilterSearchData> SearchProfessionList = new ArrayList<>();
    /**
     * Full category list, kept so that SearchProfessionList can be refilled when the search text
     * changes or is cleared.
     */
    List<FilterSearchData> FilterSearchProfessionList = new ArrayList<>();

    SharedPreferences prefUserLoginData;
    SharedPreferences.Editor editorUserLoginData;

    /**
     * Set to false when a detail screen is opened so a second tap cannot open another one;
     * onResume sets it back to true.
     */
    boolean IsStartNewActivity = true;
    String FilterProfessionName = "";
    /**
     * Row whose document was last downloaded; openFile reads it to rebuild the PDF URL.
     */
    int selectedPosition = 0;
    /**
     * Category id sent with every list request. A category pick sets it, and Reset clears it to
     * empty before reloading.
     */
    String selectedCatId = "";

    /**
     * Query sent with every list request. Only a search submit changes it, so it stays in force
     * across refreshes, paging and category changes.
     */
    String search_text = "";

    /**
     * Inflates the search action. Submitting a query resets paging to page 0 and reloads the list
     * with the new query; typing alone triggers nothing.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        final MenuItem menuItem = menu.findItem(R.id.mi_search);  // SAME ID AS MENU ID
        final SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setFocusable(false);
        searchView.setQueryHint("Search");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Marks a request as in flight so the scroll listener and swipe refresh do not
                // start a second one before this result is applied.
                IsLAstLoading = false;
                pagecode = 0;
                search_text = s;
                new GetNoticeListContent().execute();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // User changed the text
                return false;
            }
        });
        return true;
    }

    /**
     * Sets up the action bar, views, stored login values, the list adapter and all listeners, then
     * starts the first page-0 load.
     */
    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_article);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Articles");
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        initUI();

        // Reads the user id stored under "userid"; it is sent with both the list and the category
        // requests.
        prefUserLoginData = getApplicationContext().getSharedPreferences("UserLogInPref", 0);
        editorUserLoginData = prefUserLoginData.edit();
        StrUser_Mobile = prefUserLoginData.getString("mobile", "");
        UserId = prefUserLoginData.getString("userid", "");


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        articleAdapter = new ArticleAdapter(this, articleLists);
        recyclerView.setAdapter(articleAdapter);

        // Loads the next page once the user has scrolled down to the very bottom of the list.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView mRecyclerView, int dx, int dy) {
                // Reacts only to downward scrolls (dy > 0).
                if (dy > 0) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (IsLAstLoading) {
                        // Example: 4 visible rows starting at position 6 out of 10 gives 4 + 6 >=
                        // 10, so the last row is on screen.
                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                               /*Check whether RecyclerView has scrolled till end (last row) */
                            View view = (View) mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1);
                            // Also requires the last child's bottom edge to be inside the
                            // RecyclerView, so a partly visible last row does not trigger a load.
                            if (view.getBottom() <= mRecyclerView.getHeight()) {
                                /*Check whether the last row's bottom and mRecyclerView's height are equal or not as above,
                                 if both are equal it means we already reached last row of mRecyclerView*/
                                if (Utils.isNetworkAvailable(ArticleActivity.this)) {
                                    // Adds a null placeholder row at the end. GetNoticeListContent
                                    // removes it when the result arrives, and on a failed request
                                    // it also rolls pagecode back.
                                    articleLists.add(null);
                                    // The insert notification is posted instead of called directly
                                    // because the adapter must not be changed while the
                                    // RecyclerView is inside a scroll callback.
                                    mRecyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            articleAdapter.notifyItemInserted(articleLists.size() - 1);
                                        }
                                    });
                                    // Blocks further page loads until this one finishes, then
                                    // moves to the next page index.
                                    IsLAstLoading = false;
                                    pagecode = pagecode + 1;
                                    new ArticleActivity.GetNoticeListContent().execute();
                                } else {
                                    Utils.showToastShort("No Internet Connection !", ArticleActivity.this);
                                }
                            }
                        }
                    }
                }
            }
        });

        // The int argument picks the action: 0 opens the detail screen, 1 shares, 2 downloads the
        // document, 3 opens the article link.
        articleAdapter.setOnItemClickListener(new ArticleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, View v, int i) {
                if (i == 0) { //For Redirect to detail page
                    // Guards against a double tap opening the detail screen twice before onResume
                    // runs again.
                    if (IsStartNewActivity) {
                        IsStartNewActivity = false;
                        final ArticleList obj = articleLists.get(position);

                        ArticleDetailActivity.navigate(ArticleActivity.this, v.findViewById(R.id.llSub), obj, "Main");
                    }

                } else if (i == 1) {  //For Share
                    final ArticleList obj = articleLists.get(position);

                    // Shares plain text: the title, a blank line, then the description.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");

                    String tempStr = obj.getTitle() + "\n\n" +
                            obj.getDescription();
                    shareIntent.putExtra(Intent.EXTRA_TEXT, tempStr + "\n");
                    startActivity(Intent.createChooser(shareIntent, "Share via"));


                } else if (i == 2) {  //For Download

                    // Keeps the row and a local file name for openFile. Example: a document path
                    // ending in "/docs/My File.pdf" becomes "My_File.pdf". The download URL itself
                    // has its spaces encoded as %20.
                    selectedPosition = position;
                    fileName = articleLists.get(position).getDocument().substring(articleLists.get(position).getDocument().lastIndexOf('/') + 1);
                    fileName = fileName.replaceAll(" ", "_");

                    //Download FIle
                    new ArticleActivity.DownloadFileFromURL().execute(articleLists.get(position).getDocument().replaceAll(" ", "%20"));


                } else if (i == 3) {
                    // Any failure, such as no app able to handle the link Uri, is only printed to
                    // the log.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(articleLists.get(position).getLink()));
                        startActivity(intent);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onItemClickForPos(JobList strings, int i, int position) {

            }
        });

        // Pull-to-refresh reloads page 0, but only when online and no request is already running.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Utils.hideKeyboard(ArticleActivity.this);
                        mSwipeRefreshLayout.setRefreshing(true);
                        // Without a network the spinner is stopped at once; the posted runnable
                        // then shows the toast.
                        if (!Utils.isNetworkAvailable(ArticleActivity.this)) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (Utils.isNetworkAvailable(ArticleActivity.this)) {
                                    // If a request is still in flight, the spinner is simply
                                    // stopped and no second request is made.
                                    if (IsLAstLoading) {
                                        IsLAstLoading = false;
                                        pagecode = 0;
                                        new ArticleActivity.GetNoticeListContent().execute();
                                    } else {
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                } else {
                                    Utils.showToastShort("No Internet Connection!!!", ArticleActivity.this);
                                }
                            }
                        });
                    }
                }
        );

        // Opens the category dialog straight away if categories are already loaded; otherwise
        // GetProfessionArray fetches them first and opens the dialog when they arrive.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //New Filter
                if (SearchProfessionList.size() > 0) {
                    CreateDialogForSubcategory();
                } else {
                    new ArticleActivity.GetProfessionArray().execute();
                }
            }
        });

        new ArticleActivity.GetNoticeListContent().execute();


    }

    /**
     * Opens the downloaded document. The extension is the text after the last '.' in fileName, or
     * the whole name if it has no dot.
     */
    public void openFile() {
        try {
            File file = new File(imagePath);
            String b = fileName.substring(fileName.lastIndexOf(".") + 1);
            // For PDFs the downloaded copy is not used; the remote document URL (with spaces
            // encoded) is opened in a viewer instead.
            if (b.contains("pdf")) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(articleLists.get(selectedPosition).getDocument().replaceAll(" ", "%20")));
                    startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(ArticleActivity.this, "PDF is unavailable!", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else {
                // Every other extension becomes the MIME subtype. Example: "notes.docx" gives
                // "application/msword", while "sheet.xlsx" gives "application/xlsx".
                String type = b;
                if (b.contains("doc")) {
                    type = "msword";
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(file);
                intent.setDataAndType(uri, "application/" + type);
                startActivity(intent);
            }
        } catch (Exception e) {
            // Reached when no installed app can handle the intent, or when building the path or
            // Uri fails.
            Toast.makeText(ArticleActivity.this, "You do not have the application to open this file.", Toast.LENGTH_SHORT).show();

        }
    }

    //For  downloading file
    public static final int progress_bar_type = 0;

    /**
     * Called through showDialog(progress_bar_type) from DownloadFileFromURL. It builds the 0–100
     * horizontal progress dialog that onProgressUpdate fills and onPostExecute dismisses.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type: // we set this to 0
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    /**
     * Builds and shows the category picker over SearchProfessionList. It wires search-as-you-type
     * filtering, category selection and the screen's Reset link.
     */
    @SuppressLint("SetTextI18n")
    private void CreateDialogForSubcategory() {
        CityProfessionStrFilterType = "Profession";
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.setContentView(R.layout.layout_forfilter);

        RecyclerView recyclerViewFilter = (RecyclerView) dialog.findViewById(R.id.recyclerViewFilter);

        final EditText edtSearchText = (EditText) dialog.findViewById(R.id.edtSearchText);
        TextView txtSelectText = (TextView) dialog.findViewById(R.id.txtSelectText);
        ImageView imgBackImage = (ImageView) dialog.findViewById(R.id.imgBackImage);


        txtSelectText.setText("Select Category");
        edtSearchText.setHint("Search By Category");

        recyclerViewFilter.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerViewFilter.setHasFixedSize(true);
        recyclerViewFilter.setItemAnimator(new DefaultItemAnimator());


        // The adapter is bound to SearchProfessionList itself, so the text watcher's
        // clear-and-refill of that list is what the dialog shows.
        final FilterSearchAdapterNew mFilterSearchAdapterNew = new FilterSearchAdapterNew(this, SearchProfessionList, CityProfessionStrFilterType);
        recyclerViewFilter.setAdapter(mFilterSearchAdapterNew);


        imgBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // tvReset belongs to the activity layout, not the dialog, and its listener is set again
        // each time the dialog is built. It drops the category filter and reloads page 0 behind
        // the full-screen loader.
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FilterProfessionName = "";
                pagecode = 0;
                selectedCatId = "";
                relativeLoader.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                llResetView.setVisibility(View.GONE);
                //for getting all data
                new ArticleActivity.GetNoticeListContent().execute();
            }
        });


        // Picking a category records its name and id, shows the "Result for" banner with Reset,
        // and reloads page 0 filtered by that id.
        mFilterSearchAdapterNew.setOnItemClickListener(new FilterSearchAdapterNew.OnItemClickListener() {
            @Override
            public void onItemClick(String Name, String catIDPar) {
                // Clearing the text fires the watcher, which refills SearchProfessionList from the
                // full list, so the next dialog opens unfiltered.
                edtSearchText.setText("");
                dialog.dismiss();
                Utils.hideKeyboard(ArticleActivity.this);

                FilterProfessionName = Name;
                pagecode = 0;
                selectedCatId = catIDPar;

                relativeLoader.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                llResetView.setVisibility(View.VISIBLE);
                tvText.setText("Result for - " + Name);
                //for getting all data
                new ArticleActivity.GetNoticeListContent().execute();


            }
        });

        // Filters categories by case-insensitive substring on the name. Example: "eng" keeps
        // "Engineering"; empty text restores the full list.
        edtSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String str_Filter = charSequence.toString();
                Log.e("Str_Filter", str_Filter);
                if (charSequence.length() > 0) {
                    SearchProfessionList.clear();
                    for (final FilterSearchData wp : FilterSearchProfessionList) {
                        if (wp.getName().toLowerCase().contains(str_Filter.toLowerCase())) {
                            SearchProfessionList.add(wp);
                        }
                    }
                    mFilterSearchAdapterNew.notifyDataSetChanged();
                } else {
                    SearchProfessionList.clear();
                    SearchProfessionList.addAll(FilterSearchProfessionList);
                    mFilterSearchAdapterNew.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        dialog.show();
    }

    private ProgressDialog pDialog;
    /**
     * fileName is set on a download tap. imagePath is set after a successful download and read by
     * openFile.
     */
    String fileName, imagePath;

    /**
     * Downloads the URL in f_url[0] to external storage under fileName, showing percentage
     * progress. It returns null on success or the exception text on failure.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(progress_bar_type);
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            // The URL is space-encoded again here as well as at the call site.
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                f_url[0] = f_url[0].replaceAll(" ", "%20");
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int lenghtOfFile = conection.getContentLength();
                // download the file
                input = new BufferedInputStream(url.openStream(), 8192);
                // Output stream
                output = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/" + fileName);
                // Copies the stream in 1 KB chunks. Progress is total * 100 / content length; for
                // example, 102400 of 512000 bytes gives 20.
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
            } catch (Exception e) {
                // The exception text is returned instead of null so onPostExecute can tell that
                // the download failed.
                Log.e("Error: ", String.valueOf(e.getMessage()));
                return String.valueOf(e);
            } finally {
                // Runs on both paths, so the streams are closed even when the copy throws partway
                // through.
                Utils.closeQuietly(output);
                Utils.closeQuietly(input);
            }
            return null;
        }

        /**
         * Updating progress bar
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            dismissDialog(progress_bar_type);
            // A non-null result means doInBackground caught an exception, so the file is not
            // opened.
            if (file_url != null) {
                Toast.makeText(ArticleActivity.this, "Unable to download file.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Rebuilds the same path the file was written to, for openFile.
            imagePath = Environment.getExternalStorageDirectory().toString() + "/" + fileName;

            openFile();

        }
    }


    /**
     * Binds the views used across the screen. The full-screen loader starts hidden; page 0 instead
     * uses a blocking progress dialog.
     */
    @SuppressLint("SimpleDateFormat")
    private void initUI() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        noData = (TextView) findViewById(R.id.nodata);
        relativeLoader = (RelativeLayout) findViewById(R.id.relativeLoader);
        relativeLoader.setVisibility(View.GONE);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        llResetView = (LinearLayout) findViewById(R.id.llResetView);
        tvText = (TextView) findViewById(R.id.tvText);
        tvReset = (TextView) findViewById(R.id.tvReset);

    }






    /**
     * Universal Image Loader options: memory and disk caching, EXIF rotation, and a gray
     * placeholder for loading, empty and failed images. RGB_565 uses 2 bytes per pixel instead of
     * 4.
     */
    public DisplayImageOptions getImageOptions() {
        DisplayImageOptions options;
        options = new DisplayImageOptions.Builder()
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


    /**
     * Allows a detail screen to be opened again once the user is back on this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        IsStartNewActivity = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);

    }


    /**
     * Fetches one page of articles using the current pagecode, UserId, selectedCatId and
     * search_text, then merges the result into articleLists and restores the loading flags.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetNoticeListContent extends AsyncTask<Void, Void, Api_Model> {

        RestAdapter restAdapter;
        android.app.ProgressDialog loading;

        @Override
        protected void onPreExecute() {
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
            // Only a page-0 load gets the blocking dialog; paging relies on the placeholder row.
            if (pagecode == 0) {
                loading = ProgressDialog.show(ArticleActivity.this, "", "Please wait...", false, false);
            }
        }

        @Override
        protected Api_Model doInBackground(Void... voids) {
            try {
                IApiMethods api = restAdapter.create(IApiMethods.class);
                // Any error, including network failure, is turned into a null result, which
                // onPostExecute treats as a failed request.
                return api.GetArticleList("article", Integer.toString(pagecode), UserId, selectedCatId, search_text);
            } catch (Exception jse) {
                jse.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Api_Model result) {
            if (loading != null) {
                loading.dismiss();
            }
            // On failure the retry dialog is shown. If the list ends with the paging placeholder,
            // that row is removed and pagecode is rolled back so the next scroll asks for the same
            // page again.
            if (result == null) {
                ShowRetryDialog();
                if (articleLists.size() > 0 && articleLists.get(articleLists.size() - 1) == null) {
                    articleLists.remove(articleLists.size() - 1);
                    articleAdapter.notifyDataSetChanged();
                    pagecode = pagecode - 1;
                }
            } else {
                // A successful page-0 response always replaces the list, whatever msgcode turns
                // out to be.
                if (pagecode == 0) {
                    articleLists.clear();
                }
                // msgcode "0" means success. Any other code means no data, and result.message
                // holds the text to show.
                if (result.msgcode.equals("0")) {
                    try {
                        // When paging, the trailing null placeholder is dropped before the new
                        // rows are appended.
                        if (pagecode != 0) {
                            if (articleLists.size() > 0 && articleLists.get(articleLists.size() - 1) == null) {
                                articleLists.remove(articleLists.size() - 1);
                            }
                        }

                        for (Api_Model.article_list item : result.article_list) {
                            ArticleList obj = new ArticleList(item.id, item.posted_by, "", item.posted_by_image, item.date,
                                    item.title, item.content, item.file, item.link, item.category_name);
                            articleLists.add(obj);
                        }
                        // The empty-list message is only shown when nothing at all is loaded, not
                        // when a later page merely adds no rows.
                        if (articleLists.size() > 0) {
                            noData.setVisibility(View.GONE);
                            articleAdapter.notifyDataSetChanged();
                        } else {
                            noData.setVisibility(View.VISIBLE);
                            noData.setText(result.message);
                        }
                    } catch (Exception e) {
                        Log.e("Exception", e.getMessage() + "  007");
                    }
                } else {
                    // A non-success code on page 0 empties the list and shows the server message.
                    // On later pages the trailing row, which is the paging placeholder, is removed
                    // and pagecode is not rolled back.
                    if (pagecode == 0) {

                        articleLists.clear();
                        articleAdapter.notifyDataSetChanged();
                        noData.setVisibility(View.VISIBLE);
                        noData.setText(result.message);
                    } else {
                        if (articleLists.size() > 0) {
                            articleLists.remove(articleLists.size() - 1);
                            articleAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            // Runs on every outcome: stops the refresh spinner, swaps the loader for the list, and
            // allows the next request.
            mSwipeRefreshLayout.setRefreshing(false);
            relativeLoader.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            IsLAstLoading = true;
        }
    }


    /**
     * Offers a retry after a failed list request. Retry with a network reloads page 0 behind the
     * full-screen loader; retry without one opens a new retry dialog. Either way, this dialog is
     * closed.
     */
    private void ShowRetryDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_internet_not_found);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);

            TextView txtDialogRetryOk = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
            TextView txtDialogRetryCancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);

            final Dialog finalDialog = dialog;

            txtDialogRetryCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finalDialog.dismiss();
                }
            });

            txtDialogRetryOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Utils.isNetworkAvailable(ArticleActivity.this)) {
                        pagecode = 0;
                        relativeLoader.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        new ArticleActivity.GetNoticeListContent().execute();
                    } else {
                        ShowRetryDialog();
                    }
                    finalDialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The action-bar Up button behaves like Back and closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Loads article categories into both category lists and then opens the picker.
     */
    @SuppressLint("StaticFieldLeak")
    public class GetProfessionArray extends AsyncTask<Void, Void, Api_Model> {

        RestAdapter restAdapter;
        /**
         * Created in a field initializer, so the blocking dialog appears as soon as the task is
         * constructed, before onPreExecute.
         */
        final ProgressDialog loading = ProgressDialog.show(ArticleActivity.this, "", "Please wait...", false, false);

        @Override
        protected void onPreExecute() {
            restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
        }

        @Override
        protected Api_Model doInBackground(Void... voids) {
            try {
                IApiMethods api = restAdapter.create(IApiMethods.class);
                return api.getArticleCategory("article_category", UserId);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Api_Model apiModel) {
            // isDestroyed exists from API 17 onward; on older versions the result is applied
            // without this check.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (ArticleActivity.this.isDestroyed()) {
                    return;
                }
            }

            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
            // On failure a non-cancelable alert appears whose Ok button runs the category request
            // again.
            if (apiModel == null) {

                AlertDialog.Builder builder = new AlertDialog.Builder(ArticleActivity.this);
                builder.setMessage("Unable to connect to server");
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        new ArticleActivity.GetProfessionArray().execute();
                    }
                });

                final AlertDialog dialog = builder.create();
                dialog.show();
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog1) {
                        Utils.showToastShort("Something wrong, Try Later !", ArticleActivity.this);
                    }
                });
            } else {
                if (apiModel.msgcode.equals("0")) {

                    // Both lists are cleared before refilling so repeated fetches don't add
                    // duplicates. The same FilterSearchData objects are shared by both lists.
                    if (SearchProfessionList.size() > 0 || FilterSearchProfessionList.size() > 0) {
                        SearchProfessionList.clear();
                        FilterSearchProfessionList.clear();
                    }
                    for (Api_Model.article_category obj : apiModel.article_category) {
                        final FilterSearchData mObj = new FilterSearchData(obj.catID, obj.name);
                        SearchProfessionList.add(mObj);
                        FilterSearchProfessionList.add(mObj);
                    }

                    // The picker opens only when msgcode is "0"; any other code just closes the
                    // loading dialog.
                    CreateDialogForSubcategory();
                }
            }
        }
    }

}
