/*
 * Shows mention suggestions in a RecyclerView. The host fills the list with clear and addAll, sets
 * the typed query with setCurrentQuery, and maps a tapped position back to a User with getItem.
 * Each bind shows the "@name" with the query in bold, the display name when there is one, and the
 * avatar through Glide or a placeholder.
 */
package app.com.rebuzz.usermention;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.utility.Utility;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of mention suggestions: avatar, display name and "@name", with the typed query shown in
 * bold inside the name.
 */
public class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.UserViewHolder> {
    private final Context context;
    private final List<User> users = new ArrayList<>();
    /**
     * "" means no highlight; setCurrentQuery turns null into "", so this field is never null.
     */
    private String currentQuery = "";

    public UsersAdapter(Context context) {
        this.context = context;
    }

    public void clear() {
        users.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<User> list) {
        if (list != null) {
            users.addAll(list);
        }
        // Notifies even when list is null, so the rows are redrawn anyway.
        notifyDataSetChanged();
    }

    public void setCurrentQuery(String query) {
        // Nothing is redrawn here; the new query shows only on rows bound later, for example after
        // the notifyDataSetChanged in addAll, so set it before adding users.
        currentQuery = query == null ? "" : query;
    }

    /**
     * The user at position, or null when position is outside the list.
     */
    public User getItem(int position) {
        // This also covers -1, which RecyclerItemClickListener passes for a row that no longer
        // maps to an item.
        if (position < 0 || position >= users.size()) {
            return null;
        }
        return users.get(position);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.usermention_row, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        User user = users.get(position);
        // A user without mention text gets an empty row name instead of a crash in highlight.
        String name = user.getFullName() == null ? "" : user.getFullName();
        holder.userName.setText(highlight(name));

        String displayName = user.getDisplayName();
        // Both branches are needed because holders are reused: without the GONE branch, a recycled
        // row would keep the previous user's display name.
        if (displayName != null && !displayName.equals("")) {
            holder.displayName.setVisibility(View.VISIBLE);
            holder.displayName.setText(Utility.decodeRawUrl(displayName));
        } else {
            holder.displayName.setVisibility(View.GONE);
        }

        // The else branch resets the avatar, so a recycled row does not keep the previous user's
        // picture.
        if (user.getUserImage() != null && !user.getUserImage().equals("")) {
            Glide.with(context).load(user.getUserImage())
                    .placeholder(R.drawable.profile_placeholder200x200).into(holder.avatar);
        } else {
            holder.avatar.setImageResource(R.drawable.profile_placeholder200x200);
        }
    }

    /**
     * Makes the first case-insensitive occurrence of the current query bold.
     */
    private CharSequence highlight(String name) {
        SpannableString text = new SpannableString(name);
        if (!currentQuery.equals("")) {
            // Example: name "@Bob" and query "bo" give "@bob".indexOf("bo") = 1, so characters 1
            // to 3 ("Bo") turn bold. The query comes without "@".
            int start = name.toLowerCase(Locale.US).indexOf(currentQuery.toLowerCase(Locale.US));
            if (start >= 0) {
                text.setSpan(new StyleSpan(Typeface.BOLD), start, start + currentQuery.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView displayName;
        final TextView userName;

        UserViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.usermention_avatar);
            displayName = itemView.findViewById(R.id.usermention_display_name);
            userName = itemView.findViewById(R.id.usermention_user_name);
        }
    }
}
