/*
 * Content that takes a ShapeData and returns a modified ShapeData; PathContent collects these.
 */
package content;

import shape.ShapeData;

public interface ShapeModifierContent extends Content {
  ShapeData modifyShape(ShapeData shapeData);
}
