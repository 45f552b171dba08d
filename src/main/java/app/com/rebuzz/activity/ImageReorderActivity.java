/*
 * Shows the images handed in under the "images" extra in a three-column draggable grid, and
 * returns them as the activity result when the user leaves. onCreate wraps each image in a pair
 * keyed by its starting index and gives that list to the grid adapter. onBackPressed, also reached
 * through the done and back icons, reads the same list back out, so it returns whatever order the
 * list holds at that moment.
 */
package app.com.rebuzz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;

import app.com.rebuzz.R;
import app.com.rebuzz.dragrecyclerview.DragListView;
import app.com.rebuzz.multipleimageselect.models.Image;
import app.com.rebuzz.recyclerviewadapter.ReOrderItemAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class ImageReorderActivity extends AppCompatActivity {
    public ArrayList<Image> selectedImages;
    private static final String TAG = "ImageReorderActivity";
    /**
     * Pairs of a long id and an image; the id is the image's index at launch, e.g. 0, 1, 2 for
     * three images, so no two entries share an id.
     */
    private ArrayList<Pair<Long, Image>> mItemArray;
    @BindView(R.id.drag_list_view)
    DragListView mDragListView;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_edit)
    ImageView imgEdit;
    @BindView(R.id.img_delete)
    ImageView imgDelete;
    @BindView(R.id.img_done)
    ImageView imgDone;
    @BindView(R.id.lin_menu)
    LinearLayout linMenu;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private Context mContext;
    private Activity mActivity;

    private void setupGridVerticalRecyclerView() {
        mDragListView.setLayoutManager(new GridLayoutManager(mContext, 3));
        ReOrderItemAdapter listAdapter = new ReOrderItemAdapter(mItemArray, R.layout.reorder_image_item, R.id.item_layout, true, mContext);
        mDragListView.setAdapter(listAdapter, true);
        mDragListView.setCanDragHorizontally(true);
        mDragListView.setCustomDragItem(null);
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        ArrayList<Image> images = new ArrayList<>();
        // Drops the ids and keeps only the images, in the list's current order.
        for (int i = 0; i < mItemArray.size(); i++) {
            images.add(mItemArray.get(i).second);
        }
        data.putParcelableArrayListExtra("images", images);
        // Always reports RESULT_OK, so the caller receives the list even when nothing was moved.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_reorder);
        ButterKnife.bind(this);
        mContext = this;
        mActivity = this;
        if (getIntent().getExtras() != null) {
            selectedImages = getIntent().getParcelableArrayListExtra("images");
        }
        mItemArray = new ArrayList<>();
        for (int i = 0; i < selectedImages.size(); i++) {
            mItemArray.add(new Pair<>((long) i, selectedImages.get(i)));
        }
        setupGridVerticalRecyclerView();
        imgDone.setOnClickListener(view -> onBackPressed());
        // Back simply triggers done, so both icons return the same result.
        imgBack.setOnClickListener(view -> imgDone.performClick());
    }
}
