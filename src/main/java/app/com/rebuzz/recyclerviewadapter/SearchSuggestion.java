/*
 * Shows search suggestions from a list of PaginatedData, one text row per item. Tapping a row
 * passes that row's text to a callback. Each row shows the tag name, or else the decoded display
 * name. The tap sends whatever text the row shows, so the callback receives the decoded form.
 */
package app.com.rebuzz.recyclerviewadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.utility.AutoSuggestionClick;
import app.com.rebuzz.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestion extends RecyclerView.Adapter<SearchSuggestion.VHItemTag> {
  /**
   * The empty list is replaced by the constructor's list, which is used directly. That list must
   * be non-null for getItemCount.
   */
  List<PaginatedData> items = new ArrayList<>();
  LayoutInflater inflater;
  AutoSuggestionClick clickListener;

  public SearchSuggestion(Context context, List<PaginatedData> data, AutoSuggestionClick clickListener) {
    this.items = data;
    inflater = LayoutInflater.from(context);
    this.clickListener = clickListener;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(@NonNull VHItemTag holder, int position) {
    PaginatedData paginatedData = items.get(position);
    // A tag name wins over a display name, and only the display name is decoded. If both are
    // empty, the row is cleared.
    if (paginatedData.getTagName() != null && !paginatedData.getTagName().equals("")) {
      holder.tagText.setText(paginatedData.getTagName());
    } else if (paginatedData.getDisplayName() != null && !paginatedData.getDisplayName().equals("")) {
      holder.tagText.setText(Utility.decodeRawUrl(paginatedData.getDisplayName()));
    } else {
      holder.tagText.setText("");
    }
    // Reads the text shown when clicked rather than the item, so a cleared row sends an empty
    // string.
    holder.container.setOnClickListener(v -> {
      String s = holder.tagText.getText().toString();
      clickListener.onClickSugeestion(s);
    });
  }

  @Override
  @NonNull
  public VHItemTag onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // search_item must contain lin_sugest_item and txtTagName, or the holder's views are null and
    // binding throws.
    View view = inflater.inflate(R.layout.search_item, parent, false);
    return new VHItemTag(view);
  }

  /**
   * Static holder that keeps the row container for clicks and the text view for the suggestion.
   */
  public static class VHItemTag extends RecyclerView.ViewHolder {
    LinearLayout container;
    TextView tagText;

    VHItemTag(@NonNull final View itemView) {
      super(itemView);
      container = itemView.findViewById(R.id.lin_sugest_item);
      tagText = itemView.findViewById(R.id.txtTagName);
    }
  }
}
