/*
 * Shows the images kept in an app-private folder as a three-column grid, adds new ones picked from
 * the gallery and deletes the ones the user selects. onViewCreated loads the preferences, creates
 * the folder, fills the static screenItems list with one GifItem per file and wires the buttons.
 * onResume then wraps that same list in a new ScreenAdapter, which marks the tile named by the
 * "callScreenName" preference. A picked image returns through onActivityResult: up to Android 9
 * the file is copied by its path, and on later versions it is decoded, turned upright from its
 * EXIF tag and written as JPEG by SaveBitmapTask. The static lists, imageDir, pendingFileName and
 * the selection flags are shared by the fragment, its AsyncTasks and the adapter, so onViewCreated
 * has to run before any of them is used.
 */
package app.zenlabex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.internal.play_billing.BitmapRotator;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.zenlabexDortavo.ActivityZenlaBex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;

import databinding.CustomScreenBinding;
import gifs.GifItem;
import models.FileInfo;
import util.PermissionUtil;
import util.ViewFinder;

/**
 * The lists, folder and flags below marked static are shared by every instance and by the static
 * task classes, so they hold one grid's data at a time.
 */
public class CustomScreenFragment extends Fragment implements ActivityZenlaBex.ScreenCallback {

    /**
     * Taken from the container in onCreateView; it stays null when the fragment is inflated
     * without a container.
     */
    public Context context;
    public CustomScreenBinding binding;
    /**
     * Rebuilt from the folder's files in onViewCreated. The adapter keeps a reference to this same
     * list object, so any add or remove here appears in the grid after notifyDataSetChanged.
     */
    public static ArrayList<GifItem> screenItems = null;
    /**
     * While true, every tile shows its tick mark in onBindViewHolder. DeleteFilesTask sets it back
     * to false once the list becomes empty.
     */
    public static boolean selectionMode = false;
    public static boolean allSelected = false;
    /**
     * Holds name-only GifItem copies of the tiles chosen for deletion. DeleteFilesTask finds files
     * in imageDir by these names, so a file name acts as an item's identity. It is replaced with a
     * new empty list in onViewCreated.
     */
    public static ArrayList<GifItem> selectedItems = null;
    /**
     * Destination of the Android 9 and earlier copy. The Glide callback reads it later to build
     * the new tile, so it must still name the copied file when that callback runs.
     */
    public File savedFile;
    public int selectAllToggle = 0;
    /**
     * Bare file name for the image being saved on Android 10 and later. It is set in
     * onActivityResult, and SaveBitmapTask reads it both on its background thread and again in
     * onPostExecute.
     */
    public static String pendingFileName;
    public File sourceFile;
    public Uri imageUri;
    public ScreenAdapter adapter;
    public View rootView;
    /**
     * The "LetItGoImages" folder under the app's files directory. Set in onViewCreated; the static
     * tasks build every file path from it.
     */
    public static File imageDir;
    public AlertDialog dialog;
    public AlertDialog.Builder dialogBuilder;
    /**
     * Decides whether updateViewVisibility shows the Select All label. DeleteFilesTask clears it
     * when the list becomes empty.
     */
    public boolean selectAllVisible = false;
    public SharedPreferences prefs;
    /**
     * Task references are kept so that onDestroy can cancel whatever task is stored here; a null
     * entry is simply skipped there.
     */
    public SelectAllTask selectAllTask;
    public DeleteFilesTask deleteTask;
    @Override
    public final void onDestroy() {
        // Dismissing the dialog here keeps it from outliving its window, which the platform would
        // report as a leaked window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Clean up AsyncTasks
        if (selectAllTask != null) selectAllTask.cancel(true);
        if (deleteTask != null) deleteTask.cancel(true);
        super.onDestroy();
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(container!=null){
            context = container.getContext();
        }
        View view = inflater.inflate(R.layout.fragment_custom_screen_dortavo, container, false);
        // id always names the next view to be looked up. When a lookup returns null, the exception
        // at the end names the first missing view. For example, a layout without btnDelete fails
        // with the resource name of R.id.btnDelete.
        int id = R.id.btnAdd;
        LinearLayout btnAdd = (LinearLayout) ViewFinder.findChildViewById(view, R.id.btnAdd);
        if (btnAdd != null) {
            id = R.id.btnAddList;
            TextView btnAddList = (TextView) ViewFinder.findChildViewById(view, R.id.btnAddList);
            if (btnAddList != null) {
                id = R.id.btnDelete;
                LinearLayout btnDelete = (LinearLayout) ViewFinder.findChildViewById(view, R.id.btnDelete);
                if (btnDelete != null) {
                    id = R.id.layoutNoItems;
                    LinearLayout layoutNoItems = (LinearLayout) ViewFinder.findChildViewById(view, R.id.layoutNoItems);
                    if (layoutNoItems != null) {
                        id = R.id.layoutSelect;
                        LinearLayout layoutSelect = (LinearLayout) ViewFinder.findChildViewById(view, R.id.layoutSelect);
                        if (layoutSelect != null) {
                            id = R.id.recycleViewScreen;
                            RecyclerView recycleViewScreen = (RecyclerView) ViewFinder.findChildViewById(view, R.id.recycleViewScreen);
                            if (recycleViewScreen != null) {
                                id = R.id.select_all;
                                TextView selectAll = (TextView) ViewFinder.findChildViewById(view, R.id.select_all);
                                if (selectAll != null) {
                                    id = R.id.txt_selected;
                                    TextView txtSelected = (TextView) ViewFinder.findChildViewById(view, R.id.txt_selected);
                                    if (txtSelected != null) {
                                        // The layout root must be a RelativeLayout;
                                        // CustomScreenBinding keeps it as its root and it is the
                                        // view returned.
                                        RelativeLayout relativeLayout = (RelativeLayout) view;
                                        this.binding = new CustomScreenBinding(relativeLayout, btnAdd, btnAddList, btnDelete, layoutNoItems, recycleViewScreen, selectAll, txtSelected);
                                        return relativeLayout;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the required child views is missing; it turns the id left in id
        // into a readable resource name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A new adapter is built on every resume so that the highlighted tile follows the current
        // "callScreenName", falling back to "gifnumber1". prefs is set in onViewCreated, which
        // runs before onResume.
        adapter = new ScreenAdapter(getActivity(), screenItems, prefs.getString("callScreenName", "gifnumber1"));
        updateViewVisibility();
        binding.recycleViewScreen.setAdapter(adapter);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        rootView = getView();
        // Without a root view or activity, nothing below runs, and prefs, imageDir and the listeners
        // stay unset.
        if (rootView == null || getActivity() == null) return;
        
        prefs = getActivity().getSharedPreferences("prefZenlaBex", Context.MODE_PRIVATE);
        // A new empty selection on every view creation, so nothing stays selected from an earlier
        // view.
        selectedItems = new ArrayList<>();
        File filesDir = getActivity().getFilesDir();
        // The folder must exist before copyFile or SaveBitmapTask write into it; mkdirs also
        // creates missing parents.
        imageDir = new File(filesDir, "LetItGoImages");
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        
        // Hands this instance to the activity through its static screenCallback field, so the
        // activity can call back into the fragment.
        ActivityZenlaBex.screenCallback = this;
        
        // Set up UI listeners
        binding.selectAll.setOnClickListener(new SelectAllClickListener(this));
        binding.btnDelete.setOnClickListener(new DeleteClickListener(this));
        binding.btnAddList.setOnClickListener(new GalleryPickClickListener(this));
        
        // Initialize data
        screenItems = new ArrayList<>();
        // Builds the same folder path again in a local variable that hides the static imageDir.
        // isDirectory guards listFiles, which returns null for a path that is not a directory.
        // Tile order is whatever order listFiles returns.
        if (getActivity() != null) {
            File appFilesDir = getActivity().getFilesDir();
            File imageDir = new File(appFilesDir, "LetItGoImages");
            if (imageDir.isDirectory()) {
                for (File child : imageDir.listFiles()) {
                    GifItem gifItem = new GifItem();
                    gifItem.path = child.getAbsolutePath();
                    gifItem.name = child.getName();
                    gifItem.selected = false;
                    screenItems.add(gifItem);
                }
            }
        }
        // Set up RecyclerView
        binding.recycleViewScreen.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        updateViewVisibility();
        binding.btnAdd.setOnClickListener(new GalleryPickAltClickListener(this));
        // Initialize dialog builder
        dialogBuilder = new AlertDialog.Builder(getActivity());
    }
    @Override
    public final void setUserVisibleHint(boolean visible) {
        // The activity's static currentScreen is "CustomScreen" while this page is visible and
        // empty otherwise.
        super.setUserVisibleHint(visible);
        if (visible) {
            ActivityZenlaBex.currentScreen = "CustomScreen";
        } else {
            ActivityZenlaBex.currentScreen = "";
        }
    }
    // Shows the list or the empty state depending on the items
    public final void updateViewVisibility() {
        // With at least one item, the grid and its header are shown. Select All is only ever
        // turned visible here, never hidden. For example, with 2 items and selectAllVisible false,
        // the label keeps whatever visibility it had before.
        if (screenItems != null && screenItems.size() > 0) {
            binding.layoutNoItems.setVisibility(View.GONE);
            binding.txtSelected.setVisibility(View.VISIBLE);
            if(selectAllVisible){
                binding.selectAll.setVisibility(View.VISIBLE);
            }
            binding.recycleViewScreen.setVisibility(View.VISIBLE);
            binding.btnAdd.setVisibility(View.VISIBLE);
        } else {
            // An empty or null list swaps the grid and the add button for the empty-state layout.
            binding.layoutNoItems.setVisibility(View.VISIBLE);
            binding.txtSelected.setVisibility(View.INVISIBLE);
            binding.selectAll.setVisibility(View.INVISIBLE);
            binding.recycleViewScreen.setVisibility(View.GONE);
            binding.btnAdd.setVisibility(View.GONE);
        }
    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 10 is the request code from openImagePicker. Cancelled
        // picks and null intents are ignored.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK && intent != null) {
            // Any exception in either branch, such as a failed decode, ends in the "Something went
            // wrong" toast and leaves the list unchanged.
            try {
                imageUri = intent.getData();
                String realPathFromUri = null;
                ExifInterface exifInterface = null;
                
                // Up to Android 9 the picked image is copied by its file path
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    Context context = getActivity();
                    Uri uri = imageUri;
                    try {
                        // "_data" is the MediaStore column that holds the file system path of the
                        // picked item.
                        String[] projection = {"_data"};
                        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
                        // getColumnIndexOrThrow throws when the provider lacks "_data". The inner
                        // catch logs that and leaves realPathFromUri null. new File(null) then
                        // throws NullPointerException, which the outer catch turns into the toast.
                        int columnIndex = cursor != null ? cursor.getColumnIndexOrThrow("_data") : 0;
                        if (cursor != null) {
                            cursor.moveToFirst();
                        }
                        if (cursor != null) {
                            realPathFromUri = cursor.getString(columnIndex);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    } catch (Exception e) {
                        Log.i("error", "getRealPathFromUri: error");
                    }
                    sourceFile = new File(realPathFromUri);
                    // The copy keeps the source's file name. A second pick of a file with the same
                    // name, even from another folder, gets the toast and is not copied.
                    savedFile = new File(imageDir.getAbsolutePath(), sourceFile.getName());
                    if (!savedFile.exists()) {
                        copyFile(sourceFile, savedFile);
                    } else {
                        Toast.makeText(getActivity(), "File with this name already exists. Try another", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    
                    // The bitmap is loaded in RGB_565 without hardware config, but the callback
                    // never reads it and only uses the load as a completion signal. The new tile
                    // is added only once the load succeeds. If the load fails, the copied file
                    // stays on disk and appears when onViewCreated next reads the folder.
                    RequestBuilder<Bitmap> request = Glide.with(this).asBitmap().load(imageUri);
                    RequestBuilder<Bitmap> optionsRequest = request.disallowHardwareConfig();
                    DecodeFormat decodeFormat = DecodeFormat.PREFER_RGB_565;
                    RequestBuilder<Bitmap> bitmapGlideRequest = optionsRequest.format(decodeFormat);
                    bitmapGlideRequest.into(new SimpleTarget<Bitmap>() {
                        @Override
                        public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            final GifItem gifItem = new GifItem();
                            gifItem.path = savedFile.getAbsolutePath();
                            gifItem.name = savedFile.getName();
                            gifItem.selected = false;
                            screenItems.add(gifItem);
                            // Unlike updateViewVisibility, this leaves the Select All label
                            // untouched.
                            if (screenItems != null && screenItems.size() > 0) {
                                binding.layoutNoItems.setVisibility(View.GONE);
                                binding.recycleViewScreen.setVisibility(View.VISIBLE);
                                binding.txtSelected.setVisibility(View.VISIBLE);
                                binding.btnAdd.setVisibility(View.VISIBLE);
                            } else {
                                binding.layoutNoItems.setVisibility(View.VISIBLE);
                                binding.recycleViewScreen.setVisibility(View.GONE);
                                binding.txtSelected.setVisibility(View.INVISIBLE);
                                binding.btnAdd.setVisibility(View.GONE);
                            }
                            // The adapter holds this same list, so a full refresh is enough to
                            // show the new tile.
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    // queryFileInfo returns null when the provider gives no row or the query
                    // fails; in that case nothing is saved and no message is shown.
                    FileInfo queryFileInfo = queryFileInfo(getActivity(), imageUri);
                    if (queryFileInfo != null) {
                        // Keeps only the last path segment of the display name, so
                        // "photos/cat.png" becomes "cat.png", and a null name leaves
                        // pendingFileName null. The bytes are written as JPEG under this name
                        // whatever its extension, so "cat.png" holds JPEG data.
                        pendingFileName = queryFileInfo.name != null ? new File(queryFileInfo.name).getName() : null;
                        Log.d("dataTesting", "data is not null : " + imageUri.getPath());
                        Log.d("dataTesting", "name : " + queryFileInfo.name);
                        Log.d("dataTesting", "path : " + queryFileInfo.path);
                        Uri data = intent.getData();
                        if (getActivity() != null) {
                            ContentResolver contentResolver = getActivity().getContentResolver();
                            // Decodes the full-size image on the calling thread; this decode does
                            // not apply the EXIF orientation, which is why the tag is read
                            // separately below.
                            bitmap = MediaStore.Images.Media.getBitmap(contentResolver, data);
                            Context context = getActivity();
                            try {
                                // A second stream is opened just for EXIF. An IOException leaves
                                // exifInterface null, so the image is saved without rotation.
                                InputStream stream = context.getContentResolver().openInputStream(data);
                                if (stream != null) {
                                    exifInterface = new ExifInterface(stream);
                                    stream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Rotate according to the EXIF orientation
                            float degrees;
                            if (exifInterface != null) {
                                // A missing tag counts as normal. Only the three plain rotations
                                // are mapped, so flipped or transposed values also give 0. For
                                // example, ORIENTATION_ROTATE_90 gives 90.0F, which becomes 90 and
                                // calls BitmapRotator.rotate(90, bitmap).
                                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                                if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                                    degrees = 180.0F;
                                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                                    degrees = 90.0F;
                                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                                    degrees = 270.0F;
                                } else {
                                    degrees = 0.0F;
                                }
                            } else {
                                degrees = 0.0F;
                            }
                            // The cast is exact because degrees can only be 0, 90, 180 or 270.
                            int rotation = (int) degrees;
                            Bitmap rotated;
                            if (rotation == 90) {
                                rotated = BitmapRotator.rotate(90, bitmap);
                            } else if (rotation == 180) {
                                rotated = BitmapRotator.rotate(180, bitmap);
                            } else if (rotation == 270) {
                                rotated = BitmapRotator.rotate(270, bitmap);
                            } else {
                                // With no rotation the decoded bitmap itself is saved.
                                rotated = bitmap;
                            }
                            // A null bitmap skips saving without any message to the user.
                            if (rotated != null) saveImage(rotated);
                        }
                    }
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Something went wrong. Try again", Toast.LENGTH_LONG).show();
                Log.i("pic", "onActivityResult: error" + e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * The most recent image decoded on the Android 10 and later path; the field keeps it after
     * saving.
     */
    public Bitmap bitmap;
    
    /**
     * Fills or empties the shared selectedItems off the main thread, then refreshes the grid on
     * the main thread.
     */
    public static final class SelectAllTask extends AsyncTask<Void, Void, Void> {
        public final ScreenAdapter adapter;
        public final boolean selectAll;
        
        public SelectAllTask(CustomScreenFragment fragment, ScreenAdapter adapter, boolean selectAll) {
            new WeakReference<>(fragment);
            this.adapter = adapter;
            this.selectAll = selectAll;
        }
        
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }
        
        @Override
        public final Void doInBackground(Void... voids) {
            // Each copy carries only the name, which is all DeleteFilesTask reads. The list is not
            // cleared first, so entries already there stay next to the new ones. Each item's own
            // selected flag is left as it is.
            if (selectAll) {
                for (GifItem item : screenItems) {
                    GifItem selectedItem = new GifItem();
                    selectedItem.name = item.name;
                    selectedItems.add(selectedItem);
                }
            } else {
                selectedItems.clear();
            }
            return null;
        }
        
        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread, where the adapter may be touched.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Deletes the files named in selectedItems, resets the chosen call screen if its file is among
     * them, drops the matching tiles and then refreshes the UI. Context, binding and fragment are
     * held weakly, so a pending task does not keep them alive.
     */
    public static final class DeleteFilesTask extends AsyncTask<Void, Void, Void> {
        public final WeakReference<Context> contextRef;
        public final WeakReference<CustomScreenBinding> bindingRef;
        public final WeakReference<CustomScreenFragment> fragmentRef;
        public final ScreenAdapter adapter;
        public ProgressDialog progressDialog;
        
        public DeleteFilesTask(WeakReference<Context> contextRef, WeakReference<CustomScreenBinding> bindingRef, WeakReference<CustomScreenFragment> fragmentRef, ScreenAdapter adapter) {
            this.contextRef = contextRef;
            this.bindingRef = bindingRef;
            this.fragmentRef = fragmentRef;
            this.adapter = adapter;
        }
        
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Show progress indicator before deletion using weak context reference
            Context context = contextRef.get();
            if (context != null) {
                // The dialog is not cancelable, so it cannot be dismissed while files are being
                // deleted. Without a reachable context, no dialog is created and the dismiss in
                // onPostExecute is skipped.
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Deleting files...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
        
        @Override
        public final Void doInBackground(Void... voids) {
            // With the context gone, nothing is deleted, and onPostExecute does nothing either
            // because it checks the same reference.
            Context context = contextRef.get();
            if (context == null) {
                return null;
            }
            
            ArrayList<GifItem> selectedItems = CustomScreenFragment.selectedItems;
            SharedPreferences preferences = context.getSharedPreferences("prefZenlaBex", Context.MODE_PRIVATE);
            // A name listed twice is handled once: on its second turn the file is already gone,
            // exists() is false and the body is skipped.
            for (int i = 0; i < selectedItems.size(); i++) {
                File file = new File(imageDir.getAbsolutePath(), selectedItems.get(i).name);
                Log.d("deletingTesting", "saved path : " + preferences.getString("callScreenPath", ""));
                Log.d("deletingTesting", "original path : " + imageDir.getAbsolutePath());
                if (file.exists()) {
                    if (preferences.getString("callScreenName", "").equals(selectedItems.get(i).name)) {
                        preferences.edit().putString("callScreenPath", "android.resource://" + context.getPackageName() + "/drawable/").apply();
                        preferences.edit().putString("callScreenName", "gifnumber1").apply();
                    }
                    // The boolean from delete is not checked, so the tile is removed even if the
                    // file could not be deleted.
                    file.delete();
                    // Items are removed from screenItems only when their file existed, and every
                    // entry with that name is removed, not just the first.
                    // The removal runs on the main thread, where the adapter reads the list.
                    final String name = selectedItems.get(i).name;
                    // These posts join the main queue before doInBackground returns. They
                    // therefore run before onPostExecute, whose size check sees the list after the
                    // removals.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        Iterator<GifItem> iterator = screenItems.iterator();
                        while (iterator.hasNext()) {
                            GifItem next = iterator.next();
                            if (name.equals(next.name)) {
                                iterator.remove();
                            }
                        }
                    });
                }
            }
            return null;
        }
        
        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            
            final Context context = contextRef.get();
            final CustomScreenBinding binding = bindingRef.get();
            final CustomScreenFragment fragment = fragmentRef.get();
            
            if (context != null) {
                // Empties the shared selection so the next round starts with nothing selected.
                selectedItems.clear();
                
                // Dismiss progress dialog
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                
                Toast.makeText(context, "Deleted Successfully", Toast.LENGTH_SHORT).show();
                
                // Notify adapter of changes
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                
                // Check if we need to update UI
                if (screenItems != null && screenItems.size() == 0) {
                    fragment.selectAllVisible = false;
                    selectionMode = false;
                    allSelected = false;
                    binding.btnDelete.setVisibility(View.GONE);
                    binding.layoutNoItems.setVisibility(View.VISIBLE);
                    binding.selectAll.setText("Select All");
                    binding.selectAll.setVisibility(View.INVISIBLE);
                    binding.txtSelected.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A missing source is only logged. The FileInputStream constructor then throws
     * FileNotFoundException before destination is opened, so no empty destination is created.
     */
    public static void copyFile(File source, File destination) {
        // A missing source is logged first, and the stream constructor below then throws.
        if (!source.exists()) {
            Log.i("error", "copyImage: file not exists");
        }
        FileChannel sourceChannel = null;
        FileChannel destinationChannel = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(source);
            sourceChannel = fileInputStream.getChannel();
            FileOutputStream fileOutputStream = new FileOutputStream(destination);
            destinationChannel = fileOutputStream.getChannel();
            if (sourceChannel != null) {
                // Copies the whole source, from position 0 through its current size, in one
                // transferFrom call.
                destinationChannel.transferFrom(sourceChannel, 0L, sourceChannel.size());
            }
        } catch (IOException e) {
            // IOExceptions are printed and not rethrown, so the caller cannot tell a failed copy
            // from a successful one.
            e.printStackTrace();
        } finally {
            if (sourceChannel != null) {
                try {
                    sourceChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (destinationChannel != null) {
                try {
                    destinationChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a FileInfo directly from disk for file: URIs and through the content provider for
     * other schemes. It returns null when the cursor is null or empty, or when the query throws.
     */
    public static FileInfo queryFileInfo(FragmentActivity activity, Uri uri) {
        FileInfo fileInfo = new FileInfo();
        // For file: URIs the name, length and path all come from the File itself, and the provider
        // is not queried.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            File file = new File(uri.getPath());
            fileInfo.name = file.getName();
            fileInfo.size = file.length();
            fileInfo.path = file.getPath();
            return fileInfo;
        }
        ContentResolver contentResolver = activity.getContentResolver();
        try {
            Cursor query = contentResolver.query(uri, null, null, null, null);
            try {
                // The MIME type is set before the row is checked, but it is lost when null is
                // returned.
                fileInfo.mimeType = contentResolver.getType(uri);
                if (query != null && query.moveToFirst()) {
                    int columnIndex = query.getColumnIndex("_size");
                    fileInfo.name = query.getString(query.getColumnIndex("_display_name"));
                    // A provider that stores no size gets -1. For example, a row whose "_size" is
                    // null gives size -1.
                    if (!query.isNull(columnIndex)) {
                        fileInfo.size = query.getLong(columnIndex);
                    } else {
                        fileInfo.size = -1L;
                    }
                    // A provider without a "_data" column leaves path unset and does not fail the
                    // whole lookup.
                    try {
                        fileInfo.path = query.getString(query.getColumnIndexOrThrow("_data"));
                    } catch (Exception e) {
                    }
                    query.close();
                    return fileInfo;
                }
            } catch (Throwable error) {
                if (query != null) {
                    try {
                        query.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                }
                throw error;
            }
            // Reached only for a null or empty cursor; it closes the cursor and falls through to
            // null.
            if (query != null) {
                query.close();
            }
        } catch (Exception e) {
            Log.e("", e.getMessage());
        }
        return null;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 113 is this fragment's permission request code. The
        // permission is checked again before the picker opens.
        if (requestCode == 113 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && hasStoragePermission()) {
            openImagePicker();
        }
    }

    /**
     * Checks READ_EXTERNAL_STORAGE through PermissionUtil for the current activity.
     */
    public final boolean hasStoragePermission() {
        // Without getActivity() the answer is always false.
        return getActivity() != null && PermissionUtil.checkSelfPermission(getActivity(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    public final void openImagePicker() {
        // Asks for any image type. Because the call goes through the fragment's
        // startActivityForResult, the result comes back to this fragment's onActivityResult under
        // request code 10.
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        startActivityForResult(intent, 10);
    }

    // Saves the bitmap into the image folder without waiting for the task
    public final void saveImage(Bitmap bitmap) {
        // The task holds the activity, this fragment's binding and a fragment reference only
        // weakly, so a save in progress does not keep them alive.
        WeakReference<Context> contextRef = new WeakReference<>(getActivity());
        WeakReference<CustomScreenFragment> fragmentRef = new WeakReference<>(new CustomScreenFragment());
        WeakReference<CustomScreenBinding> bindingRef = new WeakReference<>(binding);
        
        try {
            // The adapter is passed with a strong reference and is refreshed in onPostExecute when
            // the file was created.
            SaveBitmapTask task = new SaveBitmapTask(contextRef, fragmentRef, bindingRef, adapter);
            // The task is not waited for, so this thread goes on at once. When called from the main
            // thread, onPostExecute is posted behind the current work, so the new item appears
            // only after saveImage has returned.
            task.execute(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Writes the picked bitmap into the image folder and adds it to the list
    public static final class SaveBitmapTask extends AsyncTask<Bitmap, Object, Void> {
        /**
         * References to the UI, read only on the main thread in onPostExecute.
         */
        public final WeakReference<Context> contextRef;
        public final WeakReference<CustomScreenFragment> fragmentRef;
        public final WeakReference<CustomScreenBinding> bindingRef;
        public final ScreenAdapter adapter;
        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask makes values set in
         * doInBackground visible to onPostExecute.
         */
        public boolean fileCreated = false;

        public SaveBitmapTask(WeakReference<Context> contextRef, WeakReference<CustomScreenFragment> fragmentRef, WeakReference<CustomScreenBinding> bindingRef, ScreenAdapter adapter) {
            this.contextRef = contextRef;
            this.fragmentRef = fragmentRef;
            this.bindingRef = bindingRef;
            this.adapter = adapter;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final Void doInBackground(Bitmap... bitmaps) {
            CustomScreenFragment fragment = fragmentRef.get();
            
            FileOutputStream out = null;
            try {
                // File joins the folder and "/" plus the name into one path. For example,
                // "cat.png" becomes the folder path followed by "/cat.png". A null pendingFileName
                // gives a file literally named "null".
                File savedFile = new File(imageDir.getAbsolutePath(), "/" + pendingFileName);
                // An existing file is never overwritten. fileCreated stays false, and
                // onPostExecute shows the "already exists" toast.
                if (!savedFile.exists()) {
                    Log.d("imageTesting", "Not Exist");
                    fileCreated = true;
                    out = new FileOutputStream(savedFile);
                    // bitmap compress
                    bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 100, out);
                } else {
                    Log.d("imageTesting", "Already Exist");
                    fileCreated = false;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            
            Context context = contextRef.get();
            CustomScreenBinding binding = bindingRef.get();
            
            // If the activity or the binding has been released, the file stays on disk but no tile
            // is added until the folder is read again.
            if (context != null && binding != null) {
                if (fileCreated) {

                    // The path is rebuilt from the static pendingFileName, in the same way as on
                    // the background side.
                    File savedFile = new File(imageDir.getAbsolutePath(), "/" + pendingFileName);
                    final GifItem gifItem = new GifItem();
                    gifItem.path = savedFile.getAbsolutePath();
                    gifItem.name = pendingFileName;
                    gifItem.selected = false;
                    if (screenItems != null) {
                        screenItems.add(gifItem);
                    }
                    if (screenItems != null) {
                        binding.layoutNoItems.setVisibility(View.GONE);
                        binding.recycleViewScreen.setVisibility(View.VISIBLE);
                        binding.txtSelected.setVisibility(View.VISIBLE);
                        binding.btnAdd.setVisibility(View.VISIBLE);

                    } else {
                        binding.layoutNoItems.setVisibility(View.VISIBLE);
                        binding.recycleViewScreen.setVisibility(View.GONE);
                        binding.txtSelected.setVisibility(View.INVISIBLE);
                        binding.btnAdd.setVisibility(View.GONE);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    Log.d("listTesting", "coming list : "+screenItems.size());
                } else {
                    // Same message as the Android 9 and earlier copy path gives for a duplicate
                    // name.
                    Toast.makeText(context, "File with this name already exists. Try another", Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.e("FragmentCustomScreenDortavo", "Context or Binding reference was null.");
            }
        }
    }
    
    /**
     * An inner class tied to the fragment, with one tile per GifItem. The tile named selectedName
     * gets a badge and, for a GIF name, plays its animation through Fresco. Every other tile loads
     * its file into photoImage through Glide.
     */
    public final class ScreenAdapter extends RecyclerView.Adapter<ScreenAdapter.ViewHolder> {
        public final Context context;
        public final ArrayList<GifItem> items;
        /**
         * The "callScreenName" value when the adapter was built. It does not change afterwards,
         * and onResume builds a new adapter to pick up a changed value.
         */
        public final String selectedName;
        /**
         * The fragment this adapter belongs to; its listeners update the fragment's header views.
         */
        public final CustomScreenFragment fragment = CustomScreenFragment.this;
        @Override
        public final int getItemCount() {
            return this.items.size();
        }
        @Override
        public final void onBindViewHolder(ViewHolder holder, int position) {
            // Every tile first gets the user icon cropped to a circle.
            Glide.with(this.context).asBitmap().load(R.drawable.ic_icon_user).apply(RequestOptions.circleCropTransform()).into(holder.userImage);

            // The GIF check is case-sensitive. "dance.gif" matches "gif" and "dance.GIF" matches
            // ".GIF", but "dance.Gif" matches neither and goes to Glide as a still image.
            if (this.items.get(position).name.equals(this.selectedName)) {
                holder.selectedImage.setVisibility(View.VISIBLE);

                if (items.get(position).name.endsWith("gif") || items.get(position).name.endsWith(".GIF")) {
                    holder.gifImage.setVisibility(View.VISIBLE);
                    holder.photoImage.setVisibility(View.GONE);
                    File gifFile = new File(items.get(position).path);
                    PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
                    controllerBuilder.setUri(Uri.fromFile(gifFile));
                    controllerBuilder.setAutoPlayAnimations(true);
                    holder.gifImage.setController(controllerBuilder.build());
                } else {
                    holder.gifImage.setVisibility(View.GONE);
                    holder.photoImage.setVisibility(View.VISIBLE);
                    File imageFile = new File(items.get(position).path);
                    RequestManager requestManager = Glide.with(this.context);
                    Uri imageUri = Uri.fromFile(imageFile);
                    requestManager.load(imageUri).into(holder.photoImage);
                }
            } else {
                // Unselected tiles always use photoImage, even when the file is a GIF.
                holder.gifImage.setVisibility(View.GONE);
                holder.photoImage.setVisibility(View.VISIBLE);
                holder.selectedImage.setVisibility(View.GONE);
                File imageFile = new File(items.get(position).path);
                RequestManager requestManager = Glide.with(this.context);
                Uri imageUri = Uri.fromFile(imageFile);
                requestManager.load(imageUri).into(holder.photoImage);
            }
            if (selectionMode) {
                // The tick is turned visible only when isShown reports it is not already showing.
                if (!holder.selectedMark.isShown()) {
                    holder.selectedMark.setVisibility(View.VISIBLE);
                }
            } else {
                holder.selectedMark.setVisibility(View.GONE);
            }
            // The allSelected block below runs after this one and sets the image again, so the
            // tick shown follows allSelected.
            // With allSelected off, a tile selected on its own keeps its tick.
            if (items.get(holder.getAdapterPosition()).selected) {
                holder.selectedMark.setImageResource(R.drawable.ic_tick_checked_purple);
            } else {
                holder.selectedMark.setImageResource(R.drawable.ic_tick_unchecked);
            }
            if (allSelected || items.get(holder.getAdapterPosition()).selected) {
                holder.selectedMark.setImageResource(R.drawable.ic_tick_checked_purple);
                // The tag records which tick drawable is now set, so the state can be read back
                // from the view.
                holder.selectedMark.setTag(Integer.valueOf(R.drawable.ic_tick_checked_purple));
            } else {
                holder.selectedMark.setImageResource(R.drawable.ic_tick_unchecked);
                holder.selectedMark.setTag(Integer.valueOf(R.drawable.ic_tick_unchecked));
            }
            // New listeners are attached on every bind, each bound to this adapter and the current
            // holder.
            holder.allDataLayout.setOnClickListener(new GifItemClickListener(this, holder));
            holder.allDataLayout.setOnLongClickListener(new GifItemLongClickListener(this, holder));
            // Each bringToFront call lifts its view to the top of its own parent's z-order; among
            // views sharing a parent, the later call ends on top, so selectedMark is placed last.
            holder.userDataLayout.bringToFront();
            holder.callButtonsLayout.bringToFront();
            holder.selectedImage.bringToFront();
            holder.selectedMark.bringToFront();
        }

        /**
         * The list is kept by reference, so changes made to screenItems elsewhere show up here
         * after a refresh.
         */
        public ScreenAdapter(FragmentActivity context, ArrayList<GifItem> items, String selectedName) {
            this.context = context;
            this.items = items;
            this.selectedName = selectedName;
        }
        @Override
        public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // One row layout per tile, attached later by the RecyclerView.
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_list_row_dortavo, viewGroup, false));
        }
        /**
         * Looks each tile view up once when the row is created, so binding does not search the
         * view tree again.
         */
        public final class ViewHolder extends RecyclerView.ViewHolder {
            public final SimpleDraweeView gifImage;
            public final ImageView photoImage;
            public final RelativeLayout userDataLayout;
            public final RelativeLayout callButtonsLayout;
            public final ImageView selectedImage;
            public final ImageView selectedMark;
            public final RelativeLayout allDataLayout;
            public final ImageView userImage;

            public ViewHolder(View view) {
                super(view);
                this.gifImage = view.findViewById(R.id.gifImageFinal);
                this.photoImage = view.findViewById(R.id.customImage);
                this.userDataLayout = view.findViewById(R.id.userDataRel);
                this.callButtonsLayout = view.findViewById(R.id.callButtons);
                this.selectedImage = view.findViewById(R.id.selectedImage);
                this.selectedMark = view.findViewById(R.id.selected_mark);
                this.allDataLayout = view.findViewById(R.id.allDataRel);
                this.userImage = view.findViewById(R.id.userImage);
            }
        }
    }

}
