// Stand-in for the Audience Network SDK (an ad service, not rebuilt): the ad choices mark, a plain view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context) {
        super(context);
    }
}
