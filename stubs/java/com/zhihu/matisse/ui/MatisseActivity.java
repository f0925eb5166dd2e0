// Stand-in for Matisse's picker screen: lets the user choose through the system gallery (and camera), applies the filters and optional crop, and returns the picks.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Must be declared in the manifest; it shows nothing itself (a translucent no-title theme suits it).
 */
public class MatisseActivity extends Activity {

    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_RESULT_ORIGINAL_ENABLE = "extra_result_original_enable";

    private static final int REQUEST_PICK = 24;
    private static final String STATE_CAPTURE_FILE = "state_capture_file";
    private static final String STATE_CAPTURE_URI = "state_capture_uri";

    private SelectionSpec mSpec;
    private File mCaptureFile;
    private Uri mCaptureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Matisse finishes at once with RESULT_CANCELED when no spec has been set up; this stub
        // goes on with whatever getInstance holds, defaults included.
        mSpec = SelectionSpec.getInstance();
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(STATE_CAPTURE_FILE);
            mCaptureFile = path == null ? null : new File(path);
            mCaptureUri = savedInstanceState.getParcelable(STATE_CAPTURE_URI);
            return;
        }
        startPicker();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCaptureFile != null) outState.putString(STATE_CAPTURE_FILE, mCaptureFile.getAbsolutePath());
        outState.putParcelable(STATE_CAPTURE_URI, mCaptureUri);
    }

    private void startPicker() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("image/*");
        if (mSpec.mimeTypeSet != null) {
            ArrayList<String> types = new ArrayList<>();
            for (MimeType type : mSpec.mimeTypeSet) types.add(type.toString());
            pick.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        }
        if (mSpec.maxSelectable > 1) pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        Intent launch = pick;
        if (mSpec.capture && mSpec.captureStrategy != null) {
            File dir = mSpec.captureStrategy.isPublic
                    ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (mSpec.captureStrategy.directory != null) dir = new File(dir, mSpec.captureStrategy.directory);
            dir.mkdirs();
            String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            mCaptureFile = new File(dir, "JPEG_" + stamp + ".jpg");
            mCaptureUri = FileProvider.getUriForFile(this, mSpec.captureStrategy.authority, mCaptureFile);
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
            camera.setClipData(ClipData.newRawUri("", mCaptureUri));
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            launch = Intent.createChooser(pick, null);
            launch.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        startActivityForResult(launch, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (requestCode == UCrop.REQUEST_CROP) {
            Uri output = UCrop.getOutput(data);
            ArrayList<Uri> uris = new ArrayList<>();
            ArrayList<String> paths = new ArrayList<>();
            uris.add(output);
            paths.add(output.getPath());
            finishWithResult(uris, paths);
            return;
        }
        if (requestCode != REQUEST_PICK) return;

        ArrayList<Uri> picked = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) picked.add(clip.getItemAt(i).getUri());
        } else if (data != null && data.getData() != null) {
            picked.add(data.getData());
        } else if (mCaptureFile != null && mCaptureFile.length() > 0) {
            // The camera answered: its shot is in the capture file.
            picked.add(Uri.fromFile(mCaptureFile));
        }

        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : picked) {
            // Picks past maxSelectable are dropped without a word; Matisse's grid refuses the
            // extra check and tells the user why.
            if (uris.size() >= mSpec.maxSelectable) break;
            if (!passesFilters(uri)) continue;
            String path = resolvePath(uri, uris.size());
            if (path == null) continue;
            uris.add(uri);
            paths.add(path);
        }
        if (uris.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Called once with the final picks, before any crop; Matisse calls it each time the
        // selection in its grid changes.
        if (mSpec.onSelectedListener != null) mSpec.onSelectedListener.onSelected(uris, paths);

        if (mSpec.crop && mSpec.cropUri != null && uris.size() == 1) {
            UCrop uCrop = UCrop.of(uris.get(0), mSpec.cropUri);
            if (mSpec.cropOptions != null) uCrop.withOptions(mSpec.cropOptions);
            startActivityForResult(uCrop.getIntent(this), UCrop.REQUEST_CROP);
            return;
        }
        finishWithResult(uris, paths);
    }

    private void finishWithResult(ArrayList<Uri> uris, ArrayList<String> paths) {
        Intent result = new Intent();
        result.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris);
        result.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths);
        // Always false here, where Matisse passes the state of its original-image check box.
        result.putExtra(EXTRA_RESULT_ORIGINAL_ENABLE, false);
        setResult(RESULT_OK, result);
        finish();
    }

    /** Runs every filter on the item; the first objection is shown and rejects it. */
    private boolean passesFilters(Uri uri) {
        if (mSpec.filters.isEmpty()) return true;
        Item item = new Item(uri, mimeTypeOf(uri), sizeOf(uri));
        for (Filter filter : mSpec.filters) {
            IncapableCause cause = filter.filter(this, item);
            if (cause != null) {
                // Matisse shows a cause as a toast, a dialog or nothing, by the cause's form; this
                // stub knows only the toast.
                if (cause.getMessage() != null) Toast.makeText(this, cause.getMessage(), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    private String mimeTypeOf(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
        }
        return getContentResolver().getType(uri);
    }

    private long sizeOf(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return new File(uri.getPath()).length();
        try (Cursor c = getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (c != null && c.moveToFirst() && !c.isNull(0)) return c.getLong(0);
        }
        return -1;
    }

    /**
     * A file path for the Uri: its own for file Uris, the media store's when readable, otherwise a
     * copy in the cache directory.
     */
    private String resolvePath(Uri uri, int index) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        try (Cursor c = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                String path = c.getString(0);
                if (path != null && new File(path).canRead()) return path;
            }
        } catch (RuntimeException ignored) {
            // Providers outside the media store may not know the DATA column; fall back to a copy.
        }
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        File dir = new File(getCacheDir(), "matisse");
        dir.mkdirs();
        File copy = new File(dir, "pick_" + System.currentTimeMillis() + "_" + index + (ext == null ? "" : "." + ext));
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            return copy.getAbsolutePath();
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return null;
        }
    }
}
