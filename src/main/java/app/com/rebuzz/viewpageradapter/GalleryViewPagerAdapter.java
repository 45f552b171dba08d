package app.com.rebuzz.viewpageradapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.com.rebuzz.R;
import app.com.rebuzz.model.BuzzImage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;

import java.util.List;

/**
 * Full-screen gallery pages, one per BuzzImage. A tap on a page hides the gallery's toolbar and
 * caption, the next tap shows them again (GalleryImageClick.singleTap), and reports the page
 * tapped (onGalleryItemClick).
 */
public class GalleryViewPagerAdapter extends PagerAdapter {

    public interface GalleryImageClick {
        /**
         * hideChrome true: the page is to be shown alone (hide the toolbar and caption); false: show
         * them again.
         */
        void singleTap(boolean hideChrome);

        void onGalleryItemClick(int index);
    }

    private final Context context;
    private final GalleryImageClick galleryImageClick;
    private final List<BuzzImage> buzzImageList;
    private final LayoutInflater inflater;
    /** Shared by all pages, so the toolbar state stays the same while swiping. */
    private boolean chromeHidden = false;

    public GalleryViewPagerAdapter(Context context, GalleryImageClick galleryImageClick, List<BuzzImage> buzzImageList) {
        this.context = context;
        this.galleryImageClick = galleryImageClick;
        this.buzzImageList = buzzImageList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return buzzImageList == null ? 0 : buzzImageList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View page = inflater.inflate(R.layout.viewpageradapter_gallery_page, container, false);
        ImageView imageView = page.findViewById(R.id.viewpageradapter_gallery_image);

        BuzzImage buzzImage = buzzImageList.get(position);
        if (buzzImage != null && buzzImage.getImageL() != null && !buzzImage.getImageL().equals("")) {
            Glide.with(context)
                    .load(buzzImage.getImageL())
                    .placeholder(R.drawable.placeholder_video)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.placeholder_video);
        }

        page.setOnClickListener(v -> {
            if (galleryImageClick != null) {
                chromeHidden = !chromeHidden;
                galleryImageClick.singleTap(chromeHidden);
                galleryImageClick.onGalleryItemClick(position);
            }
        });

        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
