/*
 * Robolectric shadow that lets a GifImageView be inflated and given resources without running the
 * GIF library's own code. Its constructor bodies are replaced by empty ones, and its two resource
 * setters are sent to the framework's ImageView and View versions.
 */
package com.sydenix.topsaler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import pl.droidsonroids.gif.GifImageView;

/**
 * The host's part for android-gif-drawable, whose GIF decoder is a native Android-only library:
 * under Robolectric a GifImageView is a plain ImageView, so its images show as still pictures.
 */
@Implements(GifImageView.class)
public class ShadowGifImageView extends ShadowView {
    /**
     * The real GifImageView behind this shadow; the setters below pass it to the framework
     * methods.
     */
    @RealObject
    private GifImageView realView;

    /**
     * Each of the four empty constructors leaves GifImageView's own constructor code unrun,
     * whichever constructor a layout or test uses.
     */
    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void __constructor__(Context context, AttributeSet attrs) {
    }

    @Implementation
    protected void __constructor__(Context context, AttributeSet attrs, int defStyle) {
    }

    @Implementation
    protected void __constructor__(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    }

    @Implementation
    protected void setImageResource(int resId) {
        // directlyOn runs ImageView.setImageResource itself and skips GifImageView's override, so
        // a GIF resource is handled like any other drawable.
        Shadow.directlyOn((ImageView) realView, ImageView.class, "setImageResource", ClassParameter.from(int.class, resId));
    }

    @Implementation
    protected void setBackgroundResource(int resId) {
        // Same bypass for backgrounds: View.setBackgroundResource runs instead of GifImageView's
        // override.
        Shadow.directlyOn((View) realView, View.class, "setBackgroundResource", ClassParameter.from(int.class, resId));
    }
}
