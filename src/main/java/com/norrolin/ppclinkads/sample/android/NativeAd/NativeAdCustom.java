/*
 * Mutable holder for the parts of an Audience Network NativeAd that the popup needs: title, body,
 * call-to-action text, icon and cover image, plus the rating and social context. Nothing is
 * checked or converted here; each field stays null until its setter runs, so any getter called
 * before the holder is filled returns null. INativeAd.inflateAdPopup receives one of these next to
 * the NativeAd itself.
 */
package com.norrolin.ppclinkads.sample.android.NativeAd;

import com.facebook.ads.NativeAd;

/**
 * The fields copied out of a loaded native ad, kept for the popup.
 */
public class NativeAdCustom {
    private NativeAd.Rating appRatingForAd;
    private NativeAd.Image iconForAd;
    private String socialContextForAd;
    private String textForAdBody;
    private String titleForAd;
    private String titleForAdButton;
    private NativeAd.Image coverIcon;

    public void setAppRatingForAd(NativeAd.Rating rating){
        this.appRatingForAd = rating;
    }

    public NativeAd.Image getIconForAd(){
        return iconForAd;
    }

    public void setIconForAd(NativeAd.Image icon){
        this.iconForAd = icon;
    }

    public void setSocialContextForAd(String socialContext){
        this.socialContextForAd = socialContext;
    }

    public String getTextForAdBody(){
        return textForAdBody;
    }

    public void setTextForAdBody(String body){
        this.textForAdBody = body;
    }

    public String getTitleForAd(){
        return titleForAd;
    }

    public void setTitleForAd(String title){
        this.titleForAd = title;
    }

    public String getTitleForAdButton(){
        return titleForAdButton;
    }

    public void setTitleForAdButton(String titleForAdButton){
        this.titleForAdButton = titleForAdButton;
    }

    /**
     * Null until setCoverIcon runs; there is no fallback to the icon.
     */
    public NativeAd.Image getCoverIcon(){
        return coverIcon;
    }

    public void setCoverIcon(NativeAd.Image coverIcon){
        this.coverIcon = coverIcon;
    }
}
