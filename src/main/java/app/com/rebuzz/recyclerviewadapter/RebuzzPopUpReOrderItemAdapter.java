/*
 * Drag-and-drop adapter for images chosen in the rebuzz popup. Each row also has a delete icon and
 * a grab handle that opens the gallery. A delete tap reaches the caller's listener with the tag
 * "delete" and the row's current position. A handle tap starts ImageSelectionGallery for a result,
 * passing the images in their current order and the tapped index. Items are pairs of a Long drag
 * id and an Image.
 */
package app.com.rebuzz.recyclerviewadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.ImageSelectionGallery;
import app.com.rebuzz.dragrecyclerview.DragItemAdapter;
import app.com.rebuzz.multipleimageselect.models.Image;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;

public class RebuzzPopUpReOrderItemAdapter extends DragItemAdapter<Pair<Long, Image>, RebuzzPopUpReOrderItemAdapter.ViewHolder> {
  private static final String TAG = "RebuzzPopUpReOrderItemAdapter";
  private int mLayoutId;
  private int mGrabHandleId;
  private boolean mDragOnLongPress;
  private Context mContext;
  /**
   * Receives delete taps and is called without a null check, so it must be non-null.
   */
  private ItemClickListener clickListener;
  /**
   * Starts the gallery for a result, so the result returns to this activity.
   */
  private Activity mActivity;
  /**
   * Overwritten on every inflate, so it holds only the handle of the most recently created row.
   */
  View grabHandleView;

  public RebuzzPopUpReOrderItemAdapter(Activity mActivity, ArrayList<Pair<Long, Image>> list, int layoutId, int grabHandleId, boolean dragOnLongPress, Context mContext, ItemClickListener clickListener) {
    mLayoutId = layoutId;
    mGrabHandleId = grabHandleId;
    mDragOnLongPress = dragOnLongPress;
    this.mContext = mContext;
    this.clickListener = clickListener;
    this.mActivity = mActivity;
    setItemList(list);
  }

  /**
   * Builds a list of the images in the adapter's current order, without their ids. For example,
   * items (10,a),(11,b) dragged into (11,b),(10,a) give [b,a].
   */
  private ArrayList<Image> getReorderArarray() {
    ArrayList<Image> arrayList = new ArrayList<Image>();
    for (int i = 0; i < getItemList().size(); i++) {
      arrayList.add(getItemList().get(i).second);
    }
    return arrayList;
  }

  @Override
  public long getUniqueItemId(int position) {
    // The Long id must be unique per item and non-null, as in ReOrderItemAdapter.
    return mItemList.get(position).first;
  }

  public void loadGif(String url, ImageView imageView) {
    Glide.with(mContext).load(url).thumbnail(
        Glide.with(mContext).load(R.drawable.placeholder_video))
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
  }

  @Override
  @NonNull
  public RebuzzPopUpReOrderItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    final View view = LayoutInflater.from(parent.getContext())
        .inflate(mLayoutId, parent, false);
    // The handle is looked up in the inflated row, so mLayoutId must contain mGrabHandleId.
    grabHandleView = view.findViewById(mGrabHandleId);
    return new RebuzzPopUpReOrderItemAdapter.ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull RebuzzPopUpReOrderItemAdapter.ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    Image image = mItemList.get(position).second;
    File file = new File(image.path);
    if (file.exists()) {
      Uri imageUri = Uri.fromFile(file);
      if (imageUri != null) {
        String imageUrl = imageUri.toString();
        loadGif(imageUrl, holder.imageView);
      }
    } else {
      // Unlike ReOrderItemAdapter, no placeholder is set here, so a missing file leaves the image
      // empty.
      Glide.with(mContext).clear(holder.imageView);
    }

    // A new listener is set on each bind. It reads the position when clicked, so it stays correct
    // after a drag.
    holder.closeImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The tag is set to "delete" in the holder constructor, so this check passes unless the
        // tag is cleared.
        if (v.getTag() != null) {
          clickListener.onItemClicked(v.getTag().toString(), holder.getAdapterPosition());
        }
      }
    });

    // Opens the gallery at the tapped image
    holder.itemView.findViewById(mGrabHandleId).setOnClickListener(v -> {
      Intent intent = new Intent(mActivity, ImageSelectionGallery.class);
      // The images go in the order the user arranged, not the order they were first given.
      intent.putParcelableArrayListExtra("images", getReorderArarray());
      // Like the delete click, this reads its position at click time.
      intent.putExtra("position", holder.getAdapterPosition());
      // The activity's result handler must match
      // ImageSelectionGallery.IMAGE_SELECTION_REQUEST_CODE to receive the reply.
      mActivity.startActivityForResult(intent, ImageSelectionGallery.IMAGE_SELECTION_REQUEST_CODE);
    });
  }

  class ViewHolder extends DragItemAdapter.ViewHolder {
    ImageView imageView, closeImageView;

    ViewHolder(final View itemView) {
      // Hands the handle id and long-press flag to the drag base, which uses them to start drags
      // from this row.
      super(itemView, mGrabHandleId, mDragOnLongPress);
      imageView = itemView.findViewById(R.id.imgReviewItem);
      closeImageView = itemView.findViewById(R.id.imgCloseReviewItem);
      closeImageView.setTag("delete");
    }

    @Override
    public void onItemClicked(View view) {

    }

    @Override
    public boolean onItemLongClicked(View view) {
      return true;
    }
  }

  /**
   * Called with the clicked view's tag and the adapter position. The position is
   * RecyclerView.NO_POSITION, which is -1, when the row is no longer bound.
   */
  public interface ItemClickListener {
    void onItemClicked(String tag, int position);
  }
}
