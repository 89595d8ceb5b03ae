/*
 * Scales progress 0 to 1000 onto the seven gaps between eight colours: progress 500 gives position
 * 3.5, so the listener set last gets green and cyan blended halfway.
 */
package com.divyanshu.colorseekbar;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Replacement for the ColorSeekBar library, which no registry here serves: a bar over a strip of
 * colours that reports the colour under its thumb as it moves.
 */
public class ColorSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};

    private OnColorChangeListener listener;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(1000);
        setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, COLORS));
        setOnSeekBarChangeListener(this);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener == null) {
            return;
        }
        float position = progress * (COLORS.length - 1f) / getMax();
        int index = Math.min((int) position, COLORS.length - 2);
        listener.onColorChangeListener((Integer) new ArgbEvaluator()
                .evaluate(position - index, COLORS[index], COLORS[index + 1]));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public interface OnColorChangeListener {
        void onColorChangeListener(int color);
    }
}
