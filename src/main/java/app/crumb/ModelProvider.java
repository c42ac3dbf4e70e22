/*
 * Declares a single accessor through which callers obtain the CrumbModel.
 */
package app.crumb;

import com.selvedex.crumb.model.CrumbModel;

public interface ModelProvider {

    CrumbModel getModel();
}
