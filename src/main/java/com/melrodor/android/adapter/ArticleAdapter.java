package com.melrodor.android.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.model.ArticleList;
import com.melrodor.android.model.JobList;

import java.util.List;

/**
 * Article rows: author photo and name, date, category, title and text, with share, document and
 * link actions (the last two only when the article has them). A tap reports 0 (open it, with the
 * part that holds R.id.llSub), 1 (share), 2 (download the document) or 3 (open the link).
 */
public class ArticleAdapter extends RowAdapter<ArticleList> {

    /** Also the listener of JobAdapter, whose row menu reports through onItemClickForPos. */
    public interface OnItemClickListener {
        void onItemClick(int position, View v, int i);

        void onItemClickForPos(JobList jobList, int itemId, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public ArticleAdapter(Activity activity, List<ArticleList> items) {
        super(activity, items, R.layout.row_article);
    }

    @Override
    void bind(View row, ArticleList article, int position) {
        ((TextView) row.findViewById(R.id.txtPostedBy)).setText(article.getPosted_by());
        ((TextView) row.findViewById(R.id.txtDate)).setText(article.getDate());
        ((TextView) row.findViewById(R.id.txtCategory)).setText(article.getCategory_name());
        ((TextView) row.findViewById(R.id.txtTitle)).setText(article.getTitle());
        ((TextView) row.findViewById(R.id.txtContent)).setText(article.getDescription());
        imageLoader.displayImage(article.getPosted_by_image(), (ImageView) row.findViewById(R.id.image), options);
        row.findViewById(R.id.imgDownload).setVisibility(article.getDocument().isEmpty() ? View.GONE : View.VISIBLE);
        row.findViewById(R.id.imgLink).setVisibility(article.getLink().isEmpty() ? View.GONE : View.VISIBLE);
        onTap(row.findViewById(R.id.llSub), position, 0);
        onTap(row.findViewById(R.id.imgShare), position, 1);
        onTap(row.findViewById(R.id.imgDownload), position, 2);
        onTap(row.findViewById(R.id.imgLink), position, 3);
    }

    @Override
    void clicked(int position, View v, int type) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position, v, type);
        }
    }
}
