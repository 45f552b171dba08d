/*
 * Shows wallet transactions from PaginatedData as wallet_item rows. The type given at construction
 * applies to every row. "sent" in any letter case gives the sent icon, red text and a minus sign;
 * any other value gives the receive icon and green text. Each bind first clears the four text
 * fields, then fills those whose values exist: the BUZZ and dollar amounts to two decimals, a
 * relative time from a numeric timestamp string, and a decoded description. Tapping a row opens
 * PostDetailActivity only when type is "RECEIVED" and the item has a nonzero buzz id.
 */
package app.com.rebuzz.recyclerviewadapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.mvpPostDetailActivity.PostDetailActivity;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.utility.TimeAgo;
import app.com.rebuzz.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.VHItem> {
    /**
     * The empty list is only an initial value; the constructor replaces it with the caller's list,
     * stored as given rather than copied.
     */
    private List<PaginatedData> paginatedDataList = new ArrayList<>();
    /**
     * Compared case-insensitively, both for the colour and sign choice and for the click rule.
     */
    private String type = "";
    private Activity mActivity;
    private Context mContext;
    private LayoutInflater inflater;

    public WalletAdapter(Context mContext, Activity mActivity, String type, List<PaginatedData> listData) {
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.type = type;
        this.paginatedDataList = listData;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return paginatedDataList.size();
    }

    /**
     * String.format here uses the device's default locale, so in some locales the two-decimal
     * amounts show a comma as the decimal separator.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull VHItem holder, int position) {
        final PaginatedData transaction = paginatedDataList.get(position);
        if (transaction != null) {
            String sign = "";
            if (type.equalsIgnoreCase("sent")) {
                holder.imgWalletTransaction.setImageResource(R.drawable.wallet_sent);
                holder.txtWalletTransactionBrv.setTextColor(Color.RED);
                // The sign is placed in front of the BUZZ amount only, never in front of the
                // dollar amount.
                sign = "-";
            } else {
                holder.imgWalletTransaction.setImageResource(R.drawable.wallet_receive);
                holder.txtWalletTransactionBrv.setTextColor(mActivity.getResources().getColor(R.color.colorGreenWallet));
                sign = "";
            }
            // The fields are cleared before filling so that a recycled row whose new transaction
            // lacks a value doesn't keep the previous transaction's text.
            holder.txtWalletTransactionBrv.setText("");
            holder.txtWalletTransactionAmt.setText("");
            holder.txtWalletTransactionTime.setText("");
            holder.txtWalletTransactionTitle.setText("");
            if (transaction.getBuzzValue() != null) {
                // The amount is rounded to two decimals: a sent value of 1.5 shows "-1.50 BUZZ",
                // and a received value shows "1.50 BUZZ".
                holder.txtWalletTransactionBrv.setText(
                        String.format("%s%s BUZZ", sign, String.format("%.2f", transaction.getBuzzValue()))
                );
            }
            if (transaction.getDollarValue() != null) {
                // For example, 3.456 is rounded to two places and shows as "$3.46".
                holder.txtWalletTransactionAmt.setText(String.format("$%s", String.format("%.2f", transaction.getDollarValue())));
            }
            if (transaction.getTransactionTime() != null && !transaction.getTransactionTime().equals("")) {
                // The timestamp string must parse as a long; a non-numeric value makes
                // Long.parseLong throw NumberFormatException during binding. The parsed value then
                // goes through Utility.getDate and Utility.getTimeInMilliseconds before TimeAgo
                // formats it.
                long timeInMilliseconds = Utility.getTimeInMilliseconds(Utility.getDate(Long.parseLong(transaction.getTransactionTime())));
                // A new TimeAgo is built for every bind that has a timestamp.
                TimeAgo ta = new TimeAgo(mContext);
                holder.txtWalletTransactionTime.setText(ta.timeAgo(timeInMilliseconds));
            }
            if (transaction.getTransactionDescription() != null && !transaction.getTransactionDescription().equals("")) {
                String transactionDescription = Utility.decodeRawUrl(transaction.getTransactionDescription());
                holder.txtWalletTransactionTitle.setText(transactionDescription);
            }
            // The listener is replaced on each bind and captures this bind's transaction.
            holder.relWalletItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only received rows with a non-null, nonzero buzz id open a post; taps on any
                    // other row do nothing.
                    if (type.equalsIgnoreCase("RECEIVED") &&
                            transaction.getBuzzId() != null && transaction.getBuzzId() != 0) {
                        Intent intent = new Intent(mActivity, PostDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The id is passed as a String by concatenation (42 becomes "42"), and the
                        // item's type is passed through unchanged.
                        intent.putExtra(PostDetailActivity.POST_DETAIl_ID, "" + transaction.getBuzzId());
                        intent.putExtra(PostDetailActivity.POST_DETAIl_TYPE, transaction.getType());
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public VHItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.wallet_item, parent, false);
        return new VHItem(view);
    }

    /**
     * Looks up one row's views once, when the row is inflated.
     */
    public class VHItem extends RecyclerView.ViewHolder {
        private RelativeLayout relWalletItem;
        private ImageView imgWalletTransaction;
        private RelativeLayout relDesc;
        private TextView txtWalletTransactionTitle;
        private TextView txtWalletTransactionTime;
        private TextView txtWalletTransactionBrv;
        private TextView txtWalletTransactionAmt;

        public VHItem(@NonNull View itemView) {
            super(itemView);
            relWalletItem = itemView.findViewById(R.id.relWalletItem);
            imgWalletTransaction = itemView.findViewById(R.id.imgWalletTransaction);
            relDesc = itemView.findViewById(R.id.relDesc);
            txtWalletTransactionTitle = itemView.findViewById(R.id.txtWalletTransactionTitle);
            txtWalletTransactionTime = itemView.findViewById(R.id.txtWalletTransactionTime);
            txtWalletTransactionBrv = itemView.findViewById(R.id.txtWalletTransactionBrv);
            txtWalletTransactionAmt = itemView.findViewById(R.id.txtWalletTransactionAmt);
        }
    }
}
