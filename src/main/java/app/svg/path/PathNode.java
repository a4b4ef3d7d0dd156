/*
 * Holds one SVG path command, as a letter plus a flat array of its numeric arguments, and turns an
 * array of such nodes into an android.graphics.Path. toPath walks the nodes in order and carries
 * three points across them: the current point, the last control point and the start of the current
 * subpath. Relative commands, the smooth S/s and T/t curves and close all depend on these points.
 * Path has no elliptical arc, so toPath hands each arc to appendArc, which emits cubic Bezier
 * segments instead. A node's points are read in fixed-size groups, so one node can hold several
 * repeats of its command.
 */
package app.svg.path;

import android.graphics.Path;
import android.util.Log;

import java.util.Arrays;

public final class PathNode {
    /**
     * Command letter. toPath treats upper case as absolute and lower case as relative to the
     * current point. The field is not final, so it can be changed after construction.
     */
    public char type;
    /**
     * Arguments for one or more repeats of the command, placed back to back. The first constructor
     * stores the caller's array itself rather than a copy.
     */
    public final float[] points;

    public PathNode(char type, float[] points) {
        this.type = type;
        this.points = points;
    }

    /**
     * Copies the points array, so changing values in the copy leaves the source node unchanged.
     */
    public PathNode(PathNode source) {
        this.type = source.type;
        float[] sourcePoints = source.points;
        this.points = Arrays.copyOf(sourcePoints, sourcePoints.length);
    }

