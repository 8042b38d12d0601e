/*
 * Adapter for the menu ListView: the six fixed labels come first, then each NativeAd passed to
 * addNativeAd in the order it arrived. Two view types keep recycling apart, so a label TextView is
 * never handed back for an ad row or the other way round. Ad rows are inflated from
 * R.layout.ad_unit_list and filled by NativeAdHelper.inflateAd.
 */
package com.norrolin.ppclinkads.sample.android.layout;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.norrolin.ppclinkads.sample.android.NativeAd.NativeAdHelper;
import com.norrolin.ppclinkads.sample.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu rows, in the order MainLayout dispatches their clicks, then one row for each native ad.
 */
public class MenuAdapter extends BaseAdapter {
    private static final String[] MENU_ROWS = {
            "Force show interstitial (all)",
            "Force show interstitial (image only)",
            "Force show interstitial (video only)",
            "Show interstitial (server constraint)",
            "Load native ad",
            "Remove ads"
    };

    private final Context context;
    private final List<NativeAd> nativeAds = new ArrayList<NativeAd>();

    public MenuAdapter(Context context) {
        this.context = context;
    }

    public void addNativeAd(NativeAd ad) {
        // No duplicate check: adding the same ad twice gives two rows.
        nativeAds.add(ad);
        // Makes the ListView query getCount again, so the new row appears.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return MENU_ROWS.length + nativeAds.size();
    }

    @Override
    public Object getItem(int position) {
        // Example: with six labels, position 7 maps to nativeAds.get(1).
        return position < MENU_ROWS.length ? MENU_ROWS[position] : nativeAds.get(position - MENU_ROWS.length);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so an id follows its position, not its content.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with getViewTypeCount: types 0 and 1 only.
        return position < MENU_ROWS.length ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 1) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.ad_unit_list, parent, false);
            NativeAdHelper.inflateAd((NativeAd) getItem(position), row, context);
            return row;
        }
        // Recycled views of type 0 are always TextViews built here, so the cast holds.
        TextView row = convertView != null ? (TextView) convertView : new TextView(context);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // 12 dp converted to pixels, e.g. 36 px at a density of 3.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setText(MENU_ROWS[position]);
        return row;
    }
}
