/*
 * Loads frame layout definitions and stickers for the activities that extend it, delivering
 * results through the callback they pass. Frame requests use the static layoutDefinitionsAll cache
 * when it is set, filtering it locally, and go to the network only when it is null. Stickers
 * always come from the network and replace the static stickersAll. A progress bar, if given, is
 * shown while a call runs and hidden when it ends, and problems show a snackbar anchored on the
 * toolbar. onCreate must run before any loader, since it sets appUtilityMethods.
 */
package com.ZensaLio.PhotoFuniaFun.baseclass;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.ZensaLio.PhotoFuniaFun.R;
import com.ZensaLio.PhotoFuniaFun.model.LayoutDefinition;
import com.ZensaLio.PhotoFuniaFun.model.Sticker;
import com.ZensaLio.PhotoFuniaFun.rest.ApiClient;
import com.ZensaLio.PhotoFuniaFun.rest.ApiInterface;
import com.ZensaLio.PhotoFuniaFun.utility.AppUtilityMethods;
import com.ZensaLio.PhotoFuniaFun.utility.ICallbackResult;
import com.seu.magicfilter.utils.ICallBack;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance. This class only reads it; while it is null, the
     * frame loaders take their network or no-network paths.
     */
    public static ArrayList<LayoutDefinition> layoutDefinitionsAll;
    public static ArrayList<Sticker> stickersAll;
    /**
     * Holds the result of the latest frame request and is overwritten on each call. It is null
     * after deleteFramesList or after a response with no body.
     */
    public ArrayList<LayoutDefinition> layoutDefinitionsForImageCount;
    /**
     * Used here only as the anchor view for snackbars.
     */
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    protected AppUtilityMethods appUtilityMethods;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appUtilityMethods = AppUtilityMethods.getInstance();
    }

    /**
     * Example: the cache holds layouts with framesCount 1, 2, 2 and 3, and imageCount is 2. Two
     * entries are collected and callBack runs right away, before this method returns. With no
     * cache, the server filters by imageCount and callBack runs later. When offline, only the
     * snackbar appears and callBack is never called.
     */
    public void getFrames(int imageCount, ProgressBar progressBar, ICallBack callBack) {
        if (layoutDefinitionsAll != null) {
            layoutDefinitionsForImageCount = new ArrayList<>();
            for (LayoutDefinition layoutDefinition : layoutDefinitionsAll) {
                if (layoutDefinition.framesCount == imageCount)
                    layoutDefinitionsForImageCount.add(layoutDefinition);
            }
            if (callBack != null)
                callBack.onComplete(layoutDefinitionsForImageCount);
        } else if (appUtilityMethods.isNetworkOnline(this)) {
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
            ApiInterface apiService = ApiClient.getClient();
            Call<ArrayList<LayoutDefinition>> call = apiService.getFrames(imageCount);
            call.enqueue(new Callback<ArrayList<LayoutDefinition>>() {
                @Override
                public void onResponse(Call<ArrayList<LayoutDefinition>> call, Response<ArrayList<LayoutDefinition>> response) {
                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);
                    // Retrofit returns a null body for unsuccessful HTTP replies, so callBack may
                    // receive null. The server's result is not added to the static cache.
                    layoutDefinitionsForImageCount = response.body();
                    if (callBack != null)
                        callBack.onComplete(layoutDefinitionsForImageCount);
                }

                @Override
                public void onFailure(Call<ArrayList<LayoutDefinition>> call, Throwable t) {
                    // callBack is not called here. The snackbar and the hidden progress bar are
                    // the only signs of failure.
                    appUtilityMethods.showSnackBar(toolbar, getString(R.string.something_went_wrong));
                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);
                    t.printStackTrace();
                }
            });
        } else
            appUtilityMethods.showNoNetworkSnackBar(toolbar);
    }

    /**
     * Copies the whole cache without filtering and never goes to the network. With no cache, it
     * shows the no-network snackbar and never calls callBack.
     */
    public void getFrames(ProgressBar progressBar, ICallBack callBack) {
        if (layoutDefinitionsAll != null) {
            layoutDefinitionsForImageCount = new ArrayList<>();
            for (LayoutDefinition layoutDefinition : layoutDefinitionsAll) {
                layoutDefinitionsForImageCount.add(layoutDefinition);
            }
            if (callBack != null)

                callBack.onComplete(layoutDefinitionsForImageCount);
        } else appUtilityMethods.showNoNetworkSnackBar(toolbar);
    }
    /**
     * Clears only the per-request list. The static cache is left as it is.
     */
    public void deleteFramesList(){
        layoutDefinitionsForImageCount = null;
    }
    /**
     * Uses the separate sticker client. Unlike getFrames, a failure also reaches the caller
     * through onFailure, whose message comes from Throwable.getMessage and may be null.
     */
    public void getStickers(ProgressBar progressBar, final ICallbackResult callBack) {
        if (appUtilityMethods.isNetworkOnline(this)) {
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
            ApiInterface apiService = ApiClient.getStickerClient();
            Call<ArrayList<Sticker>> call = apiService.getStickers();
            call.enqueue(new Callback<ArrayList<Sticker>>() {
                @Override
                public void onResponse(Call<ArrayList<Sticker>> call, Response<ArrayList<Sticker>> response) {
                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);
                    // Replaces the shared sticker list for every instance. It may become null when
                    // the reply has no body.
                    stickersAll = response.body();
                    if (callBack != null)
                        callBack.onSuccess(stickersAll);

                }

                @Override
                public void onFailure(Call<ArrayList<Sticker>> call, Throwable t) {
                    appUtilityMethods.showSnackBar(toolbar, getString(R.string.something_went_wrong));
                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);
                    if (callBack != null)
                        callBack.onFailure(t.getMessage());
                    t.printStackTrace();
                }
            });
        } else
            appUtilityMethods.showNoNetworkSnackBar(toolbar);
    }
}
