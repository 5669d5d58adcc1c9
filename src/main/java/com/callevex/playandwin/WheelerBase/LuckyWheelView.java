package com.callevex.playandwin.WheelerBase;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.callevex.playandwin.WheelerBase.Model.LuckyItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of equal slices, one per item, with a fixed pointer at the top. A spin turns the wheel
 * for the set number of rounds and stops with the target item under the pointer.
 */
public class LuckyWheelView extends View {

    /** Length of one spin in ms. */
    private static final long SPIN_DURATION = 4000;

    /**
     * Called on the main thread when a spin stops, with the same 1-based index the spin was
     * started with.
     */
    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    private List<LuckyItem> items = new ArrayList<>();
    private List<Bitmap> icons = new ArrayList<>();
    private int round;
    private LuckyRoundItemSelectedListener listener;

    // Clockwise rotation of the wheel in degrees. Slice i (0-based) spans
    // [i*sweep, (i+1)*sweep) measured clockwise from the top pointer when the angle is 0.
    private float angle;

    private final Paint slicePaint;
    private final Paint textPaint;
    private final Paint iconPaint;
    private final Paint pointerPaint;
    private final RectF oval = new RectF();
    private final RectF iconRect = new RectF();
    private final Path pointer = new Path();

    public LuckyWheelView(Context context) {
        this(context, null);
    }

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;

        slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        slicePaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFF3E2723); // dark brown, readable on the light slice colours
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * density);
        textPaint.setFakeBoldText(true);

        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointerPaint.setColor(0xFFD32F2F);
        pointerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Sets the items drawn as slices, in list order clockwise from the pointer.
     */
    public void setData(List<LuckyItem> data) {
        items = data;
        icons = new ArrayList<>();
        for (LuckyItem item : data) {
            icons.add(BitmapFactory.decodeResource(getResources(), item.icon));
        }
        invalidate();
    }

    /**
     * Sets the number of full turns of each spin.
     */
    public void setRound(int round) {
        this.round = round;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Spins the wheel and stops with item index under the pointer. index is 1-based: 1 is the
     * first item of the list.
     */
    public void startLuckyWheelWithTargetIndex(final int index) {
        float sweep = 360f / items.size();
        float centre = (index - 1) * sweep + sweep / 2;
        // Turning clockwise by (360 - centre) brings the slice centre to the top pointer.
        float target = round * 360f + (360f - centre);

        ValueAnimator animator = ValueAnimator.ofFloat(angle, target);
        animator.setDuration(SPIN_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        final float end = target;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // keep the stopped position, so the next spin starts from here
                angle = end % 360f;
                invalidate();
                if (listener != null) {
                    listener.LuckyRoundItemSelected(index);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float pointerSize = Math.min(cx, cy) / 8;
        float radius = Math.min(cx, cy) - pointerSize / 2;
        float sweep = 360f / items.size();
        float iconSize = radius / 5;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        canvas.save();
        canvas.rotate(angle, cx, cy);
        for (int i = 0; i < items.size(); i++) {
            LuckyItem item = items.get(i);
            // drawArc counts from 3 o'clock, so -90 starts the first slice at the top
            slicePaint.setColor(item.color);
            canvas.drawArc(oval, -90 + i * sweep, sweep, true, slicePaint);

            // turn the slice centre to the top, then draw text near the rim and the icon below it
            canvas.save();
            canvas.rotate(i * sweep + sweep / 2, cx, cy);
            canvas.drawText(item.text, cx, cy - radius * 0.75f, textPaint);
            iconRect.set(cx - iconSize / 2, cy - radius * 0.6f,
                    cx + iconSize / 2, cy - radius * 0.6f + iconSize);
            canvas.drawBitmap(icons.get(i), null, iconRect, iconPaint);
            canvas.restore();
        }
        canvas.restore();

        // fixed pointer at the top, pointing down into the wheel
        pointer.reset();
        pointer.moveTo(cx - pointerSize / 2, cy - radius - pointerSize / 2);
        pointer.lineTo(cx + pointerSize / 2, cy - radius - pointerSize / 2);
        pointer.lineTo(cx, cy - radius + pointerSize);
        pointer.close();
        canvas.drawPath(pointer, pointerPaint);
    }
}
