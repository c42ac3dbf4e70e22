/*
 * Renders the meeting details panel as a SlidableView that holds an inflated meeting-info layout,
 * and exposes setters the owning fragment calls as values arrive. Most setters write the visible
 * text first and then build the row's accessibility description from the text the view now holds,
 * so the text must be set before the description. The encryption description is parsed from HTML,
 * and its links are replaced by clickable, colored spans. Those spans report the URL through
 * e2eeHyperlinkClickListener instead of opening it themselves. Lock state, password presence and
 * encryption visibility are shown by toggling row visibility.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.meetinginfo

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.MeetingInfoViewBinding
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.HtmlUtils
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.SlidableView
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.utils.AccessibilityUtils

class ActiveMeetingInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    SlidableView(context, attrs, defStyleAttr) {

    /**
     * attachToParent is true, so the inflated rows become children of this view; the property
     * getters below only alias fields of this binding.
     */
    private val binding: MeetingInfoViewBinding = MeetingInfoViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    private val copyPasswordImageView: ImageView
        get() = binding.copyPasswordImageView

    private val meetingEncryptionLayout: ConstraintLayout
        get() = binding.meetingEncryptionLayout

    private val meetingIdLayout: ConstraintLayout
        get() = binding.meetingIdLayout

    private val meetingIdTextView: TextView
        get() = binding.meetingIdTextView

    private val meetingInfoHostLayout: ConstraintLayout
        get() = binding.meetingInfoHostLayout

    private val meetingInfoHostTextView: TextView
        get() = binding.meetingInfoHostTextView

    private val meetingInfoPasswordLayout: ConstraintLayout
        get() = binding.meetingInfoPasswordLayout

    private val meetingInfoPasswordTextView: TextView
        get() = binding.meetingInfoPasswordTextView

    private val meetingInfoTitle: TextView
        get() = binding.meetingInfoTitle

    private val meetingInfoUrlLayout: ConstraintLayout
        get() = binding.meetingInfoUrlLayout

    private val meetingInfoUrlTextView: TextView
        get() = binding.meetingInfoUrlTextView

    private val meetingLockImg: FontIconTextView
        get() = binding.meetingLockImg

    private val meetingTimeTextView: TextView
        get() = binding.meetingTimeTextView

    private val meetingTopHandleView: ImageView
        get() = binding.meetingTopHandleView

    /**
     * Invoked with a URL string when a link span is tapped or, under touch exploration, when the
     * whole description is tapped; while null, those taps do nothing.
     */
    var e2eeHyperlinkClickListener: ((String) -> Unit)? = null

    init {
        // Marks the handle as a button for accessibility services.
        AccessibilityUtils.setButtonAccessibilityDelegate(meetingTopHandleView)
    }

    private fun setupEncryptionText() {
        val hyperlink = context.getString(R.string.meeting_info_encryption_url)
        // The description resource is a format string whose placeholder receives the URL. The
        // result is parsed as HTML, so any anchor becomes a URLSpan that applyLinkSpans then
        // rewrites.
        val text = context.getString(R.string.meeting_info_encryption_description).format(hyperlink)
        val spanned = HtmlUtils.fromHtml(text)
        val style = SpannableStringBuilder(spanned)
        applyLinkSpans(style, spanned)

        binding.meetingEncryptionDescription.apply {
            movementMethod = LinkMovementMethod.getInstance() // To make support clickable text
            setText(style)
            // Under touch exploration, a tap anywhere on the text reports the resource URL rather
            // than a particular span's URL.
            if (AccessibilityUtils.isTouchExplorationEnabled(context)) {
                setOnClickListener {
                    e2eeHyperlinkClickListener?.invoke(hyperlink)
                }
            }
        }
    }

    private fun applyLinkSpans(builder: SpannableStringBuilder, spanned: Spanned) {
        // The builder was created from spanned, so their indices match. URL spans are collected
        // before clearSpans, which removes every span, so only the link styling added below
        // remains.
        val urlSpans = builder.getSpans(0, spanned.length, URLSpan::class.java)
        builder.clearSpans()
        if (urlSpans == null) return
        for (span in urlSpans) {
            val start = spanned.getSpanStart(span)
            val end = spanned.getSpanEnd(span)
            // For a URL span covering characters 10 to 20, a ClickableSpan and a color span are
            // both set on 10 to 20; EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of
            // the link.
            builder.setSpan(
                object : ClickableSpan() {
                    override fun onClick(view: View) {
                        // Reports the span's own URL, which can differ from the resource URL sent
                        // by the whole-view click.
                        e2eeHyperlinkClickListener?.invoke(span.url)
                    }
                },
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val foregroundSpan =
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorVideo01))
            builder.setSpan(
                foregroundSpan,
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    private fun updatePassword(password: String?) {
        // Null or empty hides both the password row and its copy button; the previous text stays
        // in the text view but is not shown.
        if (password.isNullOrEmpty()) {
            meetingInfoPasswordLayout.visibility = View.GONE
            copyPasswordImageView.visibility = View.GONE
        } else {
            meetingInfoPasswordTextView.text = password
            meetingInfoPasswordLayout.visibility = View.VISIBLE
            copyPasswordImageView.visibility = View.VISIBLE
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // onFinishInflate runs when the view is inflated from XML, and in that case the encryption
        // text is built once, after construction.
        setupEncryptionText()
    }

    fun setLocked(isLocked: Boolean) {
        if (isLocked) {
            meetingLockImg.visibility = VISIBLE
            // The description embeds whatever ID text is shown at the moment of the call.
            meetingIdLayout.contentDescription = context.getString(
                R.string.accessibility_meeting_id_locked,
                meetingIdTextView.text
            )
        } else {
            meetingLockImg.visibility = GONE
            meetingIdLayout.contentDescription = context.getString(
                R.string.accessibility_meeting_id_unlocked,
                meetingIdTextView.text
            )
        }
    }

    fun setMeetingDuration(duration: String) {
        meetingTimeTextView.text = duration
        // The spoken duration comes from AccessibilityUtils rather than from the raw string.
        meetingTimeTextView.contentDescription =
            AccessibilityUtils.getDurationDescription(meetingTimeTextView.context, duration)
    }

    fun setMeetingEncryptionVisible(isVisible: Boolean) {
        meetingEncryptionLayout.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setMeetingHostName(hostName: String?) {
        // Null or empty shows a not-joined-yet placeholder, and the description below reads that
        // placeholder too.
        meetingInfoHostTextView.text = if (hostName.isNullOrEmpty()) {
            resources.getString(R.string.the_host_not_joined_yet)
        } else {
            hostName
        }
        meetingInfoHostLayout.contentDescription = context.getString(
            R.string.accessibility_meeting_host,
            meetingInfoHostTextView.text
        )
    }

    fun setMeetingId(meetingId: String?) {
        // Null becomes an empty string, and the description here uses the unlocked wording.
        meetingIdTextView.text = meetingId ?: ""
        meetingIdLayout.contentDescription = context.getString(
            R.string.accessibility_meeting_id_unlocked, meetingIdTextView.text
        )
    }

    fun setMeetingInfoTitle(title: String?) {
        meetingInfoTitle.text = title ?: ""
        meetingInfoTitle.contentDescription = meetingInfoTitle.text
    }

    fun setMeetingInfoUrl(linkToJoin: String?) {
        meetingInfoUrlTextView.text = linkToJoin ?: ""
        meetingInfoUrlLayout.contentDescription = context.getString(
            R.string.accessibility_meeting_URL, meetingInfoUrlTextView.text
        )
    }

    fun setMeetingPasswordInfo(password: String?) {
        // updatePassword runs first so the description reads the new password text; for an empty
        // password the row is gone and the description is built from the old text.
        updatePassword(password)
        meetingInfoPasswordLayout.contentDescription = context.getString(
            R.string.accessibility_meeting_password, meetingInfoPasswordTextView.text
        )
    }
}
