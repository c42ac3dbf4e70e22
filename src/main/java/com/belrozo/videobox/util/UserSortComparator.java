/*
 * Sorts UserItem objects using per-item UserSortInfo snapshots instead of querying the conference
 * on each comparison. fillSortInfo must run over the list before sorting. It copies the user
 * object, self flag, host and co-host flags, and screen name into each item's snapshot from the
 * conference manager and UI singletons. compare then reads only those snapshots, applying in
 * order: user present, self, host, sharing computer audio, raised hand (earliest first), co-host,
 * interpreter, audio status present, audio type not 2, unmuted, then screen name.
 */
package com.belrozo.videobox.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.view.UserItem;
import com.belrozo.videobox.view.UserSortInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Locale;

import us.zoom.androidlib.utils.CollectionsUtil;

public final class UserSortComparator implements Comparator {
	Collator collator;

	public UserSortComparator(Locale locale) {
		super();
		this.collator = Collator.getInstance(locale);
		// Strength 0 is Collator.PRIMARY: "Émile" and "emile" compare equal.
		this.collator.setStrength(0);
	}

	/**
	 * A null or empty list returns immediately; otherwise each item's existing UserSortInfo is
	 * updated in place, with no new objects created.
	 */
	public static void fillSortInfo(@NonNull ArrayList<UserItem> userItemList) {
		if (CollectionsUtil.isEmpty(userItemList)) {
			return;
		}

		ConfMgr confMgr = ConfMgr.getInstance();
		CmmConfStatus confStatus = confMgr.getConfStatusObj();
		ConfUI confUI = ConfUI.getInstance();
		Iterator iterator = userItemList.iterator();

		while (iterator.hasNext()) {
			UserItem userItem = (UserItem) iterator.next();
			UserSortInfo si = userItem.getSortInfo();
			si.setUser(confMgr.getUserById(userItem.userId));
			// Without a conference status object the self flag is left at whatever value the
			// snapshot already held.
			if (confStatus != null) {
				si.setMyself(confStatus.isMyself(userItem.userId));
			}

			si.setHost(confUI.isDisplayAsHost(userItem.userId));
			si.setCohost(confUI.isDisplayAsCohost(userItem.userId));
			si.setScreenName(userItem.screenName);
		}
	}

	@Nullable
	private static String buildInfoList(@NonNull ArrayList<UserItem> userItemList) {
		if (CollectionsUtil.isEmpty(userItemList)) {
			return null;
		}

		ArrayList<UserSortInfo> sortInfoList = new ArrayList();
		Iterator iterator = userItemList.iterator();

		while (iterator.hasNext()) {
			UserItem userItem = (UserItem) iterator.next();
			sortInfoList.add(userItem.getSortInfo());
		}

		return null;
	}

