/*
 * Feeds a list of AllCountry entries into an AdapterView, with each row showing a country name,
 * dialling code and flag. A tap on a row is reported through the CountryCodeClick callback, which
 * receives that row's mobile code and icon URL. getView reuses a recycled row view when one is
 * given, but looks up the child views again on every call.
 */
package app.com.rebuzz.recyclerviewadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.com.rebuzz.R;
import app.com.rebuzz.controls.CountryCodeClick;
import app.com.rebuzz.model.AllCountry;

import com.squareup.picasso.Picasso;

import java.util.List;

public class CountryCodeAdapter extends BaseAdapter {

    private Context mContext;
    private ViewHolder holder = null;
    private  View view = null;
    private List<AllCountry> itemList;
    private CountryCodeClick countryCodeClick;

    public CountryCodeAdapter(List<AllCountry> itemList, Context context, CountryCodeClick countryCodeClick) {
        this.itemList = itemList;
        this.mContext = context;
        this.countryCodeClick = countryCodeClick;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids don't stay with a country if the list is
        // reordered.
        return position;
    }

    @Override
    @SuppressLint({"NewApi", "ViewHolder"})
    public View getView(final int position, View convertView, final ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = convertView;
        if (convertView == null) {
            // Inflating with a null root means the layout's own root layout params are not
            // resolved against the list.
            view = mInflater.inflate(R.layout.country_item_detail, null);
        }

        // A new holder is filled on each call, so the shared holder field only ever refers to the
        // row bound most recently.
        holder = new ViewHolder();
        holder.nameText = (TextView) view.findViewById(R.id.txt_name);
        holder.codeText = (TextView) view.findViewById(R.id.txtCountryCode);
        holder.flagImage = (ImageView) view.findViewById(R.id.imgFlag);
        holder.tableLayout = (LinearLayout) view.findViewById(R.id.tblLayout);
        if (itemList != null) {
            holder.nameText.setText(itemList.get(position).getCountryName());
            holder.codeText.setText(itemList.get(position).getMobileCode());

            String icon = itemList.get(position).getCountryIcon();
            // A null or empty icon URL falls back to the bundled country_flag image, and
            // placeholder_video is shown while a remote flag loads.
            if (icon != null && !icon.equals("")) {
                Picasso.get().load(icon).placeholder(R.drawable.placeholder_video).into(holder.flagImage);
            } else {
                // Cancelling first stops a load that is still pending for this recycled ImageView
                // from replacing the default flag once it finishes.
                Picasso.get().cancelRequest(holder.flagImage);
                holder.flagImage.setImageResource(R.drawable.country_flag);
            }
        }
        // The listener is set again each time, so a reused row reports its current position's code
        // and icon, not those of the row it showed before.
        holder.tableLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                countryCodeClick.clickCountryCode(itemList.get(position).getMobileCode(), itemList.get(position).getCountryIcon());
            }
        });

        return view;
    }

    private class ViewHolder {
        TextView nameText,codeText;
        ImageView flagImage;
        LinearLayout tableLayout;
    }
}
