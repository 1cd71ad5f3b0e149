/*
 * Shows a looping, auto-advancing image banner with a row of dot indicators. initView inflates the
 * banner layout once. loadBannerData then builds one dot per banner and installs a BannerAdapter
 * that is both the page source and the page-change listener. It also selects the first dot and
 * starts a MyHandler that moves the pager forward every scrollTimeOffset ms. currentPage and
 * preDotPositionBanner are shared by the outer view, the handler and the adapter: onBannerPause
 * saves the page and stops the timer, and onBannerResume restores the page and restarts it.
 */
package com.telbetia.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telbetia.JGTool.Utils;
import com.telbetia.R;
import com.telbetia.model.IndexVO;
import com.telbetia.utils.ImageDisplayUtil;

import java.util.List;

public class BannerViewpPager extends FrameLayout {
    private Context context;
    private ViewPager bannerViewPager;

    //反复显示ViewPager的Switch
    private static final int AUTO_CHANGE_VIEWPAGER = 100;

    /**
     * Replaced on each loadBannerData and null until the first load, so startBanner,
     * onBannerResume and onBannerPause do nothing before then.
     */
    private MyHandler mHandler;

    // Scroll interval
    private long scrollTimeOffset = 4000;

    /**
     * Raw pager position, not reduced by the banner count; written by each auto-advance and by
     * onBannerPause, and read back by onBannerResume.
     */
    private int currentPage = 0;

    /**
     * Kept as an index into the dot row, 0 to count-1, so onPageSelected knows which dot to
     * deselect.
     */
    private int preDotPositionBanner = 0;//banner记录上一个页面位置
    private LinearLayout ll_dot_group_banner;//Banner指标点布局

    public BannerViewpPager(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BannerViewpPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BannerViewpPager(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the root's layout attributes are not applied, and addView
        // gives it FrameLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.banner_adapter, null, false);
        bannerViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        ll_dot_group_banner = (LinearLayout) view.findViewById(R.id.ll_dot_group_banner);

        addView(view);
    }


    /**
     * Banner
     */
    public void loadBannerData(List<IndexVO.BannerListBean> listsbb) {
        // One dot per banner; the list must not be null.
        int dotsize = listsbb.size();

        // Banner轮播
        ll_dot_group_banner.removeAllViews();
        // Each dot is a 6dp square with a 10px left margin, drawn by the dot selector; it starts
        // disabled and unselected, and only its selected state changes later.
        for (int i = 0; i < dotsize; i++) {
            View view2 = new View(context);
            view2.setBackgroundResource(R.drawable.selector_banner_dot);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    Utils.dp2px(context, 6), Utils
                    .dp2px(context, 6));
            params2.leftMargin = 10;
            view2.setEnabled(false);
            view2.setLayoutParams(params2);
            ll_dot_group_banner.addView(view2);
        }

        // Each load makes a new adapter that is also the page listener; clearing the old listeners
        // first keeps a previous adapter from moving the dots too.
        BannerAdapter bannerAdapter = new BannerAdapter(ll_dot_group_banner, listsbb);
        bannerViewPager.setAdapter(bannerAdapter);
        bannerViewPager.clearOnPageChangeListeners();
        bannerViewPager.addOnPageChangeListener(bannerAdapter);
        // Reset so the first onPageSelected deselects dot 0, which is selected just below.
        preDotPositionBanner = 0;
        if (dotsize > 0) {
            ll_dot_group_banner.getChildAt(0).setSelected(true);
        }

        // Raw position 0 maps to banner 0 and dot 0.
        bannerViewPager.setCurrentItem(0);
        // Cancels the previous handler's pending advance before replacing it, so two timers never
        // run at once.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = new MyHandler(bannerViewPager);
        startBanner();

    }

