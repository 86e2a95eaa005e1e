/*
 * Shows a paged list of signature messages fetched from a remote API in a RecyclerView. Page 0
 * loads the first time the fragment becomes visible, and further pages load as the user scrolls to
 * the end. GetNoticeListContent runs the Retrofit call off the main thread using the shared
 * pagecode and the stored mobile number, then merges the results into SignatureList, which the
 * adapter reads directly. IsLAstLoading gates scroll-triggered loads and is set back to true when
 * each request finishes. A failed load shows a retry dialog whose cancel path steps pagecode back.
 */
package com.melrodor.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrodor.android.R;
import com.melrodor.android.activity.AddSignatureMsg;
import com.melrodor.android.activity.Api_Model;
import com.melrodor.android.activity.TheDezine;
import com.melrodor.android.adapter.SignatureAdapter;
import com.melrodor.android.model.SignatureData;
import com.melrodor.android.util.AppConstant;
import com.melrodor.android.util.IApiMethods;
import com.melrodor.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class FragmentNestedMessages extends Fragment{
	TextView nodata;
	/**
	 * The same list instance is handed to the adapter, so every change here must be followed by a
	 * notify call. A trailing null entry marks the loading row.
	 */
	private List<SignatureData> SignatureList = new ArrayList<SignatureData>();
	public SignatureAdapter mSignatureAdapter;
	RecyclerView recyclerView;
    RelativeLayout relativeLoader;
    /**
     * Zero-based page index sent to the API; 0 makes onPostExecute replace the list, higher values
     * append to it.
     */
    public int pagecode = 0;
	boolean IsStartNewActivity = true;
	/**
	 * True while no scroll-started load is pending; scroll loading starts only while it is true,
	 * and onPostExecute sets it back to true.
	 */
	boolean IsLAstLoading = true;
	boolean iSSerchBoxOPen = false;
	SwipeRefreshLayout swiperefresh;
	SwipeRefreshLayout mSwipeRefreshLayout;
	FloatingActionButton fab;
	
	SharedPreferences.Editor ediUserSignatureMSG,ediAddMsg,editorUserLoginData;
	SharedPreferences prefUserSignatureMSG,prefAddMsg,prefUserLoginData;
	
	String StrFilterType="";
	AlertDialog packsizeDialog;
	String strtext="";

	public Dialog dialog;

	private ImageLoader imageLoader;
	String StrSerchText;
	String StrUser_Mobile;
	private DisplayImageOptions options;
	/**
	 * Set after the first visible attempt even when the network is down, so later visibility
	 * changes do not trigger another automatic load.
	 */
	private boolean _hasLoadedOnce = false;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.home_signature_view, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		FetchXMLId(view);

		prefUserLoginData=getActivity().getSharedPreferences("UserLogInPref", 0);
		editorUserLoginData=prefUserLoginData.edit();
		// May be null if no mobile number was stored; it is passed to the API as it is.
		StrUser_Mobile=prefUserLoginData.getString("mobile",null);

		prefUserSignatureMSG=getActivity().getSharedPreferences("AddDataPref", 0);
		ediUserSignatureMSG=prefUserSignatureMSG.edit();

		prefAddMsg=getActivity().getSharedPreferences("AddMsgPref", 0);
		ediAddMsg=prefAddMsg.edit();


		TheDezine FtContWrapper=(TheDezine) getActivity().getApplicationContext();
		options = getImageOptions();
		imageLoader=FtContWrapper.getImageLoader();


		final LinearLayoutManager mLayoutManager =  new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new SpacesItemDecoration());
		mSignatureAdapter = new SignatureAdapter(getActivity(), SignatureList);
		recyclerView.setAdapter(mSignatureAdapter);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Only downward scrolls (positive dy) can start loading the next page.
				if(dy > 0) {
					int visibleItemCount = mLayoutManager.getChildCount();
					int totalItemCount = mLayoutManager.getItemCount();
					int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

					if (IsLAstLoading) {

						// Example: 3 visible rows starting at position 7 with 10 items gives 3 + 7
						// >= 10, so the end is reached. The next check also requires the last
						// child's bottom to be inside the view.
						if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
							if (recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() <= recyclerView.getHeight()) {

								if (Utils.isNetworkAvailable(getActivity())) {

									Log.e("azxaz","okok");

									// placeholder row while the next page loads
									SignatureList.add(null);
									// The insertion notice is posted to run after this scroll
									// callback, because RecyclerView rejects adapter change
									// notifications made during one.
									recyclerView.post(new Runnable() {
										@Override
										public void run() {
											mSignatureAdapter.notifyItemInserted(SignatureList.size() - 1);
										}
									});
									// Cleared before the request so further scroll events do not
									// start a second load; pagecode advances so the request asks
									// for the next page.
									IsLAstLoading = false;
									pagecode = pagecode + 1;
									new GetNoticeListContent().execute();
								} else {
									Utils.showToastShort("No Internet Connection !",getActivity());
								}
							}
						}
					}
				}
			}
		});

		mSignatureAdapter.setOnItemClickListener(new SignatureAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, View v, int type) {
				// Type 0 opens the row's image in a popup; any other type shares the row's message
				// text.
				if(type==0) {
					// Position -1 means the row has no adapter position, so it is skipped.
					if (SignatureList.size() > 0 && position!=-1) {
						SignatureData SignatureData = SignatureList.get(position);
						DisplayDialog(SignatureData.getImage());
					}
				}else{

					try{
						String shareBody = SignatureList.get(position).getMessage() + "\n";
						Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
						// The send intent is limited to one package; if starting it fails, the
						// catch ends the handler without any message.
						shareIntent.setPackage("com.whatsapp");
						shareIntent.setType("text/plain");
						shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Vision 360");
						shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
						shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						startActivity(Intent.createChooser(shareIntent, "Share via"));
					}catch(Exception e){
					}
				}
			}
		});



		mSwipeRefreshLayout.setOnRefreshListener(
				new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {

						Utils.hideKeyboard(getActivity());
						mSwipeRefreshLayout.setRefreshing(true);
						// When offline, the spinner is stopped at once and only the toast from the
						// posted runnable is shown.
						if (!Utils.isNetworkAvailable(getActivity()))
						{
							mSwipeRefreshLayout.setRefreshing(false);
						}
						new Handler().post(new Runnable() {
							public void run() {
								if (Utils.isNetworkAvailable(getActivity()))
								{
									// Resetting to page 0 makes onPostExecute clear the list
									// before adding the fresh results.
									pagecode = 0;
									IsLAstLoading = false;
									new GetNoticeListContent().execute();
								}else{
									Utils.showToastShort("No Internet Connection !",getActivity());
								}
							}
						});
					}
				}
		);

		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), AddSignatureMsg.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});


		// The icon depends on whether a draft message is stored under "edtMsg" in AddDataPref.
		if(prefUserSignatureMSG.getString("edtMsg",null)==null) {
			fab.setImageResource(R.drawable.newpost);
		}else{
			fab.setImageResource(R.drawable.ic_edit_white_24dp);
		}

		// Re-runs the visibility logic now that the view exists, because a hint delivered before
		// onViewCreated was skipped by the getView() check.
		if (getUserVisibleHint()) {
			setUserVisibleHint(true);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// getView() is null until the view exists, which keeps the views from onViewCreated
		// from being used before they are bound.
		if (getView() != null) {
			if (isVisibleToUser && !_hasLoadedOnce) {
				if(Utils.isNetworkAvailable(getActivity()))
				{
					Log.e("www","visible4");
					relativeLoader.setVisibility(View.VISIBLE);
					mSwipeRefreshLayout.setVisibility(View.GONE);
					new GetNoticeListContent().execute();
				}else{							
					ShowNodatFoundDialog();
				}
				_hasLoadedOnce = true;
			}
		}
	}

	/**
	 * Puts no gap between rows, only a 2dp bottom space under the last item.
	 */
	private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
		private int space;
		public SpacesItemDecoration() {
			// 2dp converted to pixels, e.g. 4 px at a display density of 2.0.
			space = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

			if(parent.getChildAdapterPosition(view) == 0){
				outRect.top = 0;
				outRect.bottom = 0;
			}

			// With a single item both checks match, and this later one wins, so its bottom gets
			// the space.
			if(parent.getChildAdapterPosition(view) == state.getItemCount()-1){
				outRect.bottom = space;
				outRect.top = 0;
			}
		}
	}

	/**
	 * onPreExecute builds the REST adapter on the main thread, doInBackground runs the blocking
	 * request, and onPostExecute updates the list and views back on the main thread.
	 */
	private class GetNoticeListContent extends AsyncTask<Void, Void, Api_Model> {
		RestAdapter restAdapter;
		@Override
		protected void onPreExecute() {
			Log.e("StrFilterType    ",StrFilterType+"    3");
			Log.e("pagecode    ", pagecode+"");

			restAdapter = new RestAdapter.Builder().setEndpoint(AppConstant.API_URL).build();
		}

		@Override
		protected Api_Model doInBackground(Void... arg0) {
			try {
				IApiMethods apiService = restAdapter.create(IApiMethods.class);
				// pagecode is read when the request runs, so the value set just before execute()
				// is the page requested.
				return apiService.GetSignatureWall("testimonial",StrUser_Mobile, Integer.toString(pagecode));
			} catch (Exception e) {
				Log.i("exception e",e.toString());
				// A null result is the failure signal that onPostExecute turns into the retry
				// dialog.
				return null;
			}

		}

		@Override
		protected void onPostExecute(Api_Model result) {
			mSwipeRefreshLayout.setRefreshing(false);
			relativeLoader.setVisibility(View.GONE);
			mSwipeRefreshLayout.setVisibility(View.VISIBLE);
			Log.e("pagecode", Integer.toString(pagecode));
			// On failure the placeholder row is removed, and pagecode keeps its advanced value
			// until the retry dialog is cancelled.
			if (result == null) {
				ShowRetryDialog();
				if(SignatureList.size()>0 && SignatureList.get(SignatureList.size() - 1) == null) {
					SignatureList.remove(SignatureList.size() - 1);
					// After removal the size equals the removed index: 11 rows with null at 10
					// become 10 rows, and notifyItemRemoved(10) is sent.
					mSignatureAdapter.notifyItemRemoved(SignatureList.size());
				}
			} else {
				// Page 0 replaces the whole list; later pages first drop the placeholder and then
				// append.
				if (pagecode==0) {
					SignatureList.clear();
				} else {
                    if(SignatureList.size()>0 && SignatureList.get(SignatureList.size() - 1) == null) {
                        SignatureList.remove(SignatureList.size() - 1);
                        mSignatureAdapter.notifyItemRemoved(SignatureList.size());
                    }
                }
               // msgcode "0" means items were returned. Any other code is treated as no data, and
               // only page 0 then shows the server message and clears the list, so later pages
               // keep the rows already loaded.
               if (result.msgcode.equals("0")) {

					try {

						for (Api_Model.testimonial_list item : result.testimonial_list) {
							SignatureData SignatureData = new SignatureData(item.image, item.name, item.message, item.pincode);
							SignatureList.add(SignatureData);
						}

						// An empty list after a successful call shows the server's message in
						// place of rows.
						if (SignatureList.size() == 0) {
							nodata.setVisibility(View.VISIBLE);
							nodata.setText(result.message);
							mSignatureAdapter.notifyDataSetChanged();
						} else {
							nodata.setVisibility(View.GONE);
							mSignatureAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						Log.i("exception e",e.toString());
						mSignatureAdapter.notifyDataSetChanged();
						ShowRetryDialog();
					}
                }
                else {
                    if (pagecode == 0) {
                        nodata.setVisibility(View.VISIBLE);
                        nodata.setText(result.message);
                        SignatureList.clear();
                        mSignatureAdapter.notifyDataSetChanged();
                    }
                }
            }

			mSwipeRefreshLayout.setRefreshing(false);
			relativeLoader.setVisibility(View.GONE);
			mSwipeRefreshLayout.setVisibility(View.VISIBLE);
			// Re-enables scroll loading after every completed request, whether it succeeded or
			// failed.
			IsLAstLoading = true;
		}
	}


	/**
	 * Shows the given image URL in a popup through the shared ImageLoader and options; the dialog
	 * is kept in a field so the close button's listener can dismiss it.
	 */
	private void DisplayDialog(String strIamge) {
		try {
			dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.userprofileimage);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			dialog.getWindow().getAttributes();
			dialog.setCanceledOnTouchOutside(true);

			final ImageView dialogImage = (ImageView) dialog.findViewById(R.id.imgDisplay);
			ImageView close = (ImageView) dialog.findViewById(R.id.imgClose);

			imageLoader.displayImage(strIamge, dialogImage, options);

			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();
		} catch (Exception e) {
		}
	}


	/**
	 * One placeholder drawable covers loading, an empty URI and failure. RGB_565 uses 2 bytes per
	 * pixel rather than 4 for ARGB_8888.
	 */
	public DisplayImageOptions getImageOptions() {

		DisplayImageOptions options;
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.showImageOnLoading(R.drawable.defaut_user_image_for_popup)
				.showImageForEmptyUri(R.drawable.defaut_user_image_for_popup)
				.showImageOnFail(R.drawable.defaut_user_image_for_popup)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		return options;
	}

	/**
	 * Binds the views; both swipe fields point to the same view id. The loader stays hidden until
	 * a load starts.
	 */
	private void FetchXMLId(View v) {

		mSwipeRefreshLayout =(SwipeRefreshLayout)v.findViewById(R.id.swiperefresh);

		recyclerView=(RecyclerView)v.findViewById(R.id.recyclerView);
		swiperefresh=(SwipeRefreshLayout)v.findViewById(R.id.swiperefresh);
		nodata=(TextView)v.findViewById(R.id.nodata);
		fab=(FloatingActionButton)v.findViewById(R.id.fab);
		relativeLoader = (RelativeLayout) v.findViewById(R.id.relativeLoader);
		relativeLoader.setVisibility(View.GONE);


	}

	/**
	 * Offers retry after a failed load. Cancelling by button, back key or outside tap runs
	 * onCancel, which steps pagecode back; OK reloads with the current pagecode, or opens another
	 * retry dialog if still offline.
	 */
	private void ShowRetryDialog() {
		try {
			final Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_internet_not_found);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			dialog.getWindow().getAttributes();

			dialog.setCanceledOnTouchOutside(true);

			TextView ok = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);
			TextView cancel = (TextView) dialog.findViewById(R.id.txtDialogRetryCancel);

			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					dialog.cancel();

				}
			});

			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					// Example: a failed page 3 steps back to 2, so the next scroll to the end
					// increments it to 3 and requests that page again. Page 0 stays at 0.
					if (pagecode > 0) {
						pagecode = pagecode - 1;
					}
				}
			});

			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (Utils.isNetworkAvailable(getActivity())) {
						relativeLoader.setVisibility(View.VISIBLE);
						mSwipeRefreshLayout.setVisibility(View.GONE);
						new GetNoticeListContent().execute();
					} else {
						ShowRetryDialog();
					}

					// dismiss rather than cancel, so onCancel does not fire and pagecode keeps the
					// page being retried.
					dialog.dismiss();

				}
			});
			dialog.show();
		} catch (Exception e) {
		}
	}
	/**
	 * Shown when the first automatic load finds no network. An outside tap does not close it; OK
	 * starts the load, or reopens this dialog if still offline.
	 */
	private void ShowNodatFoundDialog() {
		try {
			final Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_nodata_found);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			dialog.getWindow().getAttributes();

			dialog.setCanceledOnTouchOutside(false);

			TextView ok = (TextView) dialog.findViewById(R.id.txtDialogRetryOk);

			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Utils.isNetworkAvailable(getActivity())) {
						relativeLoader.setVisibility(View.VISIBLE);
						mSwipeRefreshLayout.setVisibility(View.GONE);
						new GetNoticeListContent().execute();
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
}
