/*
 * Shows a row of selected local images followed by a footer tile, drawn only while there are fewer
 * than ten images. The footer sits at position images.size(), and getItemCount and getItemViewType
 * together decide whether that position exists. Taps on either tile go through VHItem to the
 * supplied ItemClickListener, together with a tag of "item" or "footer" and the adapter position.
 */
package app.com.rebuzz.recyclerviewadapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.multipleimageselect.models.Image;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class MultiImageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "MultiImageRecyclerAdapter";

    Context context;
    Activity activity;
    LayoutInflater inflater;

    ArrayList<Image> images;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private VHItem.ItemClickListener viewclickListener;

    public MultiImageRecyclerAdapter(Context context, Activity activity, VHItem.ItemClickListener itemClickListener, ArrayList<Image> imgSelectedList) {
        super();
        this.activity = activity;
        this.context = context;
        // A null list is replaced by a new empty one, so the adapter shows only the footer;
        // otherwise the caller's list is kept by reference.
        if (imgSelectedList == null) images = new ArrayList<>();
        else images = imgSelectedList;
        this.viewclickListener = itemClickListener;
    }

    /**
     * True only at the index one past the last image.
     */
    private boolean isPositionFooter(int position) {
        return position == images.size();
    }

    @Override
    public int getItemCount() {
        // With 9 images the count is 10, so the footer appears at position 9; with 10 images the
        // count stays 10 and position 10, the footer, is never reached.
        return images.size() > 9 ? images.size() : images.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionFooter(position) ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both view types use VHItem, so the view type decides whether itemImage or footerImage is
        // bound; the other field is null for that holder.
        if (holder instanceof VHItem) {
            if (getItemViewType(position) == TYPE_ITEM) {
                // Only local files are loaded. A missing file shows the default icon and nothing
                // is requested for it.
                File imgFile = new File(images.get(position).path);
                if (imgFile.exists()) {
                    Uri myUri = Uri.fromFile(imgFile);
                    Picasso.get().load(myUri).into(((VHItem) holder).itemImage);
                } else {
                    // Cancels any pending load for this recycled ImageView, so an earlier request
                    // cannot overwrite the fallback icon.
                    Picasso.get().cancelRequest(((VHItem) holder).itemImage);
                    ((VHItem) holder).itemImage.setImageResource(R.drawable.ic_image);
                }
            } else {
                // The footer always shows the same drawable, loaded through Picasso.
                Picasso.get().load(R.drawable.mediaplaceholder_square_black).into(((VHItem) holder).footerImage);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            // The inflater is fetched again each time a holder is created, so the field is not
            // needed before then.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemview = inflater.inflate(R.layout.multi_imgchooser_recycler_item, parent, false);
            return new VHItem(itemview, TYPE_ITEM, viewclickListener);
        } else if (viewType == TYPE_FOOTER) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemview = inflater.inflate(R.layout.multi_imgchooser_recyclerfooter_item, parent, false);
            return new VHItem(itemview, TYPE_FOOTER, viewclickListener);
        } else
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    /**
     * Static so that callers can implement VHItem.ItemClickListener without an adapter instance.
     */
    public static class VHItem extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView itemImage,footerImage;
        private MultiImageRecyclerAdapter.VHItem.ItemClickListener listener;

        public VHItem(View itemView, int type, MultiImageRecyclerAdapter.VHItem.ItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            // The type decides which image is looked up and wired; the other image field stays
            // null.
            if (type == TYPE_ITEM) {
                itemImage = itemView.findViewById(R.id.img_multi_imgchooser_recycler_item);
                // The tag is the string handed to the listener, telling an image tap apart from a
                // footer tap.
                itemImage.setTag("item");
                itemImage.setOnClickListener(this);
            } else if (type == TYPE_FOOTER) {
                footerImage = itemView.findViewById(R.id.img_multi_addimgselected_recycler_item);
                footerImage.setTag("footer");
                footerImage.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // Reports the current adapter position, which can be RecyclerView.NO_POSITION while
            // the holder is being removed.
            if (listener != null && v.getTag()!=null) listener.onItemClicked(v.getTag().toString(), getAdapterPosition());
        }

        public interface ItemClickListener {
            void onItemClicked(String tag, int pos);
        }
    }

}
