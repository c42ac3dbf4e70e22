/*
 * Orders UserItem objects by looking up each user's live state from the conference manager and UI
 * singletons on every comparison. Users missing from the manager go last. The rest are ranked by a
 * fixed chain of tests, each deciding only when the two users differ: self, host, sharing computer
 * audio, raised hand (earliest first), co-host, interpreter, audio status present, audio type not
 * 2, and unmuted. Full ties fall back to screen-name order.
 */
package com.belrozo.videobox.util;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.view.UserItem;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public final class UserListComparator implements Comparator {
	Collator collator;
	@NonNull
	ConfMgr confMgr;
	@NonNull
	ConfUI confUI;

	public UserListComparator(Locale loc) {
		super();
		this.confMgr = ConfMgr.getInstance();
		this.collator = Collator.getInstance(loc);
		// Strength 0 is Collator.PRIMARY, so case and accent differences are ignored when names
		// are compared.
		this.collator.setStrength(0);
		this.confUI = ConfUI.getInstance();
	}

	@Override
	public final int compare(@NonNull Object o1, @NonNull Object o2) {
		return this.compareUsers((UserItem)o1, (UserItem)o2);
	}

	/**
	 * Each test returns -1 to put item1 first and 1 to put item2 first, and falls through only
	 * when both sides agree.
	 */
	private int compareUsers(@NonNull UserItem item1, @NonNull UserItem item2) {
		CmmUser u1 = this.confMgr.getUserById(item1.userId);
		CmmUser u2 = this.confMgr.getUserById(item2.userId);
		// Two unknown users tie at 0 without their names being compared.
		if (u1 == null && u2 == null) {
			return 0;
		}

		if (u1 == null) {
			return 1;
		}

		if (u2 == null) {
			return -1;
		}

		// The self check is skipped when no conference status object is available.
		CmmConfStatus confStatus = this.confMgr.getConfStatusObj();
		if (confStatus != null) {
			if (confStatus.isMyself(item1.userId) && !confStatus.isMyself(item2.userId)) {
				return -1;
			}

			if (confStatus.isMyself(item2.userId) && !confStatus.isMyself(item1.userId)) {
				return 1;
			}
		}

		boolean isHost1 = this.confUI.isDisplayAsHost(item1.userId);
		boolean isHost2 = this.confUI.isDisplayAsHost(item2.userId);
		if (isHost1 && !isHost2) {
			return -1;
		}

		if (isHost2 && !isHost1) {
			return 1;
		}

		boolean isSharing1 = u1.isSharingPureComputerAudio();
		boolean isSharing2 = u2.isSharingPureComputerAudio();
		if (isSharing1 && !isSharing2) {
			return -1;
		}

		if (isSharing2 && !isSharing1) {
			return 1;
		}

		boolean rh1 = u1.getRaiseHandState();
		boolean rh2 = u2.getRaiseHandState();
		if (rh1 != rh2) {
			if (rh1) {
				return -1;
			}

			return 1;
		}

		// Both users have raised hands here; the earlier raise sorts first. For example, times 100
		// and 250 give a difference of -150, so -1 is returned and item1 leads. Equal times fall
		// through to the co-host test.
		if (rh1) {
			long timeHand = item1.getRaiseHandTime() - item2.getRaiseHandTime();
			if (timeHand > 0L) {
				return 1;
			}

			if (timeHand < 0L) {
				return -1;
			}
		}

		boolean isCoHost1 = this.confUI.isDisplayAsCohost(item1.userId);
		boolean isCoHost2 = this.confUI.isDisplayAsCohost(item2.userId);
		if (isCoHost1 && !isCoHost2) {
			return -1;
		}

		if (isCoHost2 && !isCoHost1) {
			return 1;
		}

		if (u1.isInterpreter() && !u2.isInterpreter()) {
			return -1;
		}

		if (u2.isInterpreter() && !u1.isInterpreter()) {
			return 1;
		}

		ConfAppProtos.CmmAudioStatus audiostatus1 = u1.getAudioStatusObj();
		ConfAppProtos.CmmAudioStatus audiostatus2 = u2.getAudioStatusObj();
		// Two users without audio status tie at 0, skipping the audio and name tests.
		if (audiostatus1 == null && audiostatus2 == null) {
			return 0;
		}

		if (audiostatus1 == null) {
			return 1;
		}

		if (audiostatus2 == null) {
			return -1;
		}

		// A user whose audio type is 2 sorts after one whose type is anything else.
		if (audiostatus1.getAudiotype() != 2L && audiostatus2.getAudiotype() == 2L) {
			return -1;
		}

		if (audiostatus1.getAudiotype() == 2L && audiostatus2.getAudiotype() != 2L) {
			return 1;
		}

		if (!audiostatus1.getIsMuted() && audiostatus2.getIsMuted()) {
			return -1;
		}

		if (audiostatus1.getIsMuted() && !audiostatus2.getIsMuted()) {
			return 1;
		}

		// Screen names are compared only after every earlier test has tied.
		return this.collator.compare(item1.screenName, item2.screenName);
	}
}
