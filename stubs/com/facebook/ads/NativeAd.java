// Stand-in for the Audience Network SDK (an ad service, not rebuilt): no network is asked. A load takes
// the next ad that queue(...) has put in line (only a test or a run queues them) and answers "No fill"
// (1001) when there is none; the listener hears the answer later, on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class NativeAd implements Ad {
    public enum MediaCacheFlag { ICON, IMAGE }

    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }
    }

    public static class Rating {
        private final double value;

        public Rating(double value) {
            this.value = value;
        }
    }

    private static final ArrayDeque<String[]> queued = new ArrayDeque<String[]>();

    private AdListener listener;
    String[] fields;
    private final List<View> clickableViews = new ArrayList<View>();

    public NativeAd(Context context, String placementId) {
    }

    /** Puts one ad in line for the next load; the rating is a number of stars. */
    public static void queue(String title, String body, String callToAction, String socialContext,
                             String iconUrl, String coverUrl, double rating) {
        queued.add(new String[]{title, body, callToAction, socialContext, iconUrl, coverUrl, String.valueOf(rating)});
    }

    static String[] next() {
        return queued.poll();
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(EnumSet<MediaCacheFlag> flags) {
        final String[] ad = next();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fields = ad;
                if (listener == null) return;
                if (ad == null) listener.onError(NativeAd.this, new AdError(1001, "No fill"));
                else listener.onAdLoaded(NativeAd.this);
            }
        });
    }

    private String field(int index) {
        return fields == null ? null : fields[index];
    }

    public String getAdTitle() {
        return field(0);
    }

    public String getAdBody() {
        return field(1);
    }

    public String getAdCallToAction() {
        return field(2);
    }

    public String getAdSocialContext() {
        return field(3);
    }

    public Image getAdIcon() {
        return field(4) == null ? null : new Image(field(4));
    }

    public Image getAdCoverImage() {
        return field(5) == null ? null : new Image(field(5));
    }

    public Rating getAdStarRating() {
        return field(6) == null ? null : new Rating(Double.parseDouble(field(6)));
    }

    /** A click on each listed view tells the listener that this ad was clicked. */
    public void registerViewForInteraction(View view, List<View> views) {
        unregisterView();
        for (View clickable : views) {
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onAdClicked(NativeAd.this);
                }
            });
            clickableViews.add(clickable);
        }
    }

    public void unregisterView() {
        for (View clickable : clickableViews) clickable.setOnClickListener(null);
        clickableViews.clear();
    }

    /** Shows the image from its URL; nothing is downloaded. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        imageView.setImageURI(image == null ? null : Uri.parse(image.url));
    }
}
