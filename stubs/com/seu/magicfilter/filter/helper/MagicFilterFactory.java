// Stand-in for MagicFilter's MagicFilterFactory: it remembers the current filter type.
package com.seu.magicfilter.filter.helper;

/** Remembers the filter type last set through MagicEngine.setFilter (NONE at first). */
public final class MagicFilterFactory {
    private static MagicFilterType filterType = MagicFilterType.NONE;

    private MagicFilterFactory() {
    }

    public static MagicFilterType getCurrentFilterType() {
        return filterType;
    }

    public static void setCurrentFilterType(MagicFilterType type) {
        filterType = type;
    }
}
