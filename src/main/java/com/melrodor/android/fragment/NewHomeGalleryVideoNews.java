/*
 * Hosts a three-page ViewPager of nested gallery, video and messages fragments under a header of
 * three tappable tabs. The page can change through a tab tap (onClick), a swipe (onPageSelected)
 * or a call from outside to SetUppagetItem. Each path ends in one of three recolor methods that
 * tint the chosen tab's icon and label colorPrimaryDark and the other two black. The header views
 * and the pager are bound in onViewCreated, so the outside call does nothing until that has run.
 */
package com.melrodor.android.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrodor.android.R;

import java.util.ArrayList;
import java.util.List;

public class NewHomeGalleryVideoNews extends Fragment implements View.OnClickListener {
    LinearLayout linearGallery, linearVideo, linearMessage;
    ImageView imgGallery, imgVideo, imgFeed;
    TextView txtGallery, txtVideo, txtFeed;
    FragmentNestedNews mFragmentNestedNews;
    FragmentNestedGaleery mFragmentNestedGaleery;
    FragmentNestedVideo mFragmentNestedVideo;
    FragmentNestedMessages mFragmentNestedMessages;

    int PosMake = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is only inflated here; view lookups and pager setup wait for onViewCreated.
        View view = inflater.inflate(R.layout.tab_gallery_news_video, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before setupPager, which immediately recolors the tabs through
        // OneTabChangeColor and needs the image and text views bound.
        FetchXMLId(view);
        viewPagerSub = (ViewPager) view.findViewById(R.id.viewPagerSub);
        setupPager(viewPagerSub);
        linearGallery.setOnClickListener(this);
        linearVideo.setOnClickListener(this);
        linearMessage.setOnClickListener(this);


    }

    private void setupPager(ViewPager viewPagerSub) {
        // The child fragment manager makes the nested pages belong to this fragment rather than to
        // the activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // Existing instances are reused when the view is recreated, so the same fragment objects
        // are added to the new adapter.
        if (mFragmentNestedGaleery == null)
            mFragmentNestedGaleery = new FragmentNestedGaleery();
        if (mFragmentNestedVideo == null)
            mFragmentNestedVideo = new FragmentNestedVideo();
        if (mFragmentNestedMessages == null)
            mFragmentNestedMessages = new FragmentNestedMessages();

        // Insertion order fixes the page indices: 0 gallery, 1 video, 2 messages. These indices
        // match the tab cases in onClick, onPageSelected and SetUppagetItem. The titles are empty
        // strings, and getPageTitle returns them as they are.
        adapter.addFragment(mFragmentNestedGaleery, "");
        adapter.addFragment(mFragmentNestedVideo, "");
        adapter.addFragment(mFragmentNestedMessages, "");
        viewPagerSub.setAdapter(adapter);
        // A limit of 3 covers both other pages, so all three stay created while the user pages
        // between them.
        viewPagerSub.setOffscreenPageLimit(3);
        viewPagerSub.setCurrentItem(0, true);
        // The first highlight is set directly because the page-change listener is not attached yet
        // and would not fire for the starting page anyway.
        OneTabChangeColor();
        viewPagerSub.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A position outside 0 to 2 leaves the tab colors as they were.
                switch (position) {
                    case 0:
                        OneTabChangeColor();
                        break;
                    case 1:
                        TwoTabChangeColor();
                        break;
                    case 2:
                        ThreeTabChangeColor();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    public void SetUppagetItem(int PosThis) {
        Log.e("MainActivity.PosThis", PosThis + "  POS");
        // Before onViewCreated the pager is null, so the call is ignored and the requested page is
        // not remembered for later.
        if (viewPagerSub != null) {
            viewPagerSub.setCurrentItem(PosThis, true);
            // E.g. SetUppagetItem(1) scrolls to the video page and highlights the video tab; a
            // value such as 5 still goes to setCurrentItem but matches no branch, so no tab is
            // recolored.
            if (PosThis == 0) {
                OneTabChangeColor();
            } else if (PosThis == 1) {
                TwoTabChangeColor();
            } else if (PosThis == 2) {
                ThreeTabChangeColor();
            }
        }
    }

    private void FetchXMLId(View view) {
        linearGallery = (LinearLayout) view.findViewById(R.id.linearGallery);
        linearVideo = (LinearLayout) view.findViewById(R.id.linearVideo);
        linearMessage = (LinearLayout) view.findViewById(R.id.linearMessage);

        imgGallery = (ImageView) view.findViewById(R.id.imgGallery);
        imgVideo = (ImageView) view.findViewById(R.id.imgVideo);
        imgFeed = (ImageView) view.findViewById(R.id.imgAddMsg);

        txtGallery = (TextView) view.findViewById(R.id.txtGallery);
        txtVideo = (TextView) view.findViewById(R.id.txtVideo);
        txtFeed = (TextView) view.findViewById(R.id.txtAddMsg);
    }

    @Override
    public void onClick(View view) {
        // Each case recolors directly as well, because setting the page that is already current
        // does not fire onPageSelected.
        switch (view.getId()) {
            case R.id.linearGallery:
                if (viewPagerSub != null) {
                    viewPagerSub.setCurrentItem(0);
                    OneTabChangeColor();
                }
                break;
            case R.id.linearVideo:
                if (viewPagerSub != null) {
                    viewPagerSub.setCurrentItem(1);
                    TwoTabChangeColor();
                }
                break;
            case R.id.linearMessage:
                if (viewPagerSub != null) {
                    viewPagerSub.setCurrentItem(2);
                    ThreeTabChangeColor();
                }
                break;
            default:
                break;
        }


    }

    /**
     * Each of the three recolor methods sets all six views, so no highlight from an earlier tab is
     * left behind.
     */
    private void OneTabChangeColor() {
        imgGallery.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
        txtGallery.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        imgVideo.setColorFilter(getResources().getColor(R.color.black));
        txtVideo.setTextColor(Color.parseColor("#000000"));
        imgFeed.setColorFilter(getResources().getColor(R.color.black));
        txtFeed.setTextColor(Color.parseColor("#000000"));
    }

    private void TwoTabChangeColor() {
        imgGallery.setColorFilter(getResources().getColor(R.color.black));
        txtGallery.setTextColor(Color.parseColor("#000000"));
        imgVideo.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
        txtVideo.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        imgFeed.setColorFilter(getResources().getColor(R.color.black));
        txtFeed.setTextColor(Color.parseColor("#000000"));
    }

    private void ThreeTabChangeColor() {
        imgGallery.setColorFilter(getResources().getColor(R.color.black));
        txtGallery.setTextColor(Color.parseColor("#000000"));
        imgVideo.setColorFilter(getResources().getColor(R.color.black));
        txtVideo.setTextColor(Color.parseColor("#000000"));
        imgFeed.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
        txtFeed.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
    }


    /**
     * Keeps fragments and titles in two parallel lists indexed by page position; addFragment
     * appends to both, so the lists always have the same length.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the pre-built instance at that position instead of creating one; a position
            // past the list end throws IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

    }

    /**
     * Assigned in onViewCreated and null before it, which is why SetUppagetItem and onClick test
     * it.
     */
    private ViewPager viewPagerSub;
}
