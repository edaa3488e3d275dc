// Stand-in for MagicFilter's MagicImageView: the GL filter renderer; plain Java colour tints.
package com.seu.magicfilter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.seu.magicfilter.filter.helper.MagicFilterFactory;
import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.seu.magicfilter.utils.ICallBack;

/** Holds an image and hands back a copy of it with the current filter applied as a colour tint. */
public class MagicImageView extends View {
    /** Tint per MagicFilterType, in enum order (NONE has none). */
    private static final int[] TINTS = {0, 0x6F8FD0, 0xFFB060, 0xE0704A, 0xE8F0FF, 0xFFFFFF, 0xF09080,
            0xFFA0C0, 0xF080A0, 0xFFC0D0, 0xFFC080, 0xC0A070, 0xA0B080, 0xF0C8A0};
    private static final float STRENGTH = 0.3f;
    private Bitmap bitmap;

    public MagicImageView(Context context) {
        super(context);
    }

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Passes callBack a new bitmap: the held image blended 30% toward the filter's tint. */
    public void applyFilter(ICallBack callBack) {
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        MagicFilterType type = MagicFilterFactory.getCurrentFilterType();
        if (type != MagicFilterType.NONE) {
            int w = out.getWidth(), h = out.getHeight(), tint = TINTS[type.ordinal()];
            int[] px = new int[w * h];
            out.getPixels(px, 0, w, 0, 0, w, h);
            for (int i = 0; i < px.length; i++) {
                int p = px[i], c = p & 0xFF000000;
                for (int s = 16; s >= 0; s -= 8) {
                    int v = p >> s & 255;
                    c |= Math.round(v + ((tint >> s & 255) - v) * STRENGTH) << s;
                }
                px[i] = c;
            }
            out.setPixels(px, 0, w, 0, 0, w, h);
        }
        callBack.onComplete(out);
    }
}
