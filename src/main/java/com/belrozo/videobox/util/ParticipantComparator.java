/*
 * Orders ParticipantItem objects for display. Prioritized items come first, then items whose
 * audioType is not 2. Among those, audio-active items come before inactive ones, and when both are
 * active, a talking user comes before a silent one. All remaining ties are broken by name.
 */
package com.belrozo.videobox.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.confutil.MeetingUtils;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.view.ParticipantItem;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public final class ParticipantComparator implements Comparator {

  Collator collator;

  @Nullable
  ConfMgr confMgr;

  public ParticipantComparator(Locale locale) {
    super();
    confMgr = ConfMgr.getInstance();
    collator = Collator.getInstance(locale);
    // Primary strength compares base letters only, so "anna" and "Anna" tie.
    collator.setStrength(Collator.PRIMARY);
  }

  @Override
  public final int compare(@NonNull Object o1, @NonNull Object o2) {
    return compareItems((ParticipantItem) o1, (ParticipantItem) o2);
  }

  private int compareItems(@NonNull ParticipantItem o1, @NonNull ParticipantItem o2) {
    if (o1.isPrioritized != o2.isPrioritized) {
      return o1.isPrioritized ? -1 : 1;
    }

    // items with audio type 2 sort after all others
    if (o1.audioType != 2L
        && o2.audioType == 2L) {
      return -1;
    } else if (o1.audioType == 2L
        && o2.audioType != 2L) {
      return 1;
    }
    // At this point both audio types are equal, so this branch runs only when neither is 2.
    if (o1.audioType != 2L) {
      if (o1.isAudioActive && !o2.isAudioActive) {
        return -1;
      } else if (!o1.isAudioActive && o2.isAudioActive) {
        return 1;
      }

      if (o1.isAudioActive) {
        // Talking state is queried live on each comparison rather than read from the item.
        boolean isSpeaking1 = MeetingUtils.isUserTalking(o1.userId);
        boolean isSpeaking2 = MeetingUtils.isUserTalking(o2.userId);
        if (isSpeaking1 != isSpeaking2) {
          return isSpeaking1 ? -1 : 1;
        }
      }
    }

    return collator.compare(o1.name, o2.name);
  }

}
