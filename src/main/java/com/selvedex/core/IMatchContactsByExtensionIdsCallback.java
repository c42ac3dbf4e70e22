/*
 * This is an interface rather than an abstract class, with one method that receives the matched
 * contacts as an ArrayList.
 */
package com.selvedex.core;

import java.util.ArrayList;

public interface IMatchContactsByExtensionIdsCallback {
    void onMatchContactsByExtensionIdsCompleted(ArrayList<IContact> result);
}
