package com.mitanix.dimelosdk.helpers;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Headless fragment kept across activity re-creation, so the object stored in it outlives
 * configuration changes such as rotation.
 */
public class RetainedFragment extends Fragment {

    // data object we want to retain
    private Object data;

    // this method is only called once for this fragment
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // retain this fragment
        setRetainInstance(true);
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
