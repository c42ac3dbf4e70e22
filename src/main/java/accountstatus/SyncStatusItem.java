package accountstatus;

import com.selvedex.core.common.EContactSourceType;
import com.selvedex.core.common.EExternalContactErrorCode;
import com.selvedex.core.common.ESyncStatus;

/** The sync status of one contact source and the error of its last sync. */
public record SyncStatusItem(EContactSourceType sourceType, ESyncStatus syncStatus,
                             EExternalContactErrorCode errorCode) {
}
