/*
 * Row view contract that JoinNowItemPresenter drives. The presenter picks every drawable, colour
 * and visibility, and the view only applies them. Visibility arguments are View constants, and
 * setAccentColor takes a resolved colour int. The text setters take a colour resource id and the
 * event status.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow;

import android.content.Intent;

import com.selvedex.core.joinnow.EJoinNowEventStatus;

import base.BaseView;

public interface JoinNowItemView extends BaseView {
    void setBackgroundRes(int background);

    void setDividerVisibility(int visibility);

    void setAccentColor(int color);

    void setCallVisibility(int call);

    void setJoinVisibility(int join);

    void setIxvaLorVisibility(int ixvaLor);

    void setTitle(String title, EJoinNowEventStatus eventStatus);

    void setPrimaryText(String text, int color, EJoinNowEventStatus eventStatus);

    void setSecondaryText(String text, int color, EJoinNowEventStatus eventStatus);

    /**
     * res is a string resource id, unlike the text setters, which take ready-made strings.
     */
    void setLabel(int res, int color, EJoinNowEventStatus eventStatus);

    void setLocation(String location);

    void setRecurringIndicator(boolean isRecurring);

    /**
     * Receives a fully built intent from the presenter's click handlers, plus the event status,
     * which may be null.
     */
    void performAction(Intent intent, EJoinNowEventStatus status);

    void clearLocation();
}
