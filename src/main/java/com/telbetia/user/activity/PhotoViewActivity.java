/*
 * Shows a list of images full screen in a swipeable pager, opening at a given index. statr packs
 * position and imgs into the intent; onCreate reads them back in getIntentData and then initView
 * builds the pager. Each page is a zoomable PhotoView loaded through ImageDisplayUtil. A counter
 * shows the one-based current page over the total and is hidden when there is only one image.
 * Tapping an image, the pager or the main layout closes the viewer, and the overridden finish
 * plays a quick fade-out.
 */
package com.telbetia.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.R;
import com.telbetia.utils.ImageDisplayUtil;
import com.telbetia.widget.PhotoView;

import java.util.ArrayList;

/**
 * 缩放图片
 */
public class PhotoViewActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    /**
     * Zero-based index of the image to show first; it also seeds the counter.
     */
    private int position;
    private int type;
    private ArrayList<String> imgs = new ArrayList<>();
    /**
     * Holds one slot per image, filled as the pager creates pages, so destroyItem can remove the
     * view stored at the same index.
     */
    private ImageView[] mImageViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photoview);
        getIntentData();
        initView();
    }

    /**
     * 获取传递过来的数据
     */
    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        // position and type default to 0 when absent. getExtras() returns null for an intent
        // without extras, and imgs must be present for initView's size calls, so the activity
        // relies on being started with the bundle that statr builds.
        position = extras.getInt("position");
        imgs = extras.getStringArrayList("imgs");
        type = extras.getInt("type", 0);
    }

    /**
     * 查看图片
     */
    public static void statr(Context cnt, int position, ArrayList<String> imgs) {
        // Puts only position and imgs into the bundle and never sets type, so getIntentData reads
        // type as 0 for intents built here.
        Bundle bundle = new Bundle();
        Intent intent = new Intent(cnt, PhotoViewActivity.class);
        bundle.putInt("position", position);
        bundle.putStringArrayList("imgs", imgs);
        intent.putExtras(bundle);
        cnt.startActivity(intent);
    }

    private void initView() {
        // The array is sized once from imgs, so the list must not change while the pager is shown.
        mImageViews = new ImageView[imgs.size()];
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        final TextView currPosition = (TextView) findViewById(R.id.curr_position);
        final TextView total = (TextView) findViewById(R.id.total);
        // Example: position 2 with five images shows "3" and "/5".
        currPosition.setText("" + (position + 1));
        total.setText("/" + imgs.size());
        if (imgs.size() == 1) {
            // INVISIBLE hides the counter but keeps its layout space.
            currPosition.setVisibility(View.INVISIBLE);
            total.setVisibility(View.INVISIBLE);
        }
        mViewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return imgs.size();
            }

            @Override
            public boolean isViewFromObject(View v, Object obj) {
                // Each page key is the PhotoView itself, so an identity comparison matches a view
                // to its page.
                return v == obj;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                PhotoView imageView = new PhotoView(PhotoViewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.enable();
                ImageDisplayUtil.LoadDisImage(PhotoViewActivity.this,imageView,imgs.get(position));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                imageView.setLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
                container.addView(imageView);
                mImageViews[position] = imageView;
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Removes the view stored for this index; it is the same view instantiateItem
                // returned as the page object.
                container.removeView(mImageViews[position]);
            }

        });
        // Called after setAdapter because ViewPager ignores setCurrentItem while it has no
        // adapter.
        mViewPager.setCurrentItem(position);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the one-based current index changes; the total text stays as set in
                // initView.
                currPosition.setText("" + (position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.main).setOnClickListener(this);
    }


    @Override
    public void finish() {
        super.finish();
        // Replaces the closing animation with no enter animation and a quick fade-out. Every close
        // path in this class goes through this method.
        overridePendingTransition(0, R.anim.fade_out_quick);
    }

    @Override
    public void onClick(View v) {
        // Any view registered with this listener closes the viewer; the main layout is the only
        // one registered.
        PhotoViewActivity.this.finish();
        switch (v.getId()) {
            case R.id.main:
                finish();
                break;
            default:
                break;
        }
    }
}
