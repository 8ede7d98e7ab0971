/*
 * Shows a three-column grid of call-screen gifs: six built-in drawables followed by any files in
 * the app's private LetItGo folder. onViewCreated() creates that folder and opens the prefZenlaBex
 * preferences. onResume() then rebuilds the list and a new adapter on each call, passing the
 * stored callScreenName (default gifnumber1) along with the list. The binding made in
 * onCreateView() holds the RecyclerView that receives the layout manager and adapter.
 */
package app.zenlabex;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;

import java.io.File;
import java.util.ArrayList;

import app.picker.GifAdapter;
import databinding.ColorCallingBinding;
import gifs.GifItem;
import util.ViewFinder;

public class ZenlaBexFragment extends Fragment {

    public ColorCallingBinding binding;
    public ArrayList<GifItem> gifList;
    public GifAdapter adapter;
    public SharedPreferences prefs;
    public View rootView;
    public File letItGoDir;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup vg, Bundle bundle) {
        // The view is inflated without attaching it to the container, and its root is cast to
        // FrameLayout below, so the layout's root must be a FrameLayout.
        View inflate = layoutInflater.inflate(R.layout.fragment_color_calling_dortavo, vg, false);
        this.rootView = inflate;
        RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(inflate, R.id.recycleViewScreen);
        if (recyclerView != null) {
            FrameLayout frameLayout = (FrameLayout) inflate;
            this.binding = new ColorCallingBinding(frameLayout, recyclerView, 11);
            return frameLayout;
        }
        // A layout without the recycleViewScreen id fails here with that id's resource name, so no
        // view is returned without its grid.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(R.id.recycleViewScreen)));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The list is rebuilt on every call to onResume(), so entries never pile up across repeated
        // calls.
        this.gifList = new ArrayList<GifItem>();
        this.gifList.clear();
        if (getActivity() != null) {
            // built-in gifs first, then files the user added to the LetItGo folder
            for (int i = 1; i <= 6; i++) {
                // With i running from 1 to 6, the names are gifnumber1 through gifnumber6.
                String gifName = "gifnumber" + i;
                GifItem gifItem = new GifItem();
                // Every built-in item gets the same drawable-folder URI, so only the name tells
                // them apart.
                gifItem.path = Uri.parse("android.resource://" + getActivity().getPackageName() + "/drawable/").toString();
                gifItem.name = gifName;
                this.gifList.add(gifItem);
            }
            if (getActivity() != null) {
                File filesDir = getActivity().getFilesDir();
                File letItGoFolder = new File(filesDir, "LetItGo");
                // A missing folder, or a null or empty listing, adds nothing after the six
                // built-in items.
                if (letItGoFolder.isDirectory()) {
                    File[] listFiles = letItGoFolder.listFiles();
                    if (listFiles != null && listFiles.length > 0) {
                        for (File gifFile : listFiles) {
                            GifItem gifItem = new GifItem();
                            // path holds the parent folder with a trailing separator and name
                            // holds the file name, the same split the built-in items use.
                            gifItem.path = gifFile.getParent() + File.separator;
                            gifItem.name = gifFile.getName();
                            this.gifList.add(gifItem);
                        }
                    }
                }
            }

            // prefs is assigned only in onViewCreated(), and only when the view and activity exist, so
            // it must have run first or this line throws.
            this.adapter = new GifAdapter(getActivity(), this.gifList, this.prefs.getString("callScreenName", "gifnumber1"));
            ((RecyclerView) this.binding.content).setLayoutManager(new GridLayoutManager(getActivity(), 3));
            ((RecyclerView) this.binding.content).setAdapter(this.adapter);
        }

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The folder is created here so the listing in onResume() finds a directory on first use.
        if (getView() != null && getActivity() != null) {

            // The folder lives under the app's private files directory, which is also where
            // onResume() lists it.
            letItGoDir = new File(getActivity().getFilesDir(), "LetItGo");
            if (!letItGoDir.exists()) {
                letItGoDir.mkdirs();
            }

            // This same preferences file supplies the callScreenName
            // lookup in onResume().
            prefs = getActivity().getSharedPreferences("prefZenlaBex", Context.MODE_PRIVATE);
            // The isEnabled flag defaults to false when it has never been stored.
            Log.d("zenlabexSwitch", "color : " + prefs.getBoolean("isEnabled", false));
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

}
