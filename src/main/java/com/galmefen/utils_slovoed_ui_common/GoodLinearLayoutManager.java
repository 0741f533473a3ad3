/*
 * LinearLayoutManager that keeps the four-argument XML inflation constructor. It reports no
 * support for predictive item animations, so RecyclerView skips the pre-layout pass those
 * animations need and uses simple ones.
 */
package com.galmefen.utils_slovoed_ui_common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class GoodLinearLayoutManager extends LinearLayoutManager {

    public GoodLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