    // Appends an elliptical arc as a series of cubic Bezier segments.
    public static void appendArc(
            Path path,
            float startX, float startY,
            float endX, float endY,
            float radiusX, float radiusY,
            float xAxisRotation,
            boolean largeArcFlag, boolean sweepFlag) {
        // Rotates both endpoints by the negative of xAxisRotation and divides by the radii. This
        // turns the ellipse into a unit circle, so the steps below are plain circle geometry.
        double cosPhi = Math.cos(Math.toRadians(xAxisRotation));
        double sinPhi = Math.sin(Math.toRadians(xAxisRotation));
        double x1 = (startX * cosPhi + startY * sinPhi) / radiusX;
        double y1 = (-startX * sinPhi + startY * cosPhi) / radiusY;
        double x2 = (endX * cosPhi + endY * sinPhi) / radiusX;
        double y2 = (-endX * sinPhi + endY * cosPhi) / radiusY;
        double dx = x1 - x2;
        double dy = y1 - y2;
        double xm = (x1 + x2) / 2.0;
        double ym = (y1 + y2) / 2.0;
        // dSquare is the squared chord length between the endpoints in unit-circle space.
        double dSquare = (dx * dx) + (dy * dy);
        // Equal endpoints define no arc, so only a warning is logged and nothing is added to the
        // path.
        if (dSquare == 0.0) {
            Log.w("PathParser", " Points are coincident");
            return;
        }
        // On a unit circle the centre lies root * d from the chord midpoint, which equals sqrt(1 -
        // d²/4). disc turns negative once the chord is longer than the diameter 2.
        double disc = (1.0 / dSquare) - 0.25;
        if (disc < 0.0) {
            Log.w("PathParser", "Points are too far apart " + dSquare);
            // Scales both radii until the chord just fits and retries. Example: endpoints (0,0)
            // and (4,0) with radii 1 give dSquare 16. adjust is 4 / 1.99999, about 2.00001, so the
            // new chord measures about 1.99999 and disc is slightly positive. Dividing by 1.99999
            // rather than 2 keeps disc from landing exactly on or just under zero through
            // rounding.
            float adjust = (float) (Math.sqrt(dSquare) / 1.99999);
            appendArc(path, startX, startY, endX, endY,
                    radiusX * adjust, radiusY * adjust,
                    xAxisRotation, largeArcFlag, sweepFlag);
            return;
        }
        double root = Math.sqrt(disc);
        double offsetX = root * dx;
        double offsetY = root * dy;
        double centerX;
        double centerY;
        // Of the two circles through both endpoints, matching flags pick the centre on one side of
        // the chord and differing flags pick the other side.
        if (largeArcFlag == sweepFlag) {
            centerX = xm - offsetY;
            centerY = ym + offsetX;
        } else {
            centerX = xm + offsetY;
            centerY = ym - offsetX;
        }
        double start = Math.atan2(y1 - centerY, x1 - centerX);
        double end = Math.atan2(y2 - centerY, x2 - centerX) - start;
        // Makes the sign of the sweep follow sweepFlag. Example: end = -π/2 with sweepFlag true
        // becomes 3π/2, the long way round in the positive direction.
        if (sweepFlag != (end >= 0.0)) {
            end += (end > 0.0) ? -Math.PI * 2.0 : Math.PI * 2.0;
        }
        // Undoes the earlier mapping by scaling the centre by the radii and rotating it by
        // xAxisRotation, giving it in the caller's coordinates.
        double centerXt = centerX * radiusX;
        double centerYt = centerY * radiusY;
        double cx = centerXt * cosPhi - centerYt * sinPhi;
        double cy = centerXt * sinPhi + centerYt * cosPhi;
        double arcSizeRad = Math.abs(end);
        // One cubic per π/4 of sweep or part of it. Example: a half ellipse, π, gives 4 segments.
        // A sweep of exactly zero gives 0 segments and draws nothing.
        int segments = (int) Math.ceil(arcSizeRad * 4.0 / Math.PI);
        double lastX = startX;
        double lastY = startY;
        double cosPhiRadius = Math.cos(Math.toRadians(xAxisRotation));
        double sinPhiRadius = Math.sin(Math.toRadians(xAxisRotation));
        double cosStart = Math.cos(start);
        double sinStart = Math.sin(start);
        // Derivative of the ellipse at the start angle; together with eq1 it gives the tangent
        // directions along which control points are placed.
        double ep1x = (-radiusX * cosPhiRadius * sinStart) - (radiusY * sinPhiRadius * cosStart);
        double ep1y = (-radiusX * sinPhiRadius * sinStart)
                + (radiusY * cosPhiRadius * cosStart);
        double incAngle = end / segments;
        double angle = start + incAngle;
        int i = 0;
        while (i < segments) {
            double cx2 = sinPhiRadius;
            double sinAngle = Math.sin(angle);
            double cosAngle = Math.cos(angle);
            double eq1x = (-radiusX * cosPhiRadius * sinAngle) - (radiusY * cx2 * cosAngle);
            double eq1y = (-radiusX * cx2 * sinAngle) + (radiusY * cosPhiRadius * cosAngle);
            double tx = cx + (radiusX * cosPhiRadius * cosAngle) - (radiusY * cx2 * sinAngle);
            double ty = cy + (radiusX * cx2 * cosAngle) + (radiusY * cosPhiRadius * sinAngle);
            double radians = (angle - start) / 2.0;
            // These lines compute the control-point distance factor for a segment of angle Δ,
            // which is sin Δ · (sqrt(4 + 3·tan²(Δ/2)) − 1) / 3. Example for Δ = π/4: tan²(π/8) is
            // 0.1716, so sqrt(4.5147) is 2.1248. Subtracting 1 gives 1.1248, times 0.7071 gives
            // 0.7953, and dividing by 3 gives about 0.265.
            double stp1 = Math.tan(radians) * 3.0 * Math.tan(radians);
            double sin = Math.sin(angle - start);
            double fx = (Math.sqrt(stp1 + 4.0) - 1.0) * sin / 3.0;
            double fy = fx;
            double ep2x = eq1x;
            double ep2y = eq1y;
            path.rLineTo(0.0f, 0.0f);
            // The first control point steps from the segment start along the start tangent, and
            // the second steps back from the segment end along its tangent. The end tangent is
            // then carried forward as the next segment's start tangent.
            path.cubicTo(
                    (float) (ep1x * fx + lastX), (float) (ep1y * fy + lastY),
                    (float) (tx - (ep2x * fx)), (float) (ty - (ep2y * fy)),
                    (float) tx, (float) ty);
            ep1x = ep2x;
            ep1y = ep2y;
            lastX = tx;
            lastY = ty;
            // start moves to the segment end, so angle - start equals incAngle on every pass.
            start = angle;
            angle += incAngle;
            i++;
        }
    }

