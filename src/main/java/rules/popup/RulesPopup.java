/*
 * Shows a drop-down list of rule items for the current user profile. The constructor builds the
 * rules, adapter and popup window only when a profile exists; without one the public methods do
 * nothing or return false. updateRule refreshes the items and, with accessibility on, announces
 * unmet ones; showPopup sizes and anchors the window and, inside a ZMActivity, watches layout
 * changes on the decor view until hidePopup stops that.
 */
package rules.popup;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.confapp.meeting.PRules;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUserProfile;

import app.resources2.DrawableIds;
import app.resources2.LayoutRes2;
import app.resources2.StringRes2;
import app.resources2.ViewIds;

import ui.assignhost.PRulesAdapter;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.ActivityUtil;
import us.zoom.androidlib.utils.DisplayUtil;

public final class RulesPopup {
	@NonNull
	private Context context;
	@Nullable
	private PRules rules;
	/**
	 * Read once in the constructor and never changed by updateRule, so it fixes whether the popup
	 * can show and whether it gets a fixed height.
	 */
	private int ruleCount = 0;
	private RecyclerView recyclerView;
	@Nullable
	private PRulesAdapter adapter;

	@Nullable
	private PopupWindow popupWindow;

	@Nullable
	private View anchorView;
	
	/**
	 * Added only after anchorView is set to the decor view and removed before anchorView changes,
	 * so anchorView is non-null whenever this runs.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public final void onGlobalLayout() {
			View v = RulesPopup.this.anchorView;

			Rect r = new Rect();
			v.getWindowVisibleDisplayFrame(r);
			
			// r.bottom is the position above soft keypad or device button.
			// if keypad is shown, the r.bottom is smaller than that before.
			int keypadHeight = v.getBottom() - r.bottom;

			boolean isKeyboardShown = keypadHeight < v.getHeight() / 4;
			if (isKeyboardShown) {
				hidePopup();
			}
		}
	} ;
	
	public RulesPopup(@NonNull Context ctx){
		this.context = ctx;
		View view = LayoutInflater.from(context).inflate(LayoutRes2.rulesPopup, null);
		recyclerView = view.findViewById(ViewIds.rulesList);
		
		PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
		if (userProfile != null) {
			rules = new PRules(userProfile);
			ruleCount = rules.getmRuleListSize();
			adapter = new PRulesAdapter(context, rules);
			recyclerView.setLayoutManager(new LinearLayoutManager(context));
			recyclerView.setAdapter(adapter);
			
			// Focusable is false so the popup does not take focus; the input method settings let
			// it coexist with the soft keyboard.
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
			popupWindow.setBackgroundDrawable(this.context.getResources().getDrawable(DrawableIds.rulesPopupBackground));
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
	}
	
	/**
	 * Called before a new listener is added and on hide, so repeated shows do not stack listeners
	 * on the decor view.
	 */
	private void removeLayoutListener() {
		if (anchorView != null) {
			anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		}
	}
	
	public final void updateRule(@NonNull String pwd) {
		if (rules == null || adapter == null) {
			return;
		}
		
		rules.updateRulesItem(pwd);
		adapter.setRules(rules);
		
		// Announces only with accessibility on and at least one rule; the unmet-rules text gets a
		// prefix and goes to announce only when non-empty.
		if(ActivityUtil.isAccessibilityEnabled(context) && ruleCount!=0){
			PRules rules = this.rules;
			if (rules != null) {
				StringBuffer unMetRules = rules.getUnmetRules();
				if (unMetRules.length() != 0) {
					unMetRules.insert(0, context.getString(StringRes2.unmetRulesPrefix));
					ActivityUtil.announce(anchorView, unMetRules);
				}
			}
		}
		
	}
	
	public final boolean isPopupShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}
	
	public final boolean showPopup(@NonNull View view){
		// Returns false with no window, no rules, or when already showing, so a second call does
		// not re-anchor it.
		if (popupWindow == null || ruleCount <= 0 || popupWindow.isShowing()) {
			return false;
		}
		
		if(popupWindow != null){
			// Width is the display width minus 12 dp, applied only when positive; otherwise it
			// stays WRAP_CONTENT.
			int width = DisplayUtil.getDisplayWidth(context) - DisplayUtil.dip2px(
					context, 12.0f);
			if(width > 0){
				popupWindow.setWidth(width);
			}
			// A quarter of the display height is forced only above 3 rules; e.g. a 2000 px display
			// gives 500 px, while 1 to 3 rules wrap their content.
			int height = DisplayUtil.getDisplayHeight(context)/4;
			if(ruleCount > 3){
				popupWindow.setHeight(height);
			}
			
			// Inside a ZMActivity outside touches do not dismiss the popup and layout changes are
			// watched instead; elsewhere an outside touch dismisses it.
			if (context instanceof ZMActivity) {
				popupWindow.setOutsideTouchable(false);
				
				removeLayoutListener();
				anchorView = ((ZMActivity)context).getWindow().getDecorView();
				anchorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
			} else {
				popupWindow.setOutsideTouchable(true);
			}
		}
		// Offset 6 dp right and 6 dp down from the view's bottom-left corner.
		popupWindow.showAsDropDown(view, 
				DisplayUtil.dip2px(context, 6.0f),
				DisplayUtil.dip2px(context, 6.0f));
		
		return true;
	}
	
	public final void hidePopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		
		// Runs even when the popup was not showing, so the listener is detached on every call.
		removeLayoutListener();
	}

}
