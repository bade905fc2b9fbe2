/*
 * toPx scales the stored percent by the packed size and ignores the LocalContext, and the
 * constructor range-checks the percent. equals and hashCode both work on the raw float, so 0.0f
 * and -0.0f count as different sizes.
 */
package shapes;

import checks.Checks;
import geometry.SizeUtil;
import units.LocalContext;

/**
 * A corner size given as a share of the shape's shorter side.
 */
public final class PercentCornerSize implements CornerSizeProvider {
    public final float percent;

    public PercentCornerSize(float f) {
        // Bounds are inclusive: 0 and 100 pass, while 100.5 or -1 reach Checks.fail after the
        // field is already assigned.
        this.percent = f;
        if (f < 0.0f || f > 100.0f) {
            Checks.fail("The percent should be in the range of [0, 100]");
        }
    }

    @Override
    public final float toPx(long j, LocalContext localContext) {
        // The shorter side counts: 50 on a 200 by 100 shape gives 50 px.
        float width = Math.min(SizeUtil.width(j), SizeUtil.height(j));
        return this.percent / 100.0f * width;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PercentCornerSize)) {
            return false;
        }
        return Float.compare(this.percent, ((PercentCornerSize) obj).percent) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.percent);
    }

    @Override
    public final String toString() {
        // For 50 this prints CornerSize(size = 50.0%).
        return "CornerSize(size = " + this.percent + "%)";
    }
}