    // Replays the nodes' SVG path commands onto the given path.
    public static void toPath(PathNode[] nodes, Path outPath) {
        // Holds current x,y, last control x,y and subpath start x,y. It carries these from one
        // node to the next, because each node's locals are reloaded from it.
        float[] current = new float[6];
        // Starting as 'm' means a leading S, s, T or t finds no previous curve and gets no
        // reflected control point.
        char previousType = 'm';
        for (PathNode pathData : nodes) {
            char currentType = pathData.type;
            float currentX = current[0];
            float currentY = current[1];
            float ctrlPointX = current[2];
            float ctrlPointY = current[3];
            float moveToX = current[4];
            float moveToY = current[5];
            // Despite its name, this is the number of floats one repeat of the command consumes.
            // Example: a 'C' node with 12 points draws two cubics, at i = 0 and i = 6. Unknown
            // letters use 2 and draw nothing.
            int reflectiveCtrlPointOffset;
            switch (currentType) {
                case 'A':
                case 'a':
                    reflectiveCtrlPointOffset = 7;
                    break;
                case 'C':
                case 'c':
                    reflectiveCtrlPointOffset = 6;
                    break;
                case 'H':
                case 'V':
                case 'h':
                case 'v':
                    reflectiveCtrlPointOffset = 1;
                    break;
                case 'Q':
                case 'S':
                case 'q':
                case 's':
                    reflectiveCtrlPointOffset = 4;
                    break;
                case 'Z':
                case 'z':
                    // Closes the subpath and resets the current and control points to its start.
                    // The moveTo makes following relative commands begin from there.
                    outPath.close();
                    currentX = moveToX;
                    currentY = moveToY;
                    ctrlPointX = moveToX;
                    ctrlPointY = moveToY;
                    outPath.moveTo(currentX, currentY);
                    reflectiveCtrlPointOffset = 2;
                    break;
                default:
                    reflectiveCtrlPointOffset = 2;
                    break;
            }
            // points.length must be a whole multiple of the stride. Otherwise the last group reads
            // past the array and throws ArrayIndexOutOfBoundsException.
            int i = 0;
            while (i < pathData.points.length) {
                switch (currentType) {
                    case 'A':
                        // Arc arguments are read as rx, ry, rotation, large-arc flag, sweep flag,
                        // x, y. Any non-zero flag counts as true.
                        appendArc(outPath, currentX, currentY,
                                pathData.points[i + 5], pathData.points[i + 6],
                                pathData.points[i + 0], pathData.points[i + 1],
                                pathData.points[i + 2],
                                pathData.points[i + 3] != 0.0f,
                                pathData.points[i + 4] != 0.0f);
                        currentX = pathData.points[i + 5];
                        currentY = pathData.points[i + 6];
                        ctrlPointX = currentX;
                        ctrlPointY = currentY;
                        break;
                    case 'a':
                        // The endpoint is relative, so it is converted to absolute for appendArc,
                        // which works only in absolute coordinates.
                        appendArc(outPath, currentX, currentY,
                                pathData.points[i + 5] + currentX, pathData.points[i + 6] + currentY,
                                pathData.points[i + 0], pathData.points[i + 1],
                                pathData.points[i + 2],
                                pathData.points[i + 3] != 0.0f,
                                pathData.points[i + 4] != 0.0f);
                        currentX += pathData.points[i + 5];
                        currentY += pathData.points[i + 6];
                        ctrlPointX = currentX;
                        ctrlPointY = currentY;
                        break;
                    case 'C':
                        outPath.cubicTo(pathData.points[i + 0], pathData.points[i + 1],
                                pathData.points[i + 2], pathData.points[i + 3],
                                pathData.points[i + 4], pathData.points[i + 5]);
                        currentX = pathData.points[i + 4];
                        currentY = pathData.points[i + 5];
                        // Keeps the second control point so that a following S can reflect it.
                        ctrlPointX = pathData.points[i + 2];
                        ctrlPointY = pathData.points[i + 3];
                        break;
                    case 'c':
                        outPath.rCubicTo(pathData.points[i + 0], pathData.points[i + 1],
                                pathData.points[i + 2], pathData.points[i + 3],
                                pathData.points[i + 4], pathData.points[i + 5]);
                        // The control point is derived before currentX/currentY advance, because
                        // rCubicTo offsets are relative to the old current point.
                        ctrlPointX = currentX + pathData.points[i + 2];
                        ctrlPointY = currentY + pathData.points[i + 3];
                        currentX += pathData.points[i + 4];
                        currentY += pathData.points[i + 5];
                        break;
                    case 'H':
                        outPath.lineTo(pathData.points[i + 0], currentY);
                        currentX = pathData.points[i + 0];
                        break;
                    case 'h':
                        outPath.rLineTo(pathData.points[i + 0], 0.0f);
                        currentX += pathData.points[i + 0];
                        break;
                    case 'L':
                        outPath.lineTo(pathData.points[i + 0], pathData.points[i + 1]);
                        currentX = pathData.points[i + 0];
                        currentY = pathData.points[i + 1];
                        break;
                    case 'l':
                        outPath.rLineTo(pathData.points[i + 0], pathData.points[i + 1]);
                        currentX += pathData.points[i + 0];
                        currentY += pathData.points[i + 1];
                        break;
                    case 'M':
                        // Only the first pair is a move and starts a new subpath. Later pairs in
                        // the same node are drawn as lines, and the subpath start stays at the
                        // first pair.
                        currentX = pathData.points[i + 0];
                        currentY = pathData.points[i + 1];
                        if (i > 0) {
                            outPath.lineTo(currentX, currentY);
                        } else {
                            outPath.moveTo(currentX, currentY);
                            moveToX = currentX;
                            moveToY = currentY;
                        }
                        break;
                    case 'm':
                        // Same as M with offsets. The current point is updated before the branch,
                        // so a later Z in a repeated m returns to the first pair's end point.
                        currentX += pathData.points[i + 0];
                        currentY += pathData.points[i + 1];
                        if (i > 0) {
                            outPath.rLineTo(pathData.points[i + 0], pathData.points[i + 1]);
                        } else {
                            outPath.rMoveTo(pathData.points[i + 0], pathData.points[i + 1]);
                            moveToX = currentX;
                            moveToY = currentY;
                        }
                        break;
                    case 'Q':
                        outPath.quadTo(pathData.points[i + 0], pathData.points[i + 1],
                                pathData.points[i + 2], pathData.points[i + 3]);
                        ctrlPointX = pathData.points[i + 0];
                        ctrlPointY = pathData.points[i + 1];
                        currentX = pathData.points[i + 2];
                        currentY = pathData.points[i + 3];
                        break;
                    case 'q':
                        outPath.rQuadTo(pathData.points[i + 0], pathData.points[i + 1],
                                pathData.points[i + 2], pathData.points[i + 3]);
                        ctrlPointX = currentX + pathData.points[i + 0];
                        ctrlPointY = currentY + pathData.points[i + 1];
                        currentX += pathData.points[i + 2];
                        currentY += pathData.points[i + 3];
                        break;
                    case 'S':
                        // The first control point reflects the previous cubic's second one.
                        if (previousType == 'c' || previousType == 's'
                                || previousType == 'C' || previousType == 'S') {
                            // Reflects the last cubic control point through the current point and
                            // briefly stores it in currentX/currentY as the first control.
                            // Example: current (10,10) and control (8,6) give (12,14). After a
                            // non-cubic command, the first control is the current point itself.
                            currentY = currentY * 2.0f - ctrlPointY;
                            currentX = currentX * 2.0f - ctrlPointX;
                        }
                        outPath.cubicTo(currentX, currentY,
                                pathData.points[i + 0], pathData.points[i + 1],
                                pathData.points[i + 2], pathData.points[i + 3]);
                        ctrlPointX = pathData.points[i + 0];
                        ctrlPointY = pathData.points[i + 1];
                        currentX = pathData.points[i + 2];
                        currentY = pathData.points[i + 3];
                        break;
                    case 's': {
                        float reflectiveCtrlPointX;
                        float reflectiveCtrlPointY;
                        if (previousType != 'c' && previousType != 's'
                                && previousType != 'C' && previousType != 'S') {
                            reflectiveCtrlPointY = 0.0f;
                            reflectiveCtrlPointX = 0.0f;
                        } else {
                            // The relative form of the same reflection. With the numbers above the
                            // offset is (2,4); after a non-cubic command it is (0,0).
                            reflectiveCtrlPointY = currentY - ctrlPointY;
                            reflectiveCtrlPointX = currentX - ctrlPointX;
                        }
                        outPath.rCubicTo(reflectiveCtrlPointX, reflectiveCtrlPointY,
                                pathData.points[i + 0], pathData.points[i + 1],
                                pathData.points[i + 2], pathData.points[i + 3]);
                        ctrlPointX = currentX + pathData.points[i + 0];
                        ctrlPointY = currentY + pathData.points[i + 1];
                        currentX += pathData.points[i + 2];
                        currentY += pathData.points[i + 3];
                        break;
                    }
                    case 'T':
                        if (previousType != 'q' && previousType != 't'
                                && previousType != 'Q' && previousType != 'T') {
                            ctrlPointX = currentX;
                            ctrlPointY = currentY;
                        } else {
                            // The reflected point is stored as the new control point, so a chain
                            // of T commands keeps reflecting each previous one.
                            ctrlPointX = currentX * 2.0f - ctrlPointX;
                            ctrlPointY = currentY * 2.0f - ctrlPointY;
                        }
                        outPath.quadTo(ctrlPointX, ctrlPointY,
                                pathData.points[i + 0], pathData.points[i + 1]);
                        currentX = pathData.points[i + 0];
                        currentY = pathData.points[i + 1];
                        break;
                    case 't': {
                        float reflectiveCtrlPointX;
                        float reflectiveCtrlPointY;
                        if (previousType != 'q' && previousType != 't'
                                && previousType != 'Q' && previousType != 'T') {
                            reflectiveCtrlPointY = 0.0f;
                            reflectiveCtrlPointX = 0.0f;
                        } else {
                            reflectiveCtrlPointX = currentX - ctrlPointX;
                            reflectiveCtrlPointY = currentY - ctrlPointY;
                        }
                        outPath.rQuadTo(reflectiveCtrlPointX, reflectiveCtrlPointY,
                                pathData.points[i + 0], pathData.points[i + 1]);
                        // Stores the control point in absolute form before the current point
                        // advances, so the next T or t can reflect it.
                        ctrlPointX = reflectiveCtrlPointX + currentX;
                        ctrlPointY = reflectiveCtrlPointY + currentY;
                        currentX += pathData.points[i + 0];
                        currentY += pathData.points[i + 1];
                        break;
                    }
                    case 'V':
                        outPath.lineTo(currentX, pathData.points[i + 0]);
                        currentY = pathData.points[i + 0];
                        break;
                    case 'v':
                        outPath.rLineTo(0.0f, pathData.points[i + 0]);
                        currentY += pathData.points[i + 0];
                        break;
                    default:
                        break;
                }
                i += reflectiveCtrlPointOffset;
                // Updating this per group lets the second repeat of an S or T within one node
                // reflect the first.
                previousType = currentType;
            }
            current[0] = currentX;
            current[1] = currentY;
            current[2] = ctrlPointX;
            current[3] = ctrlPointY;
            current[4] = moveToX;
            current[5] = moveToY;
            // A node with no points, such as a plain Z, never enters the loop, so this line is
            // what records it as the previous command. An S or T after it then gets no reflection.
            previousType = pathData.type;
        }
    }
}
