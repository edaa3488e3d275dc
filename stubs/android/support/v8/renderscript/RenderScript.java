// Stand-in for the RenderScript support library's RenderScript: the compute context (not served).
package android.support.v8.renderscript;

import android.content.Context;

/** The context that Allocations and scripts belong to; the stand-in scripts run in plain Java. */
public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /** The stand-in holds no native context, threads or memory, so there is nothing to release. */
    public void destroy() {
    }
}
