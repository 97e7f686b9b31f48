// Stand-in for the SuspensionIndexBar library's SuspensionDecoration, which no registry serves: puts
// the index letter as a title above the first item of each letter's group.
package com.mcxtzhang.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * The library's decoration also pins the current group's title at the top of the list as it
 * scrolls; this stub draws a title only above the first item of each group.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private final List<? extends BaseIndexPinyinBean> datas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int titleHeight;
    private int titleBgColor = Color.LTGRAY;

    public SuspensionDecoration(Context context, List<? extends BaseIndexPinyinBean> datas) {
        this.datas = datas;
        float density = context.getResources().getDisplayMetrics().density;
        titleHeight = (int) (24 * density);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public SuspensionDecoration setColorTitleBg(int color) {
        titleBgColor = color;
        return this;
    }

    private boolean startsGroup(int position) {
        if (position < 0 || position >= datas.size() || datas.get(position).getSuspensionTag() == null) {
            return false;
        }
        return position == 0 || !datas.get(position).getSuspensionTag().equals(datas.get(position - 1).getSuspensionTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, startsGroup(parent.getChildAdapterPosition(view)) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsGroup(position)) {
                paint.setColor(titleBgColor);
                canvas.drawRect(parent.getPaddingLeft(), child.getTop() - titleHeight,
                        parent.getWidth() - parent.getPaddingRight(), child.getTop(), paint);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(datas.get(position).getSuspensionTag(), parent.getPaddingLeft() + titleHeight / 2f,
                        child.getTop() - titleHeight / 4f, paint);
            }
        }
    }
}
