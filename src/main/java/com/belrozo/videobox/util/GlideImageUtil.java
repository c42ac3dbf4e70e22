/*
 * Wraps Glide to load images, avatars and GIFs into ImageViews or Targets, and to fetch files into
 * Glide's disk cache synchronously. Every load, download and clear method first checks the context
 * with ContextUtil.isValidContext and returns without doing anything when that check fails.
 * Loaders build a RequestOptions with fit-center scaling and DiskCacheStrategy.DATA, adding
 * dontAnimate for all but the GIF loaders, and take placeholder and error drawables from
 * DrawableIds or from the caller. The public bitmap loaders funnel through
 * loadBitmapWithPlaceholderAndError into loadBitmapWithResources. Loading the class also installs
 * ProxyAuthenticator as the process-wide default java.net Authenticator.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.util.zmurl.avatar.ImageTransform;
import com.belrozo.videobox.util.zmurl.avatar.UrlTransformParams;
import com.belrozo.videobox.util.zmurl.avatar.ZmUrlSource;

import app.resources2.DrawableIds;

import java.io.File;
import java.net.Authenticator;
import java.util.concurrent.ExecutionException;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ContextUtil;

/**
 * 封装 Glide 的图片加载工具类
 */
public class GlideImageUtil {
    /**
     * Log tag used when setting the avatar disk cache strategy throws.
     */
    private static final String TAG = "ZMGlideUtil";

    static {
        // Runs once, when the class is first loaded, so the authenticator is in place before any
        // load this class starts.
        installDefaultAuthenticator();
    }

    /**
     * Authenticator.setDefault replaces the JVM-wide default, so credential requests from any
     * java.net connection in the process go to ProxyAuthenticator until another default is set.
     */
    private static void installDefaultAuthenticator() {
        Authenticator.setDefault(new ProxyAuthenticator());
    }

    /**
     * Generic loader for bitmaps with customizable resources
     */
    private static void loadBitmapWithResources(@NonNull Context context, @NonNull ImageView imageView,
                                                Object source, @DrawableRes int placeholderRes,
                                                @DrawableRes int errorRes, RequestListener<Bitmap> listener) {
        // On an invalid context no request is made, the listener is never called and the view
        // keeps whatever it already showed.
        if (!ContextUtil.isValidContext(context)) {
            return;
        }

        RequestOptions main = new RequestOptions();
        // Negative ids mean none: with placeholderRes -1 the view shows nothing while loading, and
        // with errorRes -1 a failed load shows no error drawable.
        if (placeholderRes >= 0) {
            main.placeholder(placeholderRes);
        }
        if (errorRes >= 0) {
            main.error(errorRes);
        }

        // Apply common options
        main.fitCenter().dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA);

