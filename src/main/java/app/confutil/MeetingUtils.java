/*
 * Static helpers for the meeting screens. They read the conference singletons (ConfMgr, ConfUI,
 * PTApp and the managers these hand out) and turn that state into booleans, strings, a watermark
 * bitmap, view updates, dialogs and navigation intents. Most queries fetch the singleton again on
 * each call and answer false, an empty string or null when a context, user, status or manager is
 * missing, instead of throwing. The audio helpers call into each other: the auto-connect policy
 * picks VoIP or a phone call-out, and that choice turns audio sessions on or off, sets flags in
 * ConfDataHelper and opens call-out dialogs. The leave helpers report a reason code, broadcast a
 * LeaveInfo, then finish the activity and leave the conference.
 */
package app.confutil;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.cmmlib.ZoomAppPropData;
import com.belrozo.videobox.AppContext;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.IntegrationActivity;
import com.belrozo.videobox.broadcast.ZmPtBroadCastReceiver;
import com.belrozo.videobox.broadcast.model.conf.ErrorLeaveInfo;
import com.belrozo.videobox.broadcast.model.conf.LeaveInfo;
import com.belrozo.videobox.broadcast.model.conf.LimitLeaveInfo;
import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfAppProtos.CmmAudioStatus;
import com.belrozo.videobox.confapp.ConfAppProtos.CmmVideoStatus;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.confapp.CustomizeInfo;
import com.belrozo.videobox.confapp.InterpretationMgr;
import com.belrozo.videobox.confapp.LeaveReasonErrorDesc;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.ZoomRaiseHandInWebinar;
import com.belrozo.videobox.confapp.bo.BOMgr;
import com.belrozo.videobox.confapp.bo.BOUtil;
import com.belrozo.videobox.confapp.component.ZMConfEnumViewMode;
import com.belrozo.videobox.confapp.meeting.ConfParams;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.confapp.param.ZMConfIntentParam;
import com.belrozo.videobox.confapp.poll.PollingMgr;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.dialog.CallOutDialogHelper;
import com.belrozo.videobox.dialog.HeadsetDialogHelper;
import com.belrozo.videobox.dialog.RaiseHandDialogHelper;
import com.belrozo.videobox.dialog.RecordingDisclaimerDialog;
import com.belrozo.videobox.fragment.CallMeFallbackDialog;
import com.belrozo.videobox.fragment.RcvSettingsNavigator;
import com.belrozo.videobox.fragment.SelectCountryCodeFragment;
import com.belrozo.videobox.fragment.SimpleMessageDialog;
import com.belrozo.videobox.fragment.meeting.qa.QaPanel;
import com.belrozo.videobox.fragment.meeting.qa.QaViewOnlyPanel;
import com.belrozo.videobox.poll.PollingDoc;
import com.belrozo.videobox.ptapp.MeetingInfoProtos.AlterHost;
import com.belrozo.videobox.ptapp.MeetingInfoProtos.MeetingInfoProto;
import com.belrozo.videobox.ptapp.MeetingInfoProtos.UserPhoneInfoList;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos.InvitationItem;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.ActivityLauncher;
import com.belrozo.videobox.util.AlertUtil;
import com.belrozo.videobox.util.FragmentUtil;
import com.belrozo.videobox.util.PTServiceHelper;
import com.belrozo.videobox.util.PolicyHelper;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.util.QaBuddyUtil;
import com.belrozo.videobox.util.ShareLinkHelper;
import com.belrozo.videobox.util.ZMPolicyDataHelper;
import com.belrozo.videobox.view.BroadcastTip;
import com.belrozo.videobox.view.ConfToolbar;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.InfoDialogHelper;
import com.belrozo.videobox.view.MeetingItem;
import com.belrozo.videobox.view.PListView;
import com.belrozo.videobox.view.TipHelper;
import com.belrozo.videobox.view.UserItem;
import com.belrozo.videobox.view.video.VideoGalleryTile;
import com.belrozo.videobox.view.video.VideoTileRenderer;
import com.belrozo.videobox.view.video.VideoTileView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.analytics.ChatActionLogger;
import app.broadcast.BroadcastMessage;
import app.eventtask.EventTaskRunnable;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.StringRes2;
import app.resources2.ViewIds;
import app.tracing.CredentialStore;

import org.json.JSONArray;
import org.webrtc.voiceengine.VoiceEngineCompat;

import us.belrozo.mdm.MdmPolicyUtil;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMFragment;
import us.zoom.androidlib.data.EventData;
import us.zoom.androidlib.util.HeadsetUtil;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ActivityUtil;
import us.zoom.androidlib.utils.AppInitializer;
import us.zoom.androidlib.utils.DisplayUtil;
import us.zoom.androidlib.utils.IntentUtil;
import us.zoom.androidlib.utils.NetworkUtil;
import us.zoom.androidlib.utils.PhoneNumberUtil;
import us.zoom.androidlib.utils.StringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;

import zoom.tuning.DeviceTuning;

/**
 * The class has no fields, so all state lives in the singletons it queries. A method that reads
 * the same singleton twice may therefore see two different values if the conference changes
 * between the reads.
 */
public class MeetingUtils {
    /**
     * Maps three conference flags to a type number. Audio-only is tested before share-only, so a
     * context that reports both is typed as audio-only. Examples: an audio-only call gives 0 and
     * an audio-only non-call gives 3; a share-only call gives 2 and a share-only non-call gives 4;
     * with neither flag set, a call gives 1 and a non-call also gives 3.
     */
    public static int getZoomConfType(@NonNull CmmConfContext confContext) {
        boolean isAudioOnly = confContext.isAudioOnlyMeeting();
        boolean isShareOnly = confContext.isShareOnlyMeeting();
        boolean isCall = confContext.isCall();

        ZMLog.debug("ZmMeetingUtils", "getZoomConfType, isAudioOnlyMeeting=%b, isShareOnlyMeeting=%b, isCall=%b", isAudioOnly, isShareOnly, isCall);

        if (isAudioOnly) {
            return isCall ? 0 : 3;
        }

        if (isShareOnly) {
            return isCall ? 2 : 4;
        }

        return isCall ? 1 : 3;
    }

    /**
     * 获取会议的标题，标题为空时使用包含自己名字的默认标题
     *
     * @return 会议的标题
     */
    @NonNull
    public static String getDisplayMeetingTopic() {
        // A non-empty topic from ConfMgr is returned as it is. Only an empty or null topic falls
        // through to the default title, which is built from my own screen name.
        String topic = ConfMgr.getInstance().getMeetingTopic();
        if (!StringUtils.isEmptyOrNull(topic)) {
            return topic;
        }

        // 当会议标题为空时，展示默认标题
        CmmUser myself = ConfMgr.getInstance().getMyself();
        // Without my own user there is no screen name to insert into the default title, so an
        // empty string is returned rather than a half-filled format.
        if (myself == null) {
            return "";
        }
        // The format string takes the screen name as its only argument. safeString keeps the
        // result non-null so that the @NonNull contract holds.
        String verb = AppContext.getAppContext().getString(StringRes2.defaultTopicFormat);
        return StringUtils.safeString(String.format(verb, myself.getScreenName()));
    }

    /**
     * 是否可以从等候名单中放入用户
     */
    public static boolean isWaitingListAdmitAllowed() {
        // All four objects are needed by the checks below, so if any of them is missing the answer
        // is false before any feature flag is read.
        ConfMgr confMgr = ConfMgr.getInstance();
        CmmConfContext confContext = confMgr.getConfContext();
        CmmUser myself = ConfMgr.getInstance().getMyself();
        BOMgr boMgr = confMgr.getBOMgr();
        CmmUserList userList = confMgr.getUserList();
        if (confContext == null ||
                myself == null ||
                boMgr == null ||
                userList == null) {
            return false;
        }

        boolean isWebinar = confContext.isWebinar();
        boolean isHost = myself.isHostCoHost();
        boolean isInBo = boMgr.isInBOMeeting();
        boolean isSupportWaitingRoom = confContext.isMMRSupportWaitingRoomMsg();
        boolean isSupportPutUserInWaitingListUponEntry = confContext.supportPutUserinWaitingListUponEntryFeature();
        // Users in silent mode are counted as the waiting users. A count of zero or less means
        // there is nobody to admit.
        int waitingCount = userList.getSilentModeUserCount();

        // 如果是网络研讨会，或者是在BO会议中，或者不是主持人，或者不支持进入时将用户放入等候名单
        // 或者没有用户在等待，则不允许
        if (isWebinar ||
                isInBo ||
                !isHost ||
                !isSupportPutUserInWaitingListUponEntry ||
                !isSupportWaitingRoom ||
                waitingCount <= 0) {
            return false;
        }

        // Reached only by a host or co-host outside webinars and BO meetings, when both
        // waiting-room features are supported and at least one user is waiting.
        return true;
    }


    /**
     * Uses the user cached on the item and looks one up by node id only when the item has none. A
     * failed lookup passes null on, and getParticipantTypeForUser then sorts the item into Others
     * unless the node is myself or is shown as host.
     */
    public static int getParticipantType(@NonNull UserItem userItem) {
        CmmUser user = userItem.user;
        if (user == null) {
            user = ConfMgr.getInstance().getUserById(userItem.nodeId);
        }

        return getParticipantTypeForUser(userItem, user);
    }

