/*
 * Rounds the sharp corners of a shape by the animated corner radius. Each input vertex ends a
 * segment whose corner is the previous vertex. modifyShape writes its output into a shape reused
 * from createRoundedShape. A sharp corner takes two output slots: a straight segment that stops
 * short of the corner, then a cubic arc around it. Any other corner is copied into one slot. A
 * radius change only invalidates the drawable, and the new radius is read on the next modifyShape.
 */
package content;

import android.graphics.PointF;

import shape.ShapeData;
import shape.ShapeItemData;
import model.ShapeVertex;
import layer.BaseLayer;
import animation.KeyframeAnimation;
import com.airbnb.lottie.LottieDrawable;

import java.util.ArrayList;
import java.util.List;

public class RoundedCornersContent implements ShapeModifierContent, KeyframeAnimation.AnimationListener {
    private final LottieDrawable drawable;
    private final KeyframeAnimation radiusAnimation;

    /**
     * Output shape reused across calls; its contents are overwritten by each modifyShape,
     * including those of a shape returned earlier.
     */
    private ShapeData cachedShape;
    private final String name;

    public RoundedCornersContent(LottieDrawable drawable, BaseLayer layer, ShapeItemData roundedCorners) {
        this.drawable = drawable;
        name = roundedCorners.getName();
        radiusAnimation = roundedCorners.getCornerRadius().createAnimation();
        layer.addAnimation(radiusAnimation);
        radiusAnimation.addUpdateListener(this);
    }

    @Override public void onValueChanged() {
        drawable.invalidateSelf();
    }

    @Override public void setContents(List contentsBefore, List contentsAfter) {
      // Do nothing.
    }

    public KeyframeAnimation getRadiusAnimation() {
        return radiusAnimation;
    }

    @Override
    public ShapeData modifyShape(ShapeData shapeData) {
        List<ShapeVertex> vertices = shapeData.getVertices();
        // Two or fewer vertices, or a zero radius, return the input object unchanged.
        if (vertices.size() <= 2) {
            return shapeData;
        }

        float roundedness = (Float) radiusAnimation.getValue();
        if (roundedness == 0) {
            return shapeData;
        }

        // Allow for re-usability.
        ShapeData newShapeData = createRoundedShape(shapeData);
        newShapeData.setInitialPoint(shapeData.getInitialPoint().x, shapeData.getInitialPoint().y);

        // Control point factor for approximating a circular arc with a cubic Bézier curve.
        final float CP = 0.5519f;

        List<ShapeVertex> newShapeVertices = newShapeData.getVertices();
        int currentNewShapeVertexIndex = 0;
        boolean closed = shapeData.isClosed();
        for (int i = 0, length = vertices.size(); i < length; ++i) {
            ShapeVertex vertex = vertices.get(i);
            // floorMod wraps negative indices, so for i = 0 the previous vertex is the last one.
            ShapeVertex previousVertex = vertices.get(floorMod(i - 1, vertices.size()));
            ShapeVertex previousPreviousVertex = vertices.get(floorMod(i - 2, vertices.size()));

            // The corner is the previous vertex, or the initial point for the first vertex of an open shape.
            PointF cornerPoint = i == 0 && !closed ? shapeData.getInitialPoint() : previousVertex.getVertex();
            PointF inControlPoint = i == 0 && !closed ? cornerPoint : previousVertex.getControlPoint2();
            PointF outControlPoint = vertex.getControlPoint1();
            PointF previousPoint = previousPreviousVertex.getVertex();
            PointF nextPoint = vertex.getVertex();
            // For an open shape, iterations i = 0 and i = last always take the copy branch.
            boolean isEndOfCurve = !shapeData.isClosed() && (i == 0 || i == vertices.size() - 1);
            if (inControlPoint.equals(cornerPoint) && outControlPoint.equals(cornerPoint) && !isEndOfCurve) {
                // Sharp corner: replace it with two vertices joined by a curve.
                float pointXDifferenceBefore = cornerPoint.x - previousPoint.x;
                float pointYDifferenceBefore = cornerPoint.y - previousPoint.y;
                float pointXDifferenceAfter = nextPoint.x - cornerPoint.x;
                float pointYDifferenceAfter = nextPoint.y - cornerPoint.y;
                float distanceBefore = (float) Math.hypot(pointXDifferenceBefore, pointYDifferenceBefore);
                float distanceAfter = (float) Math.hypot(pointXDifferenceAfter, pointYDifferenceAfter);
                // Example: corner (0,0), previous (10,0), next (0,20) and radius 4 give distances
                // 10 and 20 and ratios 0.4 and 0.2. The arc then runs from (4,0) to (0,4), with
                // control points (1.7924,0) and (0,1.7924). The 0.5 cap keeps each cut within half
                // an edge: radius 8 on an edge of 10 cuts at 5.
                float roundedCornerRatioBefore = Math.min(roundedness / distanceBefore, 0.5f);
                float roundedCornerRatioAfter = Math.min(roundedness / distanceAfter, 0.5f);

                float newPointXBefore = cornerPoint.x + ((previousPoint.x - cornerPoint.x) * roundedCornerRatioBefore);
                float newPointYBefore = cornerPoint.y + ((previousPoint.y - cornerPoint.y) * roundedCornerRatioBefore);
                float newPointXAfter = cornerPoint.x + ((nextPoint.x - cornerPoint.x) * roundedCornerRatioAfter);
                float newPointYAfter = cornerPoint.y + ((nextPoint.y - cornerPoint.y) * roundedCornerRatioAfter);
                float newCp1PointX = newPointXBefore - ((newPointXBefore - cornerPoint.x) * CP);
                float newCp1PointY = newPointYBefore - ((newPointYBefore - cornerPoint.y) * CP);
                float newCp2PointX = newPointXAfter - ((newPointXAfter - cornerPoint.x) * CP);
                float newCp2PointY = newPointYAfter - ((newPointYAfter - cornerPoint.y) * CP);

                ShapeVertex previousNewVertex = newShapeVertices.get(floorMod(currentNewShapeVertexIndex - 1, newShapeVertices.size()));
                ShapeVertex corner = newShapeVertices.get(currentNewShapeVertexIndex);
                // The previous slot becomes a segment ending at the arc start, with its second
                // control point placed on that end.
                previousNewVertex.setControlPoint2(newPointXBefore, newPointYBefore);
                previousNewVertex.setVertex(newPointXBefore, newPointYBefore);
                // Only reached for closed shapes; the path then starts at the arc start, and the
                // wrapped previous slot is the last one.
                if (i == 0) {
                    newShapeData.setInitialPoint(newPointXBefore, newPointYBefore);
                }
                // This slot holds the arc, with control points pulled toward the corner by CP and
                // ending past the corner; the next slot's first control point is placed at the arc
                // end.
                corner.setControlPoint1(newCp1PointX, newCp1PointY);
                ShapeVertex nextNewVertex = newShapeVertices.get(currentNewShapeVertexIndex + 1);
                corner.setControlPoint2(newCp2PointX, newCp2PointY);
                corner.setVertex(newPointXAfter, newPointYAfter);
                nextNewVertex.setControlPoint1(newPointXAfter, newPointYAfter);
                currentNewShapeVertexIndex += 2;
            } else {
                // A non-sharp corner is copied across two iterations. The previous slot gets the
                // previous vertex's second control point and end, and this slot gets the current
                // vertex's first control point. The last slot's end is written only at i = 0,
                // through the wrapped index.
                ShapeVertex previousNewVertex = newShapeVertices.get(floorMod(currentNewShapeVertexIndex - 1, newShapeVertices.size()));
                ShapeVertex currentNewVertex = newShapeVertices.get(currentNewShapeVertexIndex);
                previousNewVertex.setControlPoint2(previousVertex.getControlPoint2().x, previousVertex.getControlPoint2().y);
                previousNewVertex.setVertex(previousVertex.getVertex().x, previousVertex.getVertex().y);
                currentNewVertex.setControlPoint1(vertex.getControlPoint1().x, vertex.getControlPoint1().y);
                currentNewShapeVertexIndex++;
            }
        }
        return newShapeData;
    }

