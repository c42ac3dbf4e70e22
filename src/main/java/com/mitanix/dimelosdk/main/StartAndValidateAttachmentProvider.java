/*
 * Activity that obtains one attachment and returns RESULT_OK or RESULT_CANCELED to its caller. The
 * int extra "param" chooses a camera photo (0), a gallery image (1) or a picked place (2), and the
 * needed permission is requested first. Three separate number spaces meet here: the "param"
 * values, the activity request codes 2 camera, 3 gallery and 4 place, and the permission request
 * codes, which are Permission ordinals. The result is passed on through static fields and also put
 * into a RetainedFragment under a fixed tag, which onCreate adds if it is missing.
 */
package com.mitanix.dimelosdk.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import org.aspectj.lang.JoinPoint;
import chat.Location;
import com.mitanix.dimelosdk.helpers.BitmapHelper;
import com.mitanix.dimelosdk.helpers.RetainedFragment;
import com.mitanix.dimelosdk.utilities.Utils;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.ui.PlacePicker;
import maps.util.FeatureFlags2;
import fetch.CachedImage;
import image.ImageCompressor;
import com.selvedex.uikit.utils.Logger2;
import app.resources5.AttributeResources;
import org.aspectj.runtime.reflect.Factory;
import app.startup.ActivityAsyncInitAspect;

import java.io.IOException;

public class StartAndValidateAttachmentProvider extends AppCompatActivity{

    /**
     * The "param" extra read at creation, or -1 when there are no extras.
     */
    int requestType;
    /**
     * Set only for a gallery pick and returned as the result Intent's data.
     */
    private String imageUri;
    /**
     * Static, so it outlives the activity instance. getCachedImage does not clear it, and a later
     * pick or a back press recycles its bitmap.
     */
    private static CachedImage cachedImage;
    private static Location pendingPlace;

    public static CachedImage getCachedImage() {
        return cachedImage;
    }

    /**
     * Returns the picked place once and clears it, so a second call gives null.
     */
    public static Location takePendingPlace() {
        Location p = pendingPlace;
        pendingPlace = null;
        return p;
    }

    @Override
    public void onBackPressed() {
        // Recycles the bitmap so that a cancelled pick does not keep it alive; anything holding
        // the same CachedImage must not use its bitmap afterwards.
        if (cachedImage != null && cachedImage.hasBitmap() && !cachedImage.bitmap.isRecycled()) {
            cachedImage.bitmap.recycle();
        }
        pendingPlace = null;
        clearRetainedFragment();
        super.onBackPressed();
    }

    private void finishWithResult() {
        Intent returnIntent = new Intent();
        // Only the gallery path sets a data URI.
        if (imageUri != null)
            returnIntent.setData(Uri.parse(imageUri));
        if (cachedImage != null && cachedImage.hasBitmap() && !cachedImage.bitmap.isRecycled()) {
            try {
                // Compression uses JPEG at quality 100; an OutOfMemoryError is logged and the
                // result is still returned.
                ImageCompressor.compress(cachedImage, Bitmap.CompressFormat.JPEG, 100);
            } catch (OutOfMemoryError e) {
                Logger2.log("Failed to compress image (OutOfMemoryError), it will be sent without compression");
            }
        }

        setResult(Activity.RESULT_OK, returnIntent);
        // The retained fragment's data is cleared before finishing.
        clearRetainedFragment();
        finish();
    }

    void launchCamera() {
        // Request code 2 is handled as the camera case in onActivityResult.
        Utils.startCameraIntent(this, 2);
    }

