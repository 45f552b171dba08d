/*
 * Plain list adapter that shows selected images for review, each with a delete icon and a tap that
 * opens the gallery. It works directly on the public selectImages list, so the caller's edits to
 * that list show once the adapter is notified. Delete taps reach the caller's listener as the tag
 * "delete" with the current position. Image taps start ImageSelectionGallery for a result at that
 * position.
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
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.ImageSelectionGallery;
import app.com.rebuzz.multipleimageselect.models.Image;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;

public class ReviewImageSelectedAdapter extends RecyclerView.Adapter<ReviewImageSelectedAdapter.VHItem> {
  private static final String TAG = "ReviewImageSelectedAdap";
  private Context mContext;
  private LayoutInflater mInflater;
  /**
   * The caller shares this list with the adapter. getItemCount reads its size, so it must be
   * non-null.
   */
  public ArrayList<Image> selectImages;
  private VHItem.ItemClickListener clickListener;
  private Activity mActivity;

  public ReviewImageSelectedAdapter(Activity mActivity, Context mContext, ArrayList<Image> selectImages, VHItem.ItemClickListener clickListener) {
    this.mActivity = mActivity;
    this.mContext = mContext;
    this.selectImages = selectImages;
    // The inflater is built once from mContext and reused for every row.
    mInflater = LayoutInflater.from(mContext);
    this.clickListener = clickListener;
  }

  @Override
  public int getItemCount() {
    return selectImages.size();
  }

  /**
   * Memory and disk caches are skipped, so each bind reloads the file from storage.
   */
  public void loadGif(String url, ImageView imageView) {
    Glide.with(mContext).load(url).thumbnail(
        Glide.with(mContext).load(R.drawable.placeholder_video))
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
  }

  @Override
  public void onBindViewHolder(@NonNull VHItem holder, int position) {
    Image image = selectImages.get(position);
    File file = new File(image.path);
    // A missing file clears the holder, so a reused holder does not keep its previous image.
    if (file.exists()) {
      Uri imageUri = Uri.fromFile(file);
      if (imageUri != null) {
        String imageUrl = imageUri.toString();
        loadGif(imageUrl, holder.imageView);
      }
    } else {
      // Clearing the holder stops a reused holder from keeping the previous item's image.
      Glide.with(mContext).clear(holder.imageView);
    }

    // A new listener is set on each bind, and it reads the position at click time.
    holder.closeImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (v.getTag() != null) {
          clickListener.onItemClicked(v.getTag().toString(), holder.getAdapterPosition());
        }
      }
    });

    // Opens the gallery at the tapped image
    holder.imageView.setOnClickListener(v -> {
      Intent intent = new Intent(mActivity, ImageSelectionGallery.class);
      // Passes the whole list in its current order, so the gallery can page through every selected
      // image.
      intent.putParcelableArrayListExtra("images", selectImages);
      int clickedPosition = holder.getAdapterPosition();
      // A tap on a row being removed or not yet laid out opens nothing, and the intent built above
      // is dropped.
      if (clickedPosition == RecyclerView.NO_POSITION) {
        return;
      }
      intent.putExtra("position", clickedPosition);
      mActivity.startActivityForResult(intent, ImageSelectionGallery.IMAGE_SELECTION_REQUEST_CODE);
    });
  }

  @Override
  @NonNull
  public VHItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Every row uses review_popup_image_item, which must contain imgReviewItem and
    // imgCloseReviewItem.
    View view = mInflater.inflate(R.layout.review_popup_image_item, parent, false);
    return new VHItem(view, clickListener);
  }

  public static class VHItem extends RecyclerView.ViewHolder {
    private ItemClickListener listener;
    ImageView imageView, closeImageView;

    public VHItem(@NonNull View itemView, ItemClickListener listener) {
      super(itemView);
      this.listener = listener;
      imageView = itemView.findViewById(R.id.imgReviewItem);
      closeImageView = itemView.findViewById(R.id.imgCloseReviewItem);
      // Each holder sets the tag "delete" once; the adapter's click listener passes it on.
      closeImageView.setTag("delete");
    }

    /**
     * Receives the view's tag and the adapter position of the tapped row.
     */
    public interface ItemClickListener {
      void onItemClicked(String tag, int position);
    }
  }
}
