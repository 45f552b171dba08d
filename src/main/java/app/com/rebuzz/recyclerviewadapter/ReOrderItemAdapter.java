/*
 * Drag-and-drop adapter for reordering selected images. Each item is a pair of a Long id and an
 * Image. The id gives dragging a stable identity, and the image's file path is shown through
 * Glide. The layout and grab-handle ids come from the caller. Each holder passes the handle id and
 * long-press setting to the drag base class.
 */
package app.com.rebuzz.recyclerviewadapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import app.com.rebuzz.R;
import app.com.rebuzz.dragrecyclerview.DragItemAdapter;
import app.com.rebuzz.multipleimageselect.models.Image;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;

public class ReOrderItemAdapter extends DragItemAdapter<Pair<Long, Image>, ReOrderItemAdapter.ViewHolder> {
  private static final String TAG = "ReOrderItemAdapter";
  private int mLayoutId;
  private int mGrabHandleId;
  private boolean mDragOnLongPress;
  private Context mContext;

  public ReOrderItemAdapter(ArrayList<Pair<Long, Image>> list, int layoutId, int grabHandleId, boolean dragOnLongPress, Context mContext) {
    mLayoutId = layoutId;
    mGrabHandleId = grabHandleId;
    mDragOnLongPress = dragOnLongPress;
    this.mContext = mContext;
    setItemList(list);
  }

  @Override
  public long getUniqueItemId(int position) {
    // The Long in each pair is the item's id for dragging, so it must be unique within the list. A
    // null id throws on unboxing.
    return mItemList.get(position).first;
  }

  /**
   * Loads the url with the placeholder drawable as a thumbnail while loading. Memory and disk
   * caching are skipped, so each bind reads the file again and an edited file is not shown stale.
   */
  public void loadGif(String url, ImageView imageView) {
    Glide.with(mContext).load(url).thumbnail(
        Glide.with(mContext).load(R.drawable.placeholder_video))
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
  }

  @Override
  @NonNull
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    final View view = LayoutInflater.from(parent.getContext())
        .inflate(mLayoutId, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull ReOrderItemAdapter.ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    Image image = mItemList.get(position).second;
    File file = new File(image.path);
    // A missing file shows the placeholder, so a reused holder drops the image it showed before.
    if (file.exists()) {
      // Converts the path to a file Uri string, which Glide then loads.
      Uri imageUri = Uri.fromFile(file);
      if (imageUri != null) {
        String imageUrl = imageUri.toString();
        loadGif(imageUrl, holder.imageView);
      }
    } else {
      Glide.with(mContext).clear(holder.imageView);
      holder.imageView.setImageResource(R.drawable.placeholder_video);
    }
  }

  /**
   * The holder is an inner class so it can read mGrabHandleId and mDragOnLongPress from the
   * adapter.
   */
  class ViewHolder extends DragItemAdapter.ViewHolder {
    ImageView imageView;

    ViewHolder(final View itemView) {
      super(itemView, mGrabHandleId, mDragOnLongPress);
      // The layout given as mLayoutId must contain imgReviewItem, or imageView is null and binding
      // throws.
      imageView = itemView.findViewById(R.id.imgReviewItem);
    }

    @Override
    public void onItemClicked(View view) {

    }

    @Override
    public boolean onItemLongClicked(View view) {
      // Returns true for every long click on a row.
      return true;
    }
  }
}
