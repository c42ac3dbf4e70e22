package accountstatus;

import com.selvedex.core.common.EAuthStatus;
import com.selvedex.core.common.EContactSourceType;

/** The auth status of one contact source. */
public record AuthStatusItem(EContactSourceType sourceType, EAuthStatus status) {
}
