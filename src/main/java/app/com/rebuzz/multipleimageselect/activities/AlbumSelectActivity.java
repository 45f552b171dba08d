/*
 * Grid picker for images on the device. onCreate sets up the views, then loads images as soon as
 * read permission is granted, either at once or after the permission answer. loadImages queries
 * MediaStore on a background thread and hands the lists to the UI thread, where showAlbumChooser
 * fills the spinner and showAlbum copies the chosen album into shown, the list the adapter draws.
 * Taps go through toggle, which keeps each Image's isSelected flag in step with the ordered
 * selected list. That list numbers the marks on the grid and is what Done returns.
 */
package app.com.rebuzz.multipleimageselect.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.multipleimageselect.models.Image;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks up to "limit" images (intent extra, default 10) from the device's MediaStore, newest
 * first, optionally narrowed to one album. "Done" returns the picks, in the order they were
 * tapped, as a Parcelable list under "images" with RESULT_OK; nothing picked returns
 * RESULT_CANCELED.
 */
public class AlbumSelectActivity extends AppCompatActivity {

    /**
     * Distinguishes this permission answer from any other answer that reaches
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_READ_STORAGE = 2001;
    /**
     * Number of grid columns; the screen width is also divided by it to make square cells.
     */
    private static final int COLUMNS = 3;

    /**
     * Every loaded image, newest first; spinner entry 0 shows this list.
     */
    private final List<Image> allImages = new ArrayList<>();
    /**
     * LinkedHashMap keeps albums in order of first appearance, which, with the newest-first query,
     * puts the album holding the most recent image first.
     */
    private final Map<String, List<Image>> albums = new LinkedHashMap<>();
    private final List<Image> shown = new ArrayList<>();
    /**
     * An ArrayList because putParcelableArrayListExtra takes one. It holds the same Image objects
     * as allImages and albums, so a pick stays marked when the user switches albums.
     */
    private final ArrayList<Image> selected = new ArrayList<>();
    private int limit;

    private Spinner albumSpinner;
    private TextView titleView;
    private TextView emptyView;
    private ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multipleimageselect_activity_album_select);
        limit = getIntent().getIntExtra("limit", 10);

        albumSpinner = findViewById(R.id.album_spinner);
        titleView = findViewById(R.id.album_title);
        emptyView = findViewById(R.id.album_empty);
        RecyclerView recyclerView = findViewById(R.id.album_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        adapter = new ImageAdapter();
        recyclerView.setAdapter(adapter);

        findViewById(R.id.album_cancel).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.album_done).setOnClickListener(view -> returnSelection());
        // Shows 0 of limit before any image is loaded.
        updateTitle();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_READ_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_READ_STORAGE) {
            return;
        }
        // An empty result array means the request was interrupted; that is handled the same as a
        // denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            emptyView.setText(R.string.media_permission_needed);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Cancel, back and Done with nothing picked all end as RESULT_CANCELED with no data.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void returnSelection() {
        if (selected.isEmpty()) {
            onBackPressed();
            return;
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra("images", selected);
        setResult(RESULT_OK, data);
        finish();
    }

    /** Reads the images off the main thread, then fills the album chooser and the grid. */
    private void loadImages() {
        new Thread(() -> {
            // Results are built in local lists and handed to the UI thread, so the fields are only
            // ever changed on the UI thread.
            List<Image> images = new ArrayList<>();
            Map<String, List<Image>> byAlbum = new LinkedHashMap<>();
            String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
            try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                if (cursor != null) {
                    int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                    int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                    int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    int albumColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(pathColumn);
                        // The callers work with file paths, so rows without a readable file are left out.
                        if (path == null || !new File(path).exists()) {
                            continue;
                        }
                        // The path goes in both path and orignalPath, so a later edit can replace
                        // path while orignalPath keeps the file as picked.
                        Image image = new Image(cursor.getLong(idColumn), cursor.getString(nameColumn), path, path, false);
                        images.add(image);
                        String album = cursor.getString(albumColumn);
                        // Images without a bucket name appear only under the all-images entry.
                        if (album != null) {
                            List<Image> list = byAlbum.get(album);
                            if (list == null) {
                                list = new ArrayList<>();
                                byAlbum.put(album, list);
                            }
                            list.add(image);
                        }
                    }
                }
            } catch (RuntimeException e) {
                // A query that throws midway leaves whatever rows were read, possibly none, and
                // the chooser is still shown.
                e.printStackTrace();
            }
            runOnUiThread(() -> {
                // No views are filled once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                allImages.clear();
                allImages.addAll(images);
                albums.clear();
                albums.putAll(byAlbum);
                showAlbumChooser();
            });
        }, "album-load").start();
    }

    private void showAlbumChooser() {
        List<String> names = new ArrayList<>();
        names.add(getString(R.string.media_all_images));
        // Position 0 is the all-images entry and position n is the nth album key, which is why
        // onItemSelected looks up names by position.
        names.addAll(albums.keySet());
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        albumSpinner.setAdapter(spinnerAdapter);
        albumSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showAlbum(position == 0 ? allImages : albums.get(names.get(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Fills the grid straight away with every image.
        showAlbum(allImages);
    }

    private void showAlbum(List<Image> images) {
        shown.clear();
        // A null album gives an empty grid with the no-images text.
        if (images != null) {
            shown.addAll(images);
        }
        adapter.notifyDataSetChanged();
        emptyView.setText(R.string.media_no_images);
        emptyView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Deselecting removes the image from selected and redraws every cell; for example picks A, B,
     * C numbered 1, 2, 3 become B, C numbered 1, 2 once A is removed. Selecting when selected
     * already holds limit images shows a toast and changes nothing.
     */
    private void toggle(Image image, int position) {
        if (image.isSelected) {
            image.isSelected = false;
            selected.remove(image);
            // the numbers of the later picks move down by one
            adapter.notifyDataSetChanged();
        } else {
            if (selected.size() >= limit) {
                Toast.makeText(this, getString(R.string.media_limit_reached, limit), Toast.LENGTH_SHORT).show();
                return;
            }
            image.isSelected = true;
            selected.add(image);
            adapter.notifyItemChanged(position);
        }
        updateTitle();
    }

    private void updateTitle() {
        titleView.setText(getString(R.string.media_selected_count, selected.size(), limit));
    }

    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.multipleimageselect_item_image, parent, false);
            // square cells
            int side = parent.getResources().getDisplayMetrics().widthPixels / COLUMNS;
            view.getLayoutParams().height = side;
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Image image = shown.get(position);
            Glide.with(holder.thumb).load(new File(image.path)).centerCrop().into(holder.thumb);
            // The 1-based number is the image's place in selected; an unpicked image gives -1, but
            // its mark is hidden anyway.
            int order = selected.indexOf(image);
            holder.overlay.setVisibility(image.isSelected ? View.VISIBLE : View.GONE);
            holder.mark.setVisibility(image.isSelected ? View.VISIBLE : View.GONE);
            holder.mark.setText(String.valueOf(order + 1));
            holder.itemView.setOnClickListener(view -> {
                // The position is read at click time, because the one passed to onBindViewHolder
                // can go stale after later changes.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    toggle(shown.get(adapterPosition), adapterPosition);
                }
            });
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView thumb;
            final View overlay;
            final TextView mark;

            Holder(View itemView) {
                super(itemView);
                thumb = itemView.findViewById(R.id.image_thumb);
                overlay = itemView.findViewById(R.id.image_selected_overlay);
                mark = itemView.findViewById(R.id.image_selected_mark);
            }
        }
    }
}
