/*
 * Shows a full-screen pager of four guide images and reveals a close button only while the last
 * page is current. onCreate builds one ImageView per drawable and hands the list to
 * GuidePagerAdapter. Both instantiateItem and PageChangeListener decide the button's state by
 * comparing a page index with the last index of pageIds. The button gets GuideNextClickListener
 * each time the last page shows, and markGuideShown stores "guide" as "false" in the "loginInfo"
 * preferences.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calritra.yuqiling.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen intro pager of four images. The close button is made visible when the last page is
 * selected.
 */
public class GuideActivity extends Activity {
    /**
     * Only its length is used: length - 1 (here 3) is the last page index, so it must match the
     * number of drawables in onCreate.
     */
    private int[] pageIds = new int[]{R.id.pager_image1, R.id.pager_image2,
            R.id.pager_image3, R.id.pager_image4};
    private List<ImageView> guideImages;
    Button closeButton;
    private ViewPager pager;
    LinearLayout pageIndicator;
    GuidePagerAdapter pagerAdapter;
    private View.OnClickListener closeClickListener = new GuideNextClickListener(this);

    String whereActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);

        // getExtras() is null when the intent carries no extras, so the starting intent must
        // supply a bundle for this call to succeed.
        whereActivity = getIntent().getExtras().getString("whereActivity");
        pager = (ViewPager) findViewById(R.id.guidePages);
        pageIndicator = (LinearLayout) findViewById(R.id.viewGroup);
        closeButton = (Button) findViewById(R.id.btn_close_guide);
        int[] guideResArray = new int[]{R.mipmap.guide1, R.mipmap.guide2, R.mipmap.guide3, R.mipmap.guide4};

        guideImages = new ArrayList<>();
        ImageView guideView;
        for (int i = 0; i < guideResArray.length; i++) {
            guideView = new ImageView(GuideActivity.this);
            guideView.setImageResource(guideResArray[i]);
            guideImages.add(guideView);
        }

        pagerAdapter = new GuidePagerAdapter(guideImages, GuideActivity.this);
        pager.setAdapter(pagerAdapter);
        // The listener covers later page changes; the button state for the first page shown comes
        // from instantiateItem.
        pager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * commit() writes synchronously, so the flag is stored before this method returns.
     */
    final void markGuideShown() {
        SharedPreferences preferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("guide", "false");
        editor.commit();
    }

    /**
     * The adapter of the guide.
     */
    class GuidePagerAdapter extends PagerAdapter {
        private List<ImageView> imageViews;
        private Context context;

        public GuidePagerAdapter(List<ImageView> imageViews, Context context) {
            this.imageViews = imageViews;
            this.context = context;
        }

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Items are the ImageViews themselves, so a view matches its key only by identity.
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            container.addView(imageViews.get(position));
            // the close button is only shown on the last page
            if (pager.getCurrentItem() == pageIds.length - 1) {
                closeButton.setOnClickListener(closeClickListener);
                closeButton.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.GONE);
            }
            return imageViews.get(position);
        }

        /**
         * Removes the view taken from guideImages, the same list the adapter was built with, so
         * indices match those used in instantiateItem.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(guideImages.get(position));
        }
    }

    /**
     * Shows the close button when the last page is selected and hides it otherwise.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // With four pages, index 3 wires and shows the button; indices 0 to 2 hide it with
            // GONE so it takes no layout space.
            if (arg0 == pageIds.length - 1) {
                closeButton.setOnClickListener(closeClickListener);
                closeButton.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.GONE);
            }
        }
    }
}
