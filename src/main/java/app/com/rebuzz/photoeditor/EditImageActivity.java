/*
 * Full-screen editor around a PhotoEditor built on one PhotoEditorView. onCreate reads the extras
 * and decodes the image, downsampled so its longer side is at most 2048 pixels; if that fails, it
 * finishes with RESULT_CANCELED. The tool row switches between brush, text, eraser, filter, emoji
 * and crop, and brush, filter and emoji fill a second row of options. Crop hands off to the crop
 * screen, and onActivityResult swaps in the cropped file, updating path and cropRect. save writes
 * the result through PhotoEditor and returns it with the position appended, while the saving flag
 * blocks repeat taps.
 */
package app.com.rebuzz.photoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.imagecropper.CropImage;
import app.com.rebuzz.photoeditor.filters.FilterListener;
import app.com.rebuzz.photoeditor.tools.ToolType;

import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.PhotoFilter;
import ja.burhanrashid52.photoeditor.SaveSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Edits one picked image with the photoeditor library: brush, text, eraser, filters, emoji and
 * crop (through the crop screen, starting from the last crop window). Extras in: "path" (the
 * image), "orignalPath" (the image as first picked, cropped from when given), "position" and
 * optionally "crop_rect" (the last crop window). "Save" writes the edited image to the app's
 * pictures folder and returns RESULT_OK with "path" = "&lt;saved file&gt;_&lt;position&gt;" and,
 * after a crop, "crop_rect".
 */
public class EditImageActivity extends AppCompatActivity implements FilterListener {

    /**
     * Longest side allowed after decoding; showImage halves the image until it fits.
     */
    private static final int MAX_SIDE = 2048;
    /**
     * Swatches in the order they appear in the options row; brushColor starts at white, the first
     * of them.
     */
    private static final int[] BRUSH_COLORS = {Color.WHITE, Color.BLACK, Color.RED, 0xFFFF9800, Color.YELLOW,
            0xFF4CAF50, 0xFF2196F3, 0xFF9C27B0};
    /**
     * Labels of the emoji options; each one is passed as-is to addEmoji when tapped.
     */
    private static final String[] EMOJI = {"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDE0E",
            "\uD83D\uDE22", "\uD83D\uDE21", "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDE4F", "\u2764\uFE0F",
            "\uD83D\uDD25", "\u2B50", "\uD83C\uDF89", "\uD83C\uDF88", "\uD83D\uDCAF", "\uD83C\uDF1F"};

    private PhotoEditorView photoEditorView;
    private PhotoEditor photoEditor;
    private RecyclerView optionsView;
    private View progressView;

