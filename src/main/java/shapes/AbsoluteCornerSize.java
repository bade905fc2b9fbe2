/*
 * A corner size fixed in dp and independent of the shape: toPx ignores the packed size argument
 * and converts the stored value through the LocalContext.
 */
package shapes;

import units.DpEquality;
import units.LocalContext;

public final class AbsoluteCornerSize implements CornerSizeProvider {
    public final float size;

    public AbsoluteCornerSize(float f) {
        this.size = f;
    }

    @Override
    public final float toPx(long j, LocalContext localContext) {
        return localContext.toPx(this.size);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AbsoluteCornerSize)) {
            return false;
        }
        // equals goes through DpEquality.equal, while hashCode uses Float.hashCode of the same
        // field.
        return DpEquality.equal(this.size, ((AbsoluteCornerSize) obj).size);
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.size);
    }

    @Override
    public final String toString() {
        // For 4f this prints CornerSize(size = 4.0.dp).
        return "CornerSize(size = " + this.size + ".dp)";
    }
}
