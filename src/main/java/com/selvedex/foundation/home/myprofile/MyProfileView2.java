/*
 * Screen callbacks that MyProfilePresenter uses to render the profile and report custom status
 * errors.
 */
package com.selvedex.foundation.home.myprofile;

import base.BaseView;

public interface MyProfileView2 extends BaseView {
    void showProfile(MyProfileModel profileModel);

    void showCustomStatusError();
}
