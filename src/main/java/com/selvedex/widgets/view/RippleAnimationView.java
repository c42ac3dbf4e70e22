/*
 * Shows a pulsing ripple: one filled, centred circle child that shrinks from a start scale down to
 * 1 while fading from opaque to clear. The color, size, duration, start scale and play count come
 * from styled attributes. init builds the paint, the child and one AnimatorSet that plays the
 * three property animators together. start and stop act only according to isRunning, and the set's
 * own listener shows the circle when the animation starts and hides it when it ends or is
 * cancelled.
 */
package com.selvedex.widgets.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import app.resources4.ResourceIds;
import app.resources4.StyleableRes;

public class RippleAnimationView extends RelativeLayout {
  private static final String TAG = "RippleAnimationView";
  /**
   * 默认的动画时间长
   */
  private static final int DEFAULT_DURATION = 3000;

  /**
   * 默认动画缩放起始因子
   */
  private static final float DEFAULT_SCALE = 6.0f;

  /**
   * 默认的重复次数
   */
  private static final int DEFAULT_REPEAT_COUNT = 5;

  private Paint paint;
  private RippleCircleView circleView;
  /**
   * A single set is built once in init and reused by every start call.
   */
  private AnimatorSet animatorSet;

  /**
   * Does not call init, so paint, circleView and animatorSet stay unassigned when this constructor
   * is used.
   */
  public RippleAnimationView(Context context) {
    super(context);
  }

  public RippleAnimationView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public RippleAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    // 在編輯模式下，不做初始化
    if (isInEditMode()) {
      return;
    }
    // All configuration comes from styled attributes, so a null attrs throws instead of falling
    // back to defaults.
    if (attrs == null) {
      throw new IllegalArgumentException("Attributes should be provided to this view,");
    }
    // 获取属性配置
    TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.RippleAnimationView);
    final int color = typedArray.getColor(StyleableRes.RippleAnimationView_color,
        getResources().getColor(ResourceIds.rippleDefaultColor));
    // The value, defaulting to 1 px, becomes both the width and the height of the circle child
    // after truncation to int.
    final float radius = typedArray.getDimension(StyleableRes.RippleAnimationView_radius, 1.0f);
    final int duration = typedArray.getInt(StyleableRes.RippleAnimationView_duration, DEFAULT_DURATION);
    final float scale = typedArray.getFloat(StyleableRes.RippleAnimationView_scale, DEFAULT_SCALE);
    // The attribute counts total plays, but setRepeatCount counts extra plays, hence the minus
    // one; the default 5 gives 4 repeats, and 0 or below clamps to a single play.
    final int repeatCount = Math.max(typedArray.getInt(StyleableRes.RippleAnimationView_repeatCount, DEFAULT_REPEAT_COUNT) - 1, 0);
    typedArray.recycle();

    // 初始化画笔
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(color);

    // 初始化圆形布局参数
    final int radius_px = (int) radius;
    LayoutParams rippleParams = new LayoutParams(radius_px, radius_px);
    // -1 is the value RelativeLayout takes as true for a verb-only rule, which centres the child.
    rippleParams.addRule(CENTER_IN_PARENT, -1);

    // 初始化动画
    animatorSet = new AnimatorSet();
    // 参数设置
    animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
    circleView = new RippleCircleView(this.getContext());
    addView(circleView, rippleParams);

    // X轴
    ArrayList<Animator> animators = new ArrayList<Animator>();
    // Starts at the attribute scale and shrinks to the laid-out size; with the default of 6, the
    // circle begins six times larger.
    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(circleView, "ScaleX", scale, 1.0f);
    scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
    scaleXAnimator.setDuration(duration);
    scaleXAnimator.setRepeatCount(repeatCount);
    animators.add(scaleXAnimator);
    // Y轴
    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(circleView, "ScaleY", scale, 1.0f);
    scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
    scaleYAnimator.setDuration(duration);
    scaleYAnimator.setRepeatCount(repeatCount);
    animators.add(scaleYAnimator);
    // Alpha
    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(circleView, "Alpha", 1.0f, 0.0f);
    alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
    alphaAnimator.setDuration(duration);
    alphaAnimator.setRepeatCount(repeatCount);
    animators.add(alphaAnimator);

    // The three animators share the same duration and repeat count, so playing them together keeps
    // scale and alpha in step on every repeat.
    animatorSet.playTogether(animators);
    animatorSet.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        circleView.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        circleView.setVisibility(View.INVISIBLE);
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        circleView.setVisibility(View.INVISIBLE);
      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
  }

  /**
   * Dereferences animatorSet, so it needs a constructor that ran init.
   */
  public boolean isRunning() {
    return animatorSet.isRunning();
  }

  public void start() {
    // The guard stops a second start call from restarting a run that is already in progress.
    if (!isRunning()) {
      animatorSet.start();
    }
  }

  public void stop() {
    if (isRunning()) {
      // end() then fires onAnimationEnd, which sets the circle to INVISIBLE, so INVISIBLE is the
      // state left afterwards.
      circleView.setVisibility(View.GONE);
      animatorSet.end();
    }
  }

  public void setAnimatorListener(Animator.AnimatorListener listener) {
    // Adds to the internal visibility listener rather than replacing it, and each call adds one
    // more listener.
    animatorSet.addListener(listener);
  }

  private class RippleCircleView extends View {

    public RippleCircleView(Context context) {
      super(context);
      setVisibility(INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
      // Draws a circle inscribed in the shorter side, anchored at the top-left; a 40 px square
      // child gets centre (20, 20) and radius 20.
      final int length = Math.min(getWidth(), getHeight());
      final float radius = length / 2.0f;
      canvas.drawCircle(radius, radius, radius, paint);
    }
  }
}