        // The options become the request manager's defaults before asBitmap, so the request
        // decodes to a Bitmap and the listener receives Bitmap results; source can be any model
        // Glide accepts, such as a String URL, Uri or File.
        Glide.with(context).setDefaultRequestOptions(main).asBitmap().listener(listener).load(source).into(imageView);
    }

    /**
     * Uses the shared default placeholder and the default error drawable.
     */
    public static void loadBitmap(@NonNull Context context, @NonNull ImageView imageView,
                                  Object source, RequestListener<Bitmap> listener) {
        loadBitmapWithPlaceholderAndError(context, imageView, source,
                DrawableIds.defaultPlaceholder, DrawableIds.defaultError, listener);
    }

    /**
     * Only the placeholder is chosen by the caller; the error drawable stays the default, and a
     * negative placeholderRes disables the placeholder.
     */
    public static void loadBitmapWithPlaceholder(@NonNull Context context, @NonNull ImageView imageView,
                                                 Object source, @DrawableRes int placeholderRes,
                                                 RequestListener<Bitmap> listener) {
        loadBitmapWithPlaceholderAndError(context, imageView, source,
                placeholderRes, DrawableIds.defaultError, listener);
    }

    private static void loadBitmapWithPlaceholderAndError(@NonNull Context context, @NonNull ImageView imageView,
                                                          Object source, @DrawableRes int placeholderRes,
                                                          @DrawableRes int errorRes, RequestListener<Bitmap> listener) {
        loadBitmapWithResources(context, imageView, source,
                placeholderRes, errorRes, listener);
    }

    /**
     * Loads the URL of a ZmUrlSource as a Drawable with the avatar placeholder, an optional
     * border-and-rounding transform and an optional cache signature. The passed context is used
     * only for the validity check; Glide is bound to the ImageView's own context.
     */
    public static void loadAvatar(@NonNull Context context, @NonNull ImageView imageView,
                                  Object source, String path) {
        if (!ContextUtil.isValidContext(context)) {
            return;
        }
        // source must be a ZmUrlSource: any other type throws ClassCastException here, and a null
        // source throws NullPointerException at getUrl. A null or empty URL returns below without
        // touching the view.
        ZmUrlSource zmUrlSource = (ZmUrlSource) source;
        if (TextUtils.isEmpty(zmUrlSource.getUrl())) {
            return;
        }
        RequestBuilder<Drawable> requestBuilder;
        // Contacts content URLs are parsed into a Uri so Glide resolves them through the content
        // resolver; any other string, such as an http URL, is passed as a String model.
        if (zmUrlSource.getUrl().contains("content://com.android.contacts/contacts/")) {
            requestBuilder = Glide.with(imageView.getContext()).load(Uri.parse(zmUrlSource.getUrl()));
        } else {
            requestBuilder = Glide.with(imageView.getContext()).load(zmUrlSource.getUrl());
        }
        // The avatar placeholder also serves as the error image, so a failed load looks the same
        // as one still in progress.
        requestBuilder.placeholder(DrawableIds.avatarPlaceholder).error(DrawableIds.avatarPlaceholder).fitCenter().dontAnimate();

        // If setting the cache strategy throws, the failure is only logged at debug level and the
        // load continues without that setting.
        try {
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.DATA);
        } catch (Exception e) {
            ZMLog.debug(TAG, "avatar load: " + e.toString());
        }
        UrlTransformParams urlTransformParams = zmUrlSource.getTransformParams();
        if (urlTransformParams != null && urlTransformParams.isEnabled()) {
            // The radius is ratio times size, truncated to int: radiusRatio 0.5 with size 80 gives
            // 40, and 0.33 with size 50 gives 16 (16.5 truncated). Border color and width pass
            // through unchanged.
            int radius = (int) (urlTransformParams.getRadiusRatio() * urlTransformParams.getSize());
            requestBuilder.transform(new ImageTransform(urlTransformParams.getBorderColor(),
                    urlTransformParams.getBorderWidth(), radius));
        }
        // The path string becomes part of the cache key, so the same URL with a different path is
        // cached separately; a null or empty path adds no signature.
        if (!TextUtils.isEmpty(path)) {
            requestBuilder.signature(new ObjectKey(path));
        }

        requestBuilder.into(imageView);
    }

    /**
     * Load avatar as bitmap with listener
     */
    private static void loadAvatarWithListener(@NonNull Context context, @NonNull ImageView imageView,
                                               Object source, String path, RequestListener<Bitmap> listener) {
        // Unlike loadAvatar, source goes to Glide as-is, with no contacts-Uri handling and no
        // transform, and is decoded to a Bitmap so the listener sees the result.
        if (!ContextUtil.isValidContext(context)) {
            return;
        }

        RequestOptions main = new RequestOptions();
        main.placeholder(DrawableIds.avatarPlaceholder).error(DrawableIds.avatarPlaceholder)
                .fitCenter().dontAnimate();

        try {
            main.diskCacheStrategy(DiskCacheStrategy.DATA);
        } catch (Exception e) {
            ZMLog.debug(TAG, "avatar load: " + e.toString());
        }

        if (!TextUtils.isEmpty(path)) {
            main.signature(new ObjectKey(path));
        }

        // The options, including any path signature, become the manager's defaults; then the
        // bitmap request with the listener is started into the view.
        Glide.with(context)
                .setDefaultRequestOptions(main)
                .asBitmap()
                .listener(listener)
                .load(source)
                .into(imageView);
    }

    /**
     * Target loader for Uri with the default placeholder and error images
     */
    private static <T extends Target<Drawable>> void loadUriIntoTarget(
            @NonNull Context context, @NonNull T target, Uri uri,
            RequestListener<Drawable> listener) {

        // Both ids are fixed, so the >= 0 checks below only skip a default id that is negative.
        final int placeholderRes = DrawableIds.defaultPlaceholder;
        final int errorRes = DrawableIds.defaultError;

        if (!ContextUtil.isValidContext(context)) {
            return;
        }

        RequestOptions main = new RequestOptions();
        if (placeholderRes >= 0) {
            main.placeholder(placeholderRes);
        }
        if (errorRes >= 0) {
            main.error(errorRes);
        }

        main.fitCenter().dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA);

        // The listener is attached to a Drawable request, so the Target receives the decoded
        // Drawable.
        Glide.with(context).setDefaultRequestOptions(main).load(uri).listener(listener).into(target);
    }

    /**
     * Load GIF from Uri
     */
    public static <T extends Target<GifDrawable>> void loadGifFromUri(
            @NonNull Context context, @NonNull T target, Uri uri,
            RequestListener<GifDrawable> listener) {

        if (!ContextUtil.isValidContext(context)) {
            return;
        }

        // No placeholder, error drawable or dontAnimate: the target gets nothing while loading and
        // the GIF keeps its animation.
        RequestOptions main = new RequestOptions();
        main.fitCenter().diskCacheStrategy(DiskCacheStrategy.DATA);

        // asGif makes the request decode to a GifDrawable, matching the Target and listener types.
        Glide.with(context).setDefaultRequestOptions(main).asGif().load(uri).listener(listener).into(target);
    }

    /**
     * Target loader for String with the default placeholder and error images
     */
    private static <T extends Target<Drawable>> void loadStringIntoTarget(
            @NonNull Context context, @NonNull T target, String url,
            RequestListener<Drawable> listener) {

        // Same fixed defaults as loadUriIntoTarget, here for a String URL.
        final int placeholderRes = DrawableIds.defaultPlaceholder;
        final int errorRes = DrawableIds.defaultError;

        if (!ContextUtil.isValidContext(context)) {
            return;
        }

        RequestOptions main = new RequestOptions();
        if (placeholderRes >= 0) {
            main.placeholder(placeholderRes);
        }
        if (errorRes >= 0) {
            main.error(errorRes);
        }

        main.fitCenter().dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA);

        Glide.with(context).setDefaultRequestOptions(main).load(url).listener(listener).into(target);
    }

    /**
     * Load GIF from String url
     */
    public static <T extends Target<GifDrawable>> void loadGifFromString(
            @NonNull Context context, @NonNull T target, String url,
            RequestListener<GifDrawable> listener) {

        if (!ContextUtil.isValidContext(context)) {
            return;
        }

        // GIFs from a String load only while PTApp returns a messenger; otherwise the call
        // silently does nothing and the listener is never called.
        if (PTApp.getInstance().getZoomMessenger() == null) {
            return;
        }

        RequestOptions main = new RequestOptions();
        main.fitCenter().diskCacheStrategy(DiskCacheStrategy.DATA);

        Glide.with(context).setDefaultRequestOptions(main).asGif().load(url).listener(listener).into(target);
    }

    /**
     * Download file synchronously
     */
    @Nullable
    private static File downloadFile(@NonNull Context context, String url)
            throws ExecutionException, InterruptedException {
        if (!ContextUtil.isValidContext(context)) {
            return null;
        }
        // submit().get() blocks the calling thread until the file is in Glide's disk cache and
        // returns that cached File; a failed download surfaces as ExecutionException, an interrupt
        // as InterruptedException.
        return Glide.with(context)
                .downloadOnly()
                .load(url)
                .submit()
                .get();
    }

    /**
     * Load image with Uri and placeholders
     */
    private static <T extends Target<Drawable>> void loadUriWithPlaceholders(
            @NonNull Context context, @NonNull T target, Uri uri,
            @DrawableRes int placeholderRes, @DrawableRes int errorRes,
            RequestListener<Drawable> listener) {

        // Same pipeline as loadUriIntoTarget, but with caller-chosen ids; a negative id skips that
        // drawable.
        if (!ContextUtil.isValidContext(context)) {
            return;
        }

        RequestOptions main = new RequestOptions();
        if (placeholderRes >= 0) {
            main.placeholder(placeholderRes);
        }
        if (errorRes >= 0) {
            main.error(errorRes);
        }

        main.fitCenter().dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA);

        Glide.with(context).setDefaultRequestOptions(main).load(uri).listener(listener).into(target);
    }

    /**
     * Download file synchronously (generic source)
     */
    @Nullable
    public static File downloadFile(@NonNull Context context, Object source)
            throws ExecutionException, InterruptedException {
        // Public counterpart taking any model; inside this class a String argument selects the
        // private String overload instead, since that one is more specific.
        if (!ContextUtil.isValidContext(context)) {
            return null;
        }
        return Glide.with(context)
                .downloadOnly()
                .load(source)
                .submit()
                .get();
    }

    /**
     * Clear image from ImageView
     */
    public static void clearImage(@NonNull Context context, @NonNull ImageView imageView) {
        if (!ContextUtil.isValidContext(context)) {
            return;
        }
        // Cancels any pending load for the view and releases the resource it held.
        Glide.with(context).clear(imageView);
    }

    /**
     * Clear target
     */
    public static void clearTarget(@NonNull Context context, Target<?> target) {
        if (!ContextUtil.isValidContext(context)) {
            return;
        }
        // Does the same for a custom Target.
        Glide.with(context).clear(target);
    }

    /**
     * Get Glide RequestManager
     */
    public static RequestManager getRequestManager(@NonNull Context context) {
        // Unlike the other methods it skips the isValidContext check, so the caller must pass a
        // context Glide can bind to.
        return Glide.with(context);
    }

    /**
     * Generic target loader with customizable resources (String source)
     */
    private static <T extends Target<Drawable>> void loadStringWithPlaceholders(
            @NonNull Context context, @NonNull T target, String url,
            @DrawableRes int placeholderRes, @DrawableRes int errorRes,
            RequestListener<Drawable> listener) {

        if (!ContextUtil.isValidContext(context)) {
            return;
        }

        RequestOptions main = new RequestOptions();
        if (placeholderRes >= 0) {
            main.placeholder(placeholderRes);
        }
        if (errorRes >= 0) {
            main.error(errorRes);
        }

        main.fitCenter().dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA);

        Glide.with(context).setDefaultRequestOptions(main).load(url).listener(listener).into(target);
    }

    /**
     * Get Glide RequestManager for Fragment
     */
    public static RequestManager getRequestManager(@NonNull Fragment fragment) {
        // The returned manager follows the fragment's lifecycle, so its loads pause and stop along
        // with the fragment.
        return Glide.with(fragment);
    }

    /**
     * Load avatar as bitmap (generic version)
     */
    public static void loadAvatarWithOptions(
            @NonNull Context context, @NonNull ImageView imageView,
            Object source, String path, RequestListener<Bitmap> listener) {

        // Same steps as loadAvatarWithListener: avatar placeholder, DATA cache, optional path
        // signature, Bitmap result delivered to the listener.
        if (!ContextUtil.isValidContext(context)) {
            return;
        }

        RequestOptions main = new RequestOptions();
        main.placeholder(DrawableIds.avatarPlaceholder).error(DrawableIds.avatarPlaceholder)
                .fitCenter().dontAnimate();

        try {
            main.diskCacheStrategy(DiskCacheStrategy.DATA);
        } catch (Exception e) {
            ZMLog.debug(TAG, "avatar load: " + e.toString());
        }

        if (!TextUtils.isEmpty(path)) {
            main.signature(new ObjectKey(path));
        }

        Glide.with(context)
                .setDefaultRequestOptions(main)
                .asBitmap()
                .listener(listener)
                .load(source)
                .into(imageView);
    }

    /**
     * Installs a fresh ProxyAuthenticator as the default again, replacing any default set since
     * the class was loaded.
     */
    private static void resetDefaultAuthenticator() {
        Authenticator.setDefault(new ProxyAuthenticator());
    }

    /**
     * Load image with Uri and custom placeholders
     */
    private static <T extends Target<Drawable>> void loadUriWithPlaceholdersAsync(
            @NonNull Context context, @NonNull T target, Uri uri,
            @DrawableRes int placeholderRes, @DrawableRes int errorRes,
            RequestListener<Drawable> listener) {

        // Same steps as loadUriWithPlaceholders; as in every loader here, the result arrives at
        // the target later, after Glide finishes asynchronously.
        if (!ContextUtil.isValidContext(context)) {
            return;
        }

        RequestOptions main = new RequestOptions();
        if (placeholderRes >= 0) {
            main.placeholder(placeholderRes);
        }
        if (errorRes >= 0) {
            main.error(errorRes);
        }

        main.fitCenter().dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA);

        Glide.with(context).setDefaultRequestOptions(main).load(uri).listener(listener).into(target);
    }

    /**
     * Load image with String and custom placeholders
     */
    private static <T extends Target<Drawable>> void loadStringWithPlaceholdersAsync(
            @NonNull Context context, @NonNull T target, String url,
            @DrawableRes int placeholderRes, @DrawableRes int errorRes,
            RequestListener<Drawable> listener) {

        // Same steps as loadStringWithPlaceholders.
        if (!ContextUtil.isValidContext(context)) {
            return;
        }

        RequestOptions main = new RequestOptions();
        if (placeholderRes >= 0) {
            main.placeholder(placeholderRes);
        }
        if (errorRes >= 0) {
            main.error(errorRes);
        }

        main.fitCenter().dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA);

        Glide.with(context).setDefaultRequestOptions(main).load(url).listener(listener).into(target);
    }
}
