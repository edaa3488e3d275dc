/*
 * Gives subclasses a two-step load. Each time the view is created, a new thread runs
 * fetchFromCursor and then posts fetchCompleted to the main looper. recyclerView and txtNoItems
 * are looked up before that thread starts, so both are set by the time fetchCompleted runs.
 * Destroying the view interrupts the thread. Because interrupt only sets a flag, stopping early
 * depends on fetchFromCursor checking it.
 */
package com.ZensaLio.PhotoFuniaFun.baseclass;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZensaLio.PhotoFuniaFun.R;
import com.ZensaLio.PhotoFuniaFun.adapter.CustomImageSelectBucketAdapter;
import com.ZensaLio.PhotoFuniaFun.utility.AppUtilityMethods;

/**
 * Base of the file grids (frag_photos): fetchFromCursor() loads on a background thread, then
 * fetchCompleted() shows the result on the main thread.
 */
public abstract class FilesBaseFragment extends Fragment {
    protected RecyclerView recyclerView;
    protected TextView txtNoItems;
    protected CustomImageSelectBucketAdapter adapter;
    protected AppUtilityMethods appUtilityMethods;
    private Thread fetchThread;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appUtilityMethods = AppUtilityMethods.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_photos, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        txtNoItems = view.findViewById(R.id.txtNoItems);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The handler is tied to the main looper explicitly, so work posted from the worker thread
        // runs on the UI thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        fetchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                fetchFromCursor();
                // The two abstract methods pass data through subclass fields. The post hands that
                // data over only after the fetch has returned.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped once the view is gone.
                        if (isAdded() && getView() != null)
                            fetchCompleted();
                    }
                });
            }
        });
        fetchThread.start();
    }

    @Override
    public void onDestroyView() {
        // A fetch still running after this point does no UI work, because the posted callback
        // checks isAdded and getView first.
        fetchThread.interrupt();
        super.onDestroyView();
    }

    /** Loads the items off the main thread; returns early when Thread.interrupted(). */
    protected abstract void fetchFromCursor();

    /** Shows the loaded items; runs on the main thread. */
    protected abstract void fetchCompleted();
}
