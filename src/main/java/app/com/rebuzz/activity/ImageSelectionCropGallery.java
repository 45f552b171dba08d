/*
 * Lets the user review, extend, delete and edit a list of images before returning it. The list
 * arrives in the "images" extra and is shared by a horizontal thumbnail strip driven by
 * MultiImageRecyclerAdapter and a ViewPager with one ReviewMultiImageSelectFragment per image.
 * After each change the strip is notified and initCaptionViewPager builds a fresh pager adapter,
 * opening the page stored in position. Adding goes through AlbumSelectActivity and editing through
 * EditImageActivity, both via activity results. Leaving hands the list back with RESULT_OK.
 */
package app.com.rebuzz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.com.rebuzz.R;
import app.com.rebuzz.fragment.ReviewMultiImageSelectFragment;
import app.com.rebuzz.multipleimageselect.activities.AlbumSelectActivity;
import app.com.rebuzz.multipleimageselect.models.Image;
import app.com.rebuzz.photoeditor.EditImageActivity;
import app.com.rebuzz.recyclerviewadapter.MultiImageRecyclerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class ImageSelectionCropGallery extends AppCompatActivity implements MultiImageRecyclerAdapter.VHItem.ItemClickListener {


    public ArrayList<Image> selectedImages;
    private static final String TAG = "ImageSelectionGallery";
    public static int IMAGE_SELECTION_REQUEST_CODE = 3546;
    public static int EDIT_IMAGE_SELECTION_REQUEST_CODE = 3547;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_done)
    ImageView imgDone;
    @BindView(R.id.img_delete)
    ImageView img_delete;
    @BindView(R.id.img_edit)
    ImageView img_edit;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    private Context mContext;
    private Activity mActivity;

    private MultiImageRecyclerAdapter multiImageRecyclerAdapter;
    /**
     * Page to open on the next pager rebuild; initCaptionViewPager resets it to 0 after use, so a
     * set value only holds for one rebuild.
     */
    private int position;

    private void initCaptionViewPager() {
        ScreenSlidePagerAdapter adapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps every page alive off screen, so one fragment stays around per image.
        viewPager.setOffscreenPageLimit(selectedImages.size());
        viewPager.setCurrentItem(position);
        // Reset so later rebuilds, such as after a delete or an add, open the first page.
        position = 0;
    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
        @Override
        public int getCount() {
            return selectedImages != null ? selectedImages.size() : 0;
        }

        @Override
        @NonNull
        public Fragment getItem(int position) {
            // Each page gets the image's path and its index in selectedImages.
            return new ReviewMultiImageSelectFragment().newInstance(selectedImages.get(position).path, position);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // 2000 is the request code onItemClicked uses for the album picker; the returned
            // images are appended after the existing ones.
            if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
                ArrayList<Image> images = data.getParcelableArrayListExtra("images");
                selectedImages.addAll(images);
                multiImageRecyclerAdapter.notifyDataSetChanged();
                initCaptionViewPager();
            } else if (requestCode == EDIT_IMAGE_SELECTION_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
                String path = data.getStringExtra("path");
                String[] strings = path.split("_");
                String imagePath = strings[0];

                imagePath = imagePath.replace("file://", "");
                int position = Integer.parseInt(strings[1]);
                replaceImagePath(imagePath, position);

            }
        } catch (Exception e) {
            // A missing extra or an unparsable index ends up here: the stack trace is printed and
            // the rest of that branch does not run.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // Returns the list as currently edited, including added, removed and replaced entries.
        data.putParcelableArrayListExtra("images", selectedImages);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selection_galllery);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            selectedImages = getIntent().getParcelableArrayListExtra("images");
            // position chooses the first page shown and defaults to 0.
            position = extras.getInt("position", 0);
        }
        mActivity = this;
        mContext = this;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        multiImageRecyclerAdapter = new MultiImageRecyclerAdapter(getApplicationContext(), mActivity, this, selectedImages);
        recyclerView.setAdapter(multiImageRecyclerAdapter);
        initCaptionViewPager();

        imgBack.setOnClickListener(view -> onBackPressed());
        imgDone.setOnClickListener(view -> onBackPressed());

        img_delete.setOnClickListener(view -> {
            if (selectedImages.size() > 0) {
                // Removes the image on the current page, reports that same index to the thumbnail
                // strip, then rebuilds the pager from the first page.
                selectedImages.remove(viewPager.getCurrentItem());
                multiImageRecyclerAdapter.notifyItemRemoved(viewPager.getCurrentItem());
                initCaptionViewPager();
            }
        });
        img_edit.setOnClickListener(view -> {
            if (selectedImages.size() == 0) {
                return;
            }
            Intent editIntent = new Intent(mActivity, EditImageActivity.class);
            editIntent.putExtra("path", selectedImages.get(viewPager.getCurrentItem()).path);
            // The index goes along so the edited path can be put back into the same slot when the
            // result arrives.
            editIntent.putExtra("position", viewPager.getCurrentItem());
            startActivityForResult(editIntent, EDIT_IMAGE_SELECTION_REQUEST_CODE);
        });
    }


    @Override
    public void onItemClicked(String type, int position) {
        // "footer" is the strip's add entry; any other type is a thumbnail tap that moves the
        // pager to that index.
        if (type.equals("footer")) {
            // Asks the picker for as many images as fit under a cap of 10: with 3 selected the
            // limit is 7, with 0 it is 10, and with 10 or more it is 0.
            int limit = selectedImages.size() == 0 ? 10 : 0;
            limit = selectedImages.size() < 10 ? 10 - selectedImages.size() : limit;
            Intent intent = new Intent(getApplicationContext(), AlbumSelectActivity.class);
            intent.putExtra("limit", limit);
            startActivityForResult(intent, 2000);
        } else {
            viewPager.setCurrentItem(position);
        }
    }

    public void replaceImagePath(String path, int position) {
        Image images = selectedImages.get(position);
        // The existing Image object is updated in place, so anything else holding that object sees
        // the new path too.
        images.path = path;
        selectedImages.set(position, images);
        multiImageRecyclerAdapter.notifyItemChanged(position);
        // Stored so the rebuilt pager reopens on the edited image rather than the first page.
        this.position = position;
        initCaptionViewPager();
    }
}
