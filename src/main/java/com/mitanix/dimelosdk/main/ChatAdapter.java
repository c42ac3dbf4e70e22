/*
 * Renders a chat conversation in a RecyclerView. getItemViewType sorts each Message2 into a
 * numeric view type and adds 10 when the message carries a location. onCreateViewHolder maps that
 * type to one of several holder classes, and onBindViewHolder calls the holder's bind, then
 * adjusts group padding, fires the top-reached callback and may switch off the send button.
 * Holders share adapter helpers: bindTimestamp, bindAvatar, applyTitleStyle and bindCarouselItem,
 * which fills both list messages and the cards of a nested horizontal carousel adapter. All
 * styling comes from the shared ChatStyle, and the message list is read by position, so it must
 * stay in step with the adapter's change notifications.
 */
package com.mitanix.dimelosdk.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import resources.Colors;
import res.Dimens;
import res.Drawables;
import res.Ids;
import res.Layouts;
import app.resources5.StringResources;
import resources.Styles;

import util.MapBounds;
import util.TextFormatter;
import com.selvedex.uikit.utils.ResourceUtils;
import chat.Attachment;
import chat.ListItem;
import chat.Message2;
import chat.StructuredItem;
import picker.PickerItem;
import e0.FlagStore;
import imageloader.ImageRequest;
import maps.util.MapViewFactory;
import fetch.CachedImage;