    private String path;
    private String orignalPath;
    private int position;
    /**
     * Last crop window. It is passed to the crop screen as the starting rectangle and returned on
     * save; it is null until given in the extras or set by a crop.
     */
    private Rect cropRect;
    /**
     * Shared by brush and text: added text takes the last brush colour chosen.
     */
    private int brushColor = Color.WHITE;
    private boolean saving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoeditor_activity_edit_image);
        photoEditorView = findViewById(R.id.photo_editor_view);
        optionsView = findViewById(R.id.edit_options);
        progressView = findViewById(R.id.edit_progress);
        optionsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        Intent intent = getIntent();
        path = filePath(intent.getStringExtra("path"));
        orignalPath = filePath(intent.getStringExtra("orignalPath"));
        position = intent.getIntExtra("position", 0);
        cropRect = intent.getParcelableExtra("crop_rect");

        photoEditor = new PhotoEditor.Builder(this, photoEditorView).setPinchTextScalable(true).build();
        // A missing or undecodable image shows a toast and ends the screen before any tool is
        // wired up.
        if (path == null || !showImage(path)) {
            Toast.makeText(this, R.string.media_image_load_failed, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        findViewById(R.id.edit_cancel).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.edit_undo).setOnClickListener(view -> photoEditor.undo());
        findViewById(R.id.edit_redo).setOnClickListener(view -> photoEditor.redo());
        findViewById(R.id.edit_save).setOnClickListener(view -> save());
        addToolButtons(findViewById(R.id.edit_tools));
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /** A plain file path from a path or file:// Uri. */
    private static String filePath(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        if (value.startsWith("file:")) {
            return Uri.parse(value).getPath();
        }
        return value;
    }

    private boolean showImage(String file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This first pass reads only the size. A file that cannot be decoded leaves the width and
        // height non-positive, so showImage returns false.
        BitmapFactory.decodeFile(file, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // inSampleSize doubles until the longer side fits. For a 5000-pixel side: 5000/1 and
        // 5000/2 are too large, 5000/4 = 1250 fits, so the bitmap decodes at about 1250 pixels.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file, options);
        if (bitmap == null) {
            return false;
        }
        photoEditorView.getSource().setImageBitmap(bitmap);
        return true;
    }

    private void addToolButtons(LinearLayout tools) {
        ToolType[] types = {ToolType.BRUSH, ToolType.TEXT, ToolType.ERASER, ToolType.FILTER, ToolType.EMOJI,
                ToolType.CROP};
        int[] labels = {R.string.media_tool_brush, R.string.media_tool_text, R.string.media_tool_eraser,
                R.string.media_tool_filter, R.string.media_tool_emoji, R.string.media_tool_crop};
        // types and labels are parallel arrays: a button's label and tool share the same index.
        for (int i = 0; i < types.length; i++) {
            final ToolType type = types[i];
            TextView button = new TextView(this);
            button.setText(labels[i]);
            button.setTextColor(Color.WHITE);
            button.setTextSize(15);
            button.setGravity(Gravity.CENTER);
            // 16 dp converted to pixels for the current screen density.
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            button.setPadding(padding, 0, padding, 0);
            button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            button.setOnClickListener(view -> onToolSelected(type));
            tools.addView(button);
        }
    }

    private void onToolSelected(ToolType toolType) {
        // Every tool starts with drawing off and the options row hidden; only BRUSH turns drawing
        // back on, so picking any other tool leaves brush mode off.
        photoEditor.setBrushDrawingMode(false);
        optionsView.setVisibility(View.GONE);
        switch (toolType) {
            case BRUSH:
                photoEditor.setBrushDrawingMode(true);
                photoEditor.setBrushColor(brushColor);
                List<Option> colors = new ArrayList<>();
                for (int color : BRUSH_COLORS) {
                    // An empty label makes OptionAdapter paint the cell in the swatch colour
                    // instead of text.
                    colors.add(new Option("", color, () -> {
                        brushColor = color;
                        photoEditor.setBrushColor(color);
                    }));
                }
                showOptions(colors);
                break;
            case TEXT:
                askText();
                break;
            case ERASER:
                photoEditor.brushEraser();
                break;
            case FILTER:
                List<Option> filters = new ArrayList<>();
                for (PhotoFilter filter : PhotoFilter.values()) {
                    // Labels come from the enum names: underscores become spaces and letters
                    // become lower case, so SOME_NAME shows as "some name".
                    String label = filter.name().replace('_', ' ').toLowerCase(Locale.US);
                    filters.add(new Option(label, 0, () -> onFilterSelected(filter)));
                }
                showOptions(filters);
                break;
            case EMOJI:
                List<Option> emoji = new ArrayList<>();
                for (String e : EMOJI) {
                    emoji.add(new Option(e, 0, () -> photoEditor.addEmoji(e)));
                }
                showOptions(emoji);
                break;
            case CROP:
                // Crops from the file as first picked when it still exists, so a second crop
                // starts from the whole picture rather than the earlier crop; otherwise it crops
                // the current path.
                String source = orignalPath != null && new File(orignalPath).exists() ? orignalPath : path;
                // The crop screen opens with the last crop window, or with no initial window when
                // cropRect is null; its answer arrives in onActivityResult.
                CropImage.activity(Uri.fromFile(new File(source))).setInitialCropWindowRectangle(cropRect).start(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFilterSelected(PhotoFilter photoFilter) {
        photoEditor.setFilterEffect(photoFilter);
    }

    private void askText() {
        final EditText input = new EditText(this);
        input.setHint(R.string.media_text_hint);
        new AlertDialog.Builder(this)
                .setView(input)
                .setPositiveButton(R.string.media_done, (dialog, which) -> {
                    String text = input.getText().toString().trim();
                    // Blank input adds nothing.
                    if (!text.isEmpty()) {
                        photoEditor.addText(text, brushColor);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void showOptions(List<Option> options) {
        // A new adapter replaces whatever options were shown before.
        optionsView.setAdapter(new OptionAdapter(options));
        optionsView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop, or any other request code, leaves the image and state untouched.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // path and cropRect change only when the cropped file decodes; otherwise the old image
            // and its drawings stay.
            if (result != null && result.getUri() != null && showImage(result.getUri().getPath())) {
                // The crop starts a new picture: earlier drawings belonged to the old frame.
                photoEditor.clearAllViews();
                path = result.getUri().getPath();
                cropRect = result.getCropRect();
            }
        }
    }

    private void save() {
        if (saving) {
            return;
        }
        // The app's own pictures folder, or its internal files folder when external storage is
        // unavailable.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        // A PNG source is saved as PNG with transparency; anything else is saved as JPEG at
        // quality 90.
        boolean png = path.toLowerCase(Locale.US).endsWith(".png");
        // No '_' in the name: the callers split the answer at the first '_'.
        final File file = new File(dir, "edited" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        SaveSettings settings = new SaveSettings.Builder()
                .setClearViewsEnabled(true)
                .setTransparencyEnabled(png)
                .setCompressFormat(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG)
                .setCompressQuality(90)
                .build();
        // Set before the save starts, so taps while it runs are ignored; only saveFailed clears
        // it, and success ends the screen.
        saving = true;
        progressView.setVisibility(View.VISIBLE);
        try {
            photoEditor.saveAsFile(file.getAbsolutePath(), settings, new PhotoEditor.OnSaveListener() {
                @Override
                public void onSuccess(@NonNull String imagePath) {
                    Intent data = new Intent();
                    // For example a saved file edited123.jpg at position 2 comes back as
                    // "…/edited123.jpg_2".
                    data.putExtra("path", imagePath + "_" + position);
                    // crop_rect is returned only when a crop was done here or a window was passed
                    // in.
                    if (cropRect != null) {
                        data.putExtra("crop_rect", cropRect);
                    }
                    setResult(RESULT_OK, data);
                    finish();
                }

                @Override
                public void onFailure(@NonNull Exception exception) {
                    saveFailed(exception);
                }
            });
        } catch (RuntimeException e) {
            // An exception thrown during the call itself is handled the same way as onFailure.
            saveFailed(e);
        }
    }

    /**
     * Clears the flag and the progress view so Save can be tried again.
     */
    private void saveFailed(Exception e) {
        e.printStackTrace();
        saving = false;
        progressView.setVisibility(View.GONE);
        Toast.makeText(this, R.string.media_image_save_failed, Toast.LENGTH_SHORT).show();
    }

    /** One entry of the options row: a label, or a colour swatch when the label is empty. */
    private static class Option {
        final String label;
        final int color;
        final Runnable action;

        Option(String label, int color, Runnable action) {
            this.label = label;
            this.color = color;
            this.action = action;
        }
    }

    private static class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.Holder> {
        private final List<Option> options;

        OptionAdapter(List<Option> options) {
            this.options = options;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Cells are plain TextViews built in code, 40 dp high and at least 40 dp wide, with 4
            // dp margins.
            TextView view = new TextView(parent.getContext());
            float density = parent.getResources().getDisplayMetrics().density;
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    (int) (40 * density));
            params.setMargins((int) (4 * density), (int) (4 * density), (int) (4 * density), (int) (4 * density));
            view.setLayoutParams(params);
            view.setMinWidth((int) (40 * density));
            view.setGravity(Gravity.CENTER);
            view.setPadding((int) (10 * density), 0, (int) (10 * density), 0);
            view.setTextColor(Color.WHITE);
            view.setTextSize(15);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Option option = options.get(position);
            TextView view = (TextView) holder.itemView;
            view.setText(option.label);
            // An empty label shows the option's colour as the background; labelled options share
            // one fixed background colour.
            view.setBackgroundColor(option.label.isEmpty() ? option.color : 0xFF444444);
            // The listener is set again on every bind, so a recycled cell runs the action of the
            // option it now shows.
            view.setOnClickListener(v -> option.action.run());
        }

        @Override
        public int getItemCount() {
            return options.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            Holder(View itemView) {
                super(itemView);
            }
        }
    }
}
