package com.ZensaLio.PhotoFuniaFun.helper;

public interface FontsHelper {
    String FONTS_PREFIX = "fonts/";
    String DRAWABLE_PREFIX = "drawable://";

    String LUCIAN_SCHOENSCHRIFT = FONTS_PREFIX + "Lucian Schoenschrift CAT.ttf";
    String BEBAS_NEUE_REGULAR = FONTS_PREFIX + "BebasNeue Regular.otf";
    String CONSTANTIA = FONTS_PREFIX + "Constantia Bold Italic.ttf";
    String MONOTYPE_CORSIVA = FONTS_PREFIX + "Monotype Corsiva.ttf";
    String POETSEN_ONE = FONTS_PREFIX + "PoetsenOne-Regular.otf";
    String COOPER_HEWITT = FONTS_PREFIX + "CooperHewitt-Book.otf";
    String ABEL_REGULAR = FONTS_PREFIX + "Abel-Regular.ttf";
    /**
     * Example: LOBSTER resolves to fonts/Lobster_1.3.otf.
     */
    String LOBSTER = FONTS_PREFIX + "Lobster_1.3.otf";
    String GREAT_VIBES = FONTS_PREFIX + "GreatVibes-Regular.ttf";
    String COURGETTE = FONTS_PREFIX + "Courgette-Regular.ttf";
    String DANCING_SCRIPT = FONTS_PREFIX + "DancingScript-Regular.ttf";
    String COMIC_SANS = FONTS_PREFIX + "ComicSansMS3.ttf";
}