import com.mitanix.dimelosdk.utilities.DMXCollectionPicker.DMXCollectionPicker;
import com.mitanix.dimelosdk.utilities.DMXCustomLinearLayoutManager;
import com.mitanix.dimelosdk.utilities.DMXShapesImage;
import com.mitanix.dimelosdk.utilities.DMXSnappyRecyclerView.SnappyHelper;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolderBase>
{
	/**
	 * Shared appearance settings read by every holder and also by TagClickListener and
	 * ResetTagColorRunnable, which is why the field is package-private.
	 */
	final Chat.ChatStyle style;
	/**
	 * Supplies the repository used to load attachment previews, read the user store id and delete
	 * messages; DeleteConfirmListener reaches it through the adapter.
	 */
	final ChatSdk.SdkContext session;
	/**
	 * Host screen that receives user actions: opening attachments and links, sending picker
	 * selections, toggling the send button and handling tag actions.
	 */
	final Chat chat;
	/**
	 * Backing list, read by position and by indexOf; the adapter never adds or removes entries, so
	 * whoever owns the list must notify the adapter after changing it.
	 */
	private final List<Message2> messages;
	/**
	 * May be null; it runs when position 0 is bound while more than one message exists.
	 */
	private final Runnable topReachedCallback;
	// Avatar request, built once and reused for every message
	private ImageRequest cachedRequest;

	/**
	 * Only references are stored; the list is assigned, not copied, so later edits by its owner
	 * show up on the next bind.
	 */
	public ChatAdapter(Chat chat, ChatSdk.SdkContext session, Chat.ChatStyle style, List<Message2> messages, @Nullable Runnable topReachedCallback)
	{
		this.chat = chat;
		this.session = session;
		this.style = style;
		this.messages = messages;
		this.topReachedCallback = topReachedCallback;
	}

	@Override
	public int getItemCount()
	{
		return messages.size();
	}

	@Override
	public int getItemViewType(int position)
	{
		Message2 m = messages.get(position);

		int type = getMessageType(m);
		// Location messages get their base type plus 10, so they never match cases 0 to 6 and fall
		// to the default branch of onCreateViewHolder; for example an agent text message with a
		// location becomes 1 + 10 = 11, and a user message with one becomes 0 + 10 = 10.
		if (m.hasLocation()) type = type + 10;
		return type;
	}

	@Override
	public ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Each view type maps to one layout and holder; types 4 (template) and 6 (rich link) share
		// the list holder, which renders a single structured item.
		switch (viewType)
		{
			case 5:
				return new CarouselHolder(LayoutInflater.from(parent.getContext()).inflate(Layouts.layout_carousel_message, parent, false));
			case 4:
			case 6:
				return new ListMessageHolder(LayoutInflater.from(parent.getContext()).inflate(Layouts.layout_list_message, parent, false));
			case 3:
				return new PickerHolder(LayoutInflater.from(parent.getContext()).inflate(Layouts.layout_picker_message, parent, false));
			case 2:
				return new MessageCardHolder(LayoutInflater.from(parent.getContext()).inflate(Layouts.layout_card_message, parent, false));
			case 1:
				return new TextMessageHolder(LayoutInflater.from(parent.getContext()).inflate(Layouts.layout_text_message, parent, false));
			case 0:
				return new UserMessageHolder(LayoutInflater.from(parent.getContext()).inflate(Layouts.layout_user_message, parent, false));
			// Every type of 10 or more lands here; when the maps library is absent the message
			// falls back to the user bubble, which shows the location as tappable text.
			default:
				// Messages carrying a location
				if (MapViewFactory.isMapsLibraryPresent())
					return new MapHolder(LayoutInflater.from(parent.getContext()).inflate(Layouts.layout_map_message, parent, false));
				else
					return new UserMessageHolder(LayoutInflater.from(parent.getContext()).inflate(Layouts.layout_user_message, parent, false));

		}
	}


	@Override
	public void onBindViewHolder(final ViewHolderBase holder, final int position)
	{
		final Message2 message = messages.get(position);

		// Holder-specific content is bound first; the padding and callbacks below run the same way
		// for every view type.
		holder.bind(message, position);

		View v = holder.itemView;
		// Only the top padding changes, to the group-start dimension when the sender side differs
		// from the previous message and to the normal group dimension otherwise; the other three
		// sides keep their layout values.
		if (isGroupStart(message, position))
		{
			v.setPadding(v.getPaddingLeft(),
					v.getContext().getResources().getDimensionPixelSize(Dimens.groupStartPadding),
					v.getPaddingRight(),
					v.getPaddingBottom());
		}
		else
		{
			v.setPadding(v.getPaddingLeft(),
					v.getContext().getResources().getDimensionPixelSize(Dimens.groupPadding),
					v.getPaddingRight(),
					v.getPaddingBottom());
		}

		// Binding the first row while more than one message is present signals that the list has
		// reached its top; a one-message list never triggers the callback.
		if (position == 0 && messages.size() > 1 && topReachedCallback != null)
			topReachedCallback.run();

		// When the newest message is not a select message the send button is switched off here; a
		// select message in that position is bound by PickerHolder, which sets the button from
		// enableSend instead.
		if (position == messages.size() - 1 && !message.isSelect())
			chat.updateSendButton(false);
	}

	@Override
	public void onViewRecycled(final ViewHolderBase holder)
	{
		// updateMap adds a marker on every bind, so the map is cleared when its holder is recycled
		// to keep markers from piling up across messages.
		if (holder instanceof MapHolder) {
			final MapHolder mapHolder = (MapHolder) holder;
			if (mapHolder.map != null) mapHolder.map.clear();
		}
		super.onViewRecycled(holder);
	}

	/**
	 * Common base for every top-level holder; subclasses fill their views in bind, which
	 * onBindViewHolder calls with the message and its adapter position.
	 */
	public abstract static class ViewHolderBase extends RecyclerView.ViewHolder {
		public ViewHolderBase(View v) {
			super(v);
		}

		protected abstract void bind(Message2 message, int position);

		protected void setBackgroundCompat(View v, Drawable d) {
			// Before API 16 only the deprecated setBackgroundDrawable exists, so the call is
			// chosen by SDK level.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
				v.setBackgroundDrawable(d);
			else
				v.setBackground(d);
		}
	}

	/**
	 * Shared text-and-attachment holder for agent text, card and user messages; its bind shows or
	 * hides the text bubble and the attachment flipper, then the timestamp, and subclasses layer
	 * their own styling on top by calling super.bind first.
	 */
	private abstract class BaseMessageHolder extends ViewHolderBase {
		/**
		 * Bitmap this holder owns because it was passed as keepable; it is recycled before the
		 * next bitmap is set.
		 */
		protected Bitmap attachmentBitmap;
		protected final View textContainer;
		protected final TextView textView;
		protected final ViewFlipper attachmentFlipper;
		protected final View imageLayout;
		protected final View fileLayout;
		protected final View imageWrapper;
		protected final ImageView attachmentImage;
		protected final CardView attachmentCard;
		protected final ImageView reloadImage;
		protected final View syncIndicator;
		protected final TextView dateView;
		protected final TextView timeText;
		protected final LinearLayout dateLayout;
		protected final TextView attachmentCaption;
		protected final LinearLayout attachmentOverlay;
		protected final TextView attachmentBadge;
		protected final TextView fileNameView;
		protected final TextView fileSizeView;
		protected final LinearLayout fileInfoLayout;
		protected final ImageView fileTypeIcon;
		protected final ImageView fileIcon;
		/**
		 * Last bound message, set by bind and read later by the touch handler in
		 * UserMessageHolder.
		 */
		protected Message2 message;

		public BaseMessageHolder(View v) {
			super(v);
			textContainer = v.findViewById(Ids.textContainerId);
			textView = (TextView) v.findViewById(Ids.textViewId);
			attachmentFlipper = (ViewFlipper) v.findViewById(Ids.attachmentFlipperId);
			imageLayout = v.findViewById(Ids.imageLayoutId);
			fileLayout = v.findViewById(Ids.fileLayoutId);
			imageWrapper = v.findViewById(Ids.imageWrapperId);
			attachmentImage = (ImageView) v.findViewById(Ids.attachmentImageId);
			attachmentCard = (CardView) v.findViewById(Ids.attachmentCardId);
			reloadImage = (ImageView) v.findViewById(Ids.reloadImageId);
			// Content descriptions are looked up through the SDK by key, with a string resource
			// passed alongside each key.
			attachmentImage.setContentDescription(ChatSdk.getInstance().getLocalizedString(attachmentImage.getContext(), "attachment_img", StringResources.attachmentImageDescription));
			reloadImage.setContentDescription(ChatSdk.getInstance().getLocalizedString(attachmentImage.getContext(), "reload_img", StringResources.reloadImageDescription));
			syncIndicator = v.findViewById(Ids.syncIndicatorId);
			dateView = (TextView) v.findViewById(Ids.dateId);
			timeText = (TextView) v.findViewById(Ids.timeTextId);
			dateLayout = (LinearLayout) v.findViewById(Ids.dateLayoutId);
			attachmentCaption = (TextView) v.findViewById(Ids.attachmentCaptionId);
			attachmentOverlay = (LinearLayout) v.findViewById(Ids.attachmentOverlayId);
			attachmentBadge = (TextView) v.findViewById(Ids.attachmentBadgeId);
			// The bundled font asset is read each time a holder is constructed.
			attachmentBadge.setTypeface(Typeface.createFromAsset(itemView.getContext().getAssets(), "TrebuchetBold.ttf"));
			// Without a text bubble the badge's bottom margin follows the bubble insets minus 8
			// px; for example a bottom inset of 20 gives a margin of 12.
			if (!style.hasTextBubble()) {
				LinearLayout.LayoutParams badgeParams = (LinearLayout.LayoutParams) attachmentBadge.getLayoutParams();
				badgeParams.setMargins(0, 0, 0, style.bubbleInsets.bottom - 8);
				attachmentBadge.setLayoutParams(badgeParams);
			}
			fileNameView = (TextView) v.findViewById(Ids.fileNameId);
			fileSizeView = (TextView) v.findViewById(Ids.fileSizeId);
			fileInfoLayout = (LinearLayout) v.findViewById(Ids.fileInfoLayoutId);
			fileTypeIcon = (ImageView) v.findViewById(Ids.fileTypeIconId);
			fileIcon = (ImageView) v.findViewById(Ids.fileIconId);
			LinearLayout contentLayout = (LinearLayout) v.findViewById(Ids.contentLayoutId);
			message = null;
		}

		/**
		 * Recycles the previously owned bitmap before showing the new one; the holder takes
		 * ownership only when keep is true, so a bitmap passed with keep false is never recycled
		 * by this holder.
		 */
		private void setAttachmentBitmap(Bitmap bitmap, ImageView view, boolean keep, boolean unsent) {
			if (attachmentBitmap != null) {
				attachmentBitmap.recycle();
				attachmentBitmap = null;
			}
			if (keep) {
				attachmentBitmap = bitmap;
			}
			view.setImageBitmap(bitmap);
		}

		private void setFileIcon(int resId) {
			// LightingColorFilter ignores the alpha of both colors, so a zero RGB multiplier plus
			// a zero RGB addend turns every drawn pixel black while keeping its alpha.
			LightingColorFilter filter = new LightingColorFilter(0xFF000000, 0xFF000000);
			fileIcon.setColorFilter(filter);
			fileIcon.setImageResource(resId);
		}

		private void bindAttachments(final Message2 message) {
			// Every attachment writes into the same single set of views, so with several
			// attachments the last one in the list decides what is shown.
			fileInfoLayout.setVisibility(View.VISIBLE);
			for (final Attachment attachment : message.attachments.getAttachments()) {
				NumberFormat format = NumberFormat.getInstance();
				format.setMaximumFractionDigits(2);
				String size;
				// Sizes of 1048576 bytes or more are divided by 1048576 and labelled with the
				// megabyte unit, smaller ones divided by 1024 with the kilobyte unit; for example
				// 2097152 bytes gives 2 and 5120 bytes gives 5.
				if (attachment.size >= 1048576L) {
					size = format.format(attachment.size / 1048576L) + " " + itemView.getContext().getResources().getString(StringResources.megabytesUnit);
				} else {
					size = format.format(attachment.size / 1024L) + " " + itemView.getContext().getResources().getString(StringResources.kilobytesUnit);
				}
				fileNameView.setText(attachment.fileName);
				fileSizeView.setText(size);
				attachmentCaption.setText(attachment.fileName + " - " + size);
				attachmentCaption.setVisibility(View.VISIBLE);
				fileTypeIcon.setImageResource(attachment.iconResId);
				// Set before the preview is requested; onSuccess installs an equivalent listener
				// again once the image arrives.
				attachmentImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						chat.openAttachment(view, attachment);
					}
				});
				// Images show the overlay while the upload is pending and load their preview
				// asynchronously; the flipper shows child 0 from onStart and child 1 once the
				// bitmap is set.
				if (attachment.isImage()) {
					if (attachment.isPendingUpload()) {
						attachmentOverlay.setVisibility(View.VISIBLE);
					} else {
						attachmentOverlay.setVisibility(View.GONE);
					}
					attachmentCaption.setVisibility(View.GONE);
					imageLayout.setVisibility(View.VISIBLE);
					fileLayout.setVisibility(View.GONE);
					fileInfoLayout.setVisibility(View.GONE);
					session.repository.loadAttachmentPreview(message, attachment, itemView.getContext(), new ConversationController.AttachmentCallback() {
						@Override
						public void onStart() {
							attachmentFlipper.setDisplayedChild(0);
						}

						@Override
						public void onSuccess(CachedImage image, boolean cacheable) {
							// The image view is sized from the attachment's stored dimensions
							// before the bitmap goes in, and the bitmap is kept for recycling only
							// when the repository marks it cacheable.
							sizeForAttachment(attachment);
							setAttachmentBitmap(image.bitmap, attachmentImage, cacheable, !message.sent);
							attachmentFlipper.setDisplayedChild(1);
							// The sync spinner and the file-type icon stay visible while the
							// message is unsent.
							syncIndicator.setVisibility(message.sent ? View.GONE : View.VISIBLE);
							fileTypeIcon.setVisibility(!message.sent ? View.VISIBLE : View.GONE);
							attachmentImage.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									chat.openAttachment(view, attachment);
								}
							});
						}

						@Override
						public void onFinished() {}

						@Override
						public void onError(ChatClient.ErrorResponse error) {}
					});
					// Skips the generic file branch below for this attachment.
					continue;
				}
				// Local videos and animated files show a decoded placeholder from onStart and on
				// error, then the loaded preview; all of these go through showBitmap with keep
				// true, so the placeholder is owned and recycled later.
				if (attachment.localPath != null && (attachment.isVideo() || attachment.isAnimated())) {
					session.repository.loadAttachmentPreview(message, attachment, itemView.getContext(), new ConversationController.AttachmentCallback() {
						@Override
						public void onStart() {
							imageLayout.setVisibility(View.VISIBLE);
							fileLayout.setVisibility(View.GONE);
							Bitmap bitmap = BitmapFactory.decodeResource(itemView.getContext().getResources(),
									Drawables.placeholder_image);
							showBitmap(bitmap, true, true);
						}

						@Override
						public void onError(ChatClient.ErrorResponse error) {
							imageLayout.setVisibility(View.VISIBLE);
							fileLayout.setVisibility(View.GONE);
							Bitmap bitmap = BitmapFactory.decodeResource(itemView.getContext().getResources(),
									Drawables.placeholder_image);
							showBitmap(bitmap, true, true);
						}

						@Override
						public void onSuccess(CachedImage image, boolean cacheable) {
							attachmentFlipper.setDisplayedChild(1);
							syncIndicator.setVisibility(message.sent ? View.GONE : View.VISIBLE);
							imageLayout.setVisibility(View.VISIBLE);
							fileLayout.setVisibility(View.GONE);
							showBitmap(image.bitmap, cacheable, !message.sent);
						}

						@Override
						public void onFinished() {}
					});
					continue;
				}
				// Any other attachment is shown as a file row with a black-tinted type icon that
				// opens the attachment through the host when tapped.
				imageLayout.setVisibility(View.GONE);
				fileLayout.setVisibility(View.VISIBLE);
				setFileIcon(attachment.iconResId);
				attachmentFlipper.setDisplayedChild(1);
				syncIndicator.setVisibility(View.GONE);
				fileLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						chat.openAttachment(view, attachment);
					}
				});
			}
		}

		private void sizeForAttachment(Attachment attachment) {
			ViewGroup.LayoutParams imageParams = attachmentImage.getLayoutParams();
			ViewGroup.LayoutParams wrapperParams = imageWrapper.getLayoutParams();
			int[] dimensions = attachment.dimensions;
			// Without stored dimensions only the height is set, to the fixed image height, and the
			// width keeps its previous value; the wrapper always wraps its content.
			if (dimensions != null) {
				applyImageSize(imageParams, dimensions[0], dimensions[1], true);
			} else {
				imageParams.height = itemView.getContext().getResources().getDimensionPixelSize(Dimens.imageHeight);
			}
			wrapperParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			wrapperParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			attachmentImage.setLayoutParams(imageParams);
			imageWrapper.setLayoutParams(wrapperParams);
		}

		private void showBitmap(Bitmap bitmap, boolean keep, boolean unsent) {
			ViewGroup.LayoutParams imageParams = attachmentImage.getLayoutParams();
			ViewGroup.LayoutParams infoParams = fileInfoLayout.getLayoutParams();
			ViewGroup.LayoutParams wrapperParams = imageWrapper.getLayoutParams();
			// A null bitmap leaves the current image and sizes untouched, but the flipper still
			// switches to its content child and the sync indicator is hidden.
			if (bitmap != null) {
				setAttachmentBitmap(bitmap, attachmentImage, keep, unsent);
				applyImageSize(imageParams, bitmap.getWidth(), bitmap.getHeight(), true);
				// The file info row is sized by the same landscape or portrait rule as the image
				// so the two line up.
				applyImageSize(infoParams, bitmap.getWidth(), bitmap.getHeight(), false);
			}
			attachmentImage.setLayoutParams(imageParams);
			attachmentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			fileInfoLayout.setLayoutParams(infoParams);
			attachmentFlipper.setDisplayedChild(1);
			syncIndicator.setVisibility(View.GONE);
			wrapperParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			wrapperParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			imageWrapper.setLayoutParams(wrapperParams);
		}

		// Landscape images get a fixed width, portrait images a fixed height
		private void applyImageSize(ViewGroup.LayoutParams params, int width, int height, boolean isImage) {
			// Square images, for example 300 by 300, count as landscape and get the fixed width.
			if (width >= height) {
				params.width = itemView.getContext().getResources().getDimensionPixelSize(Dimens.imageWidth);
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			} else if (width < height) {
				params.height = itemView.getContext().getResources().getDimensionPixelSize(Dimens.imageHeight);
				params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
		}

		@Override
		protected void bind(final Message2 message, int position)
		{
			this.message = message;
			// An empty text hides the whole text bubble; otherwise the text is shown with its
			// links made clickable.
			if (message.text.isEmpty()) {
				textContainer.setVisibility(View.GONE);
			} else {
				textContainer.setVisibility(View.VISIBLE);
				textView.setText(message.text);
				new TextFormatter().linkify(textView);
			}

			// The attachment area appears only for messages that have attachments and is then
			// filled by bindAttachments.
			if (message.hasAttachments()) {
				attachmentFlipper.setVisibility(View.VISIBLE);
				bindAttachments(message);
			} else {
				attachmentFlipper.setVisibility(View.GONE);
			}

			bindTimestamp(message, dateView, timeText, dateLayout, position);
		}

	}

	/**
	 * Agent or system message with text and optional attachments, adding sender name, inline time,
	 * bubble styling and the avatar.
	 */
	private class TextMessageHolder extends BaseMessageHolder {
		protected final TextView senderNameView;
		protected final TextView timeView;
		protected final ImageView avatarImage;
		protected final CardView avatarFrame;

		public TextMessageHolder(View v) {
			super(v);
			senderNameView = (TextView) v.findViewById(Ids.senderNameId);
			timeView = (TextView) v.findViewById(Ids.timeId);
			avatarImage = (ImageView) v.findViewById(Ids.avatarIconId);
			avatarFrame = (CardView) v.findViewById(Ids.avatarIconFrameId);
		}

		@Override
		protected void bind(final Message2 message, int position) {
			super.bind(message, position);
			String userName = message.userName;

			// Name and inline time appear only when the message carries a non-empty user name; the
			// date is stored in seconds, so it is multiplied by 1000 for Date.
			if (userName != null && !userName.equals("")) {
				senderNameView.setVisibility(View.VISIBLE);
				senderNameView.setText(message.userName);
				senderNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.subtitleTextSize);
				senderNameView.setTextColor(style.namesColor);

				timeView.setVisibility(View.VISIBLE);
				String time = DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(message.date * 1000));
				timeView.setText(time);
				timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.timestampTextSize);
				timeView.setTextColor(style.timestampColor);

			} else {
				senderNameView.setVisibility(View.GONE);
				timeView.setVisibility(View.GONE);
			}

			if (style.titleInsets != null) {
				senderNameView.setPadding(style.titleInsets.left,
						style.titleInsets.top,
						style.titleInsets.right,
						style.titleInsets.bottom);
			}

			if (style.timestampInsets != null) {
				timeView.setPadding(style.timestampInsets.left,
						style.timestampInsets.top,
						style.timestampInsets.right,
						style.timestampInsets.bottom);
			}

			if (message.hasAttachments())
			{
				// The rounded style gives the attachment card a 20 dp corner radius and the
				// style's card color; otherwise the image is inset by the inner padding on every
				// side and the card is flattened with radius 0 and color 0.
				if (style.hasRoundedCard()) {
					attachmentCard.setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, attachmentCard.getResources().getDisplayMetrics()));
					attachmentCard.setCardBackgroundColor(style.getCardBackgroundColor());
				} else {
					RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) attachmentImage.getLayoutParams();
					rp.setMargins(attachmentImage.getContext().getResources().getDimensionPixelSize(Dimens.imageInnerPadding),
							attachmentImage.getContext().getResources().getDimensionPixelSize(Dimens.imageInnerPadding),
							attachmentImage.getContext().getResources().getDimensionPixelSize(Dimens.imageInnerPadding),
							attachmentImage.getContext().getResources().getDimensionPixelSize(Dimens.imageInnerPadding));
					attachmentImage.setLayoutParams(rp);
					attachmentCard.setRadius(0);
					attachmentCard.setCardBackgroundColor(0);
				}

				setBackgroundCompat(imageWrapper, style.getAgentImageDrawable(itemView.getContext()));

				if (style.attachmentInsets != null) {
					imageWrapper.setPadding(style.attachmentInsets.left,
							style.attachmentInsets.top,
							style.attachmentInsets.right,
							style.attachmentInsets.bottom);
				}
			}

			// The bubble_bg resource is reloaded and recolored on each bind, and the cast requires
			// it to inflate to a GradientDrawable.
			if (style.hasTextBubble())
			{
				textContainer.setBackgroundResource(Drawables.bubble_bg);
				GradientDrawable gd = (GradientDrawable) textContainer.getBackground();
				gd.setColor(style.receivedBubbleColor);

				textContainer.setBackground(gd);
			}
			else
			{
				setBackgroundCompat(textContainer, style.getTextDrawable(itemView.getContext()));
			}

			applyTitleStyle(this);

			// Typefaces are compared by reference and replaced only when they differ from the
			// style's font.
			if (style.headerFont != null && senderNameView.getTypeface() != style.headerFont)
			{
				senderNameView.setTypeface(style.headerFont);
			}
			if (style.timestampFont != null && timeView.getTypeface() != style.timestampFont)
			{
				timeView.setTypeface(style.timestampFont);
			}

			// A 4 dp gap separates the attachment from text above it; when the message lacks
			// either part the flipper has no padding.
			if (message.hasAttachments() && !message.text.isEmpty()) {
				attachmentFlipper.setPadding(0, ResourceUtils.dpToPx(itemView.getContext(), 4), 0, 0);
			} else {
				attachmentFlipper.setPadding(0, 0, 0, 0);
			}

			// Uses the adapter-wide avatar request, so the avatar depends on shared adapter state
			// rather than only on this message.
			bindAvatar(message, this);
		}
	}

	/**
	 * Shows a select message's options as a tappable picker; getMessageType creates it only for a
	 * select message in the last position.
	 */
	private class PickerHolder extends ViewHolderBase {
		protected final View textContainer;
		protected final TextView textView;
		protected final View syncIndicator;
		protected final TextView dateView;
		protected final TextView timeText;
		protected final LinearLayout dateLayout;
		protected final DMXCollectionPicker picker;
		protected final ImageView avatarImage;
		protected final CardView avatarFrame;

		public PickerHolder(View v) {
			super(v);
			textContainer = v.findViewById(Ids.textContainerId);
			textView = (TextView) v.findViewById(Ids.textViewId);
			syncIndicator = v.findViewById(Ids.syncIndicatorId);
			dateView = (TextView) v.findViewById(Ids.dateId);
			timeText = (TextView) v.findViewById(Ids.timeTextId);
			dateLayout = (LinearLayout) v.findViewById(Ids.dateLayoutId);
			picker = (DMXCollectionPicker) v.findViewById(Ids.pickerId);
			// Picker appearance depends only on the style, so it is set once when the holder is
			// created.
			picker.setTextSize(style.inputTextSize);
			picker.setTextColor(style.linkColor);
			picker.setSelectedTextColor(style.linkTextColor);
			picker.setBorderWidth(style.dividerHeight);
			picker.setBorderColor(style.linkColor);
			picker.setSelectedBorderColor(style.linkColor);
			picker.setLayoutBackgroundColorNormal(style.listBackgroundColor);
			picker.setLayoutBackgroundColorPressed(style.sentBubbleColor);
			picker.setItemHorizontalMargin(style.bubbleSpacing);
			picker.setItemVerticalMargin(style.bubbleSpacing);
			picker.setTextPaddingLeft(style.buttonInsets.left);
			picker.setTextPaddingRight(style.buttonInsets.right);
			picker.setTextPaddingTop(style.buttonInsets.top);
			picker.setTexPaddingBottom(style.buttonInsets.bottom);
			picker.setTextFont(style.buttonFont);
			avatarImage = (ImageView) v.findViewById(Ids.avatarIconId);
			avatarFrame = (CardView) v.findViewById(Ids.avatarIconFrameId);
		}

		@Override
		protected void bind(final Message2 message, int position) {
			// Each list item becomes a PickerItem from its value and label in list order, so the
			// clicked position maps back to the same ListItem.
			List<PickerItem> pickerItems = new ArrayList<PickerItem>();
			for (ListItem l : message.structuredContent.item.listItems) {
				pickerItems.add(new PickerItem(l.value, l.label));
			}
			picker.setGravity(message.structuredContent.item.alignEnd ? Gravity.CENTER_HORIZONTAL : Gravity.RIGHT);
			picker.setItems(pickerItems);
			picker.setOnItemClickListener(new DMXCollectionPicker.OnItemClickListener() {
				@Override
				public void onItemClick(final PickerItem item, final int position) {
					// Records the selection by writing the message uuid into the item's
					// selectedValue and disables the picker before the item is sent through the
					// host; the send button is then switched off.
					ListItem selectedItem = message.structuredContent.item.listItems.get(position);
					selectedItem.selectedValue = message.uuid;
					picker.setEnabled(false);
					chat.sendMessage(selectedItem);
					chat.updateSendButton(false);
					picker.resetSelection();
				}
			});

			// While this picker is bound the send button follows the structured item's enableSend
			// flag.
			boolean enableInput = message.structuredContent.item.enableSend;
			chat.updateSendButton(enableInput);

			if (message.text.isEmpty())
			{
				textContainer.setVisibility(View.GONE);
			}
			else
			{
				textContainer.setVisibility(View.VISIBLE);
				textView.setText(message.text);
				new TextFormatter().linkify(textView);
			}

			bindTimestamp(message, dateView, timeText, dateLayout, position);

			if (style.hasTextBubble()) {
				textContainer.setBackgroundResource(Drawables.bubble_bg);
				GradientDrawable gd = (GradientDrawable) textContainer.getBackground();
				gd.setColor(style.receivedBubbleColor);
				textContainer.setBackground(gd);
			} else {
				setBackgroundCompat(textContainer, style.getTextDrawable(itemView.getContext()));
			}

			bindAvatar(message, this);

			applyTitleStyle(this);
		}
	}

	/**
	 * Works only for BaseMessageHolder subclasses and PickerHolder; any other holder fails the
	 * cast in the else branch.
	 */
	private void applyTitleStyle(ViewHolderBase holder) {
		TextView textView;
		View container;
		if (holder instanceof BaseMessageHolder) {
			textView = ((BaseMessageHolder) holder).textView;
			container = ((BaseMessageHolder) holder).textContainer;
		} else {
			textView = ((PickerHolder) holder).textView;
			container = ((PickerHolder) holder).textContainer;
		}

		// Bubble insets replace the container padding only when set; text size, text color and
		// link color are applied every time.
		if (style.bubbleInsets != null) {
			container.setPadding(style.bubbleInsets.left,
					style.bubbleInsets.top,
					style.bubbleInsets.right,
					style.bubbleInsets.bottom);
		}

		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.inputTextSize);
		textView.setTextColor(style.systemTextColor);
		textView.setLinkTextColor(style.systemTextColor);

		if (style.bodyFont != null && textView.getTypeface() != style.bodyFont) {
			textView.setTypeface(style.bodyFont);
		}
	}

	/**
	 * Agent carousel message: a horizontal RecyclerView of structured-item cards with snap
	 * scrolling, plus name, inline time, date and avatar.
	 */
	private class CarouselHolder extends ViewHolderBase {
		protected final TextView senderNameView;
		protected final TextView timeView;
		protected final LinearLayout dateLayout;
		protected final ImageView avatarImage;
		protected final CardView avatarFrame;
		protected final LinearLayout carouselLayout;
		protected final TextView dateText;
		protected final TextView timeText;
		protected final RecyclerView recycler;
		/**
		 * Pool owned by this holder and set on the nested recycler at each bind, so card views are
		 * reused across the carousels this holder shows.
		 */
		protected final RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
		protected ArrayList<StructuredItem> items;

		public CarouselHolder(View v) {
			super(v);
			senderNameView = (TextView) v.findViewById(Ids.senderNameId);
			timeView = (TextView) v.findViewById(Ids.timeId);
			dateLayout = (LinearLayout) v.findViewById(Ids.dateLayoutId);
			avatarImage = (ImageView) v.findViewById(Ids.avatarIconId);
			avatarFrame = (CardView) v.findViewById(Ids.avatarIconFrameId);
			carouselLayout = (LinearLayout) v.findViewById(Ids.carouselLayoutId);
			dateText = (TextView) v.findViewById(Ids.dateId);
			timeText = (TextView) v.findViewById(Ids.timeTextId);
			recycler = (RecyclerView) v.findViewById(Ids.carouselRecyclerId);
			recycler.setHasFixedSize(false);
			recycler.setLayoutManager(new DMXCustomLinearLayoutManager(v.getContext(), recycler, RecyclerView.HORIZONTAL, false));
			recycler.setItemAnimator(null);
			// Snaps cards to the start edge of the nested list.
			final SnappyHelper snap = new SnappyHelper(Gravity.START);

			snap.setFlingThreshold(50);
			snap.setSpeedFactor(1f);
			snap.setSnapEnabled(true);
			snap.attachToRecyclerView(recycler);
		}

		@Override
		protected void bind(final Message2 message, int position) {

			// A new adapter is created on every bind, so the nested list always reflects the
			// current message's items.
			items = message.structuredContent.items;
			final CarouselAdapter adapter = new CarouselAdapter(items, message);
			recycler.setAdapter(adapter);
			recycler.setRecycledViewPool(pool);

			final String userName = message.userName;

			if (userName != null && !userName.equals("")) {
				senderNameView.setVisibility(View.VISIBLE);
				senderNameView.setText(message.userName);
				senderNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.subtitleTextSize);
				senderNameView.setTextColor(style.namesColor);

				timeView.setVisibility(View.VISIBLE);
				String time = DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(message.date * 1000));
				timeView.setText(time);
				timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.timestampTextSize);
				timeView.setTextColor(style.timestampColor);

			} else {
				senderNameView.setVisibility(View.GONE);
				timeView.setVisibility(View.GONE);
			}

			if (style.titleInsets != null) {
				senderNameView.setPadding(style.titleInsets.left,
						style.titleInsets.top,
						style.titleInsets.right,
						style.titleInsets.bottom);
			}

			if (style.timestampInsets != null) {
				timeView.setPadding(style.timestampInsets.left,
						style.timestampInsets.top,
						style.timestampInsets.right,
						style.timestampInsets.bottom);
			}

			if (style.headerFont != null && senderNameView.getTypeface() != style.headerFont) {
				senderNameView.setTypeface(style.headerFont);
			}
			if (style.timestampFont != null && timeView.getTypeface() != style.timestampFont) {
				timeView.setTypeface(style.timestampFont);
			}

			bindTimestamp(message, dateText, timeText, dateLayout, position);
			bindAvatar(message, CarouselHolder.this);
		}

		private class CarouselAdapter extends RecyclerView.Adapter<CarouselAdapter.CarouselItemHolder> {
			private List<StructuredItem> items;
			private Message2 message;

			public CarouselAdapter(List<StructuredItem> items, Message2 message) {
				this.items = items;
				this.message = message;
			}

			@Override
			public int getItemCount() {
				return items.size();
			}

			@Override
			public void onBindViewHolder(CarouselItemHolder holder, int position) {
				StructuredItem item = items.get(position);
				// The first item is passed along so that every card sizes its image from the first
				// item's attachment.
				StructuredItem firstItem = items.get(0);
				bindCarouselItem(message, item, firstItem, holder);
			}

			@Override
			public CarouselItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				return new CarouselItemHolder(LayoutInflater.from(parent.getContext()).inflate(Layouts.layout_carousel_item, parent, false));
			}

			/**
			 * Views of one carousel card; ListMessageHolder looks up the same ids, so
			 * bindCarouselItem can fill either holder.
			 */
			private class CarouselItemHolder extends RecyclerView.ViewHolder {
				protected final LinearLayout container;
				protected final TextView titleView;
				protected final TextView subtitleView;
				protected final LinearLayout linkLayout;
				protected final TextView linkView;
				protected final LinearLayout buttonsLayout;
				protected final DMXShapesImage imageView;
				protected final ImageView reloadIcon;
				protected final View imageOverlay;
				protected final RelativeLayout imageWrapper;
				protected final LinearLayout contentLayout;
				protected final LinearLayout buttonsWrapper;
				protected final View divider;

				public CarouselItemHolder(View v) {
					super(v);
					container = (LinearLayout) v.findViewById(Ids.carouselItemContainerId);
					titleView = (TextView) v.findViewById(Ids.carouselItemTitleId);
					subtitleView = (TextView) v.findViewById(Ids.carouselItemSubtitleId);
					linkLayout = (LinearLayout) v.findViewById(Ids.carouselItemTagsId);
					linkView = (TextView) v.findViewById(Ids.carouselItemLabelId);
					buttonsLayout = (LinearLayout) v.findViewById(Ids.carouselItemFooterId);
					imageView = (DMXShapesImage) v.findViewById(Ids.carouselItemImageId);
					imageView.setShapeDrawable(v.getResources().getDrawable(Drawables.item_bg_top_rounded));
					reloadIcon = (ImageView) v.findViewById(Ids.carouselItemIconId);
					imageOverlay = v.findViewById(Ids.carouselItemViewId);
					imageWrapper = (RelativeLayout) v.findViewById(Ids.carouselItemRowId);
					contentLayout = (LinearLayout) v.findViewById(Ids.carouselItemSideId);
					buttonsWrapper = (LinearLayout) v.findViewById(Ids.carouselItemDetailId);
					divider = v.findViewById(Ids.carouselItemDividerId);
				}
			}
		}
	}

	/**
	 * Launches the URL through the host screen with a view intent; when no app can handle it,
	 * nothing happens.
	 */
	private void openUrl(String url)
	{
		try
		{
			chat.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
		catch (ActivityNotFoundException e)
		{
			// No app can open the link; ignore
		}
	}

	/**
	 * Compares only the calendar year in the default time zone; bindTimestamp uses it to drop the
	 * year from dates in the current year.
	 */
	private boolean isSameYear(Date date) {
		Calendar dateCalendar = Calendar.getInstance();
		dateCalendar.setTime(date);
		Calendar currentCalendar = Calendar.getInstance();
		return dateCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR);
	}

	/**
	 * Checks run in a fixed order and the first match wins: any sender other than system or agent
	 * gives 0, a select message gives 3 only in the last position, then template 4, carousel 5,
	 * rich link 6, attachments 2, and otherwise plain text 1. For example an agent message that is
	 * a template and also has attachments gets 4.
	 */
	private int getMessageType(Message2 message) {
		String sender = message.sender;
		if (!sender.equals("system") && !sender.equals("agent")) {
			return 0;
		}
		// indexOf scans the list from the start, so a select message anywhere but last falls
		// through to the later checks.
		int position = messages.indexOf(message);
		if (message.isSelect() && position == messages.size() - 1) {
			return 3;
		}
		if (message.isTemplate()) {
			return 4;
		}
		if (message.isCarousel()) {
			return 5;
		}
		if (message.isRichLink()) {
			return 6;
		}
		if (message.hasAttachments()) {
			return 2;
		}
		return 1;
	}

	/**
	 * Finds the avatar views by holder type; only carousel, list, picker, card and text holders
	 * are handled, and any other holder fails the final cast.
	 */
	private void bindAvatar(Message2 message, RecyclerView.ViewHolder holder) {
		boolean isCarousel = holder instanceof CarouselHolder;
		boolean isList = holder instanceof ListMessageHolder;
		boolean isPicker = holder instanceof PickerHolder;
		boolean isCard = holder instanceof MessageCardHolder;
		ViewGroup carouselRecycler = null;
		// Only the carousel has a layout whose top padding is adjusted and a nested recycler whose
		// left padding makes room for the avatar.
		LinearLayout avatarHolder = isCarousel ? ((CarouselHolder) holder).carouselLayout : null;
		FrameLayout avatarFrame;
		ImageView avatarImage;

		if (isCarousel) {
			CarouselHolder carouselHolder = (CarouselHolder) holder;
			carouselRecycler = carouselHolder.recycler;
			avatarFrame = carouselHolder.avatarFrame;
			avatarImage = carouselHolder.avatarImage;
		} else if (isList) {
			ListMessageHolder listHolder = (ListMessageHolder) holder;
			avatarFrame = listHolder.avatarFrame;
			avatarImage = listHolder.avatarImage;
		} else if (isPicker) {
			PickerHolder pickerHolder = (PickerHolder) holder;
			avatarFrame = pickerHolder.avatarFrame;
			avatarImage = pickerHolder.avatarImage;
		} else if (isCard) {
			MessageCardHolder cardHolder = (MessageCardHolder) holder;
			avatarFrame = cardHolder.avatarFrame;
			avatarImage = cardHolder.avatarImage;
		} else {
			TextMessageHolder textHolder = (TextMessageHolder) holder;
			avatarFrame = textHolder.avatarFrame;
			avatarImage = textHolder.avatarImage;
		}

		// An avatar size of zero or less turns avatars off entirely, hiding the frame.
		if (style.avatarSize > 0) {
			// Built from the first message that has an avatar, with the SDK token appended as a
			// jwt query parameter, resized to the avatar dimension and center-cropped.
			if (message.avatar != null && cachedRequest == null) {
				ChatSdk.ensureStarted();
				cachedRequest = FlagStore.with(avatarImage.getContext())
						.load(message.avatar.previewUrl + "?jwt=" + ChatSdk.getInstance().getToken())
						.asThumbnail()
						.override(avatarImage.getContext().getResources().getDimensionPixelSize(Dimens.avatarSize),
								avatarImage.getContext().getResources().getDimensionPixelSize(Dimens.avatarSize))
						.diskCacheStrategy(DiskCacheStrategy.DATA)
						.centerCrop();
			}

			if (cachedRequest != null) {

				if (avatarHolder != null) {
					// With an avatar request the carousel layout gets the avatar top padding;
					// without one its top padding is 0.
					avatarHolder.setPadding(avatarHolder.getPaddingLeft(), avatarHolder.getContext().getResources().getDimensionPixelSize(Dimens.avatarTopPadding), avatarHolder.getPaddingRight(), avatarHolder.getPaddingBottom());
				}

				cachedRequest.into(avatarImage);

				if (carouselRecycler != null) {
					// Carousel cards are shifted right by two avatar margins plus the avatar size;
					// for example a margin of 8 px and a size of 40 px give 56 px of left padding.
					// Without a request only one margin is used.
					carouselRecycler.setPadding(carouselRecycler.getContext().getResources().getDimensionPixelSize(Dimens.avatarMargin) * 2
							+ carouselRecycler.getContext().getResources().getDimensionPixelSize(Dimens.avatarSize), 0, 0, 0);
				}
			} else {
				if (avatarHolder != null) {
					avatarHolder.setPadding(avatarHolder.getPaddingLeft(), 0, avatarHolder.getPaddingRight(), avatarHolder.getPaddingBottom());
				}

				if (carouselRecycler != null)
					carouselRecycler.setPadding(carouselRecycler.getContext().getResources().getDimensionPixelSize(Dimens.avatarMargin), 0, 0, 0);
			}

			// The frame is shown only when showAvatar is set and the message text differs from the
			// user store's id.
			avatarFrame.setVisibility(!message.text.equals(session.repository.getUserStore().getId())
					&& message.showAvatar ?
					View.VISIBLE : View.GONE);
		} else {
			if (avatarHolder != null) {
				avatarHolder.setPadding(avatarHolder.getPaddingLeft(), 0, avatarHolder.getPaddingRight(), avatarHolder.getPaddingBottom());
			}

			avatarFrame.setVisibility(View.GONE);

			if (carouselRecycler != null)
				carouselRecycler.setPadding(carouselRecycler.getContext().getResources().getDimensionPixelSize(Dimens.avatarMargin), 0, 0, 0);
		}
	}

	/**
	 * True when the sender side flips between the previous message and this one, and the first row
	 * is never a group start; for example user, agent, agent gives true for the second message and
	 * false for the third.
	 */
	private boolean isGroupStart(Message2 message, int position) {
		Message2 prev = null;
		if (position != 0) prev = messages.get(position - 1);

		return prev != null && (message.isUser() && !prev.isUser() || !message.isUser() && prev.isUser());
	}

	/**
	 * Template or rich-link message: a single structured item drawn with the same card views as a
	 * carousel item, plus name, inline time, date and avatar.
	 */
	private class ListMessageHolder extends ViewHolderBase {
		protected final TextView senderNameView;
		protected final TextView timeView;
		protected final TextView dateView;
		protected final TextView timeText;
		protected final LinearLayout dateLayout;
		protected final LinearLayout container;
		protected final TextView titleView;
		protected final TextView subtitleView;
		protected final LinearLayout linkLayout;
		protected final TextView linkView;
		protected final LinearLayout buttonsLayout;
		protected final DMXShapesImage imageView;
		protected final ImageView reloadIcon;
		protected final View imageOverlay;
		protected final RelativeLayout imageWrapper;
		protected final LinearLayout contentLayout;
		protected final LinearLayout buttonsWrapper;
		protected final View divider;
		protected final ImageView avatarImage;
		protected final CardView avatarFrame;

		public ListMessageHolder(View v) {
			super(v);
			senderNameView = (TextView) v.findViewById(Ids.senderNameId);
			timeView = (TextView) v.findViewById(Ids.timeId);
			dateView = (TextView) v.findViewById(Ids.dateId);
			timeText = (TextView) v.findViewById(Ids.timeTextId);
			dateLayout = (LinearLayout) v.findViewById(Ids.dateLayoutId);
			container = (LinearLayout) v.findViewById(Ids.carouselItemContainerId);
			titleView = (TextView) v.findViewById(Ids.carouselItemTitleId);
			subtitleView = (TextView) v.findViewById(Ids.carouselItemSubtitleId);
			linkLayout = (LinearLayout) v.findViewById(Ids.carouselItemTagsId);
			linkView = (TextView) v.findViewById(Ids.carouselItemLabelId);
			buttonsLayout = (LinearLayout) v.findViewById(Ids.carouselItemFooterId);
			imageView = (DMXShapesImage) v.findViewById(Ids.carouselItemImageId);
			imageView.setShapeDrawable(v.getResources().getDrawable(Drawables.item_bg_top_rounded));
			reloadIcon = (ImageView) v.findViewById(Ids.carouselItemIconId);
			imageOverlay = v.findViewById(Ids.carouselItemViewId);
			imageWrapper = (RelativeLayout) v.findViewById(Ids.carouselItemRowId);
			contentLayout = (LinearLayout) v.findViewById(Ids.carouselItemSideId);
			buttonsWrapper = (LinearLayout) v.findViewById(Ids.carouselItemDetailId);
			divider = v.findViewById(Ids.carouselItemDividerId);
			avatarImage = (ImageView) v.findViewById(Ids.avatarIconId);
			avatarFrame = (CardView) v.findViewById(Ids.avatarIconFrameId);
		}

		@Override
		protected void bind(Message2 message, int position) {
			final String userName = message.userName;

			if (userName != null && !userName.equals("")) {
				senderNameView.setVisibility(View.VISIBLE);
				senderNameView.setText(message.userName);
				senderNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.subtitleTextSize);
				senderNameView.setTextColor(style.namesColor);

				timeView.setVisibility(View.VISIBLE);
				String time = DateFormat.getTimeInstance(DateFormat.SHORT)
						.format(new Date(message.date * 1000));
				timeView.setText(time);
				timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.timestampTextSize);
				timeView.setTextColor(style.timestampColor);

			} else {
				senderNameView.setVisibility(View.GONE);
				timeView.setVisibility(View.GONE);
			}

			if (style.titleInsets != null) {
				senderNameView.setPadding(style.titleInsets.left,
						style.titleInsets.top,
						style.titleInsets.right,
						style.titleInsets.bottom);
			}

			if (style.timestampInsets != null) {
				timeView.setPadding(style.timestampInsets.left,
						style.timestampInsets.top,
						style.timestampInsets.right,
						style.timestampInsets.bottom);
			}
			if (style.headerFont != null && senderNameView.getTypeface() != style.headerFont) {
				senderNameView.setTypeface(style.headerFont);
			}
			if (style.timestampFont != null && timeView.getTypeface() != style.timestampFont) {
				timeView.setTypeface(style.timestampFont);
			}

			bindTimestamp(message, dateView, timeText, dateLayout, position);
			bindAvatar(message, ListMessageHolder.this);
			// No header item is passed, so the image height comes from this item's own attachment.
			bindCarouselItem(message, message.structuredContent.item, null, ListMessageHolder.this);
		}
	}

	/**
	 * Agent or system message with attachments shown as a card; the sender name is hidden for good
	 * and the inline time's margins are zeroed when the holder is created.
	 */
	private class MessageCardHolder extends BaseMessageHolder {
		protected final LinearLayout contentLayout;
		protected final RelativeLayout rowLayout;
		protected final TextView nameView;
		protected final TextView timeView;
		protected final ImageView avatarImage;
		protected final CardView avatarFrame;

		public MessageCardHolder(View v) {
			super(v);
			contentLayout = (LinearLayout) v.findViewById(Ids.contentLayoutId);
			rowLayout = (RelativeLayout) v.findViewById(Ids.rowLayoutId);
			nameView = (TextView) v.findViewById(Ids.senderNameId);
			nameView.setVisibility(View.GONE);
			timeView = (TextView) v.findViewById(Ids.timeId);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) timeView.getLayoutParams();
			lp.setMargins(0, 0, 0, 0);
			timeView.setLayoutParams(lp);
			avatarImage = (ImageView) v.findViewById(Ids.avatarIconId);
			avatarFrame = (CardView) v.findViewById(Ids.avatarIconFrameId);
		}

		@Override
		protected void bind(Message2 message, int position) {
			super.bind(message, position);

			String time = DateFormat.getTimeInstance(DateFormat.SHORT)
					.format(new Date(message.date * 1000));
			timeView.setText(time);
			timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.timestampTextSize);
			timeView.setTextColor(style.timestampColor);

			if (style.timestampInsets != null) {
				timeView.setPadding(style.timestampInsets.left,
						style.timestampInsets.top,
						style.timestampInsets.right,
						style.timestampInsets.bottom);
			}

			ViewGroup.LayoutParams rowLp = contentLayout.getLayoutParams();
			LinearLayout.LayoutParams contentLp = (LinearLayout.LayoutParams) textContainer.getLayoutParams();
			// When the message text equals the user store's id, the row is centered with no bubble
			// and no time or date; otherwise it is start-aligned with a bubble and both are shown.
			if (message.text.equals(session.repository.getUserStore().getId())) {
				rowLayout.setGravity(Gravity.CENTER);
				textContainer.setBackgroundResource(0);
				contentLp.gravity = Gravity.CENTER;
				contentLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
				rowLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
				timeView.setVisibility(View.GONE);
				dateLayout.setVisibility(View.GONE);
				textView.setGravity(Gravity.CENTER);
				textView.setTextColor(style.textColor);
			} else {
				rowLayout.setGravity(Gravity.START);
				contentLp.gravity = Gravity.START;
				contentLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				rowLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				timeView.setVisibility(View.VISIBLE);
				dateLayout.setVisibility(View.VISIBLE);
				textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
				textView.setTextColor(style.textColor);

				if (style.hasRoundedBubble()) {
					textContainer.setBackgroundResource(Drawables.bubble_bg);
					GradientDrawable gd = (GradientDrawable) textContainer.getBackground();
					gd.setColor(style.receivedBubbleColor);
					textContainer.setBackground(gd);
				} else {
					setBackgroundCompat(textContainer, style.getCardDrawable(itemView.getContext()));
				}
			}

			// The layout params were edited in place above; setting them back makes the views lay
			// out again with the new values.
			textContainer.setLayoutParams(contentLp);
			contentLayout.setLayoutParams(rowLp);

			if (message.hasAttachments())
			{
				if (style.hasRoundedSystemCard())
					attachmentCard.setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, attachmentCard.getResources().getDisplayMetrics()));
				else
					attachmentCard.setRadius(0);

				setBackgroundCompat(imageWrapper, style.getImageCardDrawable(itemView.getContext()));

				// These insets and the bubble insets below both pad the text container, so when
				// both are set the bubble insets win.
				if (style.attachmentInsets != null) {
					textContainer.setPadding(style.attachmentInsets.left,
							style.attachmentInsets.top,
							style.attachmentInsets.right,
							style.attachmentInsets.bottom);
				}
			}

			if (style.bubbleInsets != null) {
				textContainer.setPadding(style.bubbleInsets.left,
						style.bubbleInsets.top,
						style.bubbleInsets.right,
						style.bubbleInsets.bottom);
			}

			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.inputTextSize);
			textView.setLinkTextColor(style.textColor);

			// Card text uses the carousel font rather than the body font.
			if (style.carouselFont != null && textView.getTypeface() != style.carouselFont) {
				textView.setTypeface(style.carouselFont);
			}

			bindAvatar(message, MessageCardHolder.this);
		}
	}

	/**
	 * Location message drawn on a live MapView, created once per container when the maps library
	 * is present; the map object arrives asynchronously, so coordinates are kept in fields for
	 * updateMap.
	 */
	private class MapHolder extends ViewHolderBase // Holder for messages shown on a map
	{
		protected final View contentLayout;
		protected final CardView mapCard;
		protected final MapView mapFrame;
		protected final TextView dateView;
		protected final TextView timeText;
		protected final LinearLayout dateLayout;
		protected final ImageView mapPin;
		/**
		 * Null until the map callback delivers it; the adapter clears its contents when the holder
		 * is recycled.
		 */
		protected GoogleMap map;
		double latitude, longitude;
		float zoom;
		/**
		 * True until the first bind calls onCreate on the MapView, so that lifecycle call happens
		 * once per holder.
		 */
		private boolean mapInitialized;

		public MapHolder(View v) {
			super(v);
			contentLayout = v.findViewById(Ids.mapContainerId);
			mapCard = (CardView) v.findViewById(Ids.mapCardId);
			if (MapViewFactory.isMapsLibraryPresent()) {
				FrameLayout mapContainer = (FrameLayout) v.findViewById(Ids.mapFrameId);
				// Reuses a MapView already in the container instead of adding a second one.
				if (mapContainer.getChildCount() == 0) {
					// A side dimension of 0 dp converts to 0 px.
					int sideDimension = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, v.getResources().getDisplayMetrics());
					MapView map = MapViewFactory.createMapView(v.getContext(), mapContainer, sideDimension,
																			   itemView.getContext().getResources().getDimensionPixelSize(Dimens.imageWidth),
																			   itemView.getContext().getResources().getDimensionPixelSize(Dimens.imageHeight));
					mapFrame = map;
					// Kept invisible until updateMap has positioned the camera.
					mapFrame.setVisibility(View.INVISIBLE);
					mapFrame.setForegroundGravity(Gravity.CENTER);
				} else {
					mapFrame = (MapView) mapContainer.getChildAt(0);
				}
			} else {
				mapFrame = null;
			}
			dateView = (TextView) v.findViewById(Ids.dateId);
			timeText = (TextView) v.findViewById(Ids.timeTextId);
			dateLayout = (LinearLayout) v.findViewById(Ids.dateLayoutId);
			mapInitialized = true;
			mapPin = (ImageView) v.findViewById(Ids.mapPinId);
			Drawable d = mapPin.getDrawable();
			// mutate keeps the tint from spreading to other views that share this drawable's
			// state.
			d.mutate();
			d.setColorFilter(style.pendingIconColor, PorterDuff.Mode.SRC_IN);
		}

		@Override
		protected void bind(Message2 message, int position) {
			// Stored on the holder because updateMap, which may run later from the map callback,
			// reads the coordinates and zoom from these fields.
			latitude = message.location.latitude;
			longitude = message.location.longitude;
			zoom = message.location.zoom;

			if (style.hasMapCardBubble()) {
				mapCard.setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mapCard.getResources().getDisplayMetrics()));
			} else {
				mapCard.setRadius(0);
			}

			setBackgroundCompat(contentLayout, style.getMapDrawable(itemView.getContext()));

			bindTimestamp(message, dateView, timeText, dateLayout, position);
			// Without the maps library there is no MapView, so only the frame styling and
			// timestamp are bound.
			if (mapFrame == null) return;
			if (mapInitialized) {
				mapFrame.onCreate(null);
				mapInitialized = false;
			}

			// The first bind waits for the map asynchronously; later binds reuse it and update at
			// once with the new coordinates.
			if (map == null) {
				mapFrame.getMapAsync(new OnMapReadyCallback() {
					@Override
					public void onMapReady(GoogleMap googleMap) {
						MapHolder.this.map = googleMap;
						updateMap();
					}
				});
			} else {
				updateMap();
			}

			// A failed message shows a tinted pin that opens the delete dialog; there is no
			// spinner to bring back, so the restore target is null.
			if (message.failed) {
				mapPin.setVisibility(View.VISIBLE);
				bindDeleteListener(message, mapPin, null);
			} else {
				mapPin.setVisibility(View.GONE);
			}
		}

		void updateMap() {
			mapFrame.setVisibility(View.VISIBLE);
			LatLngBounds bounds;
			// computeBounds yields two corners as latitude and longitude pairs; the camera fits
			// them with 1 px of padding and a marker goes on the exact point.
			double b[] = MapBounds.computeBounds(latitude, longitude, zoom);
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			builder.include(new LatLng(b[0], b[1]));
			builder.include(new LatLng(b[2], b[3]));
			bounds = builder.build();
			map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 1));
			map.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)));
		}
	}

	/**
	 * Adds sync spinners and retry icons for text and attachment, each turned into a delete prompt
	 * when sending failed; it also stands in for map messages, opening a maps app on tap.
	 */
	private class UserMessageHolder extends BaseMessageHolder implements View.OnTouchListener // bubble for the user's own messages
	{
		final View textSyncIndicator;
		final ImageView textRetryIcon;
		final ImageView attachmentRetryIcon;

		public UserMessageHolder(View v) {
			super(v);
			textSyncIndicator = v.findViewById(Ids.textSyncIndicatorId);
			textRetryIcon = (ImageView) v.findViewById(Ids.textRetryIconId);
			attachmentRetryIcon = (ImageView) v.findViewById(Ids.attachmentRetryIconId);
			Drawable textRetryDrawable = textRetryIcon.getDrawable();
			// Each retry drawable is mutated before tinting so the pending color stays local to
			// this view.
			textRetryDrawable.mutate();
			textRetryDrawable.setColorFilter(style.pendingIconColor, PorterDuff.Mode.SRC_IN);
			Drawable attachmentRetryDrawable = attachmentRetryIcon.getDrawable();
			attachmentRetryDrawable.mutate();
			attachmentRetryDrawable.setColorFilter(style.pendingIconColor, PorterDuff.Mode.SRC_IN);
		}

		private void bindAttachmentCard(Message2 message) {
			// The user image card uses the map-card rounding flag: rounded gives a 20 dp radius,
			// otherwise the image is inset and the card flattened. The map drawable then replaces
			// the wrapper background either way.
			if (style.hasMapCardBubble()) {
				imageWrapper.setBackgroundResource(Drawables.user_image_card_bg);
				imageWrapper.setBackground((GradientDrawable) imageWrapper.getBackground());
				attachmentCard.setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, attachmentCard.getResources().getDisplayMetrics()));
			} else {
				RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) attachmentImage.getLayoutParams();
				rp.setMargins(attachmentImage.getContext().getResources().getDimensionPixelSize(Dimens.imageInnerPadding),
						attachmentImage.getContext().getResources().getDimensionPixelSize(Dimens.imageInnerPadding),
						attachmentImage.getContext().getResources().getDimensionPixelSize(Dimens.imageInnerPadding),
						attachmentImage.getContext().getResources().getDimensionPixelSize(Dimens.imageInnerPadding));
				attachmentImage.setLayoutParams(rp);
				attachmentCard.setRadius(0);
			}
			setBackgroundCompat(imageWrapper, style.getMapDrawable(itemView.getContext()));
			if (style.attachmentInsets != null) {
				imageWrapper.setPadding(style.attachmentInsets.left,
						style.attachmentInsets.top,
						style.attachmentInsets.right,
						style.attachmentInsets.bottom);
			}
		}

		private void bindTextBubble(Message2 message) {
			if (style.hasUserBubble()) {
				textContainer.setBackgroundResource(Drawables.user_bubble_bg);
				GradientDrawable gd = (GradientDrawable) textContainer.getBackground();
				gd.setColor(style.sentBubbleColor);
				textContainer.setBackground(gd);
			} else {
				setBackgroundCompat(textContainer, style.getUserTextDrawable(itemView.getContext()));
			}
			if (style.bodyFont != null && textView.getTypeface() != style.bodyFont) {
				textView.setTypeface(style.bodyFont);
			}
			if (style.bubbleInsets != null) {
				textContainer.setPadding(style.bubbleInsets.left,
						style.bubbleInsets.top,
						style.bubbleInsets.right,
						style.bubbleInsets.bottom);
			}
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.inputTextSize);
			textView.setTextColor(style.textColor);
			textView.setLinkTextColor(style.textColor);
		}

		@Override
		protected void bind(Message2 message, int position) {
			super.bind(message, position);
			if (message.hasLocation()) {
				// Without a map the location is shown as text that opens a maps app on tap
				message.text = message.location.toString();
				textView.setOnTouchListener(this);
			} else {
				// The touch listener is cleared for other messages so a recycled holder does not
				// open a maps app for plain text.
				textView.setOnTouchListener(null);
			}
			if (message.hasAttachments()) {
				bindAttachmentCard(message);
			}
			// Status icons follow the content: with no text they sit on the attachment, otherwise
			// on the text, and the unused pair is hidden so a recycled view shows no stale icon.
			if (message.text.isEmpty()) {
				if (message.failed) {
					syncIndicator.setVisibility(View.GONE);
					attachmentRetryIcon.setVisibility(View.VISIBLE);
					// On failure the retry icon opens the delete dialog; confirming it hides the
					// icon and brings the spinner back.
					bindDeleteListener(message, attachmentRetryIcon, syncIndicator);
				} else {
					syncIndicator.setVisibility(message.sent ? View.GONE : View.VISIBLE);
					attachmentRetryIcon.setVisibility(View.GONE);
				}
				textSyncIndicator.setVisibility(View.GONE);
				textRetryIcon.setVisibility(View.GONE);
			} else {
				if (message.failed) {
					textSyncIndicator.setVisibility(View.GONE);
					textRetryIcon.setVisibility(View.VISIBLE);
					bindDeleteListener(message, textRetryIcon, textSyncIndicator);
				} else {
					textSyncIndicator.setVisibility(message.sent ? View.GONE : View.VISIBLE);
					textRetryIcon.setVisibility(View.GONE);
				}
				attachmentRetryIcon.setVisibility(View.GONE);
				bindTextBubble(message);
			}
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Open the maps app once per tap, not for every touch event
			if (event.getAction() != MotionEvent.ACTION_UP) {
				// Every event is consumed, so the text view handles no other touches while the
				// location listener is set.
				return true;
			}
			// Builds a geo URI that queries the coordinates with the location name in parentheses;
			// it is launched only if some app resolves it, so no ActivityNotFoundException can
			// occur here.
			Uri uri = Uri.parse("geo:0,0?q=" + message.location.latitude + "," + message.location.longitude + "(" + message.location.name + ")");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			if (intent.resolveActivity(textView.getContext().getPackageManager()) != null) {
				textView.getContext().startActivity(intent);
			}
			return true;
		}
	}

	// Shows date and time only when more than five minutes passed since the previous message
	void bindTimestamp(Message2 message, TextView dateView, TextView timeText, LinearLayout dateLayout, int position) {
		// The first row always shows its date; otherwise the gap in seconds is compared with 300,
		// so dates 1000 and 1300 hide it while 1000 and 1301 show it.
		if (position != 0 && message.date - messages.get(position - 1).date <= 5 * 60) {
			dateView.setVisibility(View.GONE);
			timeText.setVisibility(View.GONE);
			dateLayout.setVisibility(View.GONE);
		} else {
			Date date = new Date(message.date * 1000);

			String dateStr = "";
			String timeStr = "";
			SimpleDateFormat format = style.dateFormat;
			// A style date format yields only the date string and leaves the time text empty;
			// without one the date reads as the today label, month and day for the current year,
			// or a full date with year, followed by a short local time.
			if (format != null) {
				dateStr = format.format(date);
			} else {
				// The default text appearance is applied only on this path, and the style's font,
				// size and color below override parts of it.
				TextViewCompat.setTextAppearance(dateView, Styles.TextStyle);
				if (DateUtils.isToday(date.getTime()))
					dateStr = dateView.getContext().getResources().getString(StringResources.todayLabel);
				else if (isSameYear(date))
					dateStr = DateUtils.formatDateTime(dateView.getContext(), date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
				else
					dateStr = DateUtils.formatDateTime(dateView.getContext(), date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
				timeStr = DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
			}

			dateView.setText(dateStr);
			timeText.setText(timeStr);

			if (style.dateFont != null && dateView.getTypeface() != style.dateFont) {
				dateView.setTypeface(style.dateFont);
			}

			dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.timestampTextSize);
			dateView.setTextColor(style.dateColor);

			if (style.timestampFont != null && timeText.getTypeface() != style.timestampFont) {
				timeText.setTypeface(style.timestampFont);
			}

			timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.timestampTextSize);
			timeText.setTextColor(style.timeColor);

			dateView.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.VISIBLE);
			dateLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each bind installs a new click listener, so the dialog always acts on the message currently
	 * bound to that view.
	 */
	private void bindDeleteListener(final Message2 message, View deleteTarget, View restoreTarget) {
		deleteTarget.setOnClickListener(new DeleteClickListener(this, deleteTarget, restoreTarget, message));
	}

	/**
	 * Fills a structured-item card for either a CarouselItemHolder or a ListMessageHolder, which
	 * share view ids; any other holder fails the casts. headerItem is non-null only from the
	 * carousel adapter.
	 */
	private void bindCarouselItem(final Message2 message, final StructuredItem item, final StructuredItem headerItem, final RecyclerView.ViewHolder holder)
	{
		final boolean carousel = holder instanceof CarouselHolder.CarouselAdapter.CarouselItemHolder;
		TextView titleView = carousel ?
				((CarouselHolder.CarouselAdapter.CarouselItemHolder) holder).titleView :
				((ListMessageHolder) holder).titleView;
		TextView subTitleView = carousel ?
				((CarouselHolder.CarouselAdapter.CarouselItemHolder) holder).subtitleView :
				((ListMessageHolder) holder).subtitleView;
		TextView labelView = carousel ?
				((CarouselHolder.CarouselAdapter.CarouselItemHolder) holder).linkView :
				((ListMessageHolder) holder).linkView;
		LinearLayout labelContainer = carousel ?
				((CarouselHolder.CarouselAdapter.CarouselItemHolder) holder).linkLayout :
				((ListMessageHolder) holder).linkLayout;
		LinearLayout tagsContainer = carousel ?
				((CarouselHolder.CarouselAdapter.CarouselItemHolder) holder).buttonsLayout :
				((ListMessageHolder) holder).buttonsLayout;
		final DMXShapesImage imageView = carousel ?
				((CarouselHolder.CarouselAdapter.CarouselItemHolder) holder).imageView :
				((ListMessageHolder) holder).imageView;
		final ImageView iconView = carousel ?
				((CarouselHolder.CarouselAdapter.CarouselItemHolder) holder).reloadIcon :
				((ListMessageHolder) holder).reloadIcon;
		final View imageSubview = carousel ?
				((CarouselHolder.CarouselAdapter.CarouselItemHolder) holder).imageOverlay :
				((ListMessageHolder) holder).imageOverlay;
		RelativeLayout tagsDetail = carousel ?
				((CarouselHolder.CarouselAdapter.CarouselItemHolder) holder).imageWrapper :
				((ListMessageHolder) holder).imageWrapper;
		LinearLayout tagsWrapper = carousel ?
				((CarouselHolder.CarouselAdapter.CarouselItemHolder) holder).contentLayout :
				((ListMessageHolder) holder).contentLayout;
		LinearLayout container = carousel ?
				((CarouselHolder.CarouselAdapter.CarouselItemHolder) holder).container :
				((ListMessageHolder) holder).container;
		LinearLayout tagsHolder = carousel ?
				((CarouselHolder.CarouselAdapter.CarouselItemHolder) holder).buttonsWrapper :
				((ListMessageHolder) holder).buttonsWrapper;
		View dividerView = carousel ?
				((CarouselHolder.CarouselAdapter.CarouselItemHolder) holder).divider :
				((ListMessageHolder) holder).divider;
		final View holderView = carousel ?
				((CarouselHolder.CarouselAdapter.CarouselItemHolder) holder).itemView :
				((ListMessageHolder) holder).itemView;

		titleView.setTextColor(style.titleColor);
		subTitleView.setTextColor(style.subtitleColor);
		labelView.setTextColor(style.linkColor);

		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.titleTextSize);
		subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.subtitleTextSize);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.subtitleTextSize);

		if (style.titleFont != null && titleView.getTypeface() != style.titleFont) {
			titleView.setTypeface(style.titleFont);
		}
		if (style.subtitleFont != null && subTitleView.getTypeface() != style.subtitleFont) {
			subTitleView.setTypeface(style.subtitleFont);
		}
		if (style.linkFont != null && labelView.getTypeface() != style.linkFont) {
			labelView.setTypeface(style.linkFont);
		}

		// The container background must be a GradientDrawable; its stroke takes the divider color
		// and the stroke-width dimension.
		GradientDrawable gd1 = (GradientDrawable) container.getBackground();
		gd1.setStroke(holderView.getContext().getResources().getDimensionPixelSize(Dimens.strokeWidth),
				style.dividerColor);
		container.setBackground(gd1);
		dividerView.setBackgroundColor(style.dividerColor);

		GradientDrawable gd2 = (GradientDrawable) tagsHolder.getBackground();
		// When the received bubble has the default color, the button area takes the sent color
		// instead of the received one.
		boolean reverseBg = style.receivedBubbleColor == ContextCompat.getColor(holderView.getContext(), Colors.defaultBubbleColor);
		gd2.setColor(reverseBg ? style.sentBubbleColor : style.receivedBubbleColor);
		tagsHolder.setBackground(gd2);

		if (item.title != null && item.title.length() > 0) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(item.title);
		} else {
			titleView.setVisibility(View.GONE);
		}

		if (item.subtitle != null && item.subtitle.length() > 0) {
			subTitleView.setVisibility(View.VISIBLE);
			subTitleView.setText(item.subtitle);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) subTitleView.getLayoutParams();
			lp.setMargins(0, style.bubbleSpacing, 0, 0);
			subTitleView.setLayoutParams(lp);
		} else {
			subTitleView.setVisibility(View.GONE);
		}

		// Looks up the item's image among the message's structured attachments by key; null means
		// the card has no image.
		final Attachment attachment = message.structuredAttachments.findAttachment(item.imageKey);

		if (item.url != null && item.url.length() > 0)
		{
			labelContainer.setVisibility(View.VISIBLE);
			// Without a label the URL's host is shown; a malformed URL only prints the stack
			// trace.
			if (item.label != null && item.label.length() > 0)
			{
				labelView.setText(item.label);
			} else {
				try
				{
					URL url = new URL(item.url);
					labelView.setText(url.getHost());
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}

			tagsWrapper.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openUrl(item.url);
				}
			});
			// The image opens the link only when its upload is not pending, and the else branch
			// clears that listener under the same condition.
			if (attachment != null && !attachment.isPendingUpload()) {
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openUrl(item.url);
					}
				});
			}

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) labelContainer.getLayoutParams();
			lp.setMargins(0, style.bubbleSpacing, 0, 0);
			labelContainer.setLayoutParams(lp);
		} else {
			labelContainer.setVisibility(View.GONE);
			tagsWrapper.setOnClickListener(null);
			if (attachment != null && !attachment.isPendingUpload()) {
				imageView.setOnClickListener(null);
			}
		}
		// Corner shape depends on whether an image sits above and buttons below
		if (item.listItems != null && item.listItems.size() > 0)
		{
			tagsWrapper.setBackgroundResource(attachment == null ?
					Drawables.item_bg_top_rounded :
					Drawables.item_bg_flat);
		} else {
			tagsWrapper.setBackgroundResource(attachment == null ?
					Drawables.item_bg_rounded :
					Drawables.item_bg_bottom_rounded);
		}

		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) tagsWrapper.getLayoutParams();
		// The wrapper background was just set from a resource, and it is recolored below: sent
		// bubble color with an image, list background color without.
		GradientDrawable gradientDrawable = (GradientDrawable) tagsWrapper.getBackground();
		ViewGroup.LayoutParams lp2 = tagsWrapper.getLayoutParams();
		ViewGroup.LayoutParams lp3 = container.getLayoutParams();
		// An image is shown only with a non-empty preview URL; the thumbnail request carries the
		// SDK token as a jwt query parameter and shows a placeholder while loading.
		if (attachment != null && attachment.previewUrl != null && attachment.previewUrl.length() > 0) {
			tagsDetail.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams tdLayoutParams = tagsDetail.getLayoutParams();
			if (carousel && headerItem != null) {
				// All carousel items take the image height of the first item
				Attachment firstAttachment = message.structuredAttachments.findAttachment(headerItem.imageKey);
				tdLayoutParams.height = firstAttachment.isWide() ?
						holderView.getContext().getResources().getDimensionPixelSize(Dimens.mediaHeight) :
						holderView.getContext().getResources().getDimensionPixelSize(Dimens.mediaHeightSmall);
			} else {
				tdLayoutParams.height = attachment.isWide() ?
						holderView.getContext().getResources().getDimensionPixelSize(Dimens.mediaHeight) :
						holderView.getContext().getResources().getDimensionPixelSize(Dimens.mediaHeightSmall);
			}
			// The chosen height is captured for the reload click, which requests the full-size
			// image at the same size.
			final int tdHeight = tdLayoutParams.height;
			tagsDetail.setLayoutParams(tdLayoutParams);
			ChatSdk.ensureStarted();
			FlagStore.with(holderView.getContext()).load(attachment.previewUrl + "?jwt=" + ChatSdk.getInstance().getToken())
					.asThumbnail()
					.override(holderView.getContext().getResources().getDimensionPixelSize(Dimens.mediaWidth), tdHeight)
					.diskCacheStrategy(DiskCacheStrategy.DATA)
					.placeholder(Drawables.placeholder_image)
					.centerCrop()
					.into(imageView);
			gradientDrawable.setColor(style.sentBubbleColor);
			// The inner wrapper is narrower than the container by two stroke widths so the border
			// stays visible; for example a media width of 600 px and a stroke of 2 px give 596 px.
			lp2.width = holderView.getContext().getResources().getDimensionPixelSize(Dimens.mediaWidth)
					- holderView.getContext().getResources().getDimensionPixelSize(Dimens.strokeWidth) * 2;
			tagsWrapper.setLayoutParams(lp2);
			lp3.width = holderView.getContext().getResources().getDimensionPixelSize(Dimens.mediaWidth);
			container.setLayoutParams(lp3);
			// A pending upload shows the overlay and reload icon; tapping the icon hides both and
			// loads the full-size image into the same view.
			imageSubview.setVisibility(attachment.isPendingUpload() ?
					View.VISIBLE :
					View.GONE);
			iconView.setVisibility(attachment.isPendingUpload() ?
					View.VISIBLE :
					View.GONE);
			iconView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					iconView.setVisibility(View.GONE);
					imageSubview.setVisibility(View.GONE);
					ChatSdk.ensureStarted();
					FlagStore.with(holderView.getContext())
							.load(attachment.previewUrl + "?jwt=" + ChatSdk.getInstance().getToken())
							.asFullSize()
							.override(holderView.getContext().getResources().getDimensionPixelSize(Dimens.mediaWidth), tdHeight)
							.diskCacheStrategy(DiskCacheStrategy.DATA)
							.centerCrop()
							.into(imageView);
				}
			});

			// With an image the content sits flush under it with top margin 0; without one the top
			// margin is 1 dp.
			lp1.setMargins(lp1.leftMargin,
					0,
					lp1.rightMargin,
					lp1.bottomMargin);
		}
		else
		{
			// Without an image, cards that have buttons keep the fixed media width, while cards
			// without buttons shrink to their content.
			if (item.listItems != null && item.listItems.size() > 0) {
				lp2.width = holderView.getContext().getResources().getDimensionPixelSize(Dimens.mediaWidth)
						- holderView.getContext().getResources().getDimensionPixelSize(Dimens.strokeWidth) * 2;
				lp3.width = holderView.getContext().getResources().getDimensionPixelSize(Dimens.mediaWidth);
			} else {
				lp2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				lp3.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			tagsWrapper.setLayoutParams(lp2);
			container.setLayoutParams(lp3);
			lp1.setMargins(lp1.leftMargin, ResourceUtils.dpToPx(holderView.getContext(), 1),
					lp1.rightMargin, lp1.bottomMargin);
			gradientDrawable.setColor(style.listBackgroundColor);
			tagsDetail.setVisibility(View.GONE);
		}
		tagsWrapper.setBackground(gradientDrawable);

		// Buttons are rebuilt on every bind, so clearing the old ones first keeps a recycled card
		// from accumulating them.
		tagsContainer.removeAllViews();
		if (item.listItems != null && item.listItems.size() > 0) {
			tagsHolder.setVisibility(View.VISIBLE);
			// Each list item becomes a text button, with a divider between buttons but none after
			// the last.
			for (final ListItem i : item.listItems) {
				View divider = new View(tagsContainer.getContext());
				divider.setBackgroundColor(style.dividerColor);
				divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						holderView.getContext().getResources().getDimensionPixelSize(Dimens.strokeWidth)));

				TextView tagView = new TextView(tagsContainer.getContext());
				if (style.buttonFont != null && tagView.getTypeface() != style.buttonFont) {
					tagView.setTypeface(style.buttonFont);
				}

				tagView.setTextColor(style.linkColor);
				tagView.setText(i.label);
				tagView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

				tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.subtitleTextSize);
				tagView.setPadding(style.buttonInsets.left,
						style.buttonInsets.top,
						style.buttonInsets.right,
						style.buttonInsets.bottom);

				tagsHolder.setBackground(gd2);

				// Only the last button gets a rounded shape background, carousel or list variant;
				// TagClickListener and ResetTagColorRunnable rely on this when they cast its
				// background to GradientDrawable.
				if (item.listItems.indexOf(i) == item.listItems.size() - 1) {
					tagView.setBackgroundResource(carousel ? Drawables.carousel_tag_bg : Drawables.tag_bg);
					GradientDrawable gd3 = (GradientDrawable) tagView.getBackground();
					tagView.setBackground(gd3);
				}

				tagView.setOnClickListener(new TagClickListener(this, i, message, tagView, item, holderView));
				tagsContainer.addView(tagView);

				if (item.listItems.indexOf(i) != item.listItems.size() - 1) {
					tagsContainer.addView(divider);
				}
			}

			// With buttons the content's bottom margin is 0; without them it is 1 dp and the
			// button area is hidden.
			lp1.setMargins(lp1.leftMargin, lp1.topMargin,
					lp1.rightMargin, 0);
		} else {
			lp1.setMargins(lp1.leftMargin, lp1.topMargin,
					lp1.rightMargin, ResourceUtils.dpToPx(holderView.getContext(), 1));
			tagsHolder.setVisibility(View.GONE);
		}

		// carouselInsets is read without a null check, so the style must always provide it.
		tagsWrapper.setPadding(style.carouselInsets.left,
				style.carouselInsets.top,
				style.carouselInsets.right,
				style.carouselInsets.bottom);
	}
}
