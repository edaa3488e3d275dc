/*
 * Describes one text slot of a layout (its position, size, alignment, font, color and default
 * text) and applies it to a TextView. applyStyleOnText scales every stored dimension by the given
 * factor and loads the font from assets or a file. It keeps the view for later use; the view is
 * transient, so serialization skips it.
 */
package com.ZensaLio.PhotoFuniaFun.model;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TextStyle implements LayoutObject {

    /**
     * Values for textalign. Any other value is rendered centered.
     */
    public static final int LEFT = 1;
    public static final int CENTER = 2;
    public static final int RIGHT = 3;

    public Float x;
    public Float y;

    public Float width;
    public Float height;
    public Integer textalign;

    public Integer textsize;
    public String fontname;
    public String textcolor;
    public Integer maxLines;

    public String text;
    public String newText;

    public Boolean fontbold;
    public Boolean fontitalic;

    transient public TextView textView;

    public TextStyle(float x, float y, float width, float height, int textalign, int textsize, String fontname, boolean fontbold, boolean fontitalic, String textcolor, String text, int maxlines) {
        this.width = width;
        this.height = height;

        this.x = x;
        this.y = y;

        this.textalign = textalign;

        this.textsize = textsize;
        this.fontname = fontname;
        this.fontbold = fontbold;
        this.fontitalic = fontitalic;
        this.textcolor = textcolor;
        this.text = text;
        this.maxLines = maxlines;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * padding works as a scale factor from layout units to pixels. A slot 200 wide at padding 1.5
     * gets a width of 300 px, and its x position is scaled the same way.
     */
    public void applyStyleOnText(TextView textView, Resources resource, float padding, View.OnClickListener onClickListener) {
        this.textView = textView;

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (this.width * padding), (int) (this.height * padding));

        // Color.parseColor throws IllegalArgumentException if textcolor is not a color string it
        // recognises.
        this.textView.setTextColor(Color.parseColor(this.textcolor));
        float textSize = this.textsize * padding;
        // Shrinks the scaled size by 2%. textsize 40 with padding 1.5 gives 60, then 60 - 1.2 =
        // 58.8, which is applied in raw pixels.
        textSize = textSize - (textSize * 0.02f);
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        Typeface custom_font;
        // Names starting with "fonts/" are asset paths. Anything else is read as a file path.
        if (this.fontname.startsWith("fonts/")) {
            custom_font = Typeface.createFromAsset(resource.getAssets(), this.fontname);
        } else {
            custom_font = Typeface.createFromFile(this.fontname);
        }

        if (custom_font != null) {
            this.textView.setTypeface(custom_font);

            if (this.fontbold) {
                this.textView.setTypeface(custom_font, Typeface.BOLD);
            }

            // When both flags are set, this call replaces the bold style with BOLD_ITALIC.
            if (this.fontitalic) {
                this.textView.setTypeface(custom_font, this.fontbold ? Typeface.BOLD_ITALIC : Typeface.ITALIC);
            }
        }

        if (this.textalign == LEFT) {
            this.textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else if (this.textalign == RIGHT) {
            this.textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        } else {
            this.textView.setGravity(Gravity.CENTER);
        }

        this.textView.setX(this.x * padding);
        this.textView.setY(this.y * padding);

        this.textView.setLayoutParams(layoutParams);
        this.textView.setMaxLines(this.maxLines);
        this.textView.setEllipsize(TextUtils.TruncateAt.END);
        this.textView.setOnClickListener(onClickListener);
        this.textView.setText(this.text);
    }
}
