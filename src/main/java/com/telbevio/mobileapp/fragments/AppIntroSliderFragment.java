/*
 * Shows one image of the intro slider. The image id travels in the fragment's arguments, and
 * onCreateView reads it back from there.
 */
package com.telbevio.mobileapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telbevio.mobileapp.R;

/**
 * One page of the app intro: the image given to it
 */
public class AppIntroSliderFragment extends Fragment {

    /**
     * The framework uses this to recreate the fragment. The image id then comes from the restored
     * arguments.
     */
    public AppIntroSliderFragment() {
    }

    /**
     * Puts the id in the arguments Bundle rather than a field, so it survives recreation through
     * the no-argument constructor.
     */
    public AppIntroSliderFragment(int imageResId) {
        Bundle args = new Bundle();
        args.putInt("imageResId", imageResId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        View view = inflater.inflate(R.layout.app_intro_slider_fragment_layout, container, false);
        ((ImageView) view.findViewById(R.id.intro_imageview)).setImageResource(getArguments().getInt("imageResId"));
        return view;
    }
}
