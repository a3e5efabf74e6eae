/*
 * Builds one viewer page from its arguments Bundle and writes the caption flag back into that
 * Bundle, so the state outlives the view. The photo comes either straight from the loader's answer
 * or later through onBitmapLoaded.
 */
package com.mivorio.dev690668.app729401;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption. Its arguments keep the caption
 * state, so a page that the fragment manager recreates shows it as it was.
 */
public class PhotoViewerFragment extends Fragment implements BitmapLoader.Callback {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_SHOWN = "captionsShown";

    private BitmapLoader bitmapLoader;
    private ImageView photoView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsShown, BitmapLoader bitmapLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_SHOWN, captionsShown);
        fragment.setArguments(args);
        // Kept only as a field, not in the arguments, so it is lost when the fragment manager
        // recreates the fragment; onCreateView then makes a new loader.
        fragment.bitmapLoader = bitmapLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        photoView = (ImageView) view.findViewById(R.id.photo);
        captionView = (TextView) view.findViewById(R.id.caption);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        captionView.setText(args.getString(CAPTION));
        // Applied without animation so a restored page shows its caption state at once instead of
        // fading.
        setCaptionsShown(args.getBoolean(CAPTIONS_SHOWN), false);
        // A long press on the photo opens the activity's wallpaper and share menu.
        getActivity().registerForContextMenu(photoView);
        if (bitmapLoader == null) {
            bitmapLoader = BitmapLoader.create(getActivity());
        }
        // A non-null answer is shown at once; a null one leaves the photo empty until
        // onBitmapLoaded delivers it.
        BitmapDrawable drawable = bitmapLoader.load(args.getString(ASSET_PATH), this);
        if (drawable != null) {
            photoView.setImageDrawable(drawable);
        }
        return view;
    }

    @Override
    public void onBitmapLoaded(BitmapDrawable bitmap) {
        if (photoView != null) {
            photoView.setImageDrawable(bitmap);
        }
    }

    public void setCaptionsShown(boolean shown, boolean animate) {
        // Written first, so a call before onCreateView, while captionView is still null, still
        // takes effect when the view is built; getArguments must be non-null, which newInstance
        // ensures.
        getArguments().putBoolean(CAPTIONS_SHOWN, shown);
        if (captionView != null) {
            // INVISIBLE rather than GONE, so that AnimationStarter still fades a hidden caption out.
            captionView.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
            if (animate) {
                // Showing fades alpha 0 to 1 and hiding 1 to 0 over 300 ms; posting to the view
                // defers the start to its message queue.
                AlphaAnimation fade = new AlphaAnimation(shown ? 0f : 1f, shown ? 1f : 0f);
                fade.setDuration(300);
                captionView.post(new AnimationStarter(captionView, fade));
            }
        }
    }
}
