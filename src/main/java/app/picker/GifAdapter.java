/*
 * Shows GIF previews in a RecyclerView and marks the item whose name equals currentGif with a tick
 * and an auto-playing animation. Each bind resets the row's views and loads a circular placeholder
 * user image through Glide. It then shows or hides the premium button from the purchase state and
 * the position, and loads the GIF through Fresco from either a resource URI or a file. A
 * premium-button tap goes to PurchaseClickListener. A row tap goes to GifSetClickListener, which
 * shows an interstitial and then lets GifSelectCallback open the set-GIF screen for that position.
 */
package app.picker;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;

import java.io.File;
import java.util.ArrayList;

import gifs.GifItem;
import app.di.PrefsManager;

public final class GifAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList<GifItem> gifs;
    /**
     * Compared with item names only, not paths, so any item whose name matches is shown as
     * selected.
     */
    public final String currentGif;

    public static final class GifViewHolder extends RecyclerView.ViewHolder {
        public final SimpleDraweeView gifImage;
        public final LinearLayout premiumButton;
        public final TextView callingName;
        public final TextView callingNumber;
        public final RelativeLayout userDataLayout;
        public final RelativeLayout callButtons;
        public final ImageView selectedImage;
        public final ProgressBar progressBar;
        public final ImageView userImage;
        public final View rootView;

        public GifViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.gifImage = view.findViewById(R.id.gifImageFinal);
            this.userDataLayout = view.findViewById(R.id.userDataRel);
            this.callButtons = view.findViewById(R.id.callButtons);
            this.selectedImage = view.findViewById(R.id.selectedImage);
            this.progressBar = view.findViewById(R.id.progressBar);
            this.userImage = view.findViewById(R.id.userImage);
            this.premiumButton = view.findViewById(R.id.btnPremium);
            this.callingName = view.findViewById(R.id.callingName);
            this.callingNumber = view.findViewById(R.id.callingNumber);
        }
    }

    public GifAdapter(FragmentActivity activity, ArrayList<GifItem> gifs, String currentGif) {
        this.context = activity;
        this.gifs = gifs;
        this.currentGif = currentGif;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_gifs, viewGroup, false);
        return new GifViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GifViewHolder gifViewHolder = (GifViewHolder) viewHolder;
        // The position comes from getAdapterPosition() rather than the position argument. Every lookup and listener below
        // uses it.
        final int currentPosition = gifViewHolder.getAdapterPosition();
        Log.d("testingGifs", "size adapter : " + this.gifs.size());
        // bringToFront raises the caller data and the tick above their sibling views, so they draw
        // over the GIF.
        gifViewHolder.userDataLayout.bringToFront();
        gifViewHolder.selectedImage.bringToFront();
        // These visibilities are set on every bind because a recycled holder keeps the state of
        // the row it showed before.
        gifViewHolder.progressBar.setVisibility(View.GONE);
        gifViewHolder.userDataLayout.setVisibility(View.VISIBLE);
        gifViewHolder.callButtons.setVisibility(View.VISIBLE);
        // The text colours are reset too; positions 1 and 5 turn them black below.
        gifViewHolder.callingName.setTextColor(this.context.getResources().getColor(R.color.white));
        gifViewHolder.callingNumber.setTextColor(this.context.getResources().getColor(R.color.white));
        Glide.with(this.context).asBitmap().load(R.drawable.ic_icon_user).apply(RequestOptions.circleCropTransform()).into(gifViewHolder.userImage);
        PrefsManager.getInstance(this.context).getClass();
        // A premium purchase hides the button on every row. Without it, a lifetime purchase also
        // hides it, and otherwise only position 0 hides it. For example, with neither purchase,
        // row 0 has no button and rows 1 and up show one.
        if (!PrefsManager.isPremiumPurchased()) {
            PrefsManager.getInstance(this.context).getClass();
            if (PrefsManager.isLifetimePurchased() || currentPosition <= 0) {
                gifViewHolder.premiumButton.setVisibility(View.GONE);
            } else {
                gifViewHolder.premiumButton.setVisibility(View.VISIBLE);
            }
        } else {
            gifViewHolder.premiumButton.setVisibility(View.GONE);
        }
        // For resource URLs, path and name are joined into one URI string. For other items, path is
        // a directory and name is the file inside it.
        if (this.gifs.get(currentPosition).path.contains("android.resource://")) {
            // Only resource items at positions 1 or 5 switch the caller text to black. File items
            // always keep the white set above.
            if (currentPosition == 1 || currentPosition == 5) {
                gifViewHolder.callingName.setTextColor(this.context.getResources().getColor(R.color.black));
                gifViewHolder.callingNumber.setTextColor(this.context.getResources().getColor(R.color.black));
            }
            // The selected item shows the tick and gets a controller that plays the animation. Every
            // other item gets a plain URI and no tick.
            if (!this.gifs.get(currentPosition).name.equals(this.currentGif)) {
                gifViewHolder.gifImage.setImageURI(Uri.parse(this.gifs.get(currentPosition).path + this.gifs.get(currentPosition).name));
                gifViewHolder.selectedImage.setVisibility(View.GONE);
            } else {
                gifViewHolder.selectedImage.setVisibility(View.VISIBLE);
                // Automatic animation playback is enabled only through this controller. Rows
                // loaded with setImageURI do not get that setting here.
                PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                builder.setUri(Uri.parse(this.gifs.get(currentPosition).path + this.gifs.get(currentPosition).name));
                builder.setAutoPlayAnimations(true);
                gifViewHolder.gifImage.setController(builder.build());
            }
        } else {
            // For example, path "/sdcard/gifs" with name "a.gif" gives /sdcard/gifs/a.gif.
            File file = new File(this.gifs.get(currentPosition).path, this.gifs.get(currentPosition).name);
            if (!this.gifs.get(currentPosition).name.equals(this.currentGif)) {
                gifViewHolder.selectedImage.setVisibility(View.GONE);
                gifViewHolder.gifImage.setImageURI(Uri.fromFile(file));
            } else {
                gifViewHolder.selectedImage.setVisibility(View.VISIBLE);
                PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                builder.setUri(Uri.fromFile(file));
                builder.setAutoPlayAnimations(true);
                gifViewHolder.gifImage.setController(builder.build());
            }
        }
        // New listeners are created on every bind. The row listener captures currentPosition,
        // which GifSelectCallback later uses to index gifs.
        gifViewHolder.premiumButton.setOnClickListener(new PurchaseClickListener(this));
        gifViewHolder.rootView.setOnClickListener(new GifSetClickListener(this, currentPosition));
    }

    @Override
    public int getItemCount() {
        return this.gifs.size();
    }
}
