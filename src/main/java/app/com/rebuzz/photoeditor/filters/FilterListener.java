/*
 * Callback that receives the photo filter a user picks.
 */
package app.com.rebuzz.photoeditor.filters;

import ja.burhanrashid52.photoeditor.PhotoFilter;

public interface FilterListener {
  void onFilterSelected(PhotoFilter photoFilter);
}
