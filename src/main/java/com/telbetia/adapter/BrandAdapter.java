/*
 * Builds a grouped, sorted brand list for a ListView. setData wraps each BrandVO in a BrandListVO
 * with a group key (HOT when isHot is 1, otherwise headChar's letter or "#"), sorts by rank,
 * replaces mData and notifies the view. headChar maps an ASCII first letter directly and any other
 * first character through its two-byte GB2312 code, looked up in GB_START. getView draws a header
 * only where the key changes from the row before, and the ItemCallback is told before and after
 * each setData and on each name tap.
 */
package com.telbetia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.JGTool.JGColor;
import com.telbetia.JGTool.Utils;
import com.telbetia.model.BrandVO;
import com.telbetia.test.BrandListVO;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Brand list for a ListView: hot brands first under "热门品牌", then the others under the first
 * letter of their name (pinyin initial for Chinese), A to Z, with "#" last. Rows are BrandListVO;
 * the first row of each group shows the group header.
 */
public class BrandAdapter extends BaseAdapter {

    private static final String HOT = "热门品牌";
    // First GB2312 code of each pinyin initial: the common characters are stored in pinyin order.
    private static final int[] GB_START = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1};
    /**
     * Index-aligned with GB_START, 23 letters for 23 start codes with no I, U or V, so only an
     * ASCII name can land under those three.
     */
    private static final String GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    /**
     * Codes at or above this skip the lookup and give "#".
     */
    private static final int GB_END = 0xD7FA;

    private final Context mContext;
    private final ItemCallback mCallback;
    private final List<Object> mData = new ArrayList<>();

    public BrandAdapter(Context context, ItemCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    public void setData(List<BrandVO> brands) {
        // Called before any work, so the callback sees the start even for an empty list.
        mCallback.onStartSetData();
        List<BrandListVO> rows = new ArrayList<>();
        for (BrandVO brand : brands) {
            // A hot brand goes to the hot group whatever its first letter.
            rows.add(new BrandListVO(brand.getIsHot() == 1 ? HOT : headChar(brand.getName()), brand));
        }
        // A stable sort: inside a group the server's order stays.
        Collections.sort(rows, new Comparator<BrandListVO>() {
            @Override
            public int compare(BrandListVO a, BrandListVO b) {
                // Subtracting ranks cannot overflow, since rank stays between 0 and 27.
                return rank(a.getHeadChar()) - rank(b.getHeadChar());
            }
        });
        mData.clear();
        mData.addAll(rows);
        notifyDataSetChanged();
        mCallback.onDataSetComplete();
    }

    private static int rank(String head) {
        // HOT ranks 0, A to Z rank 1 to 26 and "#" ranks 27; e.g. "C" gives 'C' - 'A' + 1 = 3.
        return HOT.equals(head) ? 0 : "#".equals(head) ? 27 : head.charAt(0) - 'A' + 1;
    }

    private static String headChar(String name) {
        if (name == null || name.length() == 0) {
            return "#";
        }
        // Upper-cased first, so "apple" lands under "A".
        char c = Character.toUpperCase(name.charAt(0));
        if (c >= 'A' && c <= 'Z') {
            return String.valueOf(c);
        }
        try {
            byte[] gb = String.valueOf(c).getBytes("GB2312");
            // Only a two-byte result counts; a one-byte character such as a digit gives code 0,
            // below every start, so "3M" ends under "#".
            int code = gb.length == 2 ? (gb[0] & 0xff) << 8 | (gb[1] & 0xff) : 0;
            // Scans from the last start down and returns the letter of the first start not above
            // code, i.e. the range code falls in.
            for (int i = GB_START.length - 1; i >= 0 && code < GB_END; i--) {
                if (code >= GB_START[i]) {
                    return GB_LETTERS.substring(i, i + 1);
                }
            }
        } catch (UnsupportedEncodingException e) {
            // no GB2312: the brand goes under "#"
        }
        return "#";
    }

    public List<Object> getData() {
        // Returns mData itself, not a copy, so callers share the adapter's rows.
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are built once and reused by the ListView; child 0 is the header and child 1 the
        // name.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            int padding = Utils.dp2px(mContext, 12);
            row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            TextView head = new TextView(mContext);
            head.setBackgroundColor(JGColor.APP_BACKGROUND);
            head.setPadding(padding, padding / 3, padding, padding / 3);
            TextView name = new TextView(mContext);
            name.setTextColor(Color.BLACK);
            name.setPadding(padding, padding, padding, padding);
            row.addView(head);
            row.addView(name);
        }
        final BrandListVO item = (BrandListVO) mData.get(position);
        TextView head = (TextView) row.getChildAt(0);
        TextView name = (TextView) row.getChildAt(1);
        // For keys HOT, HOT, A the headers show at positions 0 and 2 only.
        boolean first = position == 0
                || !item.getHeadChar().equals(((BrandListVO) mData.get(position - 1)).getHeadChar());
        head.setVisibility(first ? View.VISIBLE : View.GONE);
        head.setText(item.getHeadChar());
        name.setText(item.getBrand().getName());
        // Rebound on every call so a reused row reports its current brand.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onItemClick(item.getBrand().getName(), item.getBrand().getId());
            }
        });
        return row;
    }

    public interface ItemCallback {
        void onItemClick(String brandName, String brandId);

        void onStartSetData();

        void onDataSetComplete();
    }
}
