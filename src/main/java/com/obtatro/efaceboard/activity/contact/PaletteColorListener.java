/*
 * Tints the contact info screen from the avatar's muted swatch once the palette is ready. The
 * remark and set-remark texts take the swatch's title text color. The collapsing toolbar takes its
 * body text color for the expanded title and the swatch color itself as its background.
 */
package com.obtatro.efaceboard.activity.contact;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;
import android.widget.TextView;

import com.obtatro.efaceboard.R;

import kotlin.jvm.internal.Intrinsics;

final class PaletteColorListener implements Palette.PaletteAsyncListener {

    final ContactInfoActivity owner;

    PaletteColorListener(ContactInfoActivity contactInfoActivity) {
        this.owner = contactInfoActivity;
    }

    @Override
    public final void onGenerated(Palette palette) {
        Intrinsics.checkParameterIsNotNull(palette, "it");
        Target target = Target.MUTED;
        Palette.Swatch swatch = palette.getSwatchForTarget(target);
        // An image without a muted swatch leaves every color as the layout set it.
        if (swatch != null) {
            TextView textView = (TextView) this.owner.findCachedView(R.id.remark_name_textView);
            Intrinsics.checkExpressionValueIsNotNull(swatch, "it");
            textView.setTextColor(swatch.getTitleTextColor());
            ((TextView) this.owner.findCachedView(R.id.set_remark_textView)).setTextColor(swatch.getTitleTextColor());
            ((CollapsingToolbarLayout) this.owner.findCachedView(R.id.collapsingToolbarLayout)).setExpandedTitleColor(swatch.getBodyTextColor());
            ((CollapsingToolbarLayout) this.owner.findCachedView(R.id.collapsingToolbarLayout)).setBackgroundColor(swatch.getRgb());
        }
    }
}
