// Stand-in for MagicFilter's MagicCameraView: the GL camera preview; plain, it shows no camera.
package com.seu.magicfilter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The camera preview area; its size is the size of the pictures MagicEngine saves. */
public class MagicCameraView extends View {

    public MagicCameraView(Context context) {
        super(context);
    }

    public MagicCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
