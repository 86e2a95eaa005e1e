/*
 * Feeds a RecyclerView dashboard with rows of ten kinds drawn from one list of feed items.
 * getItemViewType maps each item's type string to a code from 0 to 9, onCreateViewHolder inflates
 * the layout and holder for that code, and onBindViewHolder picks its branch by holder class. Each
 * branch fills views from the item at that position and loads pictures through the application's
 * shared ImageLoader, using one set of display options. Every tap goes to a single
 * OnItemClickListener as a position plus a numeric code that tells the receiver which row kind or
 * control was hit. Taps made while no listener is set are ignored.
 */
package com.melrodor.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrodor.android.R;
import com.melrodor.android.activity.MainActivity;
import com.melrodor.android.activity.TheDezine;
import com.melrodor.android.model.DashBoardFeeddData;

import java.util.List;

/**
 * Adapter over a heterogeneous feed; the view type of a row depends only on the type string of the
 * item at that position, so reordering the list also changes which layouts are used.
 */
public class DashBoardFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list itself, stored by reference in the constructor, so later edits to it by
     * the caller must be followed by the usual notify calls on this adapter.
     */
    private List<DashBoardFeeddData> noticeList;
    /**
     * Single receiver for all row clicks; may stay null, in which case every click handler below
     * does nothing.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Built once in the constructor and reused for every displayImage call, so all rows share the
     * same caching and placeholder behaviour.
     */
    private DisplayImageOptions options;
    /**
     * Obtained from the application object rather than created here, so caches are shared with
     * other users of that loader.
     */
    private ImageLoader imageLoader;

    /**
     * Callback contract: position is the adapter position captured at bind time, and viewId is one
     * of the numeric codes passed in onBindViewHolder; receivers must switch on both because some
     * codes, such as 0, are shared by more than one row kind.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int viewId);
    }

    /**
     * Can be called before or after items are bound, because every click handler reads this field
     * at click time rather than at bind time.
     */
    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Requires that the application object of the activity is a TheDezine, since it is cast to
     * that type to reach its ImageLoader; any other application class makes the cast throw.
     */
    public DashBoardFeedAdapter(Activity context, List<DashBoardFeeddData> airportItemDataList) {
        Context context1 = context.getBaseContext();
        this.noticeList = airportItemDataList;
        // Goes from the activity's base context to the application context so the loader comes
        // from the long-lived application object.
        TheDezine application = (TheDezine) context1.getApplicationContext();
        options = getImageOptions();
        imageLoader = application.getImageLoader();
    }

    /**
     * Caches decoded images in memory and on disk, applies EXIF rotation, and shows the same gray
     * drawable while loading, for an empty or null address and on failure. RGB_565 uses two bytes
     * per pixel instead of four, halving bitmap memory at the cost of transparency.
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

    /**
     * Holder for view type 0, a header row with a text box and a send button.
     */
    public class ViewHolderFirstRowMessage extends RecyclerView.ViewHolder {
        public EditText edtMsg;
        public Button btnSend;

        public ViewHolderFirstRowMessage(View v) {
            super(v);
            edtMsg = (EditText) v.findViewById(R.id.edtMsg);
            btnSend = (Button) v.findViewById(R.id.btnSend);
        }
    }

    /**
     * Holder for view type 7, a closing row whose only job is to take a tap.
     */
    public class ViewHolderLastRow extends RecyclerView.ViewHolder {
        public LinearLayout lyt_parent;

        public ViewHolderLastRow(View v) {
            super(v);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
        }
    }

    /**
     * Holder for view type 1, a row with title, description, date and one picture.
     */
    public class ViewHolderFeed extends RecyclerView.ViewHolder {
        public TextView txtDate;
        public TextView txtDes;
        public TextView txtTitle;
        ImageView image;
        public LinearLayout lyt_parent;

        public ViewHolderFeed(View v) {
            super(v);
            txtDate = (TextView) v.findViewById(R.id.txtDate);
            txtDes = (TextView) v.findViewById(R.id.txtDes);
            txtTitle = (TextView) v.findViewById(R.id.txtTitle);
            image = (ImageView) v.findViewById(R.id.image);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
        }
    }

    /**
     * Holder for view type 8; its category label is filled from the item's url field, not from a
     * category field.
     */
    public class ViewHolderFeedMagazine extends RecyclerView.ViewHolder {
        public TextView txtCategory;
        public TextView txtMagazineTitle;
        public TextView txtDate;
        ImageView image;
        public LinearLayout lyt_parent;

        public ViewHolderFeedMagazine(View v) {
            super(v);
            txtCategory = (TextView) v.findViewById(R.id.txtCategory);
            txtMagazineTitle = (TextView) v.findViewById(R.id.txtMagazineTitle);
            txtDate = (TextView) v.findViewById(R.id.txtDate);
            image = (ImageView) v.findViewById(R.id.image);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
        }
    }

    /**
     * Holder for view type 9, a picture-only row.
     */
    public class ViewHolderFeedImageDarshan extends RecyclerView.ViewHolder {
        ImageView image;
        public LinearLayout lyt_parent;

        public ViewHolderFeedImageDarshan(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.image);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
        }
    }

    /**
     * Holder for view type 2; the three date labels and the time label are filled by splitting the
     * item's date string.
     */
    public class ViewHolderEvent extends RecyclerView.ViewHolder {
        public ImageView image;
        public LinearLayout lyt_parent, linesrSeconds;
        public TextView txtEventname;
        public TextView txtVenue;
        TextView txtJan;
        TextView txtDate;
        TextView txtWeek;
        TextView txttime;
        TextView txtSuperName;
        public ImageView imgShare;

        public ViewHolderEvent(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.image);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
            linesrSeconds = (LinearLayout) v.findViewById(R.id.linesrSeconds);

            txtEventname = (TextView) v.findViewById(R.id.txtEventname);
            txtVenue = (TextView) v.findViewById(R.id.txtVenue);
            txtJan = (TextView) v.findViewById(R.id.txtJan);
            txtDate = (TextView) v.findViewById(R.id.txtDate);
            txtWeek = (TextView) v.findViewById(R.id.txtWeek);
            txttime = (TextView) v.findViewById(R.id.txttime);
            txtSuperName = (TextView) v.findViewById(R.id.txtSuperName);
            image = (ImageView) v.findViewById(R.id.image);

            imgShare = (ImageView) v.findViewById(R.id.imgShare);
        }
    }

    /**
     * Holder for view type 4, which shows two video thumbnails side by side, one from the item's
     * url and one from its url2.
     */
    public class ViewHolderVideo extends RecyclerView.ViewHolder {
        public TextView recipes;
        public TextView recipesSecond;
        public LinearLayout lyt_parent;
        public ImageView imageSecond, image;

        public ViewHolderVideo(View v) {
            super(v);
            recipes = (TextView) v.findViewById(R.id.recipes);
            recipesSecond = (TextView) v.findViewById(R.id.recipesSecond);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
            imageSecond = (ImageView) v.findViewById(R.id.imageSecond);
            image = (ImageView) v.findViewById(R.id.image);
        }
    }

    /**
     * Holder for view type 3, which shows up to three pictures taken from one combined image
     * field.
     */
    public class ViewHolderGallery extends RecyclerView.ViewHolder {
        public TextView txtFolderName;
        public LinearLayout lyt_parent;
        ImageView imgMainOne, imgMainTwo, imgMainThree;

        public ViewHolderGallery(View v) {
            super(v);
            txtFolderName = (TextView) v.findViewById(R.id.txtFolderName);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
            imgMainOne = (ImageView) v.findViewById(R.id.imgMainOne);
            imgMainTwo = (ImageView) v.findViewById(R.id.imgMainTwo);
            imgMainThree = (ImageView) v.findViewById(R.id.imgMainThree);
        }
    }

    /**
     * Holder for view type 5; txtPinCode is filled from the item's posted name.
     */
    public class ViewHolderMessage extends RecyclerView.ViewHolder {
        public TextView txtMsg;
        public TextView txtName;
        public TextView txtPinCode;
        public ImageView image, imgShare;
        public LinearLayout lyt_parent, linearShare, lyp;

        public ViewHolderMessage(View v) {
            super(v);
            txtMsg = (TextView) v.findViewById(R.id.txtMsg);
            txtName = (TextView) v.findViewById(R.id.txtName);
            txtPinCode = (TextView) v.findViewById(R.id.txtPinCode);
            image = (ImageView) v.findViewById(R.id.image);
            imgShare = (ImageView) v.findViewById(R.id.imgShare);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
            linearShare = (LinearLayout) v.findViewById(R.id.linearShare);
            lyp = (LinearLayout) v.findViewById(R.id.lyp);
        }
    }

    /**
     * Holder for view type 6, which is also the fallback for any type string getItemViewType does
     * not recognise.
     */
    public class ViewHolderUpdates extends RecyclerView.ViewHolder {
        public TextView recipes;
        public ImageView image;
        public LinearLayout lyt_parent;
        public RelativeLayout lyt_parentnew;

        public ViewHolderUpdates(View v) {
            super(v);
            recipes = (TextView) v.findViewById(R.id.recipes);
            image = (ImageView) v.findViewById(R.id.image);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
            lyt_parentnew = (RelativeLayout) v.findViewById(R.id.lyt_parentnew);
        }
    }

    /**
     * Inflates the layout for a code from getItemViewType, attaching nothing to the parent (false)
     * so RecyclerView can place the view itself. Every code getItemViewType can return, 0 through
     * 9, has a branch here, so the final null is reached only for codes from elsewhere.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dashboard_feed_row_fisrt_messages, viewGroup, false);
            return new ViewHolderFirstRowMessage(v);
        } else if (viewType == 1) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dashboard_feed_row_news, viewGroup, false);
            return new ViewHolderFeed(v);
        } else if (viewType == 2) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dashboard_feed_row_event, viewGroup, false);
            return new ViewHolderEvent(v);
        } else if (viewType == 3) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dashboard_feed_row_gallery, viewGroup, false);
            return new ViewHolderGallery(v);
        } else if (viewType == 4) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dashboard_feed_row_video, viewGroup, false);
            return new ViewHolderVideo(v);
        } else if (viewType == 5) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dashboard_feed_row_messages, viewGroup, false);
            return new ViewHolderMessage(v);
        } else if (viewType == 6) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dashboard_feed_row_updates, viewGroup, false);
            return new ViewHolderUpdates(v);
        } else if (viewType == 7) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dashboard_feed_last_row, viewGroup, false);
            return new ViewHolderLastRow(v);
        } else if (viewType == 8) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dashboard_feed_magazine, viewGroup, false);
            return new ViewHolderFeedMagazine(v);
        } else if (viewType == 9) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dashboard_feed_image_darshan, viewGroup, false);
            return new ViewHolderFeedImageDarshan(v);
        }
        return null;
    }

    /**
     * Branches on the holder's runtime class, which was fixed by onCreateViewHolder from the view
     * type of this position. Each listener closes over the final position argument, so a click
     * reports the position the row had when it was last bound; rows moved without a rebind report
     * the old index.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The header row reads nothing from the list, so the item at this position is used only
        // for its type.
        if (holder instanceof ViewHolderFirstRowMessage) {
            final ViewHolderFirstRowMessage vHeadersf = (ViewHolderFirstRowMessage) holder;

            vHeadersf.btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // The typed text is copied into a static field on MainActivity before the
                        // callback fires, so the receiver of code 5595 reads the message from
                        // there rather than from the arguments. Nothing happens, and nothing is
                        // copied, when no listener is set.
                        MainActivity.StrVision360Msg = vHeadersf.edtMsg.getText().toString();
                        mOnItemClickListener.onItemClick(position, 5595);
                    }
                }
            });
        } else if (holder instanceof ViewHolderLastRow) {
            // Closing row: tapping anywhere on it reports code 7.
            ViewHolderLastRow vHeadersf = (ViewHolderLastRow) holder;
            vHeadersf.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, 7);
                    }
                }
            });
        } else if (holder instanceof ViewHolderFeed) {
            ViewHolderFeed vHeadersf = (ViewHolderFeed) holder;

            // News row, reported as code 201 when tapped.
            final DashBoardFeeddData data = noticeList.get(position);

            vHeadersf.txtTitle.setText(data.getTitle());
            vHeadersf.txtDes.setText(data.getDesc());
            vHeadersf.txtDate.setText(data.getDate());

            // A null or empty image address makes the loader show the gray placeholder set in
            // getImageOptions instead of leaving the view blank.
            imageLoader.displayImage(data.getImage(), vHeadersf.image, options);
            vHeadersf.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, 201);
                    }
                }
            });
        }
        else if (holder instanceof ViewHolderFeedMagazine) {
            ViewHolderFeedMagazine vHeadersf = (ViewHolderFeedMagazine) holder;
            final DashBoardFeeddData data = noticeList.get(position);

            // Magazine row, reported as code 21; the category label shows the item's url text.
            vHeadersf.txtCategory.setText(data.getUrl());
            vHeadersf.txtMagazineTitle.setText(data.getTitle());
            vHeadersf.txtDate.setText(data.getDate());

            imageLoader.displayImage(data.getImage(), vHeadersf.image, options);

            vHeadersf.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, 21);
                    }
                }
            });
        }
        else if (holder instanceof ViewHolderFeedImageDarshan) {
            ViewHolderFeedImageDarshan vHeadersf = (ViewHolderFeedImageDarshan) holder;

            final DashBoardFeeddData data = noticeList.get(position);

            imageLoader.displayImage(data.getImage(), vHeadersf.image, options);

            // Logs the image address at error level on every bind of this row kind.
            Log.e("K.getImage()", String.valueOf(data.getImage()));

            vHeadersf.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, 50120);
                    }
                }
            });
        }
        else if (holder instanceof ViewHolderEvent) {
            final DashBoardFeeddData data = noticeList.get(position);
            ViewHolderEvent vHeadersf = (ViewHolderEvent) holder;

            vHeadersf.txtEventname.setText(data.getTitle());

            vHeadersf.txtVenue.setText(data.getDesc());

            // date is "<part>-<part>-<part>_<time>"
            String[] DateAndTime = data.getDate().split("_");

            // The date string must contain an underscore and at least two dashes before it, or the
            // index lookups below throw. For example "A-B-C_T" splits into "A-B-C" and "T", then
            // into A, B and C, so the labels read A, B, C and the time reads T.
            String[] DateSpilts = DateAndTime[0].split("-");

            // The three parts go to the month, day and weekday labels in the order they appear in
            // the string, with no parsing or checking.
            vHeadersf.txtJan.setText(DateSpilts [0]);
            vHeadersf.txtDate.setText(DateSpilts [1]);
            vHeadersf.txtWeek.setText(DateSpilts [2]);

            vHeadersf.txttime.setText(DateAndTime[1]);

            // A null posted name is shown as the text "Posted by null", because string
            // concatenation turns null into that word.
            vHeadersf.txtSuperName.setText("Posted by "+data.getPosted_name());

            imageLoader.displayImage(data.getImage(), vHeadersf.image, options);

            // The inner block, the picture and the whole row all report the same code 202, so the
            // receiver cannot tell which of the three was tapped.
            vHeadersf.linesrSeconds.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, 202);
                    }
                }
            });

            vHeadersf.image.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, 202);
                    }
                }
            });

            vHeadersf.lyt_parent.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, 202);
                    }
                }
            });

            // The share icon reports code 1, separately from the 202 used for opening the event.
            vHeadersf.imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, 1);
                    }
                }
            });

        } else if (holder instanceof ViewHolderGallery) {
            final DashBoardFeeddData data = noticeList.get(position);
            ViewHolderGallery vHeadersf = (ViewHolderGallery) holder;

            vHeadersf.txtFolderName.setText(data.getTitle());

            // image field holds several URLs joined by "IMAGE"
            String[] spilt = data.getImage().split("IMAGE");

            // The first piece is always present, because split returns at least one element; with
            // no "IMAGE" separator the whole field is that first piece. A null image field makes
            // the split call throw before any picture is shown.
            imageLoader.displayImage(spilt[0], vHeadersf.imgMainOne, options);
            // Missing pieces become null, which the loader treats as an empty address and shows
            // the gray placeholder. For example "aIMAGEb" gives length 2, so the second view gets
            // b and the third gets null.
            imageLoader.displayImage(spilt.length > 1 ? spilt[1] : null, vHeadersf.imgMainTwo, options);
            imageLoader.displayImage(spilt.length > 2 ? spilt[2] : null, vHeadersf.imgMainThree, options);

            // All four gallery touch targets report code 0, the same code the message row uses, so
            // the receiver must check the item's type at that position.
            vHeadersf.imgMainOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, 0);
                    }
                }
            });

            vHeadersf.imgMainTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, 0);
                    }
                }
            });

            vHeadersf.imgMainThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, 0);
                    }
                }
            });

            vHeadersf.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, 0);
                    }
                }
            });


        } else if (holder instanceof ViewHolderVideo) {
            final DashBoardFeeddData data = noticeList.get(position);
            ViewHolderVideo vHeadersf = (ViewHolderVideo) holder;

            // Both strings start empty so that, if a step below throws, the later steps still run
            // with an empty value.
            String web_videoID = "";
            String img_videoID = "";

            try {
                // The video id is the text after the last slash. With no slash lastIndexOf gives
                // -1, plus 1 is 0, so the whole url is taken as the id; a null url throws here and
                // the id stays empty.
                web_videoID = data.getUrl().substring(data.getUrl().lastIndexOf("/") + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Builds the address of the public YouTube thumbnail for that id; with an empty id
                // the address has no id in it, and the loader's failure placeholder is shown.
                img_videoID = "http://img.youtube.com/vi/" + web_videoID + "/0.jpg";
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                imageLoader.displayImage(img_videoID, vHeadersf.image, options);
            } catch (Exception e) {
                e.printStackTrace();
            }

            vHeadersf.recipes.setText(data.getTitle());

            vHeadersf.recipesSecond.setText(data.getDesc());

            // Both values are reset so that nothing from the first video carries over into the
            // second.
            try {
                img_videoID = "";
                web_videoID = "";

                // The second video is read from getUrl2() the same way. If anything in this block
                // throws, imageSecond is cleared.
                web_videoID = data.getUrl2().substring(data.getUrl2().lastIndexOf("/") + 1);
                img_videoID = "http://img.youtube.com/vi/" + web_videoID + "/0.jpg";

                imageLoader.displayImage(img_videoID, vHeadersf.imageSecond, options);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in the second-video steps, such as a null url2, clears the second
                // picture to the placeholder, so a recycled row does not keep a thumbnail from its
                // previous item.
                imageLoader.displayImage(null, vHeadersf.imageSecond, options);
            }


            vHeadersf.recipes.setText(data.getTitle());

            // The two thumbnails report different codes, 11 for the first video and 12 for the
            // second, so the receiver knows whether to open url or url2.
            vHeadersf.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, 11);
                    }
                }
            });

            vHeadersf.imageSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, 12);
                    }
                }
            });


        } else if (holder instanceof ViewHolderMessage) {
            final DashBoardFeeddData data = noticeList.get(position);
            ViewHolderMessage vHeadersf = (ViewHolderMessage) holder;

            vHeadersf.txtMsg.setText(data.getDesc());
            vHeadersf.txtName.setText(data.getTitle());
            vHeadersf.txtPinCode.setText(data.getPosted_name());

            imageLoader.displayImage(data.getImage(), vHeadersf.image, options);

            // Tapping the message body reports code 0, shared with the gallery row, while the
            // share icon below reports 5.
            vHeadersf.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, 0);
                    }
                }
            });

            vHeadersf.imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, 5);
                    }
                }
            });

        } else if (holder instanceof ViewHolderUpdates) {
            // Updates row, also used for any item whose type string is not recognised; tapping it
            // reports code 203.
            final DashBoardFeeddData data = noticeList.get(position);
            ViewHolderUpdates vHeadersf = (ViewHolderUpdates) holder;

            vHeadersf.recipes.setText(data.getTitle());
            imageLoader.displayImage(data.getImage(), vHeadersf.image, options);
            vHeadersf.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, 203);
                    }
                }
            });
        }

    }

    /**
     * The count comes straight from the stored list, so the list must not be null; an empty list
     * shows no rows at all, not even the header or closing row.
     */
    @Override
    public int getItemCount() {
        return this.noticeList.size();
    }

    /**
     * Compares the item's type string case-insensitively against fixed names, so "news" and "NEWS"
     * both give 1. Codes 0 to 9 here must stay in step with the branches in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {

        DashBoardFeeddData data = noticeList.get(position);

        // The type string must not be null, because equalsIgnoreCase is called on it.
        if (data.getType().equalsIgnoreCase("FirstRow")) {
            return 0;
        } else if (data.getType().equalsIgnoreCase("news")) {
            return 1;
        } else if (data.getType().equalsIgnoreCase("event")) {
            return 2;
        } else if (data.getType().equalsIgnoreCase("gallery")) {
            return 3;
        } else if (data.getType().equalsIgnoreCase("video")) {
            return 4;
        } else if (data.getType().equalsIgnoreCase("signature")) {
            return 5;
        } else if (data.getType().equalsIgnoreCase("LastRow")) {
            return 7;
        } else if (data.getType().equalsIgnoreCase("magazine")) {
            return 8;
        } else if (data.getType().equalsIgnoreCase("imagedarshan")) {
            return 9;
        } else {
            // Any type that matches none of the names above, including an empty string, falls
            // through to code 6 and is drawn as an updates row.
            return 6;
        }

    }

}
