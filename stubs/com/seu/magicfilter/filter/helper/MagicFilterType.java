// Stand-in for MagicFilter's MagicFilterType: the filter kinds the app offers.
package com.seu.magicfilter.filter.helper;

/** The filters: NONE and the 13 that FilterTypeHelper lists. */
public enum MagicFilterType {
    NONE, FAIRYTALE, SUNRISE, SUNSET, WHITECAT, SKINWHITEN, HEALTHY, SWEETS, ROMANCE, SAKURA, WARM,
    ANTIQUE, NOSTALGIA, NASHVILLE
}
