/*
 * Builds onboarding pager pages from a list of Instruction. instantiateItem inflates a page, loads
 * its image through Glide or sets a placeholder, shows or hides the title and description, and
 * adds the page to the container; destroyItem removes it again. The page view itself is the key
 * object the pager holds, which isViewFromObject compares by identity.
 */
package app.com.rebuzz.viewpageradapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.com.rebuzz.R;
import app.com.rebuzz.model.Instruction;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Onboarding walkthrough pages: each Instruction's image, title and description.
 */
public class BordingImageAdapter extends PagerAdapter {
    private final Context context;
    private final List<Instruction> instructionList;
    private final LayoutInflater inflater;

    public BordingImageAdapter(Context context, List<Instruction> instructionList) {
        this.context = context;
        this.instructionList = instructionList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so instantiateItem is never asked for a position.
        return instructionList == null ? 0 : instructionList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated unattached because the page is added to the container further down, once it is
        // filled.
        View page = inflater.inflate(R.layout.viewpageradapter_bording_page, container, false);
        ImageView imageView = page.findViewById(R.id.viewpageradapter_bording_image);
        TextView titleView = page.findViewById(R.id.viewpageradapter_bording_title);
        TextView descriptionView = page.findViewById(R.id.viewpageradapter_bording_description);

        Instruction instruction = instructionList.get(position);
        // A null or empty image URL skips Glide and sets the placeholder directly.
        if (instruction.getImage() != null && !instruction.getImage().equals("")) {
            Glide.with(context).load(instruction.getImage()).placeholder(R.drawable.placeholder_video).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.placeholder_video);
        }
        setText(titleView, instruction.getTitle());
        setText(descriptionView, instruction.getDescription());

        container.addView(page);
        return page;
    }

    /**
     * Null or empty text sets GONE so the view takes no space; otherwise VISIBLE is set before the
     * text.
     */
    private static void setText(TextView view, String text) {
        if (text != null && !text.equals("")) {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page view that instantiateItem returned.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
