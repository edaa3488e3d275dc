// Stand-in for the RenderScript support library's Element: the type of one Allocation cell.
package android.support.v8.renderscript;

/** Cell type; the stand-in only has U8_4, one ARGB pixel. */
public class Element {
    private static final Element U8_4 = new Element();

    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return U8_4;
    }
}
