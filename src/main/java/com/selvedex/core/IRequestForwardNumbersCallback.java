/*
 * Abstract callback that receives a success flag and a list of forward-number view models from a
 * request.
 */
package com.selvedex.core;

import java.util.ArrayList;

public abstract class IRequestForwardNumbersCallback {
    public abstract void onResult(boolean result, ArrayList<IForwardNumberViewModel> forwardNumbers);
}
