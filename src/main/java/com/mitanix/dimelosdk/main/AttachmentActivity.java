/*
 * Shows one chat attachment full screen and lets the user share it. onCreate reads the toolbar
 * styling and a "dataURL" from the launching intent, then asks the SDK repository to fetch that
 * attachment. The fetch callback switches a ViewFlipper between loading (child 0), image (child 1)
 * and error (child 2). The fetched CachedImage is kept in a field. The share menu item writes it
 * to a file under the app's files directory and offers it through a FileProvider URI in an
 * ACTION_SEND chooser. The toolbar look comes from optional app resources looked up by name, with
 * a theme attribute as fallback.
 */
package com.mitanix.dimelosdk.main;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;

import app.resources5.AttributeResources;
import res.Layouts;
import res.Ids;
import app.resources5.LayoutResources;
import app.resources5.StringResources;

import common.TypefaceHolder;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import fetch.CachedImage;
import com.selvedex.uikit.utils.Logger2;

public class AttachmentActivity extends AppCompatActivity {
    /**
     * Stays null until the fetch succeeds; sharing does nothing until then.
     */
    private CachedImage image;
    /**
     * Read from the intent with -2 when absent, and applied as a colour filter on the share icon.
     */
    private int tintColor;

    /**
     * getIdentifier returns 0 when the app defines no resource of that name, so each 0 check means
     * "not customised". A drawable goes into the background image view, a colour goes onto the
     * toolbar itself. The theme attribute is used only when neither is defined, and if it doesn't
     * resolve, the background is left as is.
     */
    private void setupToolbar(Toolbar toolbar) {
        int toolbarBackgroundColor = this.getResources().getIdentifier("mitanix_toolbar_background_color", "color", this.getPackageName());
        int toolbarBackgroundDrawableTint = this.getResources().getIdentifier("mitanix_toolbar_background_drawable_tint", "color", this.getPackageName());
        int toolbarBackgroundDrawable = this.getResources().getIdentifier("mitanix_toolbar_background_drawable", "drawable", this.getPackageName());

        // This needs the toolbar to already be the support action bar, which onCreate does before
        // calling here.
        if (toolbarBackgroundDrawable != 0 && getSupportActionBar() != null) {
            Drawable drawable;
            if (toolbarBackgroundDrawableTint != 0) {
                // The drawable is wrapped so that DrawableCompat tinting works on every API level.
                drawable = DrawableCompat.wrap(ContextCompat.getDrawable(this, toolbarBackgroundDrawable));
                DrawableCompat.setTint(drawable, ContextCompat.getColor(this, toolbarBackgroundDrawableTint));
            } else {
                drawable = ContextCompat.getDrawable(this, toolbarBackgroundDrawable);
            }
            ((ImageView) toolbar.findViewById(Ids.toolbarBackgroundImage)).setImageDrawable(drawable);
        }

        if (toolbarBackgroundColor != 0) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, toolbarBackgroundColor));
        }

        // When the app defines neither a background colour nor a background drawable, the toolbar
        // falls back to the theme's toolbar colour.
        if (toolbarBackgroundColor == 0 && toolbarBackgroundDrawable == 0) { // fallback
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = this.getTheme();
            boolean resolved = theme.resolveAttribute(AttributeResources.toolbarColor, typedValue, true);
            if (resolved) {
                toolbar.setBackgroundColor(typedValue.data);
            }
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            int toolbarIcon = this.getResources().getIdentifier("mitanix_navigation_icon", "drawable", this.getPackageName());
            if (toolbarIcon != 0) {
                toolbar.setNavigationIcon(toolbarIcon);
            }
        }

        int toolbarDisplayTitle = this.getResources().getIdentifier("mitanix_toolbar_display_title", "bool", this.getPackageName());
        // A missing bool resource leaves the title shown. The unchecked getSupportActionBar()
        // calls rely on onCreate having called setSupportActionBar first.
        if (toolbarDisplayTitle != 0 && !this.getResources().getBoolean(toolbarDisplayTitle)) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } else {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            int toolbarTitle = this.getResources().getIdentifier("mitanix_toolbar_title", "string", this.getPackageName());
            if (toolbarTitle != 0) {
                getSupportActionBar().setTitle(getString(toolbarTitle));
                // The font arrives as a binder extra cast to TypefaceHolder, and getBinder needs
                // API 18. The title TextView is taken to be the toolbar's child at index 1.
                if (Build.VERSION.SDK_INT >= 18 && getIntent().getExtras() != null && getIntent().getExtras().getBinder("navigationBarTitleFont") != null) {
                    Typeface font = ((TypefaceHolder) getIntent().getExtras().getBinder("navigationBarTitleFont")).getTypeface();
                    if (font != null) {
                        TextView title = (TextView) toolbar.getChildAt(1); // hack
                        title.setTypeface(font);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(Layouts.attachmentActivity);

        // The launching intent must carry extras, since they are read here without a null check.
        Bundle attachmentActivityExtras = this.getIntent().getExtras();
        tintColor = attachmentActivityExtras.getInt("navigationBarItemTintColor", -2);
        Toolbar toolbar = findViewById(Ids.toolbar);
        toolbar.setTitleTextColor(attachmentActivityExtras.getInt("navigationBarTitleColor", -2));
        this.setSupportActionBar(toolbar);
        this.setupToolbar(toolbar);

        // An empty string is passed to the fetch when no URL was given.
        String dataUrl = attachmentActivityExtras.getString("dataURL", "");
        final ViewFlipper flipper = findViewById(Ids.attachmentFlipper);
        final ImageView imageView = findViewById(Ids.attachmentImage);
        final ImageView reloadView = findViewById(Ids.reloadImage);
        imageView.setContentDescription(ChatSdk.getInstance().getLocalizedString(this, "attachment_img", StringResources.attachmentImage));
        reloadView.setContentDescription(ChatSdk.getInstance().getLocalizedString(this, "reload_img", StringResources.reloadImage));

        // Without an initialised SDK the activity closes before any fetch starts.
        if (!ChatSdk.isInitialized()) {
            this.finish();
            return;
        }

        ChatSdk chatController = ChatSdk.getOrCreate(this);
        // The flipper's child order in the layout must match the indices used here: 0 for loading,
        // 1 for the image, 2 for the error.
        chatController.context.repository.fetchAttachment(dataUrl, new ConversationController.AttachmentCallback() {
            @Override
            public void onStart() {
                flipper.setDisplayedChild(0);
            }

            @Override
            public void onSuccess(CachedImage image, boolean fromCache) {
                // Storing the image here is what lets the share item work.
                AttachmentActivity.this.image = image;
                // Animated images are handed to Glide as raw bytes so they can play. Static ones
                // use the bitmap already decoded.
                if (image.isAnimated()) {
                    ChatSdk.ensureStarted();
                    Glide.with(AttachmentActivity.this.getApplicationContext()).load(image.bytes).into(imageView);
                } else {
                    imageView.setImageBitmap(image.bitmap);
                }

                flipper.setDisplayedChild(1);
            }

            @Override
            public void onError(ChatClient.ErrorResponse error) {
                flipper.setDisplayedChild(2);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share entry is taken to be item 0 of the inflated menu.
        this.getMenuInflater().inflate(LayoutResources.layoutRes, menu);
        
        menu.getItem(0).setTitle(ChatSdk.getInstance().getLocalizedString(this, "share", StringResources.share));

        Drawable icon = menu.getItem(0).getIcon();
        // mutate keeps the colour filter from changing other users of the same icon drawable.
        icon.mutate();
        icon.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sharing needs a loaded image with a known format and content. Otherwise the call goes to
        // the superclass, which also handles the home button.
        if (item.getItemId() == Ids.shareItem && image != null && image.hasFormat() && !image.isEmpty()) {
            File sharedImagesPath = new File(getFilesDir(), "mitanix_shared_images");
            // The file name is fixed per format, and FileOutputStream truncates, so each share
            // overwrites the last one, for example shared_image.png.
            File sharedImage = new File(sharedImagesPath, "shared_image." + image.format.toString());

            FileOutputStream outputStream = null;

            try {
                boolean canStore = true;

                if (!sharedImagesPath.exists()) {
                    // mkdir creates one level, which is enough because getFilesDir already exists.
                    // If the folder or the file can't be created, the item is reported as not
                    // handled.
                    canStore = sharedImagesPath.mkdir();
                }

                if (canStore && !sharedImage.exists()) {
                    canStore = sharedImage.createNewFile();
                }

                if (!canStore) {
                    return false;
                }

                outputStream = new FileOutputStream(sharedImage);

                // Static bitmaps are re-encoded at quality 100 in their own format. A Bitmap holds
                // one frame, so animated images are written from their original bytes.
                if (!image.isAnimated()) {
                    try {
                        image.bitmap.compress(image.format.getCompressFormat(), 100, outputStream);
                    } catch (OutOfMemoryError e) {
                        Logger2.log("Failed to compress image (OutOfMemoryError), it will be shared without compression");
                    }
                } else {
                    outputStream.write(image.bytes, 0, image.bytes.length);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The authority must match a FileProvider declared as "<package>.mitanix.fileprovider"
            // whose paths include mitanix_shared_images; otherwise getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(AttachmentActivity.this, getPackageName() + ".mitanix.fileprovider", sharedImage);

            // The MIME type comes from the image. The read-permission flag lets the chosen app
            // open the content URI.
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType(image.getMimeType());
            intent.putExtra("android.intent.extra.STREAM", uri);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, ChatSdk.getInstance().getLocalizedString(this, "share", StringResources.share)));

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