    /**
     * 获取格式化后的会议号
     *
     * @return 格式化后的会议号码
     */
    @NonNull
    public static String getFormattedMeetingNumber() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return "";
        }

        MeetingInfoProto meetingInfo = confContext.getMeetingItem();
        if (meetingInfo == null) {
            return "";
        }
        // The number comes from the meeting item proto. StringUtils.formatConfNumber produces the
        // display text, and safeString turns a null result into an empty string.
        long meetingNumber = meetingInfo.getMeetingNumber();

        String text = StringUtils.formatConfNumber(meetingNumber);

        return StringUtils.safeString(text);
    }

    /**
     * 当前是否是仅观看且不能发言
     *
     * @return true or false
     */
    public static boolean isViewOnlyAndCannotTalk() {
        // True only in a view-only meeting where my own user lacks the view-only right to talk.
        // Outside view-only meetings the result is false even without that right.
        return ConfMgr.getInstance().isViewOnlyMeeting() && !isMyselfViewOnlyCanTalk();
    }

    // 获取参会人所在分组的序号
    public static int getParticipantTypeForUser(@NonNull UserItem item, @Nullable CmmUser user) {
        // Returns the ordinal of a PListView.ParticipantGroup, testing in this order: myself,
        // shown as host, sharing computer audio, raised hand, shown as co-host, interpreter,
        // connected and unmuted, then Others. The first match wins, so a host with a raised hand
        // still gets Host. With a null user only the myself and host tests can apply, and
        // everything else becomes Others. Each branch assigns pos, so the start value -1 is never
        // returned.
        int pos = -1;
        ConfUI confUI = ConfUI.getInstance();

        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confStatus != null && confStatus.isMyself(item.nodeId)) {
            pos = PListView.ParticipantGroup.MySelf.ordinal();
        } else {
            if (confUI.isDisplayAsHost(item.nodeId)) {
                pos = PListView.ParticipantGroup.Host.ordinal();
            } else {
                if (user != null) {
                    if (user.isSharingPureComputerAudio()) {
                        pos = PListView.ParticipantGroup.ComputerAudio.ordinal();
                    } else {
                        if (user.getRaiseHandState()) {
                            pos = PListView.ParticipantGroup.RaisedHands.ordinal();
                        } else {
                            if (confUI.isDisplayAsCohost(item.nodeId)) {
                                pos = PListView.ParticipantGroup.Cohost.ordinal();
                            } else {
                                if (user.isInterpreter()) {
                                    pos = PListView.ParticipantGroup.Interpreter.ordinal();
                                } else {
                                    ConfAppProtos.CmmAudioStatus audioStatus = user.getAudioStatusObj();
                                    // Audio type 2 is excluded together with muted audio. Only a
                                    // user with some other audio type who is not muted counts as
                                    // UnmuteAudio; a missing audio status falls to Others.
                                    if (audioStatus != null && audioStatus.getAudiotype() != 2L && !audioStatus.getIsMuted()) {
                                        pos = PListView.ParticipantGroup.UnmuteAudio.ordinal();
                                    } else {
                                        pos = PListView.ParticipantGroup.Others.ordinal();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    pos = PListView.ParticipantGroup.Others.ordinal();
                }
            }
        }

        return pos;
    }

    /**
     * 获取会议密码
     *
     * @return 会议密码
     */
    @NonNull
    public static String getMeetingPassword() {
        // Inside a BO meeting the password is never exposed. This check runs before the context is
        // read, so it applies even when a context exists.
        if (BOUtil.isInBOMeeting()) {
            return "";
        }
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return "";
        }

        String meetingPwd = confContext.getRawMeetingPassword();
        return StringUtils.safeString(meetingPwd);
    }


    /**
     * @return 客户端用户数不少于2或者当前没有在呼出时返回true
     */
    public static boolean isMultiUserOrNotCallingOut() {
        // With two or more client users the call-out state is not consulted. Examples: one client
        // user while calling out gives false, and one client user not calling out gives true.
        ConfMgr instance = ConfMgr.getInstance();

        int clientUserCount = instance.getClientUserCount();
        boolean isMultiUser = clientUserCount >= 2;

        return isMultiUser || !instance.isCallingOut();
    }

    /**
     * 创建一张可以用做会议水印的图片
     *
     * @param width  图片宽度
     * @param height 图片高度
     * @param color  颜色资源
     * @return 创建后的图片
     */
    @Nullable
    public static Bitmap createTextWatermarkBitmap(int width, int height, int color) {
        // The watermark text decides whether anything is drawn. When the feature is off or the
        // text is empty the caller gets null, not a blank bitmap.
        String text = getConfidentialWatermarkText();
        if (StringUtils.isEmptyOrNull(text)) {
            return null;
        }

        // w and h describe the area whose aspect ratio the bitmap copies. For a portrait area the
        // width takes the height's value and the height is scaled by height/width in integer
        // arithmetic; for example 1080 by 1920 becomes w 1920 and h 3413.
        int w = width;
        int h = height;
        if (w < h) {
            w = height;
            h = height * height / width;
        }

        // The paint uses the typeface of a freshly created default TextView, a text size of 36sp
        // converted to pixels, the given color resource, anti-aliasing and fill style for the
        // first drawing pass.
        TextPaint textPaint = new TextPaint();

        ContextWrapper appContext = AppContext.getAppContext();
        TextView textView = new TextView(appContext);
        textPaint.setTypeface(textView.getTypeface());
        textPaint.setTextSize(DisplayUtil.sp2px(appContext, 36.0F));
        textPaint.setColor(appContext.getResources().getColor(color));
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);

        // The layout is as wide as the measured text, truncated to int. Its height then serves
        // both as the text height and as the padding value space used in the size formulas below.
        int textAreaWidth = (int) (textPaint.measureText(text) / 1.0F);
        StaticLayout staticLayout = new StaticLayout(text,
                textPaint, textAreaWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f,
                false);
        int textHeight = staticLayout.getHeight();
        double space = textHeight;
        int bitmapWidth = 0;
        int bitmapHeight = 0;
        // The bitmap width is the text width plus padding, projected along the area's diagonal,
        // and the height keeps the area's w:h ratio. Example: area 1920 by 1080 with text 400 wide
        // and 50 high gives an angle of about 29.4 degrees and dw = 400 + 1.78 * 50 = 489. The
        // width is then 489 * cos(angle) = 426 and the height 1080 * 426 / 1920 = 239.
        if (w >= h) {
            double angle = Math.atan((float) h / (float) w);
            double dw = (double) textAreaWidth + (double) w / h * space;
            bitmapWidth = (int) (dw * Math.cos(angle));
            bitmapHeight = h * bitmapWidth / w;
        } else {
            // Taken when the adjusted h exceeds w, as it does after the portrait swap. Here sin of
            // atan(w/h) scales the padded width, and the height again follows the area's ratio;
            // 1920 by 3413 with the same text gives about 239 by 424.
            double angle = Math.atan((float) w / (float) h);
            double dw = (double) textAreaWidth + (double) h / w * space;
            bitmapWidth = (int) (dw * Math.sin(angle));
            bitmapHeight = h * bitmapWidth / w;
        }
        Bitmap bitmap = null;
        // Bitmap.createBitmap throws for a width or height of zero or less. Any exception here
        // makes the method return null instead of a bitmap.
        try {
            bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                    Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        // 设置绘图区域坐标系的旋转角度
        Matrix matrix = new Matrix();
        // The bitmap's height/width ratio gives the tilt. Rotating by minus its arctangent around
        // the centre lays the text along the diagonal from bottom-left to top-right; 239/426, for
        // example, gives about 29.3 degrees.
        float angle = (float) bitmapHeight / bitmapWidth;
        // 设置绘图区域坐标系围绕bitmap中心点旋转 -Math.atan(angle) 角度的矩阵
        // 也就是说我们在这个坐标系里画的文字是横版的，但是实际体现出来旋转了Math.atan(angle) 角度
        matrix.setRotate(-(float) Math.toDegrees(Math.atan(angle)),
                bitmapWidth / 2, bitmapHeight / 2);
        canvas.setMatrix(matrix);
        // After the rotation the origin is moved so that the text block is centred in the bitmap.
        // Integer division can leave the text up to one pixel off centre.
        canvas.translate((bitmapWidth - textAreaWidth) / 2,
                (bitmapHeight - textHeight) / 2);
        staticLayout.draw(canvas);

        // 如果是深色模式，就不描边
        if (!ActivityUtil.isDarkModeOn(appContext)) {
            // The second pass redraws the same text as a stroke in black with alpha 0x1a. A stroke
            // width of 0 gives a hairline, which outlines the glyphs filled in the first pass. The
            // new layout is built after the paint changes so that it uses the stroke settings.
            textPaint.setColor(0x1a000000);
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeJoin(Paint.Join.ROUND);
            textPaint.setStrokeWidth(0);
            StaticLayout staticLayoutStroke = new StaticLayout(text,
                    textPaint, textAreaWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f,
                    false);
            staticLayoutStroke.draw(canvas);
        }
        return bitmap;
    }

    /**
     * 获取会议的链接
     *
     * @return 会议链接
     */
    @NonNull
    public static String getJoinMeetingUrl() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return "";
        }

        MeetingInfoProto meetingInfo = confContext.getMeetingItem();
        if (meetingInfo == null) {
            return "";
        }

        // A missing context, meeting item or URL each give an empty string, so callers can test
        // for emptiness and never receive null.
        String url = meetingInfo.getJoinMeetingUrlForInvite();
        return StringUtils.safeString(url);
    }

    /**
     * 判断自己是不是仅观看用户，且允许发言
     *
     * @return true or false
     */
    public static boolean isMyselfViewOnlyCanTalk() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return !(myself == null) && myself.isViewOnlyUserCanTalk();
    }


    /**
     * 从传入的Intent中获取 InvitationItem
     *
     * @param intent 传入的Intent
     * @return 获取到的InvitationItem
     */
    @Nullable
    public static InvitationItem getInvitationItemFromIntent(@Nullable Intent intent) {
        if (intent == null) {
            return null;
        }
        try {

            // The extra holds a serialized InvitationItem proto under the key invitation. Any
            // failure while parsing it is logged as a warning and turned into a null return.
            byte[] bytesExtra = intent.getByteArrayExtra("invitation");
            return InvitationItem.parseFrom(bytesExtra);
        } catch (Exception e) {
            ZMLog.warn("ZmMeetingUtils", "getInvitationItemFromIntent: Exception " + e);
        }
        return null;
    }

    @NonNull
    public static String getMyAttendeeId() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself == null) {
            return "";
        }
        // The numeric attendee id is returned as decimal text. With no own user the result is an
        // empty string, never null.
        long attendeeID = myself.getAttendeeID();
        return String.valueOf(attendeeID);
    }

    /**
     * 判断画廊视图中是否隐藏无视频用户
     *
     * @return 是否隐藏无视频用户
     */
    public static boolean isHideNoVideoUsersInWallView() {
        // True when the video manager asks to hide users without video, or, independently of that
        // manager, when this client is a view-only client on MMR.
        VideoSessionMgr videoSessionMgr = ConfMgr.getInstance().getVideoObj();
        return ((videoSessionMgr != null && videoSessionMgr.hideNoVideoUserInWallView()) || ConfMgr.getInstance().isViewOnlyClientOnMMR());
    }

    /**
     * Builds a label from the first non-null alternate host only, because the loop breaks after
     * it, and adds the number of other hosts through alterHostsMore. A null or empty list gives
     * null. Example: three hosts whose first entry has a first and a last name give that full name
     * formatted with 2; a single host gives just the name.
     */
    @Nullable
    public static String getAlterHostsDisplayName(@NonNull Context context,
                                                  @Nullable List<AlterHost> alterHosts) {
        if (alterHosts != null && !alterHosts.isEmpty()) {
            StringBuilder name = new StringBuilder();
            for (AlterHost alterHost : alterHosts) {
                if (alterHost == null) {
                    continue;
                }

                // 优先使用名，其次姓，最后是邮箱
                String first = alterHost.getFirstName();
                // When the first name is present it is appended together with the last name,
                // joined by a space. When both names are empty the email is appended instead.
                if (StringUtils.isEmptyOrNull(first)) {
                    first = alterHost.getLastName();
                } else {
                    name.append(first);
                    if (!StringUtils.isEmptyOrNull(alterHost.getLastName())) {
                        name.append(" ");
                        name.append(alterHost.getLastName());
                    }
                }
                if (StringUtils.isEmptyOrNull(first)) {
                    name.append(alterHost.getEmail());
                }

                break;
            }
            // The count uses the full list size, so null entries skipped in the loop are still
            // counted among the others.
            int other = alterHosts.size() - 1;
            if (other > 0) {
                return context.getString(StringRes2.alterHostsMore, name.toString(), other);
            } else {
                return name.toString();
            }
        }
        return null;
    }

    @Nullable
    public static String getSavedCountryCode() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return "";
        }
        // With no context an empty string is returned above; otherwise the stored code is logged
        // and returned unchanged.
        String countryCode = confContext.getSavedCountryCode();
        ZMLog.info("ZmMeetingUtils", "getSavedCountryCode: savedCountryId: " + countryCode);
        return countryCode;
    }

    /**
     * 判断是否跟随主持人的视频顺序
     *
     * @return true or false
     */
    public static boolean isFollowHostVideoOrderEnabled() {
        // BO meetings never follow the host's video order. After that the host user must exist and
        // its client must support drag group layouts, and only then is the follow flag read from
        // the conference status.
        if (isInBoMeeting()) {
            return false;
        }

        CmmUserList userList = ConfMgr.getInstance().getUserList();
        if (userList == null) {
            return false;
        }

        CmmUser pHost = userList.getHostUser();
        if (pHost == null) {
            return false;
        }

        // 主持人客户端不支持拖动排序布局时不跟随
        if (!pHost.clientSupportDragGroupLayout()) {
            return false;
        }

        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confStatus == null) {
            return false;
        }
        return confStatus.getFollowHostVideoOrder();
    }

    /**
     * Converts address-book items into AlterHost protos. As a side effect it adds the email of
     * each local contact to hostsInLocal, which saveAlternateHosts later uses to decide which
     * emails to cache. Null or empty items give an empty list.
     */
    @NonNull
    public static List<AlterHost> buildAlterHostList(@Nullable List<IMAddrBookItem> items,
                                                     @NonNull Set<String> hostsInLocal) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();

        List<AlterHost> alterHosts = new ArrayList<>();
        if (items != null && !items.isEmpty()) {
            for (IMAddrBookItem item : items) {
                AlterHost.Builder builder = AlterHost.newBuilder();

                String email = StringUtils.safeString(item.getAccountEmail());
                if (item.isLocalContact()) {
                    // 记录本地联系人的邮箱
                    hostsInLocal.add(email);
                }
                // The defaults come from the address-book item: email, PMI, and the screen name as
                // first name. Without a messenger these defaults are added as they are.
                String jid = item.getJid();
                builder.setEmail(email);
                builder.setPmi(item.getPmi());
                builder.setFirstName(StringUtils.safeString(item.getScreenName()));
                if (zoomMessenger == null) {
                    alterHosts.add(builder.build());
                    continue;
                }
                // A JID that resolves to a messenger buddy adds the JID as host id and replaces
                // the screen name with the buddy's first and last names. An empty or unknown JID
                // keeps the defaults.
                if (!StringUtils.isEmptyOrNull(jid)) {
                    ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(jid);
                    if (buddy != null) {
                        builder.setHostID(jid);
                        builder.setFirstName(StringUtils.safeString(buddy.getFirstName()));
                        builder.setLastName(StringUtils.safeString(buddy.getLastName()));
                    }
                }

                alterHosts.add(builder.build());
            }
        }

        return alterHosts;
    }

    /**
     * 主持人是否处于网络研讨会的练习会话中
     *
     * @return 是否
     */
    public static boolean isInPracticeSessionForHost() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return false;
        }

        if (!confContext.isWebinar()) {
            return false;
        }

        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confStatus == null) {
            return false;
        }

        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself == null) {
            return false;
        }

        boolean isHost = myself.isHost();
        boolean isCoHost = myself.isCoHost();
        boolean isPracticeSessionFeatureOn = confContext.isPracticeSessionFeatureOn();
        boolean isInPracticeSession = confStatus.isInPracticeSession();

        // Host or co-host is required, and both the feature flag and the live practice-session
        // state must be on. For example a co-host with the feature on after the practice session
        // has ended gets false.
        if ((!isHost && !isCoHost) ||
                !isPracticeSessionFeatureOn ||
                !isInPracticeSession) {
            return false;
        }

        return true;
    }


    /**
     * chat功能是否可用
     *
     * @return 缺省返回false
     */
    public static boolean isChatAvailable() {
        // A missing own user or a view-only meeting rules chat out, even for hosts. Otherwise host
        // and co-host always get chat, and others need chat on and private chat not turned off.
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself != null && !ConfMgr.getInstance().isViewOnlyMeeting()) {
            if (myself.isHost() || myself.isCoHost()) {
                return true;
            }

            CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
            if (confContext != null && !confContext.isChatOff()) {
                return !confContext.isPrivateChatOFF();
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 设置与会者的视频布局模式
     *
     * @param layoutMode 布局模型
     */
    public static void setVideoLayoutMode(int layoutMode) {
        // Only the host changes the layout. A mode that is already in effect is left alone; any
        // other mode is passed on as a boolean that is true only for mode 0.
        CmmUser user = ConfMgr.getInstance().getMyself();
        if (user != null && user.isHost()) {
            CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
            if (confStatus != null) {
                if (confStatus.getAttendeeVideoLayoutMode() == layoutMode) {
                    return;
                }
                confStatus.setLiveLayoutMode(layoutMode == 0);
            }
        }
    }

    /**
     * 批注功能是否可用
     *
     * @return true：可用
     */
    public static boolean isAnnotationAvailable() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return false;
        }

        ShareSessionMgr shareMgr = ConfMgr.getInstance().getShareObj();
        if (shareMgr == null) {
            return false;
        }

        // Annotation needs three things: it is not turned off in the context, a share session is
        // active, and the sender supports annotation, asked here with id 0.
        return !confContext.isAnnoationOff()
                && ShareUtils.isShareSessionActive()
                && shareMgr.senderSupportAnnotation(0L);
    }

    /**
     * 当前用户是否为host、coHost或者BO Moderator
     *
     * @return true：是
     */
    public static boolean isHostOrCoHostOrBoModerator() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return !(myself == null)
                && (myself.isHost() || myself.isCoHost() || myself.isBOModerator());
    }

    /**
     * 打开会议内聊天
     *
     * @param activity Activity
     * @param params   参数
     * @param manager  FragmentManager
     */
    public static void openChatForSession(@Nullable Activity activity,
                                          @Nullable Bundle params,
                                          @NonNull FragmentManager manager) {
        if (activity == null) {
            return;
        }

        boolean isWebinar = false;
        if (ConfMgr.getInstance().isConfConnected()) {
            CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
            if (confContext != null && confContext.isWebinar()) {
                isWebinar = true;
            }
        }

        // The session id is 0 unless params say otherwise. The sender becomes the session only in
        // a webinar or when the receiver is non-zero; for example sender 7 with receiver 0 outside
        // a webinar still opens session 0.
        long sessionId = 0;
        if (params != null) {
            long sender = params.getLong("sender");
            long receiver = params.getLong("receiver");
            // 只在网络研讨会中或接收者不为0时使用发送者作为会话
            if ((isWebinar || (receiver != 0))) {
                sessionId = sender;
            }
        }

        // Tablet layouts show chat as a fragment in the given manager. Phones start the chat
        // activity with request code 1002, and the cast means the activity must be a ZMActivity or
        // a ClassCastException is thrown.
        if (FragmentUtil.isTabletLayout(activity)) {
            RcvSettingsNavigator.showChatFragment(manager, sessionId);
        } else {
            RcvSettingsNavigator.openChatActivity((ZMActivity) activity, 1002, sessionId);
        }
    }

    /**
     * “无视频”会议UI是否启用
     *
     * @return true：启用
     */
    public static boolean isNoVideoMeetingUiEnabled() {
        // Both the manager's no-video flag and the context's UI switch must be on; a missing
        // context counts as off.
        if (!ConfMgr.getInstance().isNoVideoMeeting()) {
            return false;
        }
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return false;
        }
        return confContext.isNoVideoMeetingUIEnable();
    }

    /**
     * 当前用户是否为BO moderator
     *
     * @return true：是
     */
    public static boolean isBoModerator() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return !(myself == null) && myself.isBOModerator();
    }

    /**
     * 更新扬声器的模式
     */
    public static void updateLoudSpeakerStatus(@NonNull Context context) {
        // Recomputes the speaker route. The value from a_2.a() counts as usable when it is 0, or
        // when it is negative while the call is off hook; any other value ends the method. A
        // device without the telephony feature and without a wired or Bluetooth headset also ends
        // it.
        AudioSessionMgr audioObj = ConfMgr.getInstance().getAudioObj();
        if (audioObj == null) {
            return;
        }

        int voiceProcessor = org.webrtc.voiceengine.a_2.a();
        boolean isDeviceAudioManagerDisabled = !(voiceProcessor == 0 || (voiceProcessor < 0 && ConfUI.getInstance().isCallOffHook()));
        boolean isTelephonyDeviceSupported = VoiceEngineCompat.isFeatureTelephonySupported(context);
        boolean isHeadsetPlugGoodOrNormal = HeadsetUtil.getInstance().isWiredHeadsetOn() || HeadsetUtil.getInstance().isBluetoothHeadsetOn();
        if (isDeviceAudioManagerDisabled || (!isTelephonyDeviceSupported && !isHeadsetPlugGoodOrNormal)) {
            return;
        }

        // Speaker changes apply only while the call is off hook or my audio type is 0. For example
        // audio type 1 while on hook leaves the route alone.
        if (!ConfUI.getInstance().isCallOffHook() && getMyAudioType() != 0L) {
            return;
        }

        // With the speaker currently on and no usable Bluetooth SCO route (SCO not on, or not
        // supported), the speaker is turned off. Every other case turns it on, including the case
        // where it is on and SCO is on and supported.
        if (audioObj.getLoudSpeakerStatus() && (!HeadsetUtil.getInstance().isBluetoothScoAudioOn()
                || !VoiceEngineCompat.isBluetoothScoSupported())) {
            setLoudSpeaker(false);
        } else {
            setLoudSpeaker(true);
        }
    }

    /**
     * 是否需要自动拨打我的电话，每种会议场景需要单独判断。
     *
     * @return true表示要，false表示不需要
     * @see #tryAutoCallOutToPhone(ZMActivity)
     */
    private static boolean needAutoCallMyPhone() {
        // Each check logs why automatic dialing is skipped and returns false at the first failure.
        // True needs: not joined without audio, a context with PT login, a launch that allows it,
        // no no_dial_out_to_phone parameter, telephony on, call-out supported with at least one
        // call-out country, and finally neither a view-only meeting nor silent mode.
        if (ConfMgr.getInstance().isJoinWithOutAudio()) {
            ZMLog.info("ZmMeetingUtils", "checkIfNeedAutoCallMyPhone isJoinWithOutAudio=%b",
                    ConfMgr.getInstance().isJoinWithOutAudio());
            return false;
        }
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return false;
        }
        if (!confContext.isPTLogin()) {
            ZMLog.info("ZmMeetingUtils", "checkIfNeedAutoCallMyPhone no login");
            return false;
        }
        // A call launched with reason 1 that is not share-only does not dial automatically.
        if (confContext.getLaunchReason() == 1
                && confContext.isCall()
                && !confContext.isShareOnlyMeeting()) {
            ZMLog.info("ZmMeetingUtils", "checkIfNeedAutoCallMyPhone launchReason=%d isCall=%b isShareOnlyMeeting=%b",
                    confContext.getLaunchReason(), confContext.isCall(), confContext.isShareOnlyMeeting());
            return false;
        }
        if (confContext.getAppContextParams().getBoolean("no_dial_out_to_phone", false)) {
            ZMLog.info("ZmMeetingUtils", "checkIfNeedAutoCallMyPhone CONF_PARAM_NO_DIAL_OUT is true");
            return false;
        }
        MeetingInfoProto meetingItem = confContext.getMeetingItem();
        if (meetingItem == null) {
            ZMLog.info("ZmMeetingUtils", "checkIfNeedAutoCallMyPhone meetingItem is null");
            return false;
        }

        if (meetingItem.getTelephonyOff()) {
            ZMLog.info("ZmMeetingUtils", "checkIfNeedAutoCallMyPhone meetingItem Telephony is Off");
            return false;
        }
        if (meetingItem.getSupportCallOutType() == 0) {
            ZMLog.info("ZmMeetingUtils", "checkIfNeedAutoCallMyPhone not support call out");
            return false;
        }
        if (meetingItem.getCalloutCountryCodesCount() == 0) {
            ZMLog.info("ZmMeetingUtils", "checkIfNeedAutoCallMyPhone call out country number is 0");
            return false;
        }
        ZMLog.info("ZmMeetingUtils", "checkIfNeedAutoCallMyPhone isViewOnlyMeeting=%b inSilentMode=%b",
                ConfMgr.getInstance().isViewOnlyMeeting(), confContext.inSilentMode());
        return !ConfMgr.getInstance().isViewOnlyMeeting()
                && !confContext.inSilentMode();
    }

    /**
     * 当前用户是host还是coHost
     *
     * @return true：是
     */
    public static boolean isHostOrCoHost() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return !(myself == null) && (myself.isHost() || myself.isCoHost());
    }

    /**
     * 设置音频输出模式
     *
     * @param audiotype       音频类型
     * @param audioOutputType 音频输出模式
     */
    public static void setAudioOutputRoute(@NonNull Context context, long audiotype, int audioOutputType) {
        // The same routing gate as updateLoudSpeakerStatus: an unusable value from a_2.a(), or no
        // telephony feature and no headset, leaves the route untouched.
        AudioSessionMgr audioObj = ConfMgr.getInstance().getAudioObj();
        if (audioObj == null) {
            return;
        }

        int voiceProcessor = org.webrtc.voiceengine.a_2.a();
        boolean isDeviceAudioManagerDisabled = !(voiceProcessor == 0 || (voiceProcessor < 0 && ConfUI.getInstance().isCallOffHook()));
        boolean isTelephonyDeviceSupported = VoiceEngineCompat.isFeatureTelephonySupported(context);
        HeadsetUtil headsetUtil = HeadsetUtil.getInstance();
        boolean isHeadsetPlugGoodOrNormal = headsetUtil.isWiredHeadsetOn() || headsetUtil.isBluetoothHeadsetOn();
        if (isDeviceAudioManagerDisabled ||
                (!isTelephonyDeviceSupported &&
                        !isHeadsetPlugGoodOrNormal)) {
            return;
        }

        // Routes only when the given audio type is 0 or the call is off hook. Because && binds
        // tighter than ||, the test reads as (type 3 with a wired headset) or type 2 or type 1.
        // Those prefer the speaker off (0) and all others prefer it on (1); for example type 3
        // without a wired headset prefers the speaker. ConfUI then receives the raw output type.
        if (audiotype == 0 || ConfUI.getInstance().isCallOffHook()) {
            if (audioOutputType == 3 && headsetUtil.isWiredHeadsetOn() ||
                    audioOutputType == 2 ||
                    audioOutputType == 1) {
                audioObj.setPreferedLoudSpeakerStatus(0);
            } else {
                audioObj.setPreferedLoudSpeakerStatus(1);
            }

            ConfUI.getInstance().changeAudioOutput(audioOutputType);
        }
    }


    /**
     * 从偏好存储中获取CallMe电话号码
     *
     * @return CallMe电话号码
     */
    @Nullable
    private static String getCallMePhoneNumber() {
        // Both a saved number and a saved country item with a non-empty code are needed. If either
        // is missing the result is null, so a number is never returned without its country code.
        String callMePhone = PreferenceUtil.readStringValue("callme.phone_number", null);
        if (StringUtils.isEmptyOrNull(callMePhone)) {
            return null;
        }

        SelectCountryCodeFragment.CountryCodeItem countryCodeItem = SelectCountryCodeFragment.CountryCodeItem.load("callme.select_country");
        if (countryCodeItem != null && !StringUtils.isEmptyOrNull(countryCodeItem.code)) {
            return PhoneNumberUtil.formatWithCountryCode(callMePhone, countryCodeItem.code);
        }

        return null;
    }

    /**
     * 当前用户是否展示为host
     *
     * @return true：展示为host
     */
    public static boolean isMyselfDisplayAsHost() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself != null) {
            // Uses ConfUI's display role for my node, not the host flag on CmmUser.
            return ConfUI.getInstance().isDisplayAsHost(myself.getNodeId());
        }
        return false;
    }

    /**
     * 带着urlAction返回会议界面的共享页
     */
    public static void returnToConfWithUrlAction(@NonNull Context context, @NonNull String urlAction) {
        // REORDER_TO_FRONT brings an existing conference activity forward. A context that is not
        // an Activity also needs FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
        // activity from outside an activity.
        ZMLog.info("ZmMeetingUtils", "returnToConf, context=%s", context.toString());
        Intent intent = new Intent(context, getConfActivityClass(context));
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Differs from returnToConf only in this share action and the urlAction extra.
        intent.setAction(ZMConfIntentParam.ACTION_RETURN_TO_CONF_SHARE);
        intent.putExtra("urlAction", urlAction);

        ActivityLauncher.start(context, intent);

        ChatActionLogger.logReturnToConf();
    }

    /**
     * PSTN号码是否与呼出不匹配
     *
     * @return boolean
     */
    private static boolean isPstnNumberNotMatchCallout() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null) {
            MeetingInfoProto meetingItem = confContext.getMeetingItem();
            if (meetingItem != null) {
                ZMLog.debug("ZmMeetingUtilsAudio", "isPSTNPhoneNumberNotMatchCallout()=="
                        + meetingItem.getPstnPhoneNumberNotMatchCallout());
                // Reads a flag from the meeting item. With no context or no item the result is
                // false, which also makes hasUserPhoneInfo false and removes the PSTN route from
                // isCallMeEnabled2.
                return meetingItem.getPstnPhoneNumberNotMatchCallout();
            }
        }
        return false;
    }

    /**
     * 当前用户是否为coHost
     *
     * @return true：是
     */
    public static boolean isCoHost() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return !(myself == null) && myself.isCoHost();
    }

    /**
     * 通过无障碍服务播报内容
     */
    public static void announceViewContent(@Nullable View view, @Nullable String content) {
        // Does nothing unless spoken feedback is on. The content is wrapped in announcementFormat
        // before it is announced on the view.
        if (view == null || content == null) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        if (!ActivityUtil.isSpokenFeedbackEnabled(context)) {
            return;
        }

        ActivityUtil.announceText(view, context.getString(StringRes2.announcementFormat, content));
    }

    /**
     * 将离开会议的原因转换为上报用的代码。
     *
     * @param reason 退出的原因
     * @return 上报用的代码
     * @see #leaveConfAndBroadcast(ConfActivity, int, boolean)
     * @see ConfMgr#notifyConfLeaveReason
     */
    public static int getLeaveReasonCode(int reason) {
        // A fixed lookup from leave reason to report code. Reasons not listed, such as 0, 2, 4, 7,
        // 10, 17 and 18, map to 34. Examples: 9 gives 13 and 23 gives 29. leaveConfAndBroadcast
        // sends the result as a decimal string.
        switch (reason) {
            case 1:
                return 14;
            case 3:
                return 15;
            case 5:
                return 22;
            case 6:
                return 17;
            case 8:
                return 18;
            case 9:
                return 13;
            case 11:
                return 16;
            case 12:
                return 23;
            case 13:
                return 20;
            case 14:
                return 21;
            case 15:
                return 7;
            case 16:
                return 31;
            case 19:
                return 24;
            case 20:
                return 25;
            case 21:
                return 26;
            case 22:
                return 27;
            case 23:
                return 29;
            default:
                return 34;
        }
    }

    /**
     * 是不是在网络研讨会中
     *
     * @return true or false
     */
    public static boolean isWebinarMeeting() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        return !(confContext == null) && confContext.isWebinar();
    }

    /**
     * 根据会议状态上报离开原因后离开当前会议。
     *
     * @param activity 会议界面的{@link ConfActivity}
     */
    public static void leaveConfWithReason(@NonNull ConfActivity activity) {
        // Status 8 or 9 reports reason string 10, and any other status reports 1. The report is
        // sent before leaveCall, which finishes the activity and then leaves the conference.
        int confStatus = ConfMgr.getInstance().getConfStatus();
        if (confStatus == 8
                || confStatus == 9) {
            ConfMgr.getInstance().notifyConfLeaveReason("10", true);
        } else {
            ConfMgr.getInstance().notifyConfLeaveReason("1", true);
        }
        leaveCall(activity);
    }

    /**
     * 回到会议界面
     *
     * @param context 上下文
     * @see #returnToPList(Context)
     */
    public static void returnToConf(@NonNull Context context) {
        // Same flags as returnToConfWithUrlAction, with the plain return action and no extra.
        ZMLog.info("ZmMeetingUtils", "returnToConf, context=%s", context.toString());
        Intent intent = new Intent(context, getConfActivityClass(context));
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setAction(ZMConfIntentParam.ACTION_RETURN_TO_CONF);

        ActivityLauncher.start(context, intent);

        ChatActionLogger.logReturnToConf();
    }

    /**
     * 判断是不是Guest
     *
     * @return true：guest
     */
    public static boolean isGuest() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        return !(confContext == null) && confContext.amIGuest();
    }

    /**
     * 展示被主持人静音或解除静音的提示
     *
     * @param tipMessageType 提示类型
     */
    public static void showMuteTip(@NonNull ConfActivity activity, int tipMessageType) {
        // Types 5 to 8 each show their own tip text for 3000 ms under the matching TipMessageType
        // name. Any other type shows nothing.
        if (tipMessageType == 5) {
            TipHelper.showTip(activity.getSupportFragmentManager(),
                    TipMessageType.TIP_AUDIO_MUTED_BY_HOST.name(),
                    activity.getString(StringRes2.tipMutedByHost),
                    3000L);
        } else if (tipMessageType == 6) {
            TipHelper.showTip(activity.getSupportFragmentManager(),
                    TipMessageType.TIP_AUDIO_MUTED_BY_HOST_MUTEALL.name(),
                    activity.getString(StringRes2.tipMutedByHostAll),
                    3000L);
        } else if (tipMessageType == 7) {
            TipHelper.showTip(activity.getSupportFragmentManager(),
                    TipMessageType.TIP_AUDIO_UNMUTED_BY_HOST.name(),
                    activity.getString(StringRes2.tipUnmutedByHost),
                    3000L);
        } else if (tipMessageType == 8) {
            TipHelper.showTip(activity.getSupportFragmentManager(),
                    TipMessageType.TIP_AUDIO_UNMUTED_BY_HOST_UNMUTEALL.name(),
                    activity.getString(StringRes2.tipUnmutedByHostAll),
                    3000L);
        }
    }


    /**
     * 关闭会议界面并离开当前会议。
     *
     * @param activity ConfActivity
     */
    public static void leaveCall(@Nullable ConfActivity activity) {
        // A null activity does nothing, not even leaving the conference. The activity is finished
        // first and ConfMgr leaves afterwards; endCall uses the same order but calls
        // endConference.
        if (activity != null) {
            ZMLog.info("ZmMeetingUtils", "leaveCall");
            activity.finish(true);
            ConfMgr.getInstance().leaveConference();
        }
    }

    /**
     * 获取自己的音频状态
     *
     * @return 音频状态
     * @see CmmConfStatus
     */
    @Nullable
    public static CmmAudioStatus getMyAudioStatus() {
        // Null when the conference is not connected or my user is missing, so callers must handle
        // null even in a running meeting.
        if (!ConfMgr.getInstance().isConfConnected()) {
            return null;
        }
        CmmUser user = ConfMgr.getInstance().getMyself();
        if (user == null) {
            return null;
        }
        return user.getAudioStatusObj();
    }

    /**
     * 离开会议，并且发送会议退出原因
     */
    public static void leaveConfAndBroadcast(
            @NonNull ConfActivity activity,
            int reason,
            boolean includeFurtherDetailsIfAvailable
    ) {
        // Every path broadcasts message type 16 with a LeaveInfo that carries the report-problem
        // flag and the reason.
        boolean needReportProblem = ConfMgr.getInstance().isNeedReportProblem();
        LeaveInfo leaveInfo = null;

        // Reason 10 leaves the conference first, sends no reason report and no error details, and
        // finishes the activity last.
        if (reason == 10) {
            ZMLog.info("ZmMeetingUtils", "leaveAndUpdate");
            ConfMgr.getInstance().leaveConference();
            leaveInfo = new LeaveInfo(needReportProblem, reason, null);
            ZmPtBroadCastReceiver.sendBroadcast(activity, new BroadcastMessage<>(16, leaveInfo));

            activity.finish(true);
            return;
        } else if (reason == 23) {
            ZMLog.info("ZmMeetingUtils", "leaveAndLogin");

            ConfMgr.getInstance().notifyConfLeaveReason(String.valueOf(getLeaveReasonCode(reason)), true, false);

            leaveInfo = new LeaveInfo(needReportProblem, reason, null);
            ZmPtBroadCastReceiver.sendBroadcast(activity, new BroadcastMessage<>(16, leaveInfo));

            activity.finish(true);
            return;
        }

        // Error details are read from the context only when the caller asks for them;
        // leaveConfDefault never asks.
        LeaveReasonErrorDesc reasonErrorDesc = null;
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        if (includeFurtherDetailsIfAvailable
                && context != null) {
            reasonErrorDesc = context.getLeaveReasonErrorDesc();
        }

        if (context != null) {
            if (reason == 9) {
                // 附带人数上限，网络研讨会还附带直播观看地址
                LimitLeaveInfo limitLeaveInfo = new LimitLeaveInfo(needReportProblem, reason,
                        reasonErrorDesc == null ? null : reasonErrorDesc.toJson());
                leaveInfo = limitLeaveInfo;
                // The limit is read from the context. Webinars also get the live-stream URL, but
                // only when it is non-empty.
                limitLeaveInfo.setParticipantLimit(context.getParticipantLimit());
                if (context.isWebinar()) {
                    String liveStreamViewUrl = context.getLiveStreamViewUrl();
                    if (!StringUtils.isEmptyOrNull(liveStreamViewUrl)) {
                        limitLeaveInfo.setLiveStreamViewUrl(liveStreamViewUrl);
                    }
                }
            } else if (reason == 1) {
                // 附带最后的网络错误码
                ErrorLeaveInfo errorLeaveInfo = new ErrorLeaveInfo(needReportProblem, reason,
                        reasonErrorDesc == null ? null : reasonErrorDesc.toJson());
                leaveInfo = errorLeaveInfo;
                errorLeaveInfo.setNetworkErrorCode(ConfMgr.getInstance().getLastNetworkErrorCode());
            }
        }

        // The third argument is true only for reason 1, the same reason whose LeaveInfo carries
        // the last network error code.
        ConfMgr.getInstance().notifyConfLeaveReason(String.valueOf(getLeaveReasonCode(reason))
                , true, reason == 1);

        // Reasons other than 1 and 9, or a missing context, fall back to a plain LeaveInfo that
        // still carries any error details.
        if (leaveInfo == null) {
            leaveInfo = new LeaveInfo(needReportProblem, reason,
                    reasonErrorDesc != null ? reasonErrorDesc.toJson() : null);
        }

        ZmPtBroadCastReceiver.sendBroadcast(activity, new BroadcastMessage<>(16, leaveInfo));

        // leaveCall finishes the activity and leaves only after the broadcast has been sent.
        leaveCall(activity);
    }

    /**
     * Leaves without the context's error description, through the general branch of
     * leaveConfAndBroadcast.
     */
    public static void leaveConfDefault(@NonNull ConfActivity activity, int reason) {
        leaveConfAndBroadcast(activity, reason, false);
    }

    /**
     * 获取会议的保密水印文字
     *
     * @return 水印信息
     */
    public static String getConfidentialWatermarkText() {
        // The result is empty unless the context supports the watermark, the status says it is on
        // and the configured text is non-empty. createTextWatermarkBitmap treats an empty result
        // as no watermark.
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        StringBuffer sb = new StringBuffer();

        CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
        // 检查是否支持并开启了水印
        if (confContext != null
                && confContext.isSupportConfidentialWaterMarker()
                && confStatusObj != null
                && confStatusObj.isWatermarkOn()) {
            String confidentialWaterMarker = confContext.getConfidentialWaterMarker();
            if (!StringUtils.isEmptyOrNull(confidentialWaterMarker)) {
                sb.append(confidentialWaterMarker);
            }
        }

        return sb.toString();
    }

    /**
     * 更新视图的底部边距，使其不与工具栏重叠。
     */
    public static void adjustViewBottomMargin(@NonNull ConfActivity activity, @NonNull View lytGroupVideo) {
        // A toolbar that is GONE leaves the margin as it was. Otherwise the margin becomes the
        // toolbar's current height plus the toolbar gap dimension, so the toolbar must already be
        // measured. The layout params must be MarginLayoutParams or the cast fails.
        ConfToolbar toolbar = activity.findViewById(ViewIds.confToolbar);

        if (toolbar.getVisibility() != View.GONE) {
            ViewGroup.MarginLayoutParams layoutLp = (ViewGroup.MarginLayoutParams)
                    lytGroupVideo.getLayoutParams();
            layoutLp.bottomMargin = toolbar.getHeight() + activity.getResources().getDimensionPixelSize(DimenIds.toolbarGap);
            lytGroupVideo.setLayoutParams(layoutLp);
        }
    }

    /**
     * Acts only for a non-zero conference number equal to the current context's number, and only
     * for calls launched with reason 1. In that case the original host ends the conference and
     * anyone else leaves it; number 0 or a different number is ignored.
     */
    public static void handleCallEndForConf(@Nullable ConfActivity activity, long confNumber) {
        if (activity == null) {
            return;
        }

        if (confNumber == 0) {
            return;
        }

        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return;
        }

        if (confNumber != confContext.getConfNumber()) {
            return;
        }

        int launchReason = confContext.getLaunchReason();
        if (confContext.isCall() && launchReason == 1) {
            if (confContext.getOrginalHost()) {
                endCall(activity);
            } else {
                leaveCall(activity);
            }
        }
    }

    public static boolean needShowPresenterNameOnWatermark() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return false;
        }
        return confContext.needShowPresenterNameToWaterMark();
    }

    /**
     * The dialog cannot be cancelled and offers only the confirm button, which leaves through
     * leaveCall.
     */
    public static void showLeaveConfirmDialog(ConfActivity a, String title, String msg) {
        new ZMAlertDialog.Builder(a).setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(us.zoom.androidlib.R.string.confirmButton,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                leaveCall(a);
                            }
                        })
                .create().show();
    }

    /**
     * With a password, the name is saved only when it is non-empty, and both go to
     * onUserInputPassword. Without a password, the name is saved even when empty, joining is
     * confirmed, and the view switches to the conference view only if the retained fragment is
     * retained and no call-out is in progress.
     */
    public static void joinConfWithPasswordAndName(
            @NonNull ConfActivity activity,
            String pwd, String confName
    ) {
        if (!StringUtils.isEmptyOrNull(pwd)) {
            if (!StringUtils.isEmptyOrNull(confName)) {
                PreferenceUtil.saveStringValue("screen_name", confName);
            }
            ConfMgr.getInstance().onUserInputPassword(pwd, confName, false);
        } else {
            PreferenceUtil.saveStringValue("screen_name", confName);
            ConfMgr.getInstance().onUserConfirmToJoin(true, confName);
            if (activity.getRetainedFragment().isRetained() && !ConfMgr.getInstance().isCallingOut()) {
                activity.switchViewTo(ZMConfEnumViewMode.CONF_VIEW);
            }
        }
    }

    /**
     * 获取本地缓存的备选主持人邮箱
     *
     * @see #saveAlternateHosts(List, Set)
     */
    @Nullable
    public static Set<String> getAlternateHostCache() {
        // Reads a JSON array of emails from the app property store under
        // android.alternate.host.cache. A missing store, an empty value or any parse error gives
        // null; each element is converted with toString.
        ZoomAppPropData propData = ZoomAppPropData.getInstance();
        if (propData == null) {
            return null;
        }
        String hostsString = propData.queryWithKey("android.alternate.host.cache", null);
        if (StringUtils.isEmptyOrNull(hostsString)) {
            return null;
        }


        try {
            Set<String> alterHosts = new HashSet<>();
            JSONArray array = new JSONArray(hostsString);
            int length = array.length();
            for (int i = 0; i < length; ++i) {
                alterHosts.add(array.get(i).toString());
            }

            return alterHosts;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * The mute-by-self flag is set before audio is stopped. If stopAudio fails, the flag is
     * restored from the context's old value for the current conference option. A missing context
     * skips everything, and audioMgr must not be null.
     */
    public static void muteAndStopAudio(AudioSessionMgr audioMgr) {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null) {
            long confOption = confContext.getConfOption();
            audioMgr.setMutebySelfFlag(true);
            if (!audioMgr.stopAudio()) {
                audioMgr.setMutebySelfFlag(confContext.getOldMuteMyselfFlag(confOption));
            }
        }
    }

    /**
     * 将本地联系人中的备选主持人邮箱合并保存到缓存
     *
     * @see #buildAlterHostList(List, Set)
     */
    public static void saveAlternateHosts(
            @Nullable List<AlterHost> alterHosts,
            @NonNull Set<String> hostsInLocal
    ) {
        // Only hosts whose email buildAlterHostList recorded as a local contact are kept. Nothing
        // is written when none match or when the property store is missing.
        if (alterHosts == null || alterHosts.isEmpty()) {
            return;
        }

        Set<String> save = new HashSet<>();
        for (AlterHost alterHost : alterHosts) {
            String email = alterHost.getEmail();
            if (hostsInLocal.contains(email)) {
                save.add(email);
            }
        }

        if (save.isEmpty()) {
            return;
        }

        ZoomAppPropData propData = ZoomAppPropData.getInstance();
        if (propData == null) {
            return;
        }

        // Cached emails are merged in, so this method only adds to the cache and the set drops
        // duplicates. For example a cache holding a and a new local b writes both in set order.
        Set<String> cache = getAlternateHostCache();
        if (cache != null && !cache.isEmpty()) {
            save.addAll(cache);
        }

        try {
            propData.setKeyValue("android.alternate.host.cache", new JSONArray(save).toString());
        } catch (Exception e) {
            ZMLog.error("ZmMeetingUtils", e.toString());
        }
    }

    /**
     * Builds a button bitmask for the toolbar. Raise hand (0x40), Q&A (0x80) and chat (0x100)
     * start on, and when the conference is not connected only these three are set.
     */
    public static void updateToolbarButtons(
            @NonNull ConfToolbar confToolbar,
            @Nullable CmmUser myself
    ) {
        ConfMgr confMgr = ConfMgr.getInstance();
        // 默认的举手、问答和聊天按钮
        final int BASIC_BUTTON = 0x40
                | 0x80
                | 0x100;
        int buttons = BASIC_BUTTON;
        boolean isConfConnected = confMgr.isConfConnected();
        if (isConfConnected) {
            CmmConfContext confContext = confMgr.getConfContext();
            // A connected conference without a context returns before setButtons, so the toolbar
            // keeps the buttons it had before.
            if (confContext == null) {
                return;
            }

            if (myself != null) {
                ConfAppProtos.CmmAudioStatus audioStatus = myself.getAudioStatusObj();
                // Audio type 2 adds 0x2, a view-only user who can talk adds 0x22 (0x20 and 0x2),
                // and any other user adds 0x20. A missing user or audio status adds nothing.
                if (audioStatus != null) {
                    if (audioStatus.getAudiotype() == 2L) {
                        //未连接语音
                        buttons |= 0x2;

                    } else if (myself.isViewOnlyUserCanTalk()) {
                        buttons |= 0x22;
                    } else {
                        buttons |= 0x20;
                    }
                }
            }

            if (confContext.isQANDAOFF()) {
                // 关闭问答时隐藏问答按钮
                buttons &= ~0x80;
            }

            if (confContext.isChatOff()) {
                buttons &= ~0x100;
            } else {
                // The badge takes the number of unread message indexes; a null array leaves the
                // badge as it was.
                int[] indexes = confMgr.getUnreadChatMessageIndexes();
                if (indexes != null) {
                    confToolbar.setChatsButton(indexes.length);
                }
            }

            if (PreferenceUtil.readBooleanValue("sdk_no_chat", false)) {
                buttons &= ~0x100;
            }

            // Example: connected, audio type 2, chat off and raise hand not allowed give 0x80 |
            // 0x2 = 0x82.
            CmmConfStatus confStatusObj = confMgr.getConfStatusObj();
            if (confStatusObj != null && !confStatusObj.isAllowRaiseHand()) {
                buttons &= ~0x40;
            }
        }
        confToolbar.setButtons(buttons);
    }

    /**
     * 需要时显示开始录制的免责声明，否则直接开始云录制
     */
    public static void showStartRecordingDisclaimer(ZMActivity activity) {
        // Without an activity, without a context, or when no disclaimer is required, cloud
        // recording starts at once. Otherwise only the dialog is shown here, with the disclaimer
        // info tagged as type 3; a null disclaimer shows nothing and starts nothing.
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (activity == null || confContext == null || !confContext.needPromptStartRecordingDisclaimer()) {
            startCmrIfAvailable();
            return;
        }
        CustomizeInfo customizeInfo = confContext.getStartRecordingDisclaimer();
        if (customizeInfo != null) {
            customizeInfo.setType(3);
            RecordingDisclaimerDialog.show(activity, customizeInfo);
        }
    }


    /**
     * 根据参会人员当前状态加入到对应的分组
     */
    public static void addToParticipantGroup(@NonNull UserItem userItem,
                                             @NonNull CmmUser userInfo,
                                             @NonNull ConfUI confUI,
                                             @NonNull HashMap<String, List<UserItem>> participants,
                                             @Nullable CmmConfStatus confStatus) {
        //Host 主持人
        if (confUI.isDisplayAsHost(userItem.nodeId)) {
            PListView.ParticipantGroup group = PListView.ParticipantGroup.Host;
            List<UserItem> hostItems = participants.get(group.name());
            if (hostItems == null) {
                hostItems = new ArrayList<>();
                participants.put(group.name(), hostItems);
            }
            hostItems.add(userItem);
            return;
        }

        //ComputerAudio  共享电脑音频的人
        if (userInfo.isSharingPureComputerAudio()) {
            PListView.ParticipantGroup group = PListView.ParticipantGroup.ComputerAudio;
            List<UserItem> audioItems = participants.get(group.name());
            if (audioItems == null) {
                audioItems = new ArrayList<>();
                participants.put(group.name(), audioItems);
            }
            audioItems.add(userItem);
            return;
        }

        //Interpreter 同声传译的人
        if (userInfo.isInterpreter()) {
            PListView.ParticipantGroup group = PListView.ParticipantGroup.Interpreter;
            List<UserItem> interpreters = participants.get(group.name());
            if (interpreters == null) {
                interpreters = new ArrayList<>();
                participants.put(group.name(), interpreters);
            }
            interpreters.add(userItem);
            return;
        }

        //Cohost 联席主持人
        if (confUI.isDisplayAsCohost(userItem.nodeId)) {
            PListView.ParticipantGroup group = PListView.ParticipantGroup.Cohost;
            List<UserItem> cohostItems = participants.get(group.name());
            if (cohostItems == null) {
                cohostItems = new ArrayList<>();
                participants.put(group.name(), cohostItems);
            }
            cohostItems.add(userItem);
            return;
        }


        //RaisedHands 举手的人
        if (userInfo.getRaiseHandState()) {
            PListView.ParticipantGroup group = PListView.ParticipantGroup.RaisedHands;
            List<UserItem> handRaised = participants.get(group.name());
            if (handRaised == null) {
                handRaised = new ArrayList<>();
                participants.put(group.name(), handRaised);
            }
            handRaised.add(userItem);
            return;
        }

        //Myself  自己
        if (confStatus != null
                && confStatus.isMyself(userItem.nodeId)) {
            PListView.ParticipantGroup group = PListView.ParticipantGroup.MySelf;
            List<UserItem> myself = participants.get(group.name());
            if (myself == null) {
                myself = new ArrayList<>();
                participants.put(group.name(), myself);
            }
            myself.add(userItem);

            return;
        }


        List<UserItem> unMuteItems;
        // Audio type 2, muted audio or a missing status sends the item to Others. unMuteItems
        // holds whichever of the two lists was chosen.
        CmmAudioStatus audioStatus = userInfo.getAudioStatusObj();
        //UnmuteAudio  没有静音的人
        if (audioStatus != null
                && audioStatus.getAudiotype() != 2L &&
                !audioStatus.getIsMuted()) {
            PListView.ParticipantGroup group = PListView.ParticipantGroup.UnmuteAudio;
            unMuteItems = participants.get(group.name());
            if (unMuteItems == null) {
                unMuteItems = new ArrayList<>();
                participants.put(group.name(), unMuteItems);
            }
        } else {
            //其余参会人员放到Others对应的list里面
            PListView.ParticipantGroup group = PListView.ParticipantGroup.Others;
            unMuteItems = participants.get(group.name());
            if (unMuteItems == null) {
                unMuteItems = new ArrayList<>();
                participants.put(group.name(), unMuteItems);
            }
        }
        unMuteItems.add(userItem);
    }

    /**
     * 呼出状态改变时的处理
     */
    public static void handleCallOutStatusChanged(@NonNull ZMActivity activity, long ret) {
        // The long result is truncated to int. 0 and the codes 4 to 16 close the call-out dialog
        // and set the auto-called-or-canceled flag in ConfDataHelper; other codes leave both
        // alone.
        String TAG = "ZmMeetingUtils";
        ZMLog.debug(TAG, "handleCallOutStatusChanged ret=" + ret);
        int errCode = (int) ret;
        if (errCode == 0) {
            CallOutDialogHelper.dismiss(activity.getSupportFragmentManager());
            ConfDataHelper.getInstance().setmIsAutoCalledOrCanceledCall(true);
        } else {
            switch (errCode) {
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16: {
                    CallOutDialogHelper.dismiss(activity.getSupportFragmentManager());
                    ConfDataHelper.getInstance().setmIsAutoCalledOrCanceledCall(true);
                    break;
                }
                default:
                    break;
            }
        }
        // Codes 4, 7 and 9 offer to call the saved call-me number again through startCallOut, code
        // 5 offers callMyPhone instead, and codes 12, 14 and 15 show a not-available alert. With
        // no saved number, codes 4, 5, 7 and 9 show nothing.
        switch (errCode) {
            case 4:
            case 7:
            case 9: {
                String phoneNumber = getCallMePhoneNumber();
                if (!StringUtils.isEmptyOrNull(phoneNumber)) {
                    AlertUtil.showAlert(activity,
                            activity.getString(StringRes2.callOutFailedTitle),
                            phoneNumber,
                            StringRes2.callMeNowButton, StringRes2.cancelButton, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startCallOut(activity, phoneNumber);
                                }
                            });
                }
                break;
            }
            case 12:
            case 14:
            case 15:
                AlertUtil.showAlert(activity,
                        StringRes2.callOutNotAvailable,
                        StringRes2.callOutNotAvailableMsg);
                break;
            case 5: {
                String phoneNumber = getCallMePhoneNumber();
                if (!StringUtils.isEmptyOrNull(phoneNumber)) {
                    AlertUtil.showAlert(activity,
                            activity.getString(StringRes2.callOutFailedTitle),
                            phoneNumber,
                            StringRes2.callMeButton, StringRes2.cancelButton, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    callMyPhone(activity);
                                }
                            });
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 分发与会者数据
     *
     * @param participants     参会人员数据
     * @param firstBatchList   第一批次需要处理人员的列表
     * @param remainingUserIds 剩下需要处理人员的信息
     */
    public static void distributeParticipants(@NonNull HashMap<String, List<UserItem>> participants,
                                              @NonNull List<UserItem> firstBatchList,
                                              @NonNull List<UserItem> remainingUserIds) {
        // Walks the groups in enum order and fills firstBatchList up to DeviceTuning.maxBatchSize,
        // splitting the group that would overflow it. The rest of that group and every later group
        // go to remainingUserIds. Example with a limit of 50: groups of 30, 15 and 12 give 45
        // after two groups, then 45 + 12 = 57 > 50, so 5 join the first batch and 7 go to the
        // rest. A total of exactly 50 stays in the first batch.
        PListView.ParticipantGroup[] groups = PListView.ParticipantGroup.values();
        boolean append = false;
        for (PListView.ParticipantGroup group : groups) {
            List<UserItem> item = participants.get(group.name());
            if (item == null || item.isEmpty()) {
                continue;
            }
            if (append) {
                remainingUserIds.addAll(item);
            } else {
                int size = item.size() + firstBatchList.size();
                append = size > DeviceTuning.maxBatchSize;
                if (append) {
                    int delta = DeviceTuning.maxBatchSize - firstBatchList.size();
                    if (delta > 0) {
                        firstBatchList.addAll(item.subList(0, delta));
                    }
                    if (delta < item.size()) {
                        remainingUserIds.addAll(item.subList(delta, item.size()));
                    }
                } else {
                    firstBatchList.addAll(item);
                }
            }
        }

    }

    public static void toggleRaiseHand(@Nullable ZMActivity activity,
                                       @Nullable View actionView) {
        // When my hand is up, user command 41 is sent for my node, with an announcement on success
        // if spoken feedback is on. Otherwise an activity is required; handleCallMeTipIfNeeded may
        // send command 40 itself and return true, and only when it returns false is the raise-hand
        // dialog shown.
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself == null) {
            return;
        }
        if (myself.getRaiseHandState()) {
            boolean success = ConfMgr.getInstance().handleUserCmd(41, myself.getNodeId());
            if (success && actionView != null
                    && ActivityUtil.isSpokenFeedbackEnabled(activity)) {
                ActivityUtil.announceStringRes(actionView, StringRes2.raiseHandAnnouncement);
            }
        } else {
            if (activity == null) {
                return;
            }
            if (handleCallMeTipIfNeeded(activity, actionView)) {
                return;
            }
            RaiseHandDialogHelper.show(activity, myself.getNodeId());
        }
    }

    public static void checkHeadsetForAudio(@NonNull ZMActivity activity) {
        // When isBluetoothAndWiredHeadsetOn reports true the headset dialog is shown and the
        // speaker is not touched; otherwise the loudspeaker state is recomputed through
        // updateLoudSpeakerStatus.
        boolean isHeadsetPlugIn = HeadsetUtil.getInstance().isBluetoothAndWiredHeadsetOn();
        if (isHeadsetPlugIn) {
            HeadsetDialogHelper.show(activity.getSupportFragmentManager());
        } else {
            updateLoudSpeakerStatus(activity);
        }
    }

    /**
     * 开始呼叫的方法
     */
    private static void startCallOut(@NonNull ZMActivity activity, @NonNull String phoneNumber) {
        // Both ConfDataHelper flags are set before the call-out is started and set back to false
        // if it fails to start. The call-out dialog appears only on success, and a missing status
        // object does nothing.
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confStatus != null) {
            ConfDataHelper dataHelper = ConfDataHelper.getInstance();
            dataHelper.setmIsAutoCalledOrCanceledCall(true);
            dataHelper.setmIsNeedHandleCallOutStatusChangedInMeeting(true);
            if (confStatus.startCallOut(phoneNumber)) {
                CallOutDialogHelper.show(activity, phoneNumber);
            } else {
                dataHelper.setmIsAutoCalledOrCanceledCall(false);
                dataHelper.setmIsNeedHandleCallOutStatusChangedInMeeting(false);
            }
        }
    }

    /**
     * 打开私聊界面
     */
    public static void openPrivateChat(@Nullable ZMActivity activity, long buddyNo) {
        // The sdk_no_chat preference blocks all chat before anything else is checked. A non-zero
        // buddy means private chat, which needs a context with private chat on; buddy 0 opens chat
        // even without a context. Tablets show a fragment, and phones start the chat activity with
        // request code 0.
        boolean isNoChat = PreferenceUtil.readBooleanValue("sdk_no_chat", false);
        if (isNoChat) {
            return;
        }

        if (activity == null) {
            return;
        }

        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (buddyNo != 0 && (confContext == null || confContext.isPrivateChatOFF())) {
            return;
        }

        if (FragmentUtil.isTabletLayout(activity)) {
            RcvSettingsNavigator.showChatFragment(activity.getSupportFragmentManager(), buddyNo);
        } else {
            RcvSettingsNavigator.openChatActivity(activity, 0, buddyNo);
        }
    }


    /**
     * 当前音频是否为静音状态
     *
     * @return true：是
     */
    public static boolean isAudioMuted() {
        // A missing manager, user or status reads as not muted. The audio type is not checked
        // here, unlike isAudioUnmuted.
        AudioSessionMgr audioSessionMgr = ConfMgr.getInstance().getAudioObj();
        if (audioSessionMgr == null) {
            ZMLog.error("ZmMeetingUtils", "isAudioMuted: get audioMgr failed");
            return false;
        }
        CmmUser user = ConfMgr.getInstance().getMyself();
        if (user == null) {
            return false;
        }
        CmmAudioStatus audioStatus = user.getAudioStatusObj();
        if (audioStatus == null) {
            return false;
        }
        return audioStatus.getIsMuted();
    }

    /**
     * 更新会议号视图。
     * 显示会议号，以及表示加密状态等的图标。
     */
    public static void updateMeetingIdView(
            @Nullable ZMActivity activity,
            @Nullable View lstMeetingInfoView,
            String meetingNo,
            @Nullable ConfParams confParams,
            boolean withEncryptionIcon,
            boolean itIsSmallGoodOrNormal
    ) {
        // A missing activity, view or context leaves the view untouched. The four child views are
        // used without null checks, so lstMeetingInfoView must contain all of them.
        if (activity == null) {
            return;
        }

        if (lstMeetingInfoView == null) {
            return;
        }

        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return;
        }

        TextView txtMeetingId = lstMeetingInfoView.findViewById(ViewIds.meetingIdText);

        ImageView encryptIcon = lstMeetingInfoView.findViewById(ViewIds.encryptIcon);
        ImageView govIcon = lstMeetingInfoView.findViewById(ViewIds.govIcon);
        ImageView accessIcon = lstMeetingInfoView.findViewById(ViewIds.accessIcon);

        // When ConfParams disables the meeting-id text, the text and all three icons are hidden
        // and the content description is not updated.
        if (confParams != null && confParams.isMeetingIdTextDisabled()) {
            txtMeetingId.setVisibility(View.GONE);
            encryptIcon.setVisibility(View.GONE);
            govIcon.setVisibility(View.GONE);
            accessIcon.setVisibility(View.GONE);
            return;
        }
        txtMeetingId.setVisibility(View.VISIBLE);

        // Text choice: end-to-end encrypted meetings show e2eMeetingName at 14sp. Other meetings
        // show meetingNo at 16sp, or meetingIdFallback when it is empty, and BO meetings show the
        // name from getMyBOMeetingName(2) instead.
        if (confContext.isE2EEncMeeting()) {
            txtMeetingId.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            txtMeetingId.setText(StringRes2.e2eMeetingName);
        } else {
            if (!BOUtil.isInBOMeeting()) {
                if (!StringUtils.isEmptyOrNull(meetingNo)) {
                    txtMeetingId.setText(meetingNo);
                } else {
                    txtMeetingId.setText(StringRes2.meetingIdFallback);
                }
                txtMeetingId.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                txtMeetingId.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                txtMeetingId.setText(BOUtil.getMyBOMeetingName(2));
            }
        }
        // The accessibility description starts with the shown text and a comma, then the two role
        // strings when encryption icons are requested. The encryption and government descriptions
        // are appended further down.
        StringBuilder string = new StringBuilder();
        string.append(txtMeetingId.getText());
        string.append(", ");
        if (withEncryptionIcon) {
            string.append(activity.getString(StringRes2.ariaHostRole));
            string.append(", ");
            string.append(activity.getString(StringRes2.ariaVideoRole));
            string.append(", ");
        }
        Drawable wrappedAccessIcon = null;
        Drawable wrappedEncryptIcon = null;

        int noEncryptionIconResId = DrawableIds.iconNoEncryption;
        int confAccessIconResId, govIconResId, e2eIconResId, alg1EncryptIconResId, alg2EncryptIconResId;
        // Two icon sets exist, and itIsSmallGoodOrNormal selects the alternate set. Without full
        // features, the two algorithm icons use fallbacks whichever set is chosen.
        if (!itIsSmallGoodOrNormal) {
            confAccessIconResId = DrawableIds.iconDefault;
            alg1EncryptIconResId = DrawableIds.iconEncryptAlg1;
            alg2EncryptIconResId = DrawableIds.iconEncryptAlg2;
            e2eIconResId = DrawableIds.iconE2e;
            govIconResId = DrawableIds.iconGov;
        } else {
            confAccessIconResId = DrawableIds.iconAltDefault;
            alg1EncryptIconResId = DrawableIds.iconAltAlg1;
            alg2EncryptIconResId = DrawableIds.iconAltAlg2;
            e2eIconResId = DrawableIds.iconAltE2e;
            govIconResId = DrawableIds.iconAltGov;
        }

        // 不满足条件时使用备用的加密图标
        if (!AppInitializer.isFullFeatureEnabled()) {
            alg1EncryptIconResId = DrawableIds.iconFallbackAlg1;
            alg2EncryptIconResId = DrawableIds.iconFallbackAlg2;
        }

        // 不显示加密信息时使用无加密图标
        confAccessIconResId = withEncryptionIcon ?
                confAccessIconResId :
                DrawableIds.iconNoEncryption;
        // Without withEncryptionIcon the access icon becomes the no-encryption icon. Its bounds
        // are set to the drawable's minimum width and height.
        Drawable accessDrawable = activity.getDrawable(confAccessIconResId);
        if (accessDrawable != null) {
            //只需设置大小
            accessDrawable.setBounds(0, 0, accessDrawable.getMinimumWidth(), accessDrawable.getMinimumHeight());
        }
        wrappedAccessIcon = accessDrawable;

        boolean e2e = false;
        if (ConfMgr.getInstance().getConfContext() != null) {
            if (ConfMgr.getInstance().getConfContext().isE2EEncMeeting()) {
                e2e = true;
            }
        }
        // End-to-end meetings get the e2e icon and description. Otherwise algorithm 1 or 2 selects
        // its icon and description, and any other value keeps the no-encryption icon with no
        // description appended.
        if (e2e) {
            Drawable encryptDrawable = activity.getDrawable(e2eIconResId);
            string.append(activity.getString(StringRes2.e2eEncryptionDesc));
            wrappedEncryptIcon = encryptDrawable;
        } else {
            int confEncryptionIconAlg = confContext.getConfEncryptionAlg();
            int confEncryptionIconResId = noEncryptionIconResId;
            if (confEncryptionIconAlg == 1) {
                confEncryptionIconResId = alg1EncryptIconResId;
                string.append(activity.getString(StringRes2.encryptionAlg1Desc));
            } else if (confEncryptionIconAlg == 2) {
                confEncryptionIconResId = alg2EncryptIconResId;
                string.append(activity.getString(StringRes2.encryptionAlg2Desc));
            }
            Drawable encryptDrawable = activity.getDrawable(confEncryptionIconResId);
            wrappedEncryptIcon = encryptDrawable;
        }

        if (wrappedEncryptIcon != null) {
            //只需设置大小
            wrappedEncryptIcon.setBounds(0, 0, wrappedEncryptIcon.getMinimumWidth(), wrappedEncryptIcon.getMinimumHeight());
        }

        encryptIcon.setVisibility(View.VISIBLE);
        encryptIcon.setBackground(wrappedEncryptIcon);

        // The government icon and its description appear only in a government environment;
        // otherwise the icon is hidden and nothing is appended.
        if (confContext.isGovEnvironment()) {
            govIcon.setVisibility(View.VISIBLE);
            govIcon.setBackgroundResource(govIconResId);
            string.append(activity.getString(StringRes2.govEnvDesc));
        } else {
            govIcon.setVisibility(View.GONE);
        }

        accessIcon.setVisibility(View.VISIBLE);
        accessIcon.setBackground(wrappedAccessIcon);

        // Only with withEncryptionIcon does a tap open the info dialog. Otherwise no listener is
        // set here, so a listener set by an earlier call stays in place.
        if (withEncryptionIcon) {
            lstMeetingInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InfoDialogHelper.show(activity.getSupportFragmentManager());
                }
            });
        }

        lstMeetingInfoView.setContentDescription(string.toString());
    }

    /**
     * 用户是否在说话
     *
     * @param userId 用户ID
     * @return true：在说话
     */
    public static boolean isUserTalking(long userId) {
        CmmUser cmmUser = ConfMgr.getInstance().getUserById(userId);
        if (cmmUser != null) {
            ConfAppProtos.CmmAudioStatus audioStatus = cmmUser.getAudioStatusObj();
            return audioStatus != null && audioStatus.getIsTalking();
        }
        return false;
    }

    /**
     * Passes an empty meeting number, no ConfParams and no encryption icon. Outside e2e and BO
     * meetings the text is therefore meetingIdFallback and the access icon is the no-encryption
     * one.
     */
    public static void updateMeetingIdViewDefault(@Nullable ZMActivity activity, @Nullable View lstMeetingInfoView, boolean itIsSmallGoodOrNormal) {
        updateMeetingIdView(activity, lstMeetingInfoView, "", null, false
                , itIsSmallGoodOrNormal);
    }

    /**
     * 用户是否在发视频
     *
     * @param user ，CmmUser
     * @return true：发视频
     */
    public static boolean isUserSendingVideo(@Nullable CmmUser user) {
        // MMR users, pure call-in users and users in silent mode never count as sending, whatever
        // their video status says.
        if (user == null || user.isMMRUser() || user.isPureCallInUser() || user.inSilentMode()) {
            return false;
        }
        CmmVideoStatus videoStatus = user.getVideoStatusObj();
        return videoStatus != null && videoStatus.getIsSending();
    }

    /**
     * 开始录制会议
     *
     * @return true：已开始录制
     */
    public static boolean startCmrIfAvailable() {
        // Returns true only when the manager allows starting and startCMR succeeds; only in that
        // case is the recording state logged.
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        if (recordMgr == null || !recordMgr.canStartCMR()) {
            return false;
        }
        if (recordMgr.startCMR()) {
            ChatActionLogger.logRecordingState(true, true);
            return true;
        }
        return false;
    }

    /**
     * 当前用户是否是翻译
     *
     * @param interpretationMgr InterpretationMgr
     * @return true：当前用户是翻译
     */
    public static boolean isInterpreterActive(@Nullable InterpretationMgr interpretationMgr) {
        // Requires interpretation to be enabled and started before the interpreter flag is read; a
        // null manager gives false.
        if (interpretationMgr == null) {
            return false;
        }

        if (!isInterpretationActive(interpretationMgr)) {
            return false;
        }

        return interpretationMgr.isInterpreter();
    }

    /**
     * 恢复录制会议
     *
     * @return true：已恢复
     */
    public static boolean resumeCmr() {
        // False without a manager or without control rights; otherwise the result of resumeCMR.
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        if (recordMgr == null) {
            return false;
        }
        if (!recordMgr.canControlCMR()) {
            return false;
        }
        if (!recordMgr.canControlCMR()) {
            return false;
        }
        return recordMgr.resumeCMR();
    }

    /**
     * 显示直播提示
     *
     * @param isBroadcastTipExtend 传给提示的扩展标志
     * @see #copyInviteLinkAndShowTip(ZMActivity, boolean, boolean)
     */
    public static void showBroadcastingTip(@Nullable ZMActivity activity, boolean isBroadcastTipExtend) {
        // The text is resolved now, but the tip is queued on the activity's event task manager
        // under the name showBroadcastingTip. When the task runs, the tip stays for 5000 ms and is
        // announced on the decor view if spoken feedback is on.
        if (activity == null) {
            return;
        }
        String broadcastingTip = activity.getString(StringRes2.broadcastingTip);

        activity.getNonNullEventTaskManagerOrThrowException().pushLater("showBroadcastingTip", new EventTaskRunnable("copyInviteLinkAndShowTip") {
            @Override
            public void run(@NonNull EventData eventData) {
                ZMLog.info("ZmMeetingUtils", "showBroadcastingTip");
                if (activity != null) {
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    BroadcastTip.show(fragmentManager,
                            broadcastingTip,
                            5000L,
                            isBroadcastTipExtend);
                    if (ActivityUtil.isSpokenFeedbackEnabled(activity)) {
                        ActivityUtil.announceStringRes(activity.getWindow().getDecorView(), StringRes2.broadcastingTip);
                    }
                }
            }
        });

    }

    /**
     * 当前poll是否Active
     *
     * @param pollId poll ID
     * @return true: active
     */
    public static boolean isPollActive(String pollId) {
        // A poll counts as active only in polling state 3. An unknown id or a missing manager
        // counts as inactive.
        PollingMgr pollMgr = ConfMgr.getInstance().getPollObj();
        if (pollMgr == null) {
            return false;
        }
        PollingDoc pollingDoc = pollMgr.getPollingDocById(pollId);
        return pollingDoc != null && pollingDoc.getPollingState() == 3;
    }

    /**
     * 暂停录制
     *
     * @return true：已暂停
     */
    public static boolean pauseCmr() {
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        if (recordMgr == null) {
            return false;
        }
        if (!recordMgr.canControlCMR()) {
            return false;
        }
        return recordMgr.pauseCMR();
    }

    /**
     * 复制邀请链接
     * 并显示相应的小提示
     *
     * @param isBroadcastTipExtend 传给小提示的扩展标志
     * @param showToast            true：只显示Toast；false：显示小提示
     */
    public static void copyInviteLinkAndShowTip(
            @Nullable ZMActivity activity,
            boolean isBroadcastTipExtend,
            boolean showToast
    ) {
        // Nothing happens unless ShareLinkHelper.canCopy allows it. With showToast a long toast is
        // shown at once and no tip is queued; otherwise a 4000 ms tip is queued like the
        // broadcasting tip.
        if (activity == null) {
            return;
        }
        if (!ShareLinkHelper.canCopy(activity)) {
            return;
        }
        String broadcastingTip = activity.getString(StringRes2.inviteLinkCopied);

        if (showToast) {
            Toast.makeText(activity, broadcastingTip, Toast.LENGTH_LONG).show();
            return;
        }

        activity.getNonNullEventTaskManagerOrThrowException().pushLater("copyInviteLinkAndShowTip", new EventTaskRunnable("copyInviteLinkAndShowTip") {
            @Override
            public void run(@NonNull EventData eventData) {
                ZMLog.info("ZmMeetingUtils", "copyInviteLinkAndShowTip");
                if (activity != null) {
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    BroadcastTip.show(fragmentManager,
                            broadcastingTip,
                            4000L,
                            isBroadcastTipExtend);
                    if (ActivityUtil.isSpokenFeedbackEnabled(activity)) {
                        ActivityUtil.announceStringRes(activity.getWindow().getDecorView(), StringRes2.inviteLinkCopied);
                    }
                }
            }
        });
    }

    /**
     * 停止录制
     *
     * @param isFullyStop true：完全停止
     * @return 有录制管理器时返回true
     */
    public static boolean stopCmr(boolean isFullyStop) {
        // wasPaused is true for a recording that is in progress or paused, and it is logged only
        // when stopRecord succeeds. A recording in progress always gets a full stop. The result is
        // true whenever a manager exists, even if stopping failed.
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        if (recordMgr == null) {
            return false;
        }
        boolean wasPaused = recordMgr.isCMRInProgress() || recordMgr.isCMRPaused();
        if (recordMgr.stopRecord(isFullyStop || recordMgr.isCMRInProgress())) {
            ChatActionLogger.logRecordingState(false, wasPaused);
        }
        return true;
    }

    /**
     * 结束其他会议
     */
    public static void endOtherMeeting() {
        ZMLog.info("ZmMeetingUtils", "endOtherMeeting");
        ConfMgr.getInstance().handleConfCmd(69);
    }

    /**
     * 从 {@link ZMFragment} 中打开私聊界面
     *
     * @param buddyNo Buddy NO.
     */
    public static void openChatFromFragment(@Nullable ZMFragment fragment, long buddyNo) {
        // The host activity must be a ZMActivity or the cast fails. A fragment with no activity
        // does nothing.
        if (fragment == null) {
            return;
        }
        ZMActivity activity = (ZMActivity) fragment.getLifecycleActivity();
        if (activity == null) {
            return;
        }
        openPrivateChat(activity, buddyNo);
    }

    //直播
    public static String getLiveChannelName() {
        // Returns the name of the first channel that is on. Live off or no channel on gives an
        // empty string.
        CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
        if (confStatusObj != null && confStatusObj.isLiveOn()) {
            int count = confStatusObj.getLiveChannelsCount();
            String defaultValue = "";
            for (int i = 0; i < count; i++) {
                if (confStatusObj.isLiveChannelsOn(i)) {
                    defaultValue = confStatusObj.getLiveChannelsName(i);
                    return defaultValue;
                }
            }
            return defaultValue;
        }
        return "";
    }

    /**
     * 音频是否已经连接
     *
     * @return true：已经连接
     */
    public static boolean isAudioConnected() {
        // Connected means any audio type other than 2. A missing manager, user or status counts as
        // not connected.
        AudioSessionMgr audioSessionMgr = ConfMgr.getInstance().getAudioObj();
        if (audioSessionMgr == null) {
            ZMLog.error("ZmMeetingUtils", "isAudioConnected: get audioMgr failed");
            return false;
        }
        CmmUser user = ConfMgr.getInstance().getMyself();
        if (user == null) {
            return false;
        }
        CmmAudioStatus audioStatus = user.getAudioStatusObj();
        if (audioStatus == null) {
            return false;
        }
        return 2L != audioStatus.getAudiotype();
    }

    /**
     * 获取用于复制的会议邀请链接
     *
     * @param joinUrl 无会议上下文时返回的链接
     * @return 复制用的会议链接
     */
    public static String getJoinMeetingUrlForInviteCopy(String joinUrl) {
        // joinUrl is a fallback used only when there is no context. With a context, the context
        // builds the URL using the joinMeetingLabel string.
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null) {
            return confContext.getJoinMeetingUrlForInviteCopy(
                    AppContext.getAppContext().getString(StringRes2.joinMeetingLabel));
        }
        return joinUrl;
    }

    //直播
    public static String getLiveChannelUrl() {
        // Same walk as getLiveChannelName, returning the URL of the first channel that is on.
        CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
        if (confStatusObj != null && confStatusObj.isLiveOn()) {
            int count = confStatusObj.getLiveChannelsCount();
            String defaultValue = "";
            for (int i = 0; i < count; i++) {
                if (confStatusObj.isLiveChannelsOn(i)) {
                    defaultValue = confStatusObj.getLiveChannelUrL(i);
                    return defaultValue;
                }
            }
            return defaultValue;
        }
        return "";
    }

    /**
     * 用户是否是host或CoHost
     *
     * @param nodeId 用户id
     * @return true:host或CoHost
     */
    public static boolean isHostOrCoHostById(long nodeId) {
        // Uses ConfUI's display roles rather than the role flags on CmmUser.
        return ConfUI.getInstance().isDisplayAsHost(nodeId)
                || ConfUI.getInstance().isDisplayAsCohost(nodeId);
    }

    /**
     * 返回会议界面的参会人列表
     *
     * @param context context
     */
    public static void returnToPList(@NonNull Context context) {
        // Unlike returnToConf this adds no NEW_TASK flag, even for a context that is not an
        // Activity.
        ZMLog.info("ZmMeetingUtils", "returnToPList, context=%s", context.toString());
        Intent intent = new Intent(context, getConfActivityClass(context));
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setAction(ZMConfIntentParam.ACTION_RETURN_TO_PLIST);

        ActivityLauncher.start(context, intent);

        ChatActionLogger.logReturnToConf();
    }

    /**
     * 是否处于静默模式
     *
     * @return true：是  false：否
     */
    public static boolean isInSilentMode() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return false;
        }
        return confContext.inSilentMode();
    }

    public static boolean isSameUser(long user1, long user2) {
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        return !(confStatus == null) && confStatus.isSameUser(user1, user2);
    }

    /**
     * 根据会议当前状态上报离开原因后离开会议。
     */
    public static void leaveConfByStatus(ConfActivity activity) {
        // Same as leaveConfWithReason but also accepts a null activity, in which case the reason
        // is still reported while leaveCall does nothing.
        int confStatus = ConfMgr.getInstance().getConfStatus();
        if (confStatus == 8
                || confStatus == 9) {
            ConfMgr.getInstance().notifyConfLeaveReason("10", true);
        } else {
            ConfMgr.getInstance().notifyConfLeaveReason("1", true);
        }
        leaveCall(activity);
    }

    /**
     * 当前是否为直接共享客户端
     *
     * @return ture 是，false 不是
     */
    public static boolean isDirectShareClient() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return false;
        }
        return confContext.isDirectShareClient();
    }

    /**
     * 检查网络是否可用，不可用时弹框提示
     *
     * @return true 表示可用
     */
    public static boolean checkStoragePermission(@NonNull Fragment fragment) {
        // Checks for a data network with NetworkUtil.hasDataNetwork. Without one, a dialog with
        // the storagePermissionRequest text is shown if the fragment has a manager, and false is
        // returned either way.
        boolean hasStoragePermission = NetworkUtil.hasDataNetwork(AppContext.getCurrentContext());
        if (!hasStoragePermission) {
            FragmentManager fragmentManager = fragment.getFragmentManager();
            if (null != fragmentManager) {
                SimpleMessageDialog.newInstance(StringRes2.storagePermissionRequest).show(fragmentManager, SimpleMessageDialog.class.getName());
            }
            return false;
        }
        return true;
    }

    private static void setLoudSpeaker(boolean on) {
        // Stores the preference as 1 or 0, then asks ConfUI to check the loudspeaker, then logs
        // the new state.
        AudioSessionMgr audioObj = ConfMgr.getInstance().getAudioObj();
        if (audioObj == null) {
            return;
        }
        audioObj.setPreferedLoudSpeakerStatus(
                on ?
                        1 :
                        0);
        ConfUI.getInstance().checkOpenLoudSpeaker();
        ChatActionLogger.logLoudSpeaker(on);
    }

    public static boolean isVideoMergedOnShare() {
        ShareSessionMgr shareMgr = ConfMgr.getInstance().getShareObj();
        if (shareMgr == null) {
            return false;
        }
        return shareMgr.isVideoMergedOnShare();
    }

    /**
     * 判断传入的user是否是自己或与当前聊天的user相同
     *
     * @param userId user id
     * @return ture 相同，false 不同
     */
    public static boolean isSameUserAsSelected(ConfActivity activity, long userId) {
        // A missing status counts as a match, and myself always matches. Otherwise the id is
        // compared with the session of the open chat fragment, and no chat fragment means no
        // match.
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confStatus == null) {
            return true;
        }
        if (confStatus.isMyself(userId)) {
            return true;
        } else {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            RcvSettingsNavigator chatFragment = RcvSettingsNavigator.getChatFragment(fragmentManager);
            if (chatFragment != null) {
                return confStatus.isSameUser(userId, chatFragment.getSessionId());
            } else {
                return false;
            }
        }
    }

    /**
     * 音频是否已连接且未静音
     *
     * @return true：未静音
     */
    public static boolean isAudioUnmuted() {
        // Unlike isAudioMuted, audio type 2 counts as not unmuted, so the result is true only for
        // connected, unmuted audio.
        AudioSessionMgr audioSessionMgr = ConfMgr.getInstance().getAudioObj();
        if (audioSessionMgr == null) {
            ZMLog.error("ZmMeetingUtils", "isAudioUnMuted: get audioMgr failed");
            return false;
        }
        CmmUser user = ConfMgr.getInstance().getMyself();
        if (user == null) {
            return false;
        }
        CmmAudioStatus audioStatus = user.getAudioStatusObj();
        if (audioStatus == null) {
            return false;
        }
        return audioStatus.getAudiotype() != 2L && !audioStatus.getIsMuted();
    }

    /**
     * 是否正在共享
     *
     * @return true：是
     */
    public static boolean isSharingActive() {
        // Share statuses 1 and 2 count as sharing; status 3 is reported by isShareActiveState
        // instead.
        ShareSessionMgr shareMgr = ConfMgr.getInstance().getShareObj();
        if (shareMgr == null) {
            return false;
        }
        return 2 == shareMgr.getShareStatus()
                || 1 == shareMgr.getShareStatus();
    }

    /**
     * 是否高亮Guest
     *
     * @param user 用户
     * @return 默认false
     */
    public static boolean isHighlightGuest(@Nullable CmmUser user) {
        // A view-only user who can talk is judged through its Q&A buddy with
        // isHighlightGuestBuddy; other users are judged directly. Highlighting needs the feature
        // on, the user a guest and me not a guest.
        if (user == null) {
            return false;
        }

        if (user.isViewOnlyUserCanTalk()) {
            ZoomQABuddy buddy = QaBuddyUtil.getBuddy(user.getNodeId());
            return buddy != null && isHighlightGuestBuddy(buddy);
        } else {

            CmmConfContext confCtx = ConfMgr.getInstance().getConfContext();
            return !(confCtx == null) && confCtx.isHighlightGuestFeatureEnabled()
                    && user.isGuest()
                    && !confCtx.amIGuest();
        }
    }

    public static boolean isMyself(long nodeId) {
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        return !(confStatus == null) && confStatus.isMyself(nodeId);
    }

    /**
     * 是否是共享Active状态
     *
     * @return true：是
     */
    public static boolean isShareActiveState() {
        ShareSessionMgr shareMgr = ConfMgr.getInstance().getShareObj();
        if (shareMgr == null) {
            return false;
        }
        return 3 == shareMgr.getShareStatus();
    }

    /**
     * 判断是否可以管控传入的user
     *
     * @param me    当前用户
     * @param other 其他参会人user
     * @return true:可以管控传入的user
     */
    public static boolean canManageUser(@NonNull CmmUser me, @NonNull CmmUser other) {
        // Hosts manage anyone, and co-hosts manage users who are neither host nor co-host. A
        // master conference host manages anyone. A BO moderator manages users who are neither BO
        // moderators nor master conference hosts. For example a co-host facing another co-host
        // falls through to the later checks.
        if (me.isHost()) {
            return true;
        }

        if (me.isCoHost() && !other.isHostCoHost()) {
            return true;
        }

        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confStatus == null) {
            return false;
        }

        if (confStatus.isMasterConfHost(me.getNodeId())) {
            return true;
        }

        return me.isBOModerator()
                && !other.isBOModerator()
                && !confStatus.isMasterConfHost(other.getNodeId());
    }

    /**
     * 同声传译已开始、自己不是译员且正在使用电脑音频
     *
     * @param interpretationMgr InterpretationMgr
     * @return true：满足条件
     */
    public static boolean isInterpreterPendingRole(@Nullable InterpretationMgr interpretationMgr) {
        // Requires interpretation enabled and started, me not an interpreter, and computer audio
        // active, which already excludes an ongoing call-out.
        return !(interpretationMgr == null)
                && interpretationMgr.isInterpretationEnabled()
                && interpretationMgr.isInterpretationStarted()
                && !interpretationMgr.isInterpreter()
                && isComputerAudioActive();
    }

    /**
     * 是否在共享PPT
     *
     * @return true：共享
     */
    public static boolean isPptShare() {
        ShareSessionMgr shareMgr = ConfMgr.getInstance().getShareObj();
        if (shareMgr == null) {
            return false;
        }
        return shareMgr.isPPTShare();
    }


    /**
     * 同声传译是否已启用并开始
     *
     * @return true：已开始
     */
    public static boolean isInterpretationActive(@Nullable InterpretationMgr interpretationMgr) {
        return !(interpretationMgr == null)
                && interpretationMgr.isInterpretationEnabled()
                && interpretationMgr.isInterpretationStarted();
    }

    /**
     * 根据自动连接音频的策略尝试连接VoIP或呼叫电话
     *
     * @return true 表示已经开始自动连接
     */
    public static boolean checkCallOutPermission(@NonNull ZMActivity activity) {

        // Acts on the auto-connect policy. Policies 0 and 1 try VoIP without forcing, 2 calls my
        // phone, and 3 forces VoIP on network type 1 and calls my phone on type 2. Any other
        // policy or network type does nothing and returns false.
        int action = PolicyHelper.getAutoConnectAudio();

        if (action == 0) {
            return tryAutoConnectAudio(false);
        } else if (action == 1) {
            return tryAutoConnectAudio(false);
        } else if (action == 2) {
            return tryAutoCallOutToPhone(activity);
        } else if (action == 3) {

            int type = NetworkUtil.getNetworkType(activity);
            if (type == 1) {
                return tryAutoConnectAudio(true);
            } else if (type == 2) {
                return tryAutoCallOutToPhone(activity);
            }
        }
        return false;
    }

    /**
     * 断开会议中的音频
     *
     * @return true：已处理
     */
    public static boolean disableConfAudio() {
        // A missing status is treated as audio type 2. The microphone is unselected only for type
        // 0, then hangUpCurrentAudio ends the current audio, and inner event 2 carries the type
        // read before the hang-up.
        AudioSessionMgr audioSessionMgr = ConfMgr.getInstance().getAudioObj();
        if (audioSessionMgr == null) {
            ZMLog.error("ZmMeetingUtils", "disableConfAudio: get audioMgr failed");
            return false;
        }
        CmmUser user = ConfMgr.getInstance().getMyself();
        if (user == null) {
            return false;
        }
        CmmAudioStatus audioStatus = user.getAudioStatusObj();
        long audioType = audioStatus != null ? audioStatus.getAudiotype() : 2L;

        if (audioType == 0L) {
            // 只有在使用Computer Audio Mode时才会调用
            audioSessionMgr.unSelectMicrophone();
        }
        hangUpCurrentAudio();

        ConfUI.getInstance().handleConfInnerEvent(2, (int) audioType);
        return true;
    }

    public static boolean isScreenShareEnabled(@NonNull ConfParams confParams) {
        // Either the context or ConfParams can disable screen sharing; a missing context also
        // counts as disabled.
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return false;
        }

        // 屏幕共享被禁用
        if (confContext.isScreenShareDisabled()) {
            return false;
        }

        if (confParams.isShareButtonDisabled()) {
            return false;
        }

        return true;
    }

    public static void openIntegration(Context context) {
        Intent intent = new Intent(context, IntegrationActivity.class);
        intent.setAction(IntegrationActivity.ACTION_INTEGRATION);
        ActivityLauncher.start(context, intent);
    }

    /**
     * 断开当前的音频连接
     */
    public static void hangUpCurrentAudio() {
        // Type 0 turns the audio session off, and type 1 hangs up through the conference status.
        // Other types, and a missing user or status, do nothing.
        CmmUser user = ConfMgr.getInstance().getMyself();
        if (user == null) {
            return;
        }
        CmmAudioStatus audioStatus = user.getAudioStatusObj();
        if (audioStatus == null) {
            return;
        }
        long audiotype = audioStatus.getAudiotype();
        if (0L == audiotype) {
            turnOnOffAudioSession(false);
        } else if (1L == audiotype) {
            CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
            if (confStatus != null) {
                confStatus.hangUp();
            }
        }
    }

    public static boolean isHighlightGuestBuddy(@Nullable ZoomQABuddy buddy) {
        if (buddy == null) {
            return false;
        }
        CmmConfContext confCtx = ConfMgr.getInstance().getConfContext();
        return !(confCtx == null) && confCtx.isHighlightGuestFeatureEnabled()
                && buddy.isGuest()
                && !confCtx.amIGuest();
    }

    /**
     * 结束当前的会议
     */
    public static void endCall(@Nullable ConfActivity activity) {
        // Same order as leaveCall, finishing the activity first, but calls endConference instead
        // of leaveConference.
        if (activity != null) {
            ZMLog.info("ZmMeetingUtils", "endCall");
            activity.finish(true);
            ConfMgr.getInstance().endConference();
        }
    }

    /**
     * 获取当前用户的AudioType
     *
     * @return 音频类型
     */
    public static long getMyAudioType() {
        // Not connected, no user and no status all give 2, so callers get the same value for every
        // unknown case.
        if (!ConfMgr.getInstance().isConfConnected()) {
            return 2L;
        }
        CmmUser user = ConfMgr.getInstance().getMyself();
        if (user == null) {
            return 2L;
        }
        CmmAudioStatus audioStatus = user.getAudioStatusObj();
        return audioStatus == null ? 2L : audioStatus.getAudiotype();
    }

    /**
     * 判断传入会议是否为当前进行中的会议
     *
     * @param mi 会议Item
     * @return true:是当前进行中的会议
     */
    public static boolean isActiveCallMeeting(@NonNull MeetingItem mi) {
        // Needs an active call and the app in the foreground. Then either the meeting number or,
        // when an active call id exists, the call id must match. && binds tighter than ||, so the
        // null check and equals form one term.
        boolean isActiveCall = PTApp.getInstance().hasActiveCall()
                && AppContext.getCurrentContext().isAppForeground()
                && (PTApp.getInstance().getActiveMeetingNo() == mi.getMeetingNo()
                || PTApp.getInstance().getActiveCallId() != null
                && PTApp.getInstance().getActiveCallId().equals(mi.getCallId()));
        return isActiveCall;
    }

    /**
     * 保存国家的code
     *
     * @param countryId 国家Id
     */
    public static void saveCountryCode(String countryId) {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return;
        }
        ZMLog.info("ZmMeetingUtils", "saveCountryCodeToLocal: country: " + countryId);
        confContext.saveCountryCodeToLocal(countryId);
    }

    /**
     * 是否允许参与者重命名
     *
     * @return true：允许
     */
    public static boolean isParticipantRenameAllowed() {
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confStatus == null) {
            return false;
        }
        return confStatus.isAllowParticipantRename();
    }

    /**
     * 判断视频单元的渲染器状态
     *
     * @param videoTileView VideoTileView
     * @return 渲染器为画廊单元且满足条件时返回true
     */
    public static boolean isVideoTileRendered(@Nullable VideoTileView videoTileView) {
        // Only gallery tiles can give true, and for them the result is the tile's isMirrored
        // value. Other renderers and a null view give false.
        if (videoTileView == null) {
            return false;
        }
        VideoTileRenderer tileRenderer = videoTileView.getRenderer();
        if (tileRenderer instanceof VideoGalleryTile) {
            return ((VideoGalleryTile) tileRenderer).isMirrored();
        }
        return false;
    }

    //拨打自己手机
    public static void callMyPhone(@NonNull ZMActivity activity) {
        // The action string is built from the package name. If an activity resolves it, it is
        // started for result with request code 1008 and any start failure is logged; otherwise
        // CallMeFallbackDialog is shown.
        Intent intent = new Intent(activity.getPackageName() + ".intent.action.CallMyPhone");
        if (IntentUtil.canResolve(activity, intent)) {
            try {
                ActivityLauncher.startForResult(activity, intent, 1008);
            } catch (Exception e) {
                ZMLog.warnWithThrowable("ZmMeetingUtils", e, "");

            }
        } else {
            CallMeFallbackDialog.show(activity);
        }
    }

    @NonNull
    public static String getMeetingHostName() {
        // A missing context, meeting item or name each give an empty string.
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return "";
        }

        MeetingInfoProto meetingItem = confContext.getMeetingItem();
        if (meetingItem == null) {
            return "";
        }

        String meetingHostName = meetingItem.getMeetingHostName();

        return meetingHostName == null ? "" : meetingHostName;
    }

    public static boolean isHandRaisedById(String userId) {
        ZoomRaiseHandInWebinar raiseHandObj = ConfMgr.getInstance().getRaiseHandAPIObj();
        return raiseHandObj != null
                && raiseHandObj.getRaisedHandStatus(userId);
    }

    /**
     * 连接voip
     *
     * @return true：连接成功
     */
    public static boolean connectVoip() {
        // Already on type 0 gives false with nothing changed. Type 1 is hung up first; then any
        // non-zero type, including 2, turns the audio session on and returns that result.
        AudioSessionMgr audioSessionMgr = ConfMgr.getInstance().getAudioObj();
        if (audioSessionMgr == null) {
            ZMLog.error("ZmMeetingUtils", "connectVoIP: get audioMgr failed");
            return false;
        }

        CmmUser user = ConfMgr.getInstance().getMyself();
        if (user == null) {
            return false;
        }
        CmmAudioStatus audioStatus = user.getAudioStatusObj();
        if (audioStatus == null) {
            return false;
        }

        long audioType = audioStatus.getAudiotype();
        if (0L != audioType) {
            if (1L == audioType) {
                CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
                if (confStatus != null) {
                    confStatus.hangUp();
                }
            }
            return turnOnOffAudioSession(true);
        }
        return false;
    }

    /**
     * 是否有多个视频用户
     *
     * @return true：有多个用户
     */
    public static boolean hasMultipleVideoUsers() {
        // Share sessions and view-only meetings always report false.
        if (ShareUtils.isShareSessionActive()
                || ConfMgr.getInstance().isViewOnlyMeeting()) {
            return false;
        }

        boolean hideNoVideoUser = isHideNoVideoUsersInWallView();
        boolean showMyVideoInGalleryView = ConfDataHelper.getInstance().ismIsShowMyVideoInGalleryView();
        if (hideNoVideoUser) {
            CmmUser myself = ConfMgr.getInstance().getMyself();

            ConfMgr instance = ConfMgr.getInstance();
            int videoUserCount = instance.getVideoUserCount();

            CmmUser pMyself = instance.getMyself();
            if (!ConfDataHelper.getInstance().ismIsShowMyVideoInGalleryView() &&
                    pMyself != null && isUserSendingVideo(pMyself)) {
                if (videoUserCount > 1) {
                    --videoUserCount;
                }
            }
            return isUserSendingVideo(myself) ?
                    (showMyVideoInGalleryView && videoUserCount >= 2) || (!showMyVideoInGalleryView && videoUserCount > 0) :
                    videoUserCount >= 2;
        } else {
            // With all users shown, two or more users in the list are enough.
            CmmUserList userList = ConfMgr.getInstance().getUserList();
            return !(userList == null) && (userList.getUserCount() >= 2);
        }
    }

    /**
     * 需要时处理提示，否则发送用户命令
     *
     * @param actionView 用于无障碍播报的视图
     */
    public static boolean handleCallMeTipIfNeeded(@NonNull ZMActivity activity, @Nullable View actionView) {
        // Only on phones, with audio type 2 and self telephony off, can the method return false,
        // and then only when pure call-in users exist, leaving the caller to show its dialog. In
        // every other case it sends user command 40 for me and returns true, whether or not the
        // command succeeded.
        boolean isShowProtectHideToast = false;

        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself == null) {
            return false;
        }

        if (!DisplayUtil.isTablet(activity)) {
            CmmUser pMySelf = ConfMgr.getInstance().getMyself();
            if (pMySelf != null) {
                CmmAudioStatus audioStatus = pMySelf.getAudioStatusObj();
                if (audioStatus != null) {
                    CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
                    if (confContext != null) {
                        MeetingInfoProto meetingItem = confContext.getMeetingItem();
                        if (meetingItem != null) {
                            isShowProtectHideToast = audioStatus.getAudiotype() == 2L && !meetingItem.getIsSelfTelephonyOn();
                            if (isShowProtectHideToast) {
                                // 统计纯电话入会的用户数，网络研讨会中没有时再加上仅观看的电话用户
                                int pureCallinUserCount = ConfMgr.getInstance().getPureCallinUserCount();
                                // Webinars add view-only telephony users only when there is no
                                // pure call-in user; for example 0 plus 3 gives 3, and false is
                                // then returned.
                                if (pureCallinUserCount == 0 && isWebinarMeeting()) {
                                    pureCallinUserCount += ConfMgr.getInstance().getViewOnlyTelephonyUserCount();
                                }
                                if (pureCallinUserCount > 0) {
                                    isShowProtectHideToast = true;
                                } else {
                                    isShowProtectHideToast = false;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (isShowProtectHideToast) {
            return false;
        }

        boolean success = ConfMgr.getInstance().handleUserCmd(40, myself.getNodeId());
        if (success && actionView != null
                && ActivityUtil.isSpokenFeedbackEnabled(activity)) {
            ActivityUtil.announceStringRes(actionView, StringRes2.callMeAnnouncement);
        }
        return true;
    }

    /**
     * 是否因为某个原因禁用了发送视频。
     *
     * @param sendVideoReason 禁用原因
     * @return 当禁用与 {@code sendVideoReason}匹配时返回true。
     */
    public static boolean isVideoSendDisabledByReason(int sendVideoReason) {
        // Matches when the values are equal or when any bit overlaps. Example: disabled 6 and
        // asked 2 gives 2 & 6 = 2, so true; both 0 gives true through equality, while asking 0
        // against a non-zero value gives false.
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return false;
        }
        int disableSendVideoReason = confContext.getDisableSendVideoReason();

        return disableSendVideoReason == sendVideoReason
                || (sendVideoReason & disableSendVideoReason) > 0;
    }

    /**
     * 是否启用VoIP
     *
     * @return true:启用
     */
    public static boolean isVoipEnabled() {
        // No context or no meeting item counts as enabled. Otherwise VoIP must be on in the
        // meeting item and device audio must not be disabled by MDM policy.
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null) {
            MeetingInfoProto meetingItem = confContext.getMeetingItem();
            if (meetingItem != null) {
                ZMLog.debug("ZmMeetingUtilsAudio", "isVoIPEnabled() meetingItem.getVoipOff()=="
                        + meetingItem.getVoipOff() +
                        " ZMPolicyUIHelper.isDisableDeviceAudio()=="
                        + MdmPolicyUtil.isDisableDeviceAudio());
                return !(meetingItem.getVoipOff()) && !(MdmPolicyUtil.isDisableDeviceAudio());
            }
        } else {
            ZMLog.debug("ZmMeetingUtils", "isVoIPEnabled() confContext==null");
        }

        return true;
    }

    /**
     * 开启或关闭音频会话
     *
     * @param bOnOff true：开启 false：关闭
     * @return true: 打开或关闭成功  false：打开或关闭失败
     */
    public static boolean turnOnOffAudioSession(boolean bOnOff) {
        // Turning on first asks PTServiceHelper to disable phone audio; any exception is logged
        // and treated as not disabled, and turning off skips this step. After the session call, a
        // successful disable triggers tryRetrieveMicrophone even if turning on failed. The
        // manager's own result is returned.
        boolean audioPhoneDisabled = false;
        if (bOnOff) {
            try {
                PTServiceHelper.getInstance();
                audioPhoneDisabled = PTServiceHelper.disablePhoneAudio();
            } catch (Exception e) {
                ZMLog.errorWithThrowable("ZmMeetingUtils", e, "disablePhoneAudio");
            }
        }
        AudioSessionMgr audioSessionMgr = ConfMgr.getInstance().getAudioObj();
        if (audioSessionMgr == null) {
            ZMLog.error("ZmMeetingUtils", "turnOnOffAudioSession: get audioMgr failed");
            return false;
        }
        boolean turnOnOffAudioSession = audioSessionMgr.turnOnOffAudioSession(bOnOff);
        if (bOnOff && audioPhoneDisabled) {
            ConfUI.getInstance().tryRetrieveMicrophone();
        }
        return turnOnOffAudioSession;
    }

    /**
     * 尝试自动连接VoIP
     *
     * @param forceToAutoConnect 不论是否为电话会议或会议启动原因都尝试连接
     * @return true 表明已连接，false不行。
     */
    private static boolean tryAutoConnectAudio(boolean forceToAutoConnect) {
        // Stops when the context does not support VoIP or MDM disables it. Unless forced, only
        // calls or launches with reason 1 go on. Self telephony must then be off before
        // connectVoip is tried.
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return false;
        }
        if (confContext.notSupportVoIP()) {
            return false;
        }
        if (MdmPolicyUtil.isVoipDisabled()) {
            return false;
        }
        if (confContext.isCall()
                || confContext.getLaunchReason() == 1
                || forceToAutoConnect) {
            MeetingInfoProto meetingItem = confContext.getMeetingItem();
            if (meetingItem == null) {
                return false;
            }

            if (meetingItem.getIsSelfTelephonyOn()) {
                return false;
            }

            return connectVoip();
        }
        return false;
    }

    /**
     * 是否可以从拨入号码加入会议
     *
     * @return true：可以，false：不可以
     */
    public static boolean isIxvaLorEnabled2() {
        // No context counts as enabled. Otherwise telephony must be supported and call-in allowed.
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            ZMLog.debug("ZmMeetingUtils", "isIxvaLorEnabled() confContext==null");
            return true;
        }
        if (confContext.notSupportTelephony()) {
            return false;
        }

        return confContext.isSupportCallIn();
    }

    /**
     * 音频是否有其他选项
     *
     * @return true：有其他选项
     */
    public static boolean hasAlternativeAudioOptions() {
        // Needs a connected conference, my user, my audio status and a context. Then audio already
        // connected (a type other than 2), or any of VoIP, call-me or isIxvaLorEnabled2, is
        // enough.
        if (!ConfMgr.getInstance().isConfConnected()) {
            return false;
        }

        CmmUser user = ConfMgr.getInstance().getMyself();
        if (user == null) {
            return false;
        }
        CmmAudioStatus audioStatus = user.getAudioStatusObj();
        if (audioStatus == null) {
            return false;
        }

        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return false;
        }

        return 2L != audioStatus.getAudiotype()
                || isVoipEnabled()
                || isCallMeEnabled2()
                || isIxvaLorEnabled2();
    }

    /**
     * 获取会议的Activity
     *
     * @return {@link android.app.Activity} 对应的Class
     */
    @NonNull
    public static Class<?> getConfActivityClass(@NonNull Context context) {
        // The activity class name comes from a string resource and is loaded by reflection. Any
        // failure is logged and ConfActivityNormal is used instead, so the result is never null.
        CredentialStore.trace("getConfActivityImplClass");

        String confActivityClassName = context.getString(StringRes2.confActivityClassName);
        Class<?> confActivityClass = null;
        try {
            confActivityClass = Class.forName(confActivityClassName);
        } catch (Exception e) {
            ZMLog.errorWithThrowable("ZmMeetingUtils", e, null);
        }
        if (confActivityClass == null) {
            confActivityClass = ConfActivityNormal.class;
        }
        return confActivityClass;
    }

    /**
     * 是否可以呼叫自己的电话
     *
     * @return true：可以
     */
    public static boolean isCallMeEnabled2() {
        // No context counts as enabled. Telephony off, the no_dial_out_to_phone parameter or
        // missing telephony support each disable it.
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            ZMLog.debug("ZmMeetingUtils", "isCallMeEnabled() confContext==null");
            return true;
        }
        MeetingInfoProto meetingItem = confContext.getMeetingItem();

        if (meetingItem != null && meetingItem.getTelephonyOff()) {
            ZMLog.debug("ZmMeetingUtils", "isCallMeEnabled() getTelephonyOff");
            return false;
        }
        if (confContext.getAppContextParams().getBoolean("no_dial_out_to_phone", false)) {
            ZMLog.debug("ZmMeetingUtils", "isCallMeEnabled() ConfParams.CONF_PARAM_NO_DIAL_OUT");
            return false;
        }
        if (confContext.notSupportTelephony()) {
            return false;
        }
        // Call-out counts as supported through the meeting item's call-out type, or through a user
        // phone info whose PSTN number does not match call-out. View-only meetings also need
        // attendee toll-free call-out.
        boolean isSupportCallOut = (meetingItem != null) &&
                meetingItem.getSupportCallOutType() != 0;
        boolean pstnSupportedCallOut = (getUserPhoneInfo() != null)
                && isPstnNumberNotMatchCallout();
        return ConfMgr.getInstance().isViewOnlyMeeting() ?
                (isSupportCallOut || pstnSupportedCallOut)
                        && confContext.isAttendeeTollFreeCallOutEnabled() :
                isSupportCallOut || pstnSupportedCallOut;

    }


    /**
     * 是否是视频伴侣模式
     *
     * @return true：是
     */
    public static boolean isInVideoCompanionMode() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        return !(confContext == null) && confContext.isInVideoCompanionMode();
    }

    /**
     * 显示qa面板
     */
    public static void showQaPanel(ConfActivity activity) {
        // View-only meetings get the view-only Q&A panel; all others get the regular panel.
        if (ConfMgr.getInstance().isViewOnlyMeeting()) {
            QaViewOnlyPanel.show(activity);
        } else {
            QaPanel.show(activity);
        }
    }

    /**
     * 是否没有任何语音选项
     *
     * @return true:没有语音选项 false:有语音选项
     */
    public static boolean hasNoAudioOptions() {
        // True only when VoIP, isIxvaLorEnabled2 and call-me are all off. Without a context the
        // last two return true, so the result is then false.
        return !isVoipEnabled()
                && !isIxvaLorEnabled2()
                && !isCallMeEnabled2();
    }

    /**
     * 是否禁用了接收视频
     *
     * @return true：禁用
     */
    public static boolean isRecvVideoDisabled() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return false;
        }
        int disableReceiveVideoReason = confContext.getDisableRecvVideoReason();
        return disableReceiveVideoReason == 0
                || (disableReceiveVideoReason & 0) > 0;
    }

    /**
     * 判断是否需要展示JoinLeaveTip
     */
    public static boolean shouldShowJoinLeaveTip() {
        // Policy 269 must be queried successfully and be true; a failed query counts as off. After
        // that, put-on-hold-on-entry, a view-only meeting, myself as a view-only user, a
        // direct-share client or the no_user_join_or_leave_tip preference each suppress the tip.
        ZMPolicyDataHelper.BooleanQueryResult result = ZMPolicyDataHelper.getInstance().queryBooleanPolicy(269);
        boolean isJoinLeaveTipEnabled;
        if (!result.isSuccess()) {
            ZMLog.error("ZmMeetingUtils", "queryBooleanPolicy failed");
            isJoinLeaveTipEnabled = false;
        } else {
            isJoinLeaveTipEnabled = result.getResult();
        }
        if (!isJoinLeaveTipEnabled) {
            return false;
        }
        if (ConfMgr.getInstance().isPutOnHoldOnEntryOn()) {
            return false;
        }
        if (ConfMgr.getInstance().isViewOnlyMeeting()) {
            return false;
        }
        CmmUser myself = ConfMgr.getInstance().getMyself();
        boolean isViewOnly = myself == null ? false : myself.isViewOnlyUser();
        // 自己是仅观看用户
        if (isViewOnly) {
            return false;
        }
        if (isDirectShareClient()) {
            return false;
        }
        return !PreferenceUtil.readBooleanValue("no_user_join_or_leave_tip", false);
    }

    /**
     * PSTN是否仅使用电话且使用自己的号码
     *
     * @return true：是，false：否
     */
    public static boolean isPstnTelephoneOnlyWithOwnNumber() {
        // True only when the meeting item has both the PSTN-only-telephone flag and the
        // use-own-number flag. The second flag is read only when the first is set.
        boolean isPSTNOnlyUseTelephoneEnabled = false;
        boolean isPSTNUseOwnPhoneNumberEnabled = false;
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null) {
            MeetingInfoProto meetingItem = confContext.getMeetingItem();
            if (meetingItem != null) {
                ZMLog.debug("ZmMeetingUtilsAudio", "isPSTNOnlyUseTelephone()=="
                        + meetingItem.getPstnOnlyUseTelephone());
                isPSTNOnlyUseTelephoneEnabled = meetingItem.getPstnOnlyUseTelephone();
            }
        }
        if (isPSTNOnlyUseTelephoneEnabled) {
            confContext = ConfMgr.getInstance().getConfContext();
            if (confContext != null) {
                MeetingInfoProto meetingItem = confContext.getMeetingItem();
                if (meetingItem != null) {
                    ZMLog.debug("ZmMeetingUtilsAudio", "isPSTNUseOwnPhoneNumber()=="
                            + meetingItem.getPstnUseOwnPhoneNumber());
                    isPSTNUseOwnPhoneNumberEnabled = meetingItem.getPstnUseOwnPhoneNumber();
                }
            }
            if (isPSTNUseOwnPhoneNumberEnabled) {
                return true;
            }
        }
        return false;
    }

    /**
     * computer audio是否处于活动状态
     *
     * @return true：活动
     */
    public static boolean isComputerAudioActive() {
        // An ongoing call-out rules out computer audio even when the audio status still reports
        // type 0.
        if (ConfMgr.getInstance().isCallingOut()) {
            return false;
        }

        CmmUser user = ConfMgr.getInstance().getMyself();
        if (user == null) {
            return false;
        }
        CmmAudioStatus audioStatus = user.getAudioStatusObj();
        if (audioStatus == null) {
            return false;
        }
        return 0L == audioStatus.getAudiotype();
    }

    /**
     * 尝试自动呼叫自己的电话
     *
     * @return true：已经启动
     */
    private static boolean tryAutoCallOutToPhone(@NonNull ZMActivity activity) {
        // Skips when an earlier automatic call was made or cancelled. If needAutoCallMyPhone
        // allows it and a saved call-me number exists, computer audio (type 0) is turned off and
        // then startCallOut runs. True means the attempt was started, not that the call connected.
        if (ConfDataHelper.getInstance().ismIsAutoCalledOrCanceledCall()) {
            return false;
        }

        if (needAutoCallMyPhone()) {
            String phoneNumber = getCallMePhoneNumber();
            if (!StringUtils.isEmptyOrNull(phoneNumber)) {
                CmmUser myself = ConfMgr.getInstance().getMyself();
                if (myself == null) {
                    return false;
                }
                CmmAudioStatus audioStatus = myself.getAudioStatusObj();
                if (audioStatus == null) {
                    return false;
                }
                if (0L == audioStatus.getAudiotype()) {
                    turnOnOffAudioSession(false);
                }
                startCallOut(activity, phoneNumber);
                return true;
            }
        }
        return false;
    }

    /**
     * Needs both a first phone info entry and the not-match-callout flag.
     */
    public static boolean hasUserPhoneInfo() {
        return getUserPhoneInfo() != null && isPstnNumberNotMatchCallout();
    }

    /**
     * 判断自己是否可以远程控制当前共享
     *
     * @return true: 可以控制远程分享
     */
    public static boolean canControlRemoteShare() {
        // Only share status 3 qualifies. After that the share manager decides based on my node id.
        ShareSessionMgr sessionMgr = ConfMgr.getInstance().getShareObj();
        if (sessionMgr == null) {
            return false;
        }

        int shareStatus = sessionMgr.getShareStatus();
        if (shareStatus != 3) {
            return false;
        }

        ConfMgr sdkMgr = ConfMgr.getInstance();
        if (sdkMgr.getMyself() == null) {
            return false;
        }

        return sessionMgr.hasRemoteControlPrivilegeWithUserId(sdkMgr.getMyself().getNodeId());
    }

    /**
     * 自己是否可以接纳其他人入会。
     */
    public static boolean canAdmitWhenNoHost() {
        // Hosts and co-hosts outside silent mode can always admit. Anyone else follows the
        // conference status rule for admitting when there is no host.
        CmmUser myself = ConfMgr.getInstance().getMyself();
        CmmConfStatus ccs = ConfMgr.getInstance().getConfStatusObj();
        if (myself == null || ccs == null) {
            return false;
        }

        //不在静默模式中的主持人或联席主持人可以接纳
        boolean b = myself.isHostCoHost() && !myself.inSilentMode();
        if (b) {
            return true;
        }

        //没有主持人时是否可以接纳
        return ccs.canIAdmitOthersWhenNoHost();
    }

    /**
     * 是否隐藏电话邀请
     *
     * @return true：隐藏
     */
    public static boolean isPstnInviteHidden() {
        // A missing context or meeting item means the invite is not hidden.
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null) {
            MeetingInfoProto meetingItem = confContext.getMeetingItem();
            if (meetingItem != null) {
                ZMLog.debug("ZmMeetingUtilsAudio", "isPSTNHideInviteByPhone()=="
                        + meetingItem.getPstnHideInviteByPhone());
                return meetingItem.getPstnHideInviteByPhone();
            }
        }
        return false;
    }

    /**
     * 自己是否是在boMeeting中
     *
     * @return true：是
     * @see BOMgr
     */
    public static boolean isInBoMeeting() {
        BOMgr boMgr = ConfMgr.getInstance().getBOMgr();
        return boMgr != null && boMgr.isInBOMeeting();
    }

    /**
     * 获取用户的电话信息
     *
     * @return UserPhoneInfo
     */
    @Nullable
    public static com.belrozo.videobox.ptapp.MeetingInfoProtos.UserPhoneInfo getUserPhoneInfo() {
        // Only the first entry is returned; a null or empty list gives null. The debug log prints
        // that entry's country and phone number.
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return null;
        }
        UserPhoneInfoList phoneInfoList = confContext.getUserPhoneInfos();
        if (phoneInfoList == null) {
            ZMLog.debug("ZmMeetingUtilsAudio", "isPSTNgetUserPhoneInfo()== null");
            return null;
        }
        List<com.belrozo.videobox.ptapp.MeetingInfoProtos.UserPhoneInfo> userPhoneInfos = phoneInfoList.getUserPhoneInfosList();

        if (userPhoneInfos == null || userPhoneInfos.size() == 0) {
            return null;
        }

        ZMLog.debug("ZmMeetingUtilsAudio", "getUserPhoneInfo=="
                + userPhoneInfos.size() + " "
                + userPhoneInfos.get(0).getCountryCode() + " "
                + userPhoneInfos.get(0).getCountryId() + " "
                + userPhoneInfos.get(0).getPhoneNumber());

        return userPhoneInfos.get(0);
    }

    /**
     * 自己是否处于BO控制会话中
     *
     * @return true：是
     * @see BOMgr
     * @see MeetingUtils#isInBoMeeting()
     */
    public static boolean isInBoControlSession() {
        if (BOUtil.isInBOMeeting() ||
                (BOUtil.isInBOController()
                        && BOUtil.getBOControlStatus() ==
                        2)) {
            return BOUtil.isInBOController();
        }
        return false;
    }

    /**
     * 静音音频
     */
    public static void muteAudio() {
        // The mute-by-self flag is cleared before user command 55 is sent for node 0. If the
        // command fails, the flag is restored from the context's old value for the current option.
        // A missing manager or context does nothing.
        AudioSessionMgr audioSessionMgr = ConfMgr.getInstance().getAudioObj();
        if (audioSessionMgr == null) {
            ZMLog.error("ZmMeetingUtils", "muteAudio: get audioMgr failed");
            return;
        }
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        if (ctx == null) {
            return;
        }
        long conf_option = ctx.getConfOption();
        audioSessionMgr.setMutebySelfFlag(false);
        if (!ConfMgr.getInstance().handleUserCmd(55, 0L)) {
            audioSessionMgr.setMutebySelfFlag(ctx.getOldMuteMyselfFlag(conf_option));
        }
    }

    /**
     * 将角度归整为 0、90、180、270，无法归整时返回 -1
     *
     * @param orientation 角度
     * @return 归整后的角度
     */
    public static int normalizeOrientation(int orientation) {
        // Angles above 350 or below 10, negatives included, become 0. Within 10 to 350 only the
        // open windows 81-99, 171-189 and 261-279 snap, to 90, 180 and 270. Examples: 5 and 355
        // give 0, 95 gives 90, and 10 and 45 give -1.
        return orientation <= 350 && orientation >= 10
                ? orientation > 80 && orientation < 100 ? 90
                : orientation > 170 && orientation < 190 ? 180
                : orientation > 260 && orientation < 280 ? 270 : -1
                : 0;
    }

    /**
     * 是否从不启用
     *
     * @return false
     */
    public static boolean isNeverEnabled() {
        // Returns a constant false and reads no state.
        return false;
    }
}
