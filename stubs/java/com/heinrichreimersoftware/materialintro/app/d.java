/*
 * Stand-in for the intro library's slide fragment: a framework Fragment whose view comes from
 * a(LayoutInflater, ViewGroup, Bundle).
 */
package com.heinrichreimersoftware.materialintro.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class d extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** Creates the slide's view. */
    public abstract View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** The activity the fragment is attached to. */
    public Activity k() {
        return getActivity();
    }

    /** The fragment's resources. */
    public Resources l() {
        return getResources();
    }
}