    /**
     * Integer division rounded toward negative infinity: when the signs differ and there is a
     * remainder, the truncated quotient is lowered by one. For example, floorDiv(-1, 5) first
     * gives 0 and then -1.
     */
    private static int floorDiv(int x, int y) {
        int div = x / y;
        if ((x ^ y) < 0 && (div * y != x)) {
            div--;
        }
        return div;
    }

    /**
     * The result takes the sign of y: floorMod(-1, 5) = -1 - 5 * -1 = 4. Callers pass vertex
     * counts above two, so y is never zero.
     */
    private static int floorMod(int x, int y) {
        return x - (y * floorDiv(x, y));
    }

    /**
     * Returns a shape data with the number of vertices needed to round the given shape,
     * reusing the cached one when its size already fits.
     */
    private ShapeData createRoundedShape(ShapeData shapeData) {
        List<ShapeVertex> shapeVertices = shapeData.getVertices();
        boolean closed = shapeData.isClosed();
        int numVertices = 0;
        // Uses the same sharp-corner test as modifyShape, so the slot count matches what it
        // writes: two per rounded corner and one otherwise. A closed triangle with three sharp
        // corners needs six slots.
        for (int i = shapeVertices.size() - 1; i >= 0; --i) {
            ShapeVertex vertex = shapeVertices.get(i);
            ShapeVertex previousVertex = shapeVertices.get(floorMod(i - 1, shapeVertices.size()));
            PointF cornerPoint = i == 0 && !closed ? shapeData.getInitialPoint() : previousVertex.getVertex();
            PointF inControlPoint = i == 0 && !closed ? cornerPoint : previousVertex.getControlPoint2();
            PointF outControlPoint = vertex.getControlPoint1();
            boolean isEndOfCurve = !shapeData.isClosed() && (i == 0 || i == shapeVertices.size() - 1);
            if (inControlPoint.equals(cornerPoint) && outControlPoint.equals(cornerPoint) && !isEndOfCurve) {
                numVertices += 2;
            } else {
                numVertices += 1;
            }
        }

        // A new shape is built only when the count differs; otherwise the existing vertex objects
        // are reused.
        if (cachedShape == null || cachedShape.getVertices().size() != numVertices) {
            List<ShapeVertex> newShapeVertices = new ArrayList<>(numVertices);
            for (int i = 0; i < numVertices; i++) {
                newShapeVertices.add(new ShapeVertex());
            }

            cachedShape = new ShapeData(new PointF(0, 0), false, newShapeVertices);
        }

        // closed is set on every call because a reused shape may hold the other setting;
        // modifyShape sets the initial point.
        cachedShape.setClosed(closed);

        return cachedShape;
    }
}