    void pickImage() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 3 is handled as the gallery case.
        startActivityForResult(photoPickerIntent, 3);
    }

    private int getToolbarColor() {
        int toolbarColor;
        TypedValue typedValue = new TypedValue();
        // Reads the toolbarBackground theme attribute; the default is taken from a getIdentifier
        // lookup of mitanix_toolbar_background_color.
        TypedArray a = obtainStyledAttributes(typedValue.data, new int[]{
            AttributeResources.toolbarBackground
        });
        toolbarColor = a.getColor(0,
            getResources().getIdentifier("mitanix_toolbar_background_color", "color", getPackageName()));
        a.recycle();
        return toolbarColor;
    }

    void pickPlace() {
        try {
            Intent builder = new PlacePicker.IntentBuilder().build(this);

            // The primary_color extra is added only below Lollipop.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                builder.putExtra("primary_color", getToolbarColor());
            startActivityForResult(builder, 4);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            // When Play Services is missing or needs repair, the error is logged, nothing is
            // launched and the activity stays open without a result.
            e.printStackTrace();
        }
    }

    void clearRetainedFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Assumes onCreate has already added the fragment under this tag.
        RetainedFragment dataFragment = (RetainedFragment) fm.findFragmentByTag("mitanix_start_and_validate_attachment_retained_fragment");
        dataFragment.setData(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result cancels, whichever picker it came from.
        if (resultCode != RESULT_OK) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }


        switch (requestCode) {
            case 2:
            case 3:
                // The previous static image's bitmap is recycled before it is replaced.
                if (cachedImage != null && cachedImage.hasBitmap() && !cachedImage.bitmap.isRecycled())
                    cachedImage.bitmap.recycle();
                cachedImage = null;
                if (requestCode == 3) {
                    try {
                        cachedImage = BitmapHelper.decodeUriWithSource(this, data.getData());
                        imageUri = data.getDataString();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Bitmap bitmap = Utils.getCapturedBitmap();
                    cachedImage = new CachedImage(bitmap, null);
                    // The captured file is deleted once its bitmap has been read.
                    Utils.deleteCapturedFile(this);
                }

                if (cachedImage == null) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                } else {
                    FragmentManager fm = getSupportFragmentManager();
                    RetainedFragment dataFragment = (RetainedFragment) fm.findFragmentByTag("mitanix_start_and_validate_attachment_retained_fragment");
                    dataFragment.setData(cachedImage);
                    finishWithResult();
                }
                break;
            case 4:
                Place place = PlacePicker.getPlace(data, this);
                LatLngBounds bounds = PlacePicker.getLatLngBounds(data);

                // Both the place and its bounds are needed; if either is missing the pick is
                // cancelled.
                if (place != null && bounds != null) {
                    pendingPlace = new Location(place, bounds);
                    FragmentManager fm = getSupportFragmentManager();
                    RetainedFragment dataFragment = (RetainedFragment) fm.findFragmentByTag("mitanix_start_and_validate_attachment_retained_fragment");
                    dataFragment.setData(pendingPlace);
                    finishWithResult();
                } else {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
                break;
        }
    }

    private static /* synthetic */ JoinPoint.StaticPart joinPoint = null;

    static {
        ajc$preClinit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint makeJP = Factory.makeJP(joinPoint, this, this, savedInstanceState);
        // The aspect runs before super.onCreate.
        ActivityAsyncInitAspect.aspectOf().onPreCreate(makeJP, savedInstanceState);

        super.onCreate(savedInstanceState);

        requestType = readRequestType();
        FragmentManager fm = getSupportFragmentManager();
        RetainedFragment dataFragment = (RetainedFragment) fm.findFragmentByTag("mitanix_start_and_validate_attachment_retained_fragment");

        if (dataFragment == null) {
            // add the fragment
            dataFragment = new RetainedFragment();
            // commitAllowingStateLoss lets the fragment be added even after state has been saved.
            fm.beginTransaction().add(dataFragment, "mitanix_start_and_validate_attachment_retained_fragment").commitAllowingStateLoss();
        }

        // A recreated activity returns here, so the picker is not launched a second time.
        if (savedInstanceState != null)
            return;

        // Each picker starts at once only if its feature flag is on and the permission is already
        // granted; otherwise it waits for onRequestPermissionsResult. If the flag is off, or the
        // type is unknown (such as -1), nothing starts and the activity stays open.
        switch (requestType) {
            case 0:
                if (FeatureFlags2.isCameraEnabled(this) &&
                        MitanixPermission.requestPermission(this, MitanixPermission.Permission.CAMERA))
                    launchCamera();
                break;
            case 1:
                if (FeatureFlags2.getForceEnabled() &&
                        MitanixPermission.requestPermission(this, MitanixPermission.Permission.WRITE_EXTERNAL_STORAGE))
                    pickImage();
                break;
            case 2:
                if (FeatureFlags2.isMapsEnabled(this) &&
                        MitanixPermission.requestPermission(this, MitanixPermission.Permission.LOCATION))
                    pickPlace();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode is the Permission ordinal set by MitanixPermission. Example: LOCATION has
        // ordinal 1, so values()[1] leads to pickPlace.
        MitanixPermission.Permission permission = MitanixPermission.Permission.values()[requestCode];

        // An empty grantResults array, as when the dialog is dismissed, counts as a denial and
        // cancels.
        if (!Boolean.valueOf(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED))
        {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        switch (permission) {
            case CAMERA:
                launchCamera();
                break;
            case LOCATION:
                pickPlace();
                break;
            case WRITE_EXTERNAL_STORAGE:
                pickImage();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "bitmap_uri_key" only when a gallery image has been picked.
        if (null != imageUri)
            outState.putString("bitmap_uri_key", imageUri);
    }


    int readRequestType() {
        Bundle bundle = this.getIntent().getExtras();
        // Bundle.getInt returns 0 when "param" is missing but other extras exist, so that case is
        // treated as the camera.
        return (bundle != null) ? bundle.getInt("param") : -1;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("StartAndValidateAttachmentProvider.java", StartAndValidateAttachmentProvider.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.mitanix.dimelosdk.main.StartAndValidateAttachmentProvider", "android.os.Bundle", "savedInstanceState", "", "void"), 80);
    }
}
