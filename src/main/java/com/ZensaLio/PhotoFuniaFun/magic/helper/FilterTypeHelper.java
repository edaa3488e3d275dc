/*
 * Describes the camera filters for display: a fixed list of the filters offered, and three lookups
 * that turn a filter type into a colour resource, a thumbnail mipmap or a name string. The lookups
 * are independent switches over the same enum. Each one falls back to the plain, no-filter entry
 * for NONE and for any type it does not list. Results are resource ids, so callers resolve them
 * against a Context.
 */
package com.ZensaLio.PhotoFuniaFun.magic.helper;

import com.ZensaLio.PhotoFuniaFun.R;
import com.seu.magicfilter.filter.helper.MagicFilterType;

public class FilterTypeHelper {

    /**
     * Fourteen filters in display order, with NONE first. Each entry has its own case in the
     * thumbnail and name lookups, so a type added here also needs cases there, or it shows the
     * original thumbnail and the none label.
     */
    public final static MagicFilterType[] types = {
            MagicFilterType.NONE,
            MagicFilterType.FAIRYTALE,
            MagicFilterType.SUNRISE,
            MagicFilterType.SUNSET,
            MagicFilterType.WHITECAT,
            MagicFilterType.SKINWHITEN,
            MagicFilterType.HEALTHY,
            MagicFilterType.SWEETS,
            MagicFilterType.ROMANCE,
            MagicFilterType.SAKURA,
            MagicFilterType.WARM,
            MagicFilterType.ANTIQUE,
            MagicFilterType.NOSTALGIA,
            MagicFilterType.NASHVILLE,
    };

    /**
     * Groups filters into colour families, so several types share one colour; for example SUNSET,
     * SUNRISE and WHITECAT all give filter_color_brown_light. A null type throws
     * NullPointerException at the switch, as in each lookup here.
     */
    public static int FilterType2Color(final MagicFilterType filterType) {
        int color;
        switch (filterType) {
            case NONE:
            // default shares the NONE branch, so any type without its own case gets the light
            // grey.
            default:
                color = R.color.filter_color_grey_light;
                break;
            case WHITECAT:
            case SUNRISE:
            case SUNSET:
                color = R.color.filter_color_brown_light;
                break;
            case FAIRYTALE:
                color = R.color.filter_color_blue;
                break;
            case ROMANCE:
            case SAKURA:
            case WARM:
                color = R.color.filter_color_pink;
                break;
            case NASHVILLE:
            case ANTIQUE:
            case NOSTALGIA:
                color = R.color.filter_color_green_dark;
                break;
            case SKINWHITEN:
            case HEALTHY:
                color = R.color.filter_color_red;
                break;
            case SWEETS:
                color = R.color.filter_color_red_dark;
                break;
        }
        return color;
    }

    /**
     * Returns the mipmap id of the preview thumbnail; SKINWHITEN uses the beauty thumbnail rather
     * than one named after itself.
     */
    public static int FilterType2Thumb(final MagicFilterType filterType)
    {
        int ResID;
        switch (filterType)
        {
            case WHITECAT:
                ResID = R.mipmap.filter_thumb_whitecat;
                break;
            case ROMANCE:
                ResID = R.mipmap.filter_thumb_romance;
                break;
            case SAKURA:
                ResID = R.mipmap.filter_thumb_sakura;
                break;
            case WARM:
                ResID = R.mipmap.filter_thumb_warm;
                break;
            case ANTIQUE:
                ResID = R.mipmap.filter_thumb_antique;
                break;
            case NOSTALGIA:
                ResID = R.mipmap.filter_thumb_nostalgia;
                break;
            case SUNRISE:
                ResID = R.mipmap.filter_thumb_sunrise;
                break;
            case SUNSET:
                ResID = R.mipmap.filter_thumb_sunset;
                break;
            case FAIRYTALE:
                ResID = R.mipmap.filter_thumb_fairytale;
                break;
            case SKINWHITEN:
                ResID = R.mipmap.filter_thumb_beauty;
                break;
            case HEALTHY:
                ResID = R.mipmap.filter_thumb_healthy;
                break;
            case NASHVILLE:
                ResID = R.mipmap.filter_thumb_nashville;
                break;
            case SWEETS:
                ResID = R.mipmap.filter_thumb_sweets;
                break;
            case NONE:
            default:
                ResID = R.mipmap.filter_thumb_original;
                break;
        }
        return ResID;
    }

    /**
     * Returns the string resource id of the label; for example HEALTHY gives filter_healthy, while
     * NONE or an unlisted type gives filter_none.
     */
    public static int FilterType2Name(MagicFilterType mType)
    {
        int ResID;
        switch (mType)
        {
            case WHITECAT:
                ResID = R.string.filter_whitecat;
                break;
            case ROMANCE:
                ResID = R.string.filter_romance;
                break;
            case SAKURA:
                ResID = R.string.filter_sakura;
                break;
            case WARM:
                ResID = R.string.filter_warm;
                break;
            case ANTIQUE:
                ResID = R.string.filter_antique;
                break;
            case NOSTALGIA:
                ResID = R.string.filter_nostalgia;
                break;
            case SUNRISE:
                ResID = R.string.filter_sunrise;
                break;
            case SUNSET:
                ResID = R.string.filter_sunset;
                break;
            case FAIRYTALE:
                ResID = R.string.filter_fairytale;
                break;
            case SKINWHITEN:
                ResID = R.string.filter_skinwhiten;
                break;
            case HEALTHY:
                ResID = R.string.filter_healthy;
                break;
            case SWEETS:
                ResID = R.string.filter_sweets;
                break;
            case NASHVILLE:
                ResID = R.string.filter_nashville;
                break;
            case NONE:
            default:
                ResID = R.string.filter_none;
                break;
        }
        return ResID;
    }
}
