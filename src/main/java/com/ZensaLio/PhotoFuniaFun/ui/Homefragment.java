/*
 * Inflates the home layout and turns a tap on either button into a permission check in
 * MainActivity, with the action that matches the button.
 */
package com.ZensaLio.PhotoFuniaFun.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ZensaLio.PhotoFuniaFun.MainActivity;
import com.ZensaLio.PhotoFuniaFun.R;

/**
 * Home screen of MainActivity: create starts the frame flow, album opens the saved works.
 */
public class Homefragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_home, container, false);
        // Both buttons share this listener, and onClick tells them apart by view id.
        view.findViewById(R.id.btnCreate).setOnClickListener(this);
        view.findViewById(R.id.btnAlbum).setOnClickListener(this);
        return view;
    }

    /**
     * Any id other than btnCreate is treated as the album action.
     */
    @Override
    public void onClick(View v) {
        ((MainActivity) getActivity()).checkPermission(v.getId() == R.id.btnCreate
                ? MainActivity.ACTION_CAMERA : MainActivity.ACTION_ALBUM);
    }
}
