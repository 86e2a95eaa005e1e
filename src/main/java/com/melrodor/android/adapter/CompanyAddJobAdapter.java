/*
 * Shows a company's own vacancies by running the job seeker vacancy binding and then adding an
 * expiry date and an edit/delete menu. The chosen menu item's id goes to the more-button listener,
 * together with the job and the position it was bound at.
 */
package com.melrodor.android.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;

import com.melrodor.android.R;
import com.melrodor.android.model.CompanyAddJobListData;
import com.melrodor.android.model.FragmentForJobSeekerListtData;

import java.util.List;

/**
 * The company's own vacancies: the vacancy row as seekers see it, with the expiry date and a menu
 * button for edit and delete.
 */
public class CompanyAddJobAdapter extends FragmentForJobSeekerListtAdapter {

    public interface OnMoreButtonClickListener {
        void onItemClickForPos(CompanyAddJobListData item, int actionId, int pos);
    }

    private OnMoreButtonClickListener mOnMoreButtonClickListener;
    /**
     * Kept here because PopupMenu needs a context; the same activity is also passed to the base
     * class.
     */
    private final FragmentActivity context;

    @SuppressWarnings("unchecked")
    public CompanyAddJobAdapter(FragmentActivity context, List<CompanyAddJobListData> list) {
        // Unchecked cast through a wildcard list, valid because CompanyAddJobListData is a
        // FragmentForJobSeekerListtData; bind casts each item back.
        super(context, (List<FragmentForJobSeekerListtData>) (List<? extends FragmentForJobSeekerListtData>) list);
        this.context = context;
    }

    public void setOnMoreButtonClickListener(final OnMoreButtonClickListener mItemClickListener) {
        this.mOnMoreButtonClickListener = mItemClickListener;
    }

    @Override
    void bind(View row, FragmentForJobSeekerListtData item, final int position) {
        // The base binding runs first, then txtTime is overwritten. For example, time "3 hours
        // ago" with exp_date E becomes "3 hours ago   Expires: E", with three spaces before
        // "Expires".
        super.bind(row, item, position);
        final CompanyAddJobListData job = (CompanyAddJobListData) item;
        text(row, R.id.txtTime, job.getTime() + "   Expires: " + job.getExp_date());
        View imgMore = row.findViewById(R.id.imgMore);
        // Made visible on every row this adapter binds.
        imgMore.setVisibility(View.VISIBLE);
        imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Menu item ids come from menu_popup_edit_delete and are passed on unchanged, with
                // the job and the position it was bound at.
                PopupMenu popupMenu = new PopupMenu(context, v);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // The listener is not null-checked, so it must be set before a menu item
                        // can be chosen, or this throws NullPointerException.
                        mOnMoreButtonClickListener.onItemClickForPos(job, menuItem.getItemId(), position);
                        // Returning true tells PopupMenu that the click was handled.
                        return true;
                    }
                });
                popupMenu.inflate(R.menu.menu_popup_edit_delete);
                popupMenu.show();
            }
        });
    }
}
