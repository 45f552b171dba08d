/*
 * Shows the chosen images as a swipeable pager of full pages above a horizontal thumbnail strip,
 * both read from the selectedImages list taken from the launching intent. Delete, reorder, add
 * (through the strip's footer item) and edit all change that list in place and then rebuild the
 * pager through initCaptionViewPager. initCaptionViewPager opens the pager on the one-shot
 * position value. Reorder, add and edit run as sub-activities, and their results are merged back
 * in onActivityResult. Back and done both ask for storage permissions. Once these are granted,
 * setCropImage crops the non-GIF pages off the main thread, and onBackPressed returns the updated
 * list as this activity's result.
 */
package app.com.rebuzz.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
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
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectionGallery extends AppCompatActivity implements MultiImageRecyclerAdapter.VHItem.ItemClickListener {

    /**
     * Page to show on the next pager rebuild. It starts from the "position" extra (default 0) and
     * is reset to 0 by initCaptionViewPager after each use.
     */
    private int position;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_done)
    ImageView imgDone;
    @BindView(R.id.img_edit)
    public ImageView img_edit;
    @BindView(R.id.img_delete)
    ImageView img_delete;
    @BindView(R.id.img_reorder)
    ImageView img_reorder;


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Replaced on every rebuild. The edit and crop code look up live page fragments through it.
     */
    ScreenSlidePagerAdapter pagerAdapter;
    /**
     * Passed to the thumbnail adapter and read by the pager adapter's getCount and getItem. The
     * handlers change it in place and then notify the thumbnail adapter themselves.
     */
    public ArrayList<Image> selectedImages;
    public static int IMAGE_SELECTION_REQUEST_CODE = 3546;
    public static int EDIT_IMAGE_SELECTION_REQUEST_CODE = 3547;
    private Activity mActivity;
    private Context mContext;
    private MultiImageRecyclerAdapter multiImageRecyclerAdapter;
    /**
     * Matched in onActivityResult to take the reordered list from ImageReorderActivity.
     */
    private static final int IMAGE_RE_OREDER_REQUEST_CODE = 144;
    private static final String TAG = "ImageSelectionGallery";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selection_galllery);
        ButterKnife.bind(this);

        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The list and start page are read only when the intent carries extras.
            selectedImages = getIntent().getParcelableArrayListExtra("images");
            position = bundle.getInt("position", 0);
        }

        mActivity = ImageSelectionGallery.this;
        mContext = ImageSelectionGallery.this;

        // The thumbnail strip scrolls sideways. Passing this activity as the listener routes
        // thumbnail and footer taps to onItemClicked.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        multiImageRecyclerAdapter = new MultiImageRecyclerAdapter(getApplicationContext(), mActivity, this, selectedImages);
        recyclerView.setAdapter(multiImageRecyclerAdapter);
        // Needs selectedImages to be set, because the pager sizes its offscreen limit from the
        // list.
        initCaptionViewPager();

        // Back and done take the same path: permission check, then crop, then return the list.
        imgBack.setOnClickListener(view -> {
            askPermissionRunTime();
        });

        imgDone.setOnClickListener(view -> {
            askPermissionRunTime();
        });
        // Removes the image at the current page and rebuilds the pager, which then opens on page 0
        // because position was already reset. An empty list is left alone.
        img_delete.setOnClickListener(view -> {
            if (selectedImages.size() > 0) {
                selectedImages.remove(viewPager.getCurrentItem());
                multiImageRecyclerAdapter.notifyItemRemoved(viewPager.getCurrentItem());
                initCaptionViewPager();
            }
        });
        img_edit.setOnClickListener(view -> {
            if (selectedImages.size() == 0) {
                return;
            }
            // For a page that already exists, instantiateItem returns its fragment instead of a
            // new one, so isNotGif reflects the page on screen.
            Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            if (fragment instanceof ReviewMultiImageSelectFragment) {
                ReviewMultiImageSelectFragment myFragment = (ReviewMultiImageSelectFragment) fragment;
                boolean isNotGif = myFragment.isNotGif;
                // Only pages whose fragment reports isNotGif open the editor. All others get the
                // error dialog.
                if (isNotGif) {
                    // The editor gets the current path, the original path and the index. It
                    // reports the result back as "<path>_<position>".
                    if (selectedImages.size() > 0) {
                        Intent intent = new Intent(mActivity, EditImageActivity.class);
                        intent.putExtra("path", selectedImages.get(viewPager.getCurrentItem()).path);
                        intent.putExtra("orignalPath", selectedImages.get(viewPager.getCurrentItem()).orignalPath);
                        intent.putExtra("position", viewPager.getCurrentItem());

                        // A crop rectangle is sent only when an earlier edit stored one, so a
                        // first edit starts without it.
                        if (selectedImages.get(viewPager.getCurrentItem()).mPrevRect != null) {
                            intent.putExtra("crop_rect", selectedImages.get(viewPager.getCurrentItem()).mPrevRect);
                        }
                        startActivityForResult(intent, EDIT_IMAGE_SELECTION_REQUEST_CODE);
                    }
                } else {
                    Utility.showErrDialogWithoutTitle(mActivity, "GIF image can not edit.");
                }
            }
        });

        // The whole list goes to the reorder screen. Its result replaces the list in
        // onActivityResult.
        img_reorder.setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, ImageReorderActivity.class);
            intent.putParcelableArrayListExtra("images", selectedImages);
            startActivityForResult(intent, IMAGE_RE_OREDER_REQUEST_CODE);
        });

    }

    /**
     * On grant, cropping starts and the activity closes when it ends. On denial the listener does
     * nothing, so the activity stays open and the library shows the denied message.
     */
    private void askPermissionRunTime() {
        TedPermission.with(this)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        setCropImage();
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                    }
                })
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();
    }


    /**
     * The reorder icon appears only with two or more images, since a single image has no order to
     * change.
     */
    private void displayReOrderImageIcon() {
        if (selectedImages.size() > 1) {
            img_reorder.setVisibility(View.VISIBLE);
        } else {
            img_reorder.setVisibility(View.GONE);
        }

    }


    /**
     * A fresh adapter is built from the current list. The offscreen limit equal to the list size
     * keeps every page attached, so instantiateItem can return existing fragments. An empty list
     * gives 0, which ViewPager raises to 1.
     */
    private void initCaptionViewPager() {
        pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(selectedImages.size());
        viewPager.setCurrentItem(position);
        // One-shot: later rebuilds open on the first page unless position is set again, as
        // replaceImagePath does.
        position = 0;

        displayReOrderImageIcon();
    }

    /**
     * Any exception thrown while handling a result is printed and otherwise ignored, so the
     * activity keeps running.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Album picker result (code 2000, started from the footer): the new images are
            // appended after the existing ones.
            if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
                ArrayList<Image> images = data.getParcelableArrayListExtra("images");
                selectedImages.addAll(images);
                multiImageRecyclerAdapter.notifyDataSetChanged();
                initCaptionViewPager();
            } else if (requestCode == IMAGE_RE_OREDER_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
                // Reorder result: the list is emptied and refilled in the returned order, so the
                // pager rebuild sees only the new order.
                if (selectedImages.size() > 0) {
                    selectedImages.clear();
                    multiImageRecyclerAdapter.notifyDataSetChanged();
                }
                ArrayList<Image> images = data.getParcelableArrayListExtra("images");
                selectedImages.addAll(images);
                multiImageRecyclerAdapter.notifyDataSetChanged();
                initCaptionViewPager();
            } else if (requestCode == EDIT_IMAGE_SELECTION_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
                // The editor returns "<path>_<position>"
                String path = data.getStringExtra("path");
                String pathParts[] = {path.substring(0, path.lastIndexOf('_')), path.substring(path.lastIndexOf('_') + 1)}; // folders may hold a '_' too
                String fileUri = pathParts[0];
                String imagePath = fileUri.replace("file://", "");
                String positionText = pathParts[1];
                Rect mPrevRect;
                // The crop rectangle is optional. Without it, null is stored, which clears any
                // earlier rectangle for that image.
                if (data.getParcelableExtra("crop_rect") != null)
                    mPrevRect = data.getParcelableExtra("crop_rect");
                else
                    mPrevRect = null;
                // A non-numeric index makes parseInt throw, and the catch below absorbs it.
                replaceImagePath(imagePath, Integer.parseInt(positionText), mPrevRect);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Never calls super. It always returns the current list as RESULT_OK, and setCropImage also
     * calls it once cropping ends.
     */
    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("images", selectedImages);
        setResult(RESULT_OK, data);
        finish();
    }


    /**
     * The footer item opens the album picker. Any other item jumps the pager to the tapped index.
     */
    @Override
    public void onItemClicked(String name, int position) {
        if (name.equals("footer")) {
            // Footer opens the album picker for the remaining free slots
            int limit = selectedImages.size() == 0 ? 10 : 0;
            limit = selectedImages.size() < 10 ? 10 - selectedImages.size() : limit;
            Intent intent = new Intent(getApplicationContext(), AlbumSelectActivity.class);
            intent.putExtra("limit", limit);
            startActivityForResult(intent, 2000);
        } else {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Builds one page per image from the live list, with the page's index passed to its fragment.
     */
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
            // A null list yields no pages.
            return selectedImages != null ? selectedImages.size() : 0;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {

            return new ReviewMultiImageSelectFragment().newInstance(selectedImages.get(position).path, position);
        }
    }


    /**
     * Crops every PNG page in the background, then returns the images to the caller.
     */
    @SuppressLint("StaticFieldLeak")
    public void setCropImage() {


        // For every page whose fragment reports isNotGif, cropAllImages returns a new path that
        // replaces the image's path in place. GIF pages keep their path.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                // Runs on the background thread and visits pages in list order, writing each new
                // path into the same Image object.
                for (int i = 0; i < selectedImages.size(); i++) {
                    Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, i);
                    if (fragment instanceof ReviewMultiImageSelectFragment) {
                        ReviewMultiImageSelectFragment myFragment = (ReviewMultiImageSelectFragment) fragment;
                        boolean isNotGif = myFragment.isNotGif;
                        if (isNotGif) {
                            String path = myFragment.cropAllImages();
                            Image image = selectedImages.get(i);
                            image.path = path;
                            selectedImages.set(i, image);
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // Runs on the main thread after every page is processed, so the returned list
                // already holds the cropped paths.
                onBackPressed();
                super.onPostExecute(o);
            }
        }.execute();


    }


    /**
     * Called with the editor's result. It updates the entry's path and crop rectangle, refreshes
     * its thumbnail, and sets position so the rebuilt pager reopens on the edited page. An index
     * out of range throws into onActivityResult's catch.
     */
    public void replaceImagePath(String path, int position, Rect mPrevRect) {
        Image image = selectedImages.get(position);
        image.path = path;
        selectedImages.set(position, image);
        multiImageRecyclerAdapter.notifyItemChanged(position);
        this.position = position;
        // The stored rectangle is sent as crop_rect the next time this image is edited.
        image.mPrevRect = mPrevRect;
        initCaptionViewPager();
    }
}
