// Stand-in for the RenderScript support library's ScriptIntrinsicBlur: a Gaussian blur in plain Java.
package android.support.v8.renderscript;

/** Gaussian blur of an input Allocation into an output one of the same size. */
public class ScriptIntrinsicBlur {
    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    /** Blur radius in pixels (RenderScript allows 0 < radius <= 25). */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    /** Blurs the input into out: a horizontal then a vertical pass, edges clamped. */
    public void forEach(Allocation out) {
        int r = (int) Math.ceil(radius);
        float sigma = 0.4f * radius + 0.6f, sum = 0;
        float[] k = new float[2 * r + 1];
        for (int i = -r; i <= r; i++) {
            sum += k[i + r] = (float) Math.exp(-i * i / (2 * sigma * sigma));
        }
        for (int i = 0; i < k.length; i++) {
            k[i] /= sum;
        }
        int[] tmp = new int[input.pixels.length];
        pass(input.pixels, tmp, input.width, input.height, k, true);
        pass(tmp, out.pixels, input.width, input.height, k, false);
    }

    private static void pass(int[] src, int[] dst, int w, int h, float[] k, boolean horizontal) {
        int r = k.length / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float[] c = new float[4];
                for (int i = -r; i <= r; i++) {
                    int p = horizontal ? src[y * w + Math.min(w - 1, Math.max(0, x + i))]
                            : src[Math.min(h - 1, Math.max(0, y + i)) * w + x];
                    for (int s = 0; s < 4; s++) {
                        c[s] += k[i + r] * (p >>> (24 - 8 * s) & 255);
                    }
                }
                int v = 0;
                for (int s = 0; s < 4; s++) {
                    v |= Math.min(255, Math.round(c[s])) << (24 - 8 * s);
                }
                dst[y * w + x] = v;
            }
        }
    }
}