	/**
	 * Reads only the cached snapshots, so the resulting order reflects conference state as of the
	 * last fillSortInfo call, not the current state.
	 */
	@Override
	public final int compare(@NonNull Object o1, @NonNull Object o2) {
		UserItem item1 = (UserItem)o1;
		UserItem item2 = (UserItem)o2;
		UserSortInfo si1 = item1.getSortInfo();
		UserSortInfo si2 = item2.getSortInfo();
		// Items whose snapshot has no user sort last, and two such items tie without their names
		// being compared.
		if (si1.getUser() == null && si2.getUser() == null) {
			return 0;
		} else if (si1.getUser() == null) {
			return 1;
		} else if (si2.getUser() == null) {
			return -1;
		} else if (si1.isMyself() && !si2.isMyself()) {
			return -1;
		} else if (!si1.isMyself() && si2.isMyself()) {
			return 1;
		} else if (si1.isHost() && !si2.isHost()) {
			return -1;
		} else if (si2.isHost() && !si1.isHost()) {
			return 1;
		} else if (si1.isSharingPureComputerAudio() && !si2.isSharingPureComputerAudio()) {
			return -1;
		} else if (si2.isSharingPureComputerAudio() && !si1.isSharingPureComputerAudio()) {
			return 1;
		} else if (si1.isRaisedHand() != si2.isRaisedHand()) {
			if (si1.isRaisedHand()) {
				return -1;
			} else {
				return 1;
			}
		}
		if (si1.isRaisedHand()) {
			// For example, raise times 400 and 150 give 250, so 1 is returned and the second item
			// leads. Equal times fall through to the co-host test.
			long timeHand = si1.getRaiseHandTime() - si2.getRaiseHandTime();
			if (timeHand > 0L) {
				return 1;
			}
			if (timeHand < 0L) {
				return -1;
			}
		}
		if (si1.isCohost() && !si2.isCohost()) {
			return -1;
		} else if (si2.isCohost() && !si1.isCohost()) {
			return 1;
		} else if (si1.isInterpreter() && !si2.isInterpreter()) {
			return -1;
		} else if (si2.isInterpreter() && !si1.isInterpreter()) {
			return 1;
		} else if (si1.getAudioStatus() == null && si2.getAudioStatus() == null) {
			return 0;
		} else if (si1.getAudioStatus() == null) {
			return 1;
		} else if (si2.getAudioStatus() == null) {
			return -1;
		} else if (si1.getAudioType() != 2L && si2.getAudioType() == 2L) {
			return -1;
		} else if (si1.getAudioType() == 2L && si2.getAudioType() != 2L) {
			return 1;
		} else if (!si1.isMuted() && si2.isMuted()) {
			return -1;
		} else if (si1.isMuted() && !si2.isMuted()) {
			return 1;
		} else {
			// Reached only when every earlier test ties; the primary-strength collator then orders
			// by screen name.
			return this.collator.compare(si1.getScreenName(), si2.getScreenName());
		}
	}

	private int compareItems(@NonNull UserItem o1, @NonNull UserItem o2) {
		UserSortInfo si1 = o1.getSortInfo();
		UserSortInfo si2 = o2.getSortInfo();
		if (si1.getUser() == null && si2.getUser() == null) {
			return 0;
		} else if (si1.getUser() == null) {
			return 1;
		} else if (si2.getUser() == null) {
			return -1;
		} else if (si1.isMyself() && !si2.isMyself()) {
			return -1;
		} else if (!si1.isMyself() && si2.isMyself()) {
			return 1;
		} else if (si1.isHost() && !si2.isHost()) {
			return -1;
		} else if (si2.isHost() && !si1.isHost()) {
			return 1;
		} else if (si1.isSharingPureComputerAudio() && !si2.isSharingPureComputerAudio()) {
			return -1;
		} else if (si2.isSharingPureComputerAudio() && !si1.isSharingPureComputerAudio()) {
			return 1;
		} else if (si1.isRaisedHand() != si2.isRaisedHand()) {
			if (si1.isRaisedHand()) {
				return -1;
			} else {
				return 1;
			}
		}
		if (si1.isRaisedHand()) {
			long timeHand = si1.getRaiseHandTime() - si2.getRaiseHandTime();
			if (timeHand > 0L) {
				return 1;
			}
			if (timeHand < 0L) {
				return -1;
			}
		}
		if (si1.isCohost() && !si2.isCohost()) {
			return -1;
		} else if (si2.isCohost() && !si1.isCohost()) {
			return 1;
		} else if (si1.isInterpreter() && !si2.isInterpreter()) {
			return -1;
		} else if (si2.isInterpreter() && !si1.isInterpreter()) {
			return 1;
		} else if (si1.getAudioStatus() == null && si2.getAudioStatus() == null) {
			return 0;
		} else if (si1.getAudioStatus() == null) {
			return 1;
		} else if (si2.getAudioStatus() == null) {
			return -1;
		} else if (si1.getAudioType() != 2L && si2.getAudioType() == 2L) {
			return -1;
		} else if (si1.getAudioType() == 2L && si2.getAudioType() != 2L) {
			return 1;
		} else if (!si1.isMuted() && si2.isMuted()) {
			return -1;
		} else if (si1.isMuted() && !si2.isMuted()) {
			return 1;
		} else {
			return this.collator.compare(si1.getScreenName(), si2.getScreenName());
		}
	}
}
