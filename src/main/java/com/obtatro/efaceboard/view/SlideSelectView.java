/*
 * A horizontal step slider shows count evenly spaced dots on a track, a label under each dot, and
 * an emoji thumb that the user drags and that snaps to the nearest dot. onSizeChanged computes the
 * dot x positions that both onDraw and onTouchEvent read, so drawing needs a size pass first. A
 * drag must start near the thumb. Each move updates selectedIndex, and every redraw places the
 * thumb and the filled progress line at that dot. On release the chosen index goes to the
 * OnSelectListener, while setProgress selects a dot from code. selectedIndex indexes positions,
 * labels and emojiBitmaps alike.
 */
package com.obtatro.efaceboard.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.obtatro.efaceboard.R;

public class SlideSelectView extends View {
    /**
     * 小圆点的半径
     */
    private final float dotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
        getContext().getResources().getDisplayMetrics());
    /**
     * 滑块半径
     */
    private final float thumbRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
        getContext().getResources().getDisplayMetrics());
    /**
     * 小圆点个数
     */
    private int count;
    private Context context;
    private float previousX;
    private float selectedX;

    /**
     * 控件高度和宽度、控件左右两侧的距离、小圆点之间的间距
     */
    private float viewHeight;
    private float viewWidth;
    /**
     * Field initialisers run in order, so thumbRadius is already set here; the side margin is
     * three thumb radii, for example 72 pixels at density 3.
     */
    private float horizontalPadding = thumbRadius * 3;
    private float stepWidth;
    private float[] positions;

    /**
     * 进度条颜色、小滑块图片
     */
    private Paint trackPaint;
    private Paint progressPaint;
    private Bitmap thumbBitmap = null;
    private Boolean active = true;

    /**
     * count :自定义属性控制小滑块个数 selectedIndex :当前进度小滑块索引
     */
    private int selectedIndex;

    private ValueAnimator animator;
    private boolean dragging;
    private float touchDownX;
    private OnSelectListener listener;

    private Bitmap[] emojiBitmaps;
    private float textWidth;
    private TextPaint textPaint;
    private float textSize;

    private String[] labels = new String[] { "0", "25%", "50%", "75%", "100%" };

    /**
     * 进度
     */
    private int progress = 0;

    public SlideSelectView(Context context) {
        this(context, null);
    }

    public SlideSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SlideSelectView);
        count = array.getInt(0, 5);
        textSize = array.getInt(3, (int)TypedValue.
                applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        array.recycle();

        // Picked by selectedIndex in onDraw, one image for each of the default five dots.
        emojiBitmaps = new Bitmap[] {
                decodeBitmap(R.mipmap.emoji_0),
                decodeBitmap(R.mipmap.emoji_1),
                decodeBitmap(R.mipmap.emoji_2),
                decodeBitmap(R.mipmap.emoji_3),
                decodeBitmap(R.mipmap.emoji_4),
        };
        thumbBitmap = emojiBitmaps[0];
        trackPaint = new Paint();
        trackPaint.setColor(Color.YELLOW);
        trackPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setColor(Color.parseColor("#419BF9"));
        progressPaint.setAntiAlias(true);

        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics());
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setColor(context.getResources().getColor(R.color.grey_500));
        textPaint.setTextSize(textSize);
    }

    private Bitmap decodeBitmap(int resource) {
        return BitmapFactory.decodeResource(context.getResources(), resource);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制进度条
        trackPaint.setStyle(Paint.Style.STROKE);//设置空心
        trackPaint.setStrokeWidth(dotRadius * 2);
        trackPaint.setColor(Color.parseColor("#FBF1CC"));
        canvas.drawLine(horizontalPadding, viewHeight / 2, viewWidth - horizontalPadding, viewHeight / 2, trackPaint);
        // 绘制有进度条
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(dotRadius * 2);
        // Because each draw resets selectedX to the chosen dot, the finger position stored during
        // a move lasts only until the next redraw, which is what makes the thumb snap.
        selectedX = positions[selectedIndex];//设置滑块选中之后的x坐标
        // 绘制小圆点
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(Color.parseColor("#F5E5AA"));
        // The first label starts at its dot; every other label is shifted left by half a margin.
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                canvas.drawCircle(positions[i], viewHeight / 2, dotRadius, trackPaint);
                canvas.drawText(labels[i], positions[i], viewHeight / 2 + thumbRadius * 2.5f, textPaint);
            } else {
                canvas.drawCircle(positions[i], viewHeight / 2, dotRadius, trackPaint);
                canvas.drawText(labels[i], positions[i] - horizontalPadding / 2, viewHeight / 2 + thumbRadius * 2.5f,
                    textPaint);
            }
        }
        // The filled line runs from the first dot to the selected one, over the dots drawn above.
        canvas.drawLine(horizontalPadding, viewHeight / 2, selectedX, viewHeight / 2, progressPaint);

        // A second image always sits over the first dot, using the bitmap chosen at construction.
        Rect dst1 = new Rect();
        dst1.left = (int) (positions[0] - thumbRadius);
        dst1.top = (int) (viewHeight / 2 - thumbRadius);
        dst1.right = (int) (dst1.left + thumbRadius * 2);
        dst1.bottom = (int) (dst1.top + thumbRadius * 2);
        canvas.drawBitmap(thumbBitmap, null, dst1, trackPaint);

        Rect dst = new Rect();
        dst.left = (int) (selectedX - thumbRadius);
        dst.top = (int) (viewHeight / 2 - thumbRadius);
        dst.right = (int) (dst.left + thumbRadius * 2);
        dst.bottom = (int) (dst.top + thumbRadius * 2);
        canvas.drawBitmap(emojiBitmaps[selectedIndex], null, dst, trackPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cast requires the view to be created with an Activity context; any other context
        // throws ClassCastException here.
        Activity activity = (Activity)context;
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int[] heightAndWidths = {outMetrics.widthPixels, outMetrics.heightPixels};
        int final_width;
        //用户给定的空间
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int Wspec = MeasureSpec.getMode(widthMeasureSpec);
        // EXACTLY takes the given width; otherwise the screen width is used, capped by the offered
        // size under AT_MOST.
        if (Wspec == MeasureSpec.EXACTLY) {
            final_width = width;//match_parent,accurate
        } else {
            final_width = heightAndWidths[0];//默认屏幕宽度；
            if (Wspec == MeasureSpec.AT_MOST) {
                final_width = Math.min(width, heightAndWidths[0]);//wrap_content
            }
        }
        int Hspec = MeasureSpec.getSize(heightMeasureSpec);
        int h = MeasureSpec.getMode(heightMeasureSpec);
        int final_height;
        // Without an exact height the view asks for six thumb radii, enough for the thumb above
        // and the labels 2.5 radii below the centre line.
        if (h == MeasureSpec.EXACTLY) {
            final_height = Hspec;
        } else {
            final_height = (int) (thumbRadius * 6);
            if (h == MeasureSpec.AT_MOST) {
                final_height = Math.min(Hspec, final_height);
            }
        }
        setMeasuredDimension(final_width, final_height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        viewHeight = h;
        viewWidth = w;
        // Dots span from one margin to the other with count - 1 gaps. A 1080 pixel view with 72
        // pixel margins and five dots gets a step of 234 and positions 72, 306, 540, 774 and 1008.
        positions = new float[count];
        stepWidth = (viewWidth - horizontalPadding * 2) / (count - 1);
        for (int i = 0; i < count; i++) {
            positions[i] = i * stepWidth + horizontalPadding;
        }
        selectedX = positions[selectedIndex];//设置滑块选中之后的x坐标

        Log.e("view", selectedIndex + "");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                // A touch counts only within two thumb radii horizontally of the thumb; returning
                // false otherwise means the rest of that gesture is not delivered to this view.
                if (Math.abs(touchDownX - selectedX) <= thumbRadius * 2) {
                    dragging = true;
                    if (getParent() != null) {
                        // Stops a scrolling parent from taking over the drag once it has started
                        // on the thumb.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                } else {
                    dragging = false;
                    return false;
                }
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Moves outside the track are ignored, so the index keeps its last in-range
                    // value.
                    if (event.getX() >= horizontalPadding && event.getX() <= viewWidth - horizontalPadding) {
                        selectedX = event.getX();
                        // Counts whole half steps past the first dot; adding one and halving
                        // rounds to the nearest dot. With a step of 234, a finger 300 pixels along
                        // gives 2 half steps and index 1, while 360 pixels gives 3 and index 2.
                        int letfCount = (int) ((event.getX() - horizontalPadding) / (stepWidth / 2));
                        selectedIndex = (letfCount + 1) / 2;
                        invalidate();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:

                if (dragging) {
                    // How far the lift point lies from the chosen dot, negative when it is to the
                    // left.
                    float delta = event.getX() - horizontalPadding - selectedIndex * stepWidth;

                    // Releasing beyond the first or last dot reports that end index at once and
                    // skips the animation.
                    if ((selectedIndex == 0 && delta < 0) || (selectedIndex == labels.length - 1 && delta > 0)) {
                        if (listener != null) {
                            listener.onSelect(this, selectedIndex);
                        }
                        return true;
                    }

                    previousX = selectedX;
                    animator = ValueAnimator.ofFloat(delta);
                    animator.setInterpolator(new AccelerateInterpolator());
                    animator.addUpdateListener(ValueAnimator::getAnimatedValue);
                    animator.setDuration(100);
                    animator.start();

                    if (listener != null) {
                        listener.onSelect(this, selectedIndex);
                        return true;
                    }
                }
                break;
        }
        // Every other event is consumed so the gesture keeps coming to this view.
        return true;
    }

    /**
     * The listener is called only when a drag ends, never from setProgress.
     */
    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Each 25 units of progress is one dot, and the division is on integers, so 60 gives index
        // 2 and 99 gives 3; values from 0 to 124 map onto the default five dots.
        selectedIndex = Math.round(progress / 25);
        // The next draw moves the thumb, and with it the touch area, to the new dot.
        invalidate();
    }

    public void setString(String[] labels) {
        this.labels = labels;
        textWidth = textPaint.measureText(this.labels[0]);
        // Labels must match the dots one to one, since onDraw and the end check in onTouchEvent
        // index labels by dot.
        if (count != this.labels.length) {
            throw new IllegalArgumentException("the count of small circle must be equal to the text array length !");
        }
    }

    public interface OnSelectListener {
        void onSelect(SlideSelectView slideSelectView, int index);
    }
}
