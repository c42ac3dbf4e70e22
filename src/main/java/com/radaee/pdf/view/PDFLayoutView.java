/*
 * Displays a PDF Document through a replaceable layout object, turns touch input into drag, pinch,
 * fling and double-tap calls on that layout, and repaints when the layout reports progress through
 * the a_2.b_2 callbacks. PDFOpen stores the document and listener and then builds the layout
 * through PDFSetView, which must come after mDoc is set because it hands the document to the
 * layout and some modes read its page count. onTouchEvent passes each touch to onTouchNone or
 * onTouchZoom, which switch on the shared mStatus field; the gesture detector sees each event
 * first inside onTouchNone. An optional scroll-bar bitmap slides in on touch and slides out after
 * a delay with no touches.
 */
package com.radaee.pdf.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.view.a_2;
import com.radaee.view.b_2;
import com.radaee.view.c_2;
import com.radaee.view.d_2;
import com.radaee.view.f_2;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PDFLayoutView extends View implements a_2.b_2 {
	/**
	 * Callbacks for events of the displayed document.
	 */
	public interface IPDFViewerEvents
	{
		/**
		 * Called when page changed.
		 * @param pageNo page index that is changed to
		 * @param pageCount total page count of document
		 */
		void onPageChanged(int pageNo, int pageCount);

		/**
		 * Called when long pressed on a position.
		 * @param pageIndex index of page, that user long pressed on.
		 * @param x the x coordinate of the long pressed position.
		 * @param y the y coordinate of the long pressed position.
		 */
		void onLongPressed(int pageIndex, float x, float y);

		/**
		 * Called when single-tapped on a position.
		 * @param e the information of the tap on screen
		 */
		void onSingleTap(MotionEvent e);

		/**
		 * Called when scroll starts.
		 */
		void onScrollStarted();
	}

	/**
	 * Seconds without touches before the scroll bar starts its close animation;
	 * initScrollWhenTouch uses it as the schedule delay.
	 */
	public static final int CLOSE_DELAY_IN_SECONDS = 2;

	/**
	 * Applied to a newly built layout in PDFSetView only when it differs from ALPHA_8, then reset
	 * to ALPHA_8, so a non-default value affects one layout build.
	 */
	protected Bitmap.Config mBmpFormat = Bitmap.Config.ALPHA_8;
	protected GestureDetector mGesture;
	protected static final int STA_NONE = 0;
	protected static final int STA_ZOOM = 1;
	protected int mStatus = STA_NONE;//status of touch from user.
	protected a_2		mLayout;//document layout drawer
	/**
	 * Stays true after the fingers lift until OnTimer sees mLayout.O() return true; while it is
	 * set, onDraw passes true to the layout's draw call.
	 */
	private boolean mZooming = false;//if is zooming.
	private int mPageno = 0;//current page that is on screen
	protected a_2.c_2 mConfigurationChangedPos = null;//if configuration is changed (screen rotated), for position holding.
	/**
	 * Layout position at the view's top-left, saved on a confirmed single tap; the next
	 * onSizeChanged restores it and clears it.
	 */
	protected a_2.c_2 mTapPos = null;

	private Paint mPaint = new Paint();
	//for touching and dragging
	private float		mZoomDis0;//the initial distance between two touching points when zooming.
	private float		mZoomScale;//the initial scale when zooming.
	/**
	 * Screen point where a drag began, or the two-finger midpoint during a pinch.
	 */
	private float		mHoldX;
	private float		mHoldY;
	/**
	 * Values of mLayout.v() and w() at touch-down; each move passes these plus the finger's total
	 * travel, so dragging is measured from the down point, not from the previous move.
	 */
	private int			mHoldDocx;
	private int			mHoldDocy;
	private a_2.c_2	mZoomPos;//the initial center position when zooming.
	private IPDFViewerEvents mListener;
	private int mPagesCount;
	private Bitmap mScrollBtm;
	private Handler mHandler = new Handler();
	/**
	 * The single thread only waits out the hide delay; the task posts back through mHandler, so
	 * the fields and invalidate are used on the thread that built the view.
	 */
	private ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();
	private ScheduledFuture mScrollScheduledFuture;
	/**
	 * True from ACTION_DOWN until a one-finger drag or a pinch ends; moves and flings are ignored
	 * unless it is set.
	 */
	private boolean mHold = false;

	private Document mDoc = null;

	public PDFLayoutView(Context context) {
		super(context);
		mGesture = new GestureDetector(context, new PDFGestureListener());
		setBackgroundColor(Global.readerViewBgColor);
	}

	public PDFLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new PDFGestureListener());
		setBackgroundColor(Global.readerViewBgColor);
	}

	private static final int OPEN_ANIMATION_LENGTH = 150;
	private static final int CLOSE_ANIMATION_LENGTH = 200;
	private boolean mShowScroll;
	private long mStartOpenAnimationTime;
	private long mStartCloseAnimationTime;

	/**
	 * The bitmap sits in a slot twice its width at the right edge, pushed right by marginRight
	 * during the animations. Example: a 20 px bitmap gives a 40 px slot; 75 ms into the 150 ms
	 * open animation, marginRight is (150-75)/150*40 = 20. While either animation runs it
	 * invalidates to draw the next frame.
	 */
	private void drawScrollBar(Canvas canvas) {
		if(mScrollBtm == null) {
			return;
		}

		int scrollBarWidth = mScrollBtm.getWidth() * 2;
		float timeSinceOpenAnimation = System.currentTimeMillis() - mStartOpenAnimationTime;
		float timeSinceCloseAnimation = System.currentTimeMillis() - mStartCloseAnimationTime;
		if(mShowScroll || timeSinceCloseAnimation < CLOSE_ANIMATION_LENGTH) {
			float marginRight = 0;
			boolean shouldInvalidate = false;
			if(timeSinceOpenAnimation < OPEN_ANIMATION_LENGTH) {
				marginRight = (OPEN_ANIMATION_LENGTH- timeSinceOpenAnimation) / OPEN_ANIMATION_LENGTH * scrollBarWidth;
				shouldInvalidate = true;
			}
			// Checked second, so the close offset wins if both animations are within range.
			if(timeSinceCloseAnimation < CLOSE_ANIMATION_LENGTH) {
				marginRight = timeSinceCloseAnimation / CLOSE_ANIMATION_LENGTH * scrollBarWidth;
				shouldInvalidate = true;
			}

			canvas.drawBitmap(mScrollBtm, getWidth() - scrollBarWidth + marginRight, getScrollCurrentPosition(), mPaint);

			if(shouldInvalidate) {
				invalidate();
			}
		}
	}

	/**
	 * Returns mLayout.t() minus the view height, or 1 when no document is set, as the divisor for
	 * the bar position.
	 */
	private float getDocHeight() {
		if(mDoc == null) {
			return 1;
		}
		return mLayout.t() - getHeight();
	}

	private float getScrollCurrentPosition() {
		// Example: view 1000, bitmap 100, getDocHeight 4000 and w() 2000 give 900 * 0.5 = 450 px
		// from the top.
		return (getHeight() - mScrollBtm.getHeight()) * (mLayout.w() / getDocHeight());
	}

	/**
	 * Runs on each touch event while a layout exists. The open animation restarts only when the
	 * bar was hidden, and any pending hide task is replaced, so the bar hides
	 * CLOSE_DELAY_IN_SECONDS after the last touch.
	 */
	private void initScrollWhenTouch() {
		if(!mShowScroll) {
			mStartOpenAnimationTime = System.currentTimeMillis();
			invalidate();
		}
		mShowScroll = true;
		mListener.onScrollStarted();
		if(mScrollScheduledFuture != null) {
			mScrollScheduledFuture.cancel(true);
		}
		// hide the scroll bar after a delay without touches
		mScrollScheduledFuture = mExecutor.schedule(new Runnable() {
			@Override
			public void run() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mShowScroll = false;
						mStartCloseAnimationTime =  System.currentTimeMillis();
						invalidate();
					}
				});
			}
		}, CLOSE_DELAY_IN_SECONDS, TimeUnit.SECONDS);
	}

	/**
	 * Returns false only while a pinch is active, letting onTouchEvent fall through to
	 * onTouchZoom.
	 */
	private boolean onTouchNone(MotionEvent e)
	{
		if (mStatus != STA_NONE) return false;
		// An event the detector consumes, such as the ACTION_UP that onDoubleTapEvent handles,
		// skips the drag branches below.
		if ( mGesture.onTouchEvent(e) == true ) return true;
		switch(e.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				mHoldX = e.getX();
				mHoldY = e.getY();
				mHoldDocx = mLayout.v();
				mHoldDocy = mLayout.w();
				mLayout.F();
				invalidate();
				mHold = true;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mHold)
				{
					// Example: held value 300, down at x 500, finger now at 420 gives 300 + 500 -
					// 420 = 380.
					mLayout.L((int)(mHoldDocx + mHoldX - e.getX()));
					mLayout.M((int)(mHoldDocy + mHoldY - e.getY()));
					invalidate();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (mHold)
				{
					// The final offset is applied before mLayout.A() runs and the drag ends.
					mLayout.L((int)(mHoldDocx + mHoldX - e.getX()));
					mLayout.M((int)(mHoldDocy + mHoldY - e.getY()));
					invalidate();
					mLayout.A();
					mHold = false;
				}
				break;
			// A second finger turns the drag into a pinch. The midpoint, the layout position under
			// it, the finger distance and mLayout.x() become the zoom baseline.
			case MotionEvent.ACTION_POINTER_DOWN:
				if ( e.getPointerCount() < 2 ) break;
				mStatus = STA_ZOOM;
				mHoldX = (e.getX(0) + e.getX(1)) / 2;
				mHoldY = (e.getY(0) + e.getY(1)) / 2;
				mZoomPos = mLayout.r((int)mHoldX, (int)mHoldY);
				float dx = e.getX(0) - e.getX(1);
				float dy = e.getY(0) - e.getY(1);
				mZoomDis0 = Global.sqrtf(dx*dx+dy*dy);
				mZoomScale = mLayout.x();
				mStatus = STA_ZOOM;
				mLayout.Q();
				break;
		}
		return true;
	}
	private boolean onTouchZoom(MotionEvent e)
	{
		if ( mStatus != STA_ZOOM ) return false;
		switch(e.getActionMasked())
		{
			case MotionEvent.ACTION_MOVE:
				if ( mStatus == STA_ZOOM && e.getPointerCount() >= 2 )
				{
					float dx = e.getX(0) - e.getX(1);
					float dy = e.getY(0) - e.getY(1);
					float dis = Global.sqrtf(dx*dx+dy*dy);
					// The target is the baseline scaled by current over initial finger distance.
					// Example: baseline 1.0, distance 200 at the start and 300 now gives 1.5.
					mLayout.P((int)mHoldX, (int)mHoldY, mZoomPos, mZoomScale * dis / mZoomDis0);
					invalidate();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				// Ends the pinch only when exactly two pointers are down as one lifts; with three
				// or more fingers the pinch continues.
				if ( mStatus == STA_ZOOM && e.getPointerCount() == 2 )
				{
					float dx = e.getX(0) - e.getX(1);
					float dy = e.getY(0) - e.getY(1);
					float dis = Global.sqrtf(dx*dx+dy*dy);
					mLayout.P((int)mHoldX, (int)mHoldY, mZoomPos, mZoomScale * dis / mZoomDis0);
					mHoldX = -10000;
					mHoldY = -10000;
					mStatus = STA_NONE;
					mZooming = true;
					mLayout.N();
					invalidate();
					// Clearing mHold keeps the remaining finger from dragging until a new
					// ACTION_DOWN.
					mHold = false;
				}
				break;
		}
		return true;
	}
	
	/**
	 * Close the current layout.
	 */
	public void PDFClose()
	{
		// Has no effect once the layout is null, so PDFSetView and finalize can call it again;
		// mPageno becomes -1.
		if ( mLayout != null )
		{
			mLayout.a();
			mLayout = null;
			mStatus = STA_NONE;
			mZooming = false;
			mPageno = -1;
		}
	}

	/**
	 * open a document with page layout and register reader event callback interface.
	 * @param document PDF Document object
	 * @param listener callback handle of reader action related events
	 * @param scrollButtonResId drawable resource of the scroll bar, or 0 for none
	 */
	public void PDFOpen(final Document document, IPDFViewerEvents listener, int scrollButtonResId) {
		mDoc = document;
		mListener = listener;
		PDFSetView(Global.def_view);
		mPagesCount = document.GetPageCount();
		if(scrollButtonResId != 0) {
			// With a resource id of 0, mScrollBtm stays null and drawScrollBar draws nothing.
			mScrollBtm = BitmapFactory.decodeResource(getResources(), scrollButtonResId);
		}
	}

	@Override
	public void OnTimer() {
		// Ends the post-pinch zoom state once mLayout.O() returns true, and redraws with the zoom
		// flag cleared.
		if(mLayout != null && mZooming && mLayout.O()) {
			mZooming = false;
			invalidate();
		}
	}

	@Override
	public void OnPageChanged(int pageno) {
		mPageno = pageno;
		mListener.onPageChanged(pageno, mPagesCount);
	}

	@Override
	public void OnFound(boolean found) {
		if(found) {
			invalidate();
		}
	}

	@Override
	public void OnCacheRendered(int pageno) {
		
	}

	@Override
	public void OnPageRendered(int pageno) {
		invalidate();
	}

	/**
	 * Switch the page layout, keeping the current position where possible.
	 * @param layoutMode layout mode, also stored in Global.def_view
	 */
	public void PDFSetView(int layoutMode)
	{
		a_2.c_2 pos = null;
		// Reads the top-left position from the old layout before PDFClose discards it.
		if ( mLayout != null ) pos = mLayout.r(0, 0);
		PDFClose();
		switch (layoutMode)
		{
		// Any unlisted mode, including 2 and 5, builds the mode 0 layout.
		default:
		case 0:
			mLayout = new d_2(getContext());
			break;
		case 1:
			mLayout = new c_2(getContext());
			break;
		// Modes 3 and 4 differ only in the per-page array, one entry per document page, all false
		// or all true; mode 6 passes null instead.
		case 3:
		{
			b_2 lay = new b_2(getContext());
			int cnt = mDoc.GetPageCount();
			boolean[] arr = new boolean[cnt];
			for(int i = 0; i < cnt; i++)
				arr[i] = false;
			lay.T(null, arr, Global.rtol, false);
			mLayout = lay;
		}
		break;
		case 4:
		{
			b_2 lay = new b_2(getContext());
			int cnt = mDoc.GetPageCount();
			boolean[] arr = new boolean[cnt];
			for(int i = 0; i < cnt; i++)
				arr[i] = true;
			lay.T(null, arr, Global.rtol, false);
			mLayout = lay;
		}
		break;
		case 6:
		{
			b_2 lay = new b_2(getContext());
			lay.T(null, null, Global.rtol, false);
			mLayout = lay;
		}
			break;
		}
		// Records the requested mode, even when the default branch built a different one.
		Global.def_view = layoutMode;
		mLayout.B(mDoc, this);
		if(mBmpFormat != Bitmap.Config.ALPHA_8)
		{
			mLayout.I(mBmpFormat);
			mBmpFormat = Bitmap.Config.ALPHA_8;
		}
		// Before the view has a size, the layout stays unsized; onSizeChanged sizes it later and
		// restores saved positions.
		if(getWidth() > 0 && getHeight() > 0 )
		{
			mLayout.E(getWidth(), getHeight());
			// A position saved by onConfigurationChanged takes priority over the one read from the
			// old layout.
			if ( mConfigurationChangedPos != null )//if configuration changed
			{
				mLayout.K(0, 0, mConfigurationChangedPos);
				mConfigurationChangedPos = null;
				invalidate();
			}
			else if ( pos != null )
			{
				mLayout.K(0, 0, pos);
				mLayout.A();
			}
		}
		invalidate();
	}
	@Override
	public void computeScroll() {
		if ( mLayout != null )
		{
			// Keeps requesting frames for as long as mLayout.G() returns true.
			if ( mLayout.G() ) invalidate();
		}
	}
	@Override
	protected void finalize() throws Throwable {
		PDFClose();
		super.finalize();
	}
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if ( mLayout != null )
		{
			mConfigurationChangedPos = mLayout.new c_2();
			mConfigurationChangedPos.c = mPageno;
			mConfigurationChangedPos = mLayout.r(0, 0);
		}
	}
	@SuppressLint("MissingSuperCall")
	@Override
	protected void onDraw(Canvas canvas) {
		if ( mLayout != null )
		{
			// The second argument is true during a pinch and afterwards until OnTimer clears
			// mZooming; the scroll bar is drawn on top of the page content.
			mLayout.b(canvas, mZooming || mStatus == STA_ZOOM);
			drawScrollBar(canvas);
		}
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if ( mLayout != null && w > 0 && h > 0 )
		{
			mLayout.E(w, h);
			if ( mTapPos != null )//if a position was saved on the last tap.
			{
				mLayout.K(0, 0, mTapPos);
				mTapPos = null;
				invalidate();
			}
			if ( mConfigurationChangedPos != null )//if last time is configuration changed. such as screen rotated.
			{
				mLayout.P(mLayout.u()/2, mLayout.m()/2, mLayout.r(0, 0), 1.0f);
				mPageno = mConfigurationChangedPos.c;
				mLayout.K(0, 0, mConfigurationChangedPos);
				mConfigurationChangedPos = null;
				invalidate();
			}
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(mLayout == null) {
			return false;
		}

		initScrollWhenTouch();

		if ( onTouchNone(event) ) return true;
		if ( onTouchZoom(event) ) return true;
		return true;
	}

	@Override
	public void OnPageDisplayed(Canvas canvas, f_2 pgv) {}

	/**
	 * Acts only on long press, fling, double-tap ACTION_UP and confirmed single tap; the other
	 * callbacks return false and leave those events to onTouchNone.
	 */
	class PDFGestureListener extends GestureDetector.SimpleOnGestureListener {
		public boolean onDown(MotionEvent e) {
			return false;
		}
		public void onShowPress(MotionEvent e) {
			
		}
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}
		public void onLongPress(MotionEvent e) {
			if ( mLayout == null ) return;
			mListener.onLongPressed(mPageno, e.getX(), e.getY());
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if(mLayout == null) {
				return false;
			}
			// A fling counts only during a one-finger drag; the layout gets the drag-start values,
			// total travel and both velocities.
			if ( mStatus == STA_NONE && mHold)
			{
				float fx = e2.getX() - e1.getX();
				float fy = e2.getY() - e1.getY();
				return mLayout.j(mHoldDocx, mHoldDocy, fx, fy, velocityX, velocityY);
			}
			return false;
		}

		public boolean onDoubleTap(MotionEvent e) {
			return false;
		}

		public boolean onDoubleTapEvent(MotionEvent e) {
			if ( mLayout == null ) return false;
			if ( mStatus == STA_NONE && e.getActionMasked() == MotionEvent.ACTION_UP )
			{
				mLayout.Q();
				float scale = mLayout.x();
				// Toggles the zoom: scale 1.0 goes to 2.0 at the tap point, and any other scale
				// goes back to 1.0.
				mLayout.P((int)e.getX(), (int)e.getY(), mLayout.r((int)e.getX(), (int)e.getY()), scale == 1.0f ? 2.0f : 1.0f);
				mLayout.N();
				invalidate();
				return true;
			}
			return false;
		}

		public boolean onSingleTapConfirmed(MotionEvent arg0) {
			if ( mLayout != null )
			{
				mTapPos = mLayout.new c_2();
				// The next onSizeChanged restores this position.
				mTapPos = mLayout.r(0, 0);
			}
			mListener.onSingleTap(arg0);
			return false;
		}
	}
}
