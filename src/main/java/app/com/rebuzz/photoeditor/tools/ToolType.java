package app.com.rebuzz.photoeditor.tools;

/**
 * <p>
 * Use to identify type of particular view which identify tool which is used to work in editor
 * </p>
 */

public enum ToolType {
  /**
   * Add new tools at the end so existing constants keep their ordinal values.
   */
  BRUSH,
  TEXT,
  ERASER,
  FILTER,
  EMOJI,
  STICKER,
  CROP
}
