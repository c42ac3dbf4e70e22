package com.selvedex.core;

/**
 * Local search category with four LOCAL_SEARCH_ constants.
 */
public enum ELocalSearchCategory {
    LOCAL_SEARCH_FLIP_2_GLIP,
    LOCAL_SEARCH_PAGING_SELECT,
    LOCAL_SEARCH_SHARE_EXTENSION,
    LOCAL_SEARCH_UNIFIED_CONTACT
}