    /**
     * Clearing pending messages first means repeated calls keep a single advance queued, due one
     * interval from now.
     */
    private void startBanner() {
        if (mHandler == null) {
            return;
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(AUTO_CHANGE_VIEWPAGER, scrollTimeOffset);
    }

    /**
     * Returns to the page saved by onBannerPause, restarts the timer after 4000 ms and turns the
     * raw page into a dot index; with 3 banners, page 7 gives dot 1.
     */
    public void onBannerResume() {
        if (mHandler != null) {
            mHandler.getmViewPager().setCurrentItem(currentPage);

            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(AUTO_CHANGE_VIEWPAGER, 4000);
            if (ll_dot_group_banner.getChildCount() > 0) {
                preDotPositionBanner = currentPage % ll_dot_group_banner.getChildCount();// Banner记录起始位置
            }
        }
    }

    /**
     * Saves the raw pager position and removes all pending messages, which stops auto-advance
     * until onBannerResume.
     */
    public void onBannerPause() {
        if (mHandler != null) {
            currentPage = mHandler.getmViewPager().getCurrentItem();
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Smooth switching
     */
    private class MyHandler extends Handler {
        private ViewPager mViewPager;

        /**
         * Handler's no-argument constructor binds it to the Looper of the thread that creates it,
         * so messages run on that thread.
         */
        public MyHandler(ViewPager viewPager) {
            this.mViewPager = viewPager;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == AUTO_CHANGE_VIEWPAGER) {
                // With zero or one banner nothing moves and no new message is queued, so the loop
                // ends. Otherwise it scrolls one position forward, stores that in currentPage and
                // queues the next advance. For example, it moves from 5 to 6, which shows banner 6
                // % size.
                if (mViewPager.getAdapter().getCount() > 1) {
                    int oldPosition = mViewPager.getCurrentItem();
                    mViewPager.setCurrentItem(++oldPosition, true);
                    currentPage = oldPosition;
                    // cycle
                    sendEmptyMessageDelayed(AUTO_CHANGE_VIEWPAGER, scrollTimeOffset);
                }
            }
            super.handleMessage(msg);
        }

        public ViewPager getmViewPager() {
            return mViewPager;
        }
    }

    /**
     * 轮播图适配
     */
    private class BannerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        private LinearLayout llDotGroup;
        /**
         * The list passed to loadBannerData; getCount and the modulo mapping read its size on
         * every call.
         */
        private List<IndexVO.BannerListBean> banners;

        public BannerAdapter(LinearLayout llDotGroup, List<IndexVO.BannerListBean> banners) {
            this.llDotGroup = llDotGroup;
            this.banners = banners;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the root View that instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps the raw position onto the list: with 3 banners, position 7 shows banner 1. Each
            // call inflates a fresh view and starts loading its image.
            int newposition = position % banners.size();
            View view = View.inflate(context, R.layout.item_banner, null);
            ImageView imv = (ImageView) view.findViewById(R.id.iv_banner);
            IndexVO.BannerListBean persondetails = banners.get(newposition);
            ImageDisplayUtil.LoadLongNetImage(imv, context,persondetails.getPic());
            // Each page gets its own listener holding its banner, so a tap shows that banner's
            // title.
            MbanOnclickListener banListener = new MbanOnclickListener(persondetails);
            view.setOnClickListener(banListener);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // With more than one banner the count is Integer.MAX_VALUE, so the pager seems endless
            // and positions wrap by modulo; with one or none it is the plain size, so a lone
            // banner does not scroll.
            if (banners.size() > 1) {
                return Integer.MAX_VALUE;
            } else {
                return banners.size();
            }
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {}

        @Override
        public void onPageSelected(int position) {
            // Turns the raw position into a dot index, clears the previous dot and selects the new
            // one, which keeps exactly one dot selected. loadBannerData makes one dot per banner.
            int newPosition = position % banners.size();
            llDotGroup.getChildAt(preDotPositionBanner).setSelected(false);
            llDotGroup.getChildAt(newPosition).setSelected(true);
            preDotPositionBanner = newPosition;
        }

        @Override
        public void onPageScrollStateChanged(int i) {}


        public class MbanOnclickListener implements View.OnClickListener {
            IndexVO.BannerListBean person;

            public MbanOnclickListener(IndexVO.BannerListBean person) {
                this.person = person;
            }

            @Override
            public void onClick(View v) {
                // A null banner makes a tap do nothing.
                if (person == null) {
                    return;
                }
                Toast.makeText(context, person.getTitle(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
