package accountstatus;

import com.selvedex.core.common.EContactSourceType;
import com.selvedex.core.common.EScopeGroup;

import java.util.ArrayList;

/** The scope groups granted to one contact source. */
public record ScopeGroupsItem(EContactSourceType sourceType, ArrayList<EScopeGroup> scopeGroups) {
}
