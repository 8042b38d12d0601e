/*
 * Builds the main screen in code: a banner container pinned to the bottom, a menu ListView filling
 * the space above it, and a full-size overlay added last so it draws on top of both. Row clicks
 * are mapped by position to IMain callbacks, so this order has to match the labels in MenuAdapter.
 * The getters hand the containers to the activity, which fills the banner and the popup overlay.
 */
package com.norrolin.ppclinkads.sample.android.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norrolin.ppclinkads.sample.android.delegate.IMain;

/**
 * The main screen: the menu list, the banner container under it and, over both, the container of
 * the native ad popup.
 */
public class MainLayout extends RelativeLayout {
    private ListView lvMenu;
    private MenuAdapter menuAdapter;
    private LinearLayout layoutBannerView;
    private RelativeLayout layoutRlNativeAdView;

    public MainLayout(Context context, final IMain delegate) {
        super(context);

        layoutBannerView = new LinearLayout(context);
        // The generated id is what the menu's ABOVE rule anchors to; without an id the rule has
        // nothing to point at.
        layoutBannerView.setId(View.generateViewId());
        layoutBannerView.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams lpBanner = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // WRAP_CONTENT keeps the container zero high while it is empty, so the menu above it then
        // reaches the bottom.
        lpBanner.addRule(ALIGN_PARENT_BOTTOM);
        addView(layoutBannerView, lpBanner);

        menuAdapter = new MenuAdapter(context);
        lvMenu = new ListView(context);
        lvMenu.setAdapter(menuAdapter);
        lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows past the menu are native ads, whose own registered views take the clicks.
                switch (position) {
                    case 0: delegate.onClickForceShowInterstitialAll(); break;
                    case 1: delegate.onClickForceShowInterstitialImageOnly(); break;
                    case 2: delegate.onClickForceShowInterstitialVideoOnly(); break;
                    case 3: delegate.onClickShowInterstitialConstaintServer(); break;
                    case 4: delegate.onClickNativeMopubAd(); break;
                    case 5: delegate.onClickRemoveAds(); break;
                }
            }
        });
        LayoutParams lpMenu = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The menu ends where the banner starts, so a banner never hides the last rows.
        lpMenu.addRule(ABOVE, layoutBannerView.getId());
        addView(lvMenu, lpMenu);

        // Not clickable, so while empty the menu under it takes the clicks.
        layoutRlNativeAdView = new RelativeLayout(context);
        // Added after the menu so whatever is put in it draws over the list and the banner.
        addView(layoutRlNativeAdView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public MenuAdapter getMenuAdapter() {
        return menuAdapter;
    }

    public LinearLayout getLayoutBannerView() {
        return layoutBannerView;
    }

    public RelativeLayout getLayoutRlNativeAdView() {
        return layoutRlNativeAdView;
    }
}
