/*
 * Builds an editable magazine-style collage from the chosen image paths and lets the user add
 * filters, stickers and text bubbles on top of it. onCreate reads the arguments, loads the fonts
 * and colour list and asks the host activity for frames. onViewCreated loads the layout
 * definitions for the current image count, finds the requested layout and sets up the frame,
 * sticker, colour and font pickers. It then waits for the first layout pass of frameparent before
 * calling setLayoutDef, which rebuilds the collage with one image view per frame plus the
 * definition's text areas. Tapping a touchable frame opens a filter popup; the chosen filter is
 * applied to a freshly loaded copy of that frame's image and written back into the frame. Bubbles
 * and stickers are added to stickertext and tracked in mViews and mStickerViews, with at most one
 * of each kind in edit mode at a time.
 */
package com.ZensaLio.PhotoFuniaFun.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZensaLio.PhotoFuniaFun.MainActivity;
import com.ZensaLio.PhotoFuniaFun.R;
import com.ZensaLio.PhotoFuniaFun.adapter.MainNavAdapter;
import com.ZensaLio.PhotoFuniaFun.adapter.StickerAdapter;
import com.ZensaLio.PhotoFuniaFun.adapter.StickerCategoryAdapter;
import com.ZensaLio.PhotoFuniaFun.adapter.TextAdapter;
import com.ZensaLio.PhotoFuniaFun.baseclass.ApiActivity;
import com.ZensaLio.PhotoFuniaFun.baseclass.BaseActivity;
import com.ZensaLio.PhotoFuniaFun.component.BlurBuilder;
import com.ZensaLio.PhotoFuniaFun.component.BubbleInputDialog1;
import com.ZensaLio.PhotoFuniaFun.component.BubbleTextView1;
import com.ZensaLio.PhotoFuniaFun.component.StickerView1;
import com.ZensaLio.PhotoFuniaFun.component.TouchImageView;
import com.ZensaLio.PhotoFuniaFun.magic.adapter.FilterAdapter;
import com.ZensaLio.PhotoFuniaFun.magic.helper.FilterTypeHelper;
import com.ZensaLio.PhotoFuniaFun.model.Frame;
import com.ZensaLio.PhotoFuniaFun.model.LayoutDefMain;
import com.ZensaLio.PhotoFuniaFun.model.LayoutDefinition;
import com.ZensaLio.PhotoFuniaFun.model.LayoutDefinitionCategory;
import com.ZensaLio.PhotoFuniaFun.model.SaveSerializableFile;
import com.ZensaLio.PhotoFuniaFun.model.Sticker;
import com.ZensaLio.PhotoFuniaFun.model.StickerCategory;
import com.ZensaLio.PhotoFuniaFun.model.TextStyle;
import com.ZensaLio.PhotoFuniaFun.utility.AppUtilityMethods;
import com.seu.magicfilter.MagicEngine;
import com.seu.magicfilter.filter.helper.MagicFilterFactory;
import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.seu.magicfilter.utils.ICallBack;
import com.seu.magicfilter.widget.MagicImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fields such as imagesPaths, mViews, mStickerViews, stickertext, frameLayout and
 * oldSelectedLayoutDefinition are not declared here and come from BaseCollageFragment; this class
 * reads and replaces them.
 */
public class PhotoMagezineFrag extends BaseCollageFragment {

    /**
     * Argument key for the layoutID to open first. onViewCreated reads it as an int and treats 0
     * as no request.
     */
    public static final String LAYOUT_DEFN_ID = "LAYOUT_DEFN_ID";
    /**
     * Argument key whose presence makes onCreate store its string in selectedCategory.
     */
    public static final String LAYOUT_CATEGORY = "LAYOUT_CATEGORY";
    /**
     * Template panel. It is one of three bottom panels, and onClick keeps at most one of them open
     * at a time.
     */
    @BindView(R.id.frameslayout)
    protected LinearLayout frameslayout;

    @BindView(R.id.rvFramesCategory)
    protected RecyclerView rvFramesCategory;
    @BindView(R.id.rvFramesCont)
    View rvFramesCont;
    @BindView(R.id.contCat)
    View contCat;
    @BindView(R.id.btnServerSticker)
    ImageView btnServerSticker;
    @BindView(R.id.rvSticker)
    RecyclerView rvSticker;
    @BindView(R.id.rvStickerCategory)
    RecyclerView rvStickerCategory;
    /**
     * Sticker panel; picking a sticker closes it again through setVisibilityGone.
     */
    @BindView(R.id.rvStickerCont)
    RelativeLayout rvStickerCont;
    /**
     * Text panel that holds the colour and font pickers; opening it also adds a new bubble.
     */
    @BindView(R.id.textcolor)
    LinearLayout textcolor;
    @BindView(R.id.colorrecycle)
    RecyclerView colorrecycle;
    @BindView(R.id.textstyle)
    RecyclerView textstyle;
    /**
     * Holds the 14 fonts from typef in the same order, so typefaceposition and the font picker's
     * positions index it directly.
     */
    public List<Typeface> typefaces;
    Animation slide_up;
    Animation slide_down;
    StickerAdapter stickerAdapter;
    /**
     * Index into color, starting at the first entry. It is used both for new bubbles and to
     * recolour the bubble currently being edited.
     */
    int colorPosition = 0;
    int typefaceposition = 0;
    /**
     * Starts as the display width and is replaced by the collage's pixel width in setLayoutDef.
     * addBubble sizes its icon from it.
     */
    int widthscreen;
    Typeface[] typef = new Typeface[14];
    /**
     * Resource IDs, not colour values; every use resolves them through ContextCompat.getColor at
     * the moment of use.
     */
    Integer[] color = {R.color.a, R.color.b, R.color.c, R.color.d, R.color.e,
            R.color.f, R.color.g, R.color.h, R.color.i, R.color.j, R.color.k, R.color.l, R.color.m, R.color.n,
            R.color.o, R.color.p, R.color.q, R.color.r, R.color.s, R.color.t, R.color.u, R.color.v, R.color.w,
            R.color.x, R.color.y, R.color.z, R.color.a1, R.color.b1, R.color.c1, R.color.d1, R.color.e1, R.color.f1,
            R.color.g1, R.color.h1, R.color.i1, R.color.j1, R.color.k1, R.color.l1, R.color.m1, R.color.n1, R.color.o1, R.color.p1,
            R.color.q1, R.color.r1, R.color.s1, R.color.t1, R.color.u1, R.color.v1, R.color.w1, R.color.x1, R.color.y1, R.color.z1,};
    List<Integer> listcolor;

    /**
     * Loads the 14 bundled fonts from the activity's assets into typef in a fixed order. It needs
     * an attached activity, which onCreate provides.
     */
    private void setType() {
        typef[0] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ALBURA.ttf");
        typef[1] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Blackout-2am.ttf");
        typef[2] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Brainflower.ttf");
        typef[3] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/CHI-TOWN.TTF");
        typef[4] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/COLLEGES.ttf");
        typef[5] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/CookieMonster.ttf");
        typef[6] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Diner-Regular.ttf");
        typef[7] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Dubtronic-Inline.otf");
        typef[8] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Feathergraphy.ttf");
        typef[9] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GrandHotel-Regular.otf");
        typef[10] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/JennaSue.ttf");
        typef[11] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Kabel.otf");
        typef[12] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/KOMIKAX_.ttf");
        typef[13] = Typeface.createFromAsset(getActivity().getAssets(), "fonts/georgia_0.ttf");
        // typefaces is a fixed-size list view of typef. The text style picker and new bubbles index
        // into it.
        typefaces = Arrays.asList(typef);

    }

    /**
     * Dismisses the filter popup before the views go away, so it is not left showing after its
     * anchor frame has been removed.
     */
    @Override
    public void onDestroyView() {
        hidePopup();
        super.onDestroyView();
    }

    /**
     * Built once by showDialog and reused for every text area; editText is its only content.
     */
    private Dialog dialog;
    private EditText editText;
    private FilterAdapter adapter;
    /**
     * oldSelectedFrame is the frame filtered most recently and selectedFrame the frame whose popup
     * was opened last. The filter listener compares the two to decide whether a choice needs new
     * work.
     */
    private Frame oldSelectedFrame;
    private Frame selectedFrame;
    private PopupWindow popupMessage;
    private LayoutDefinition selectedLayoutDefinition;

    private TextStyle selectedText;

    /**
     * Created in onCreate. It posts the delayed list scroll, the keyboard show and the
     * text-background hide; onDestroy cancels the last two.
     */
    private Handler handler;
    private String selectedCategory;
    private ArrayList<LayoutDefinitionCategory> layoutDefinitionCategories;
    private ArrayList<StickerCategory> stickerCategories;
    /**
     * Gates hiding the frame strip when a frame or empty area is tapped, and gates the btnClose
     * toggle.
     */
    private boolean hideRvFrames;
    @BindView(R.id.magicImageView)
    MagicImageView magicImageView;

    /**
     * Rebuilds the sticker category adapter on every resume, so a changed stored sticker list is
     * picked up.
     */
    @Override
    public void onResume() {
        super.onResume();
        setRecyclerView();
    }

    /**
     * Requires fragment arguments: getArguments() is dereferenced without a null check.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideRvFrames = true;
        if (getArguments().containsKey(LAYOUT_CATEGORY)) {
            selectedCategory = getArguments().getString(LAYOUT_CATEGORY);
            hideRvFrames = false;
        }
        // listcolor is a fixed-size list view over color, handed to the colour picker adapter.
        listcolor = Arrays.asList(color);
        setType();
        hideRvFrames = false;
        mViews = new ArrayList<>();
        mStickerViews = new ArrayList<>();
        // Boolean argument "result", false when the argument is absent.
        checkresult = getArguments().getBoolean("result", false);
        ((ApiActivity) getActivity()).getFrames(imagesPaths.size(), null, null);
        handler = new Handler();

        // The two slide animations are shared by all three bottom panels, for opening and closing.
        slide_up = AnimationUtils.loadAnimation(getActivity(),
                R.anim.push_up_in);
        slide_down = AnimationUtils.loadAnimation(getActivity(),
                R.anim.push_down_out);
        DisplayMetrics metrics = AppUtilityMethods.getInstance().getDisplayMetrics(getActivity());
        widthscreen = metrics.widthPixels;
    }

    /**
     * Pending keyboard and background runnables are removed here so they cannot run against a
     * destroyed fragment; the activity's frame list is dropped as well.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacks(showKeyboard);
        handler.removeCallbacks(hideTextBackgrounds);
        ((ApiActivity) getActivity()).deleteFramesList();
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        ((BaseActivity) getActivity()).showMenuDone(true);
        View view = inflater.inflate(R.layout.frag_photo_magezine, container, false);
        // Must run before any @BindView field is touched; onViewCreated relies on these bindings.
        ButterKnife.bind(this, view);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showAdView();
        } else if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).showAdView();
        }
        return view;
    }

    /**
     * Defers the first collage build until the view has real dimensions. The listener removes
     * itself on its first callback, so each call to this method builds the collage once.
     */
    private void setWidthHeight(final View view) {
        if (view != null) {
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // removeOnGlobalLayoutListener exists from API 16; older releases only
                        // have the deprecated removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        else
                            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // Stores the measured size in pointView before setLayoutDef runs.
                        pointView = new Point(view.getWidth(), view.getHeight());
                        // With a remembered definition, forceApply must be true: passing it
                        // unforced would fail the identity check in setLayoutDef, because it
                        // equals oldSelectedLayoutDefinition, and nothing would be rebuilt.
                        if (oldSelectedLayoutDefinition == null)
                            setLayoutDef(selectedLayoutDefinition, false);
                        else
                            setLayoutDef(oldSelectedLayoutDefinition, true);

                    }
                });
            }
        }

    }

    /**
     * Everything below depends on the stored frame list for the current image count. With no
     * categories, only a snackbar is shown and the pickers stay unset.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads the layout definitions stored for exactly imagesPaths.size() images.
        LayoutDefMain layoutDefMain = SaveSerializableFile.getInstance().getFrameList(getActivity(), imagesPaths.size());
        layoutDefinitionCategories = layoutDefMain.categories;
        // The completion callback writes the entered text into whichever bubble the dialog was
        // opened for.
        mBubbleInputDialog1 = new BubbleInputDialog1(getActivity());

        mBubbleInputDialog1.setCompleteCallBack(new BubbleInputDialog1.CompleteCallBack() {
            @Override
            public void onComplete(View bubbleView, String textContent) {
                ((BubbleTextView1) bubbleView).setText(textContent);
            }
        });
        // The filter popup and engine are prepared before any frame exists, because addImageView's
        // click handler uses popupMessage directly.
        initPopup();
        rvFramesCategory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if (layoutDefinitionCategories.size() == 0) {
            appUtilityMethods.showSnackBar(rvFramesCont, "todo: add frames");
        } else {
            int categorySelectedPosition = 0;
            int frameSelectedPosition = 0;

            // The category strip is hidden; only the layouts of one category are listed.
            contCat.setVisibility(View.GONE);

            // Defaults to the first category and its first layout when no ID is found below.
            ArrayList<LayoutDefinition> layoutDefinitions = layoutDefinitionCategories.get(categorySelectedPosition).layoutDefinitions;
            int id = 0;

            // On a first creation the ID comes from the arguments. When a definition is already
            // remembered, for example after the view was recreated, its layoutID takes precedence.
            if (oldSelectedLayoutDefinition == null) {
                if (getArguments() != null && getArguments().containsKey(LAYOUT_DEFN_ID))
                    id = getArguments().getInt(LAYOUT_DEFN_ID);
            } else {
                id = oldSelectedLayoutDefinition.layoutID;
            }
            // Searches every category in order and stops at the first definition with a matching
            // layoutID. For instance, ID 7 found at index 3 of the second category leaves
            // layoutDefinitions as that category's list and the position as 3. When nothing
            // matches, layoutDefinitions is left as the last category's list and the position as
            // 0.
            if (id != 0) {
                boolean found = false;
                for (int i = 0; i < layoutDefinitionCategories.size(); i++) {
                    layoutDefinitions = layoutDefinitionCategories.get(i).layoutDefinitions;
                    for (int j = 0; j < layoutDefinitions.size(); j++) {
                        LayoutDefinition definition = layoutDefinitions.get(j);
                        if (definition.layoutID == id) {
                            frameSelectedPosition = j;
                            // Remembering the match here makes setWidthHeight force-apply it once
                            // the view is measured.
                            oldSelectedLayoutDefinition = definition;
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        break;
                    }
                }
            }
            // Touching the sticker area takes both the current sticker and the current bubble out
            // of edit mode. Returning false leaves the event unconsumed. The size checks avoid
            // touching a current view before any has been added.
            stickertext.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (mStickerViews.size() > 0)
                        mCurrentView.setInEdit(false);
                    if (mViews.size() > 0)
                        mCurrentEditTextView.setInEdit(false);
                    return false;
                }
            });
            rvStickerCategory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            // Stickers are shown five per row.
            rvSticker.setLayoutManager(new GridLayoutManager(getActivity(), 5));
            setLayoutDefList(layoutDefinitions, frameSelectedPosition);
            // Copied into a final local so the delayed runnable can read it.
            final int finalFrameSelectedPosition = frameSelectedPosition;
            // The scroll is posted 100 ms later instead of run now, after the list set just above
            // has had a chance to lay out.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rvFrames.scrollToPosition(finalFrameSelectedPosition);
                }
            }, 100);
            // Used by setWidthHeight only when no definition was remembered.
            selectedLayoutDefinition = layoutDefinitions.get(frameSelectedPosition);

            // The collage is built from frameparent's measured size, so it waits for that view's
            // first layout pass.
            setWidthHeight(frameparent);

            // set up the RecyclerView
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            colorrecycle.setLayoutManager(layoutManager);
            MainNavAdapter colorAdapter = new MainNavAdapter(getActivity(), listcolor);
            colorAdapter.setOperationListener(new MainNavAdapter.OperationListener() {
                @Override
                public void onClick(MainNavAdapter source, int position) {
                    // The position is stored even when there is no bubble, so the next addBubble
                    // uses this colour.
                    colorPosition = position;
                    if (mViews.size() > 0)
                        mCurrentEditTextView.setColor(ContextCompat.getColor(getActivity(), color[colorPosition]));
                }
            });
            colorrecycle.setAdapter(colorAdapter);

            // set up the RecyclerView
            LinearLayoutManager fontLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            textstyle.setLayoutManager(fontLayoutManager);
            TextAdapter fontAdapter = new TextAdapter(getActivity(), typefaces);
            fontAdapter.setOperationListener(new TextAdapter.OperationListener() {
                @Override
                public void onClick(TextAdapter source, int position) {
                    // As with colours, the choice is kept for the next bubble even when none
                    // exists yet.
                    typefaceposition = position;
                    if (mViews.size() > 0) {
                        mCurrentEditTextView.setTypeface(typefaces.get(typefaceposition));
                    }
                }
            });
            textstyle.setAdapter(fontAdapter);
            ((SubActivity) getActivity()).showMenuDone(true);
        }
    }

    /**
     * Builds the filter engine around magicImageView, which the filter listener later loads each
     * frame's image into.
     */
    private void initMagicPreview() {
        MagicEngine.Builder builder = new MagicEngine.Builder();
        builder.build(magicImageView);
    }

    /**
     * The popup is sized to the screen width divided by 1.3 and rounded, for example 1080 px
     * becomes 831 px. Its height wraps the filter list.
     */
    private void initPopup() {
        initMagicPreview();
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_filters, null);
        RecyclerView recyclerView = ButterKnife.findById(popupView, R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new FilterAdapter(getActivity(), FilterTypeHelper.types);
        adapter.reApplyFilter = true;
        recyclerView.setAdapter(adapter);
        adapter.setOnFilterChangeListener(filterChangeListener);
        int width = Math.round(metrics.widthPixels / 1.3f);
        popupMessage = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Does work only when the chosen filter differs from the engine's current one, or when a
     * different frame is selected than the one filtered last. Picking the same filter again for
     * the same frame does nothing.
     */
    private FilterAdapter.onFilterChangeListener filterChangeListener = new FilterAdapter.onFilterChangeListener() {
        @Override
        public void onFilterChanged(MagicFilterType filterType) {
            if (MagicFilterFactory.getCurrentFilterType() != filterType || selectedFrame != oldSelectedFrame) {
                // The filter result goes to the frame filtered now, even if another is tapped
                // before it comes back.
                final Frame filteredFrame = selectedFrame;
                // Kept so the bitmap shown before this filter can be recycled once the filtered
                // result has replaced it in the view.
                final Bitmap shownBitmap = selectedFrame.bitmap;
                // The image is reloaded from its path before each filter, so filters replace one
                // another instead of stacking. The shown bitmap is recycled once it is replaced.
                selectedFrame.bitmap = imageUtility.checkExifAndManageRotation(selectedFrame.imagePath, selectedFrame.reqWidth, selectedFrame.reqHeight);
                magicImageView.setImageBitmap(selectedFrame.bitmap);
                // The filter is set on the engine before applyFilter runs, so the callback
                // receives this filter's result as a Bitmap.
                MagicEngine.getInstance().setFilter(filterType);
                oldSelectedFrame = selectedFrame;
                magicImageView.applyFilter(new ICallBack() {
                    @Override
                    public void onComplete(Object value) {
                        filteredFrame.bitmap = (Bitmap) value;
                        // The image view is updated through runOnUiThread, because view changes
                        // must happen on the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                filteredFrame.imageView.setImageBitmap(filteredFrame.bitmap);
                                // Guarded so a bitmap that is null or already recycled is not
                                // recycled again.
                                if (shownBitmap != null && !shownBitmap.isRecycled()) {
                                    shownBitmap.recycle();
                                }
                            }
                        });
                    }
                });
            }
        }
    };

    /**
     * Safe to call before initPopup or when the popup is closed; it only dismisses a popup that is
     * showing.
     */
    protected void hidePopup() {
        if (popupMessage != null && popupMessage.isShowing()) {
            popupMessage.dismiss();
        }
    }

    /**
     * Rebuilds the whole collage only when the definition changes or forceApply is set. The filter
     * selection goes back to the first item and the engine to NONE, so no old filter carries over
     * to the new frames.
     */
    @Override
    protected void setLayoutDef(LayoutDefinition selectedLayoutDefinition, boolean forceApply) {
        if (selectedLayoutDefinition != oldSelectedLayoutDefinition || forceApply) {
            adapter.setSelected(0);
            MagicEngine.getInstance().setFilter(MagicFilterType.NONE);
            // Cancels a pending background hide from an earlier layout before its text views are
            // replaced.
            handler.removeCallbacks(hideTextBackgrounds);
            destroyBitmaps();
            hidePopup();
            oldSelectedLayoutDefinition = selectedLayoutDefinition;
            // Old frames and text views are removed. The new child container holds the images, and
            // the definition's foreground drawable is drawn over them.
            frameLayout.removeAllViews();
            ViewGroup.LayoutParams params = setLayoutParams(selectedLayoutDefinition);
            frameLayoutChild = new FrameLayout(getActivity());
            ViewGroup.LayoutParams frameParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayoutChild.setLayoutParams(frameParams);
            Drawable drawable = selectedLayoutDefinition.getForegroundDrawable(getResources());
            if (drawable != null) {
                frameLayoutChild.setForeground(drawable);
            }
            frameLayout.addView(frameLayoutChild);

            // From here on widthscreen is the collage width, so new bubbles scale with the collage
            // instead of the display.
            widthscreen = params.width;
            // The factors map the definition's units to pixels. For example, a 540-unit-wide
            // definition shown 1080 px wide gives 2, so a frame at x 100 that is 200 wide lands at
            // 200 px and is 400 px wide.
            float scaleX = params.width / selectedLayoutDefinition.width;
            float scaleY = params.height / selectedLayoutDefinition.height;
            String path;
            for (int i = 0; i < selectedLayoutDefinition.frames.size(); i++) {
                final Frame frame = selectedLayoutDefinition.frames.get(i);
                // When there are fewer images than frames, the extra frames reuse the first image.
                // With 2 images and 3 frames, the third frame gets image 0. This needs at least
                // one image path.
                if ((imagesPaths.size() - 1) < i) {
                    path = imagesPaths.get(0);
                } else {
                    path = imagesPaths.get(i);
                }
                addImageView(frame, scaleX, scaleY, path, frameLayoutChild);
            }

            if (selectedLayoutDefinition.texts != null) {
                for (int i = 0; i < selectedLayoutDefinition.texts.size(); i++) {
                    final TextStyle textStyle = selectedLayoutDefinition.texts.get(i);
                    // Text is scaled by the horizontal factor only. The text views go into
                    // frameLayout after the child container, so they are drawn above the images
                    // and the foreground.
                    addTextView(textStyle, scaleX);
                    // The dashed background marks editable text areas until hideTextBackgrounds
                    // clears it one second later.
                    textStyle.textView.setBackgroundResource(R.drawable.dashes);
                }
            }

            // A tap on an empty part of the collage closes the filter popup.
            frameLayoutChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hidePopup();
                    if (hideRvFrames) {
                        hideRvFrames();
                    }
                }
            });
            handler.postDelayed(hideTextBackgrounds, 1000);
        }
    }

    /**
     * The click listener records which text area was tapped, so the dialog edits that TextStyle.
     */
    private void addTextView(final TextStyle textStyle, final float ratio) {
        TextView textView = new TextView(getActivity());
        textStyle.applyStyleOnText(textView, getResources(), ratio, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePopup();
                selectedText = textStyle;
                showDialog();
            }
        });
        frameLayout.addView(textView);
    }

    /**
     * Uses the frame-list overload without an image count, which carries the sticker categories.
     * With no categories, the sticker lists stay unset; otherwise the first category is shown and
     * preselected at position 0.
     */
    private void setRecyclerView() {
        LayoutDefMain layoutDefMain = SaveSerializableFile.getInstance().getFrameList(getActivity());
        stickerCategories = layoutDefMain.stickerCategory;
        if (stickerCategories.size() != 0) {
            final StickerCategoryAdapter stickerCategoryAdapter = new StickerCategoryAdapter(getContext(), stickerCategories, 0, new ICallBack() {
                @Override
                public void onComplete(Object value) {
                    StickerCategory category = (StickerCategory) value;
                    setStickerList(category.stickers);
                }
            });
            rvStickerCategory.setAdapter(stickerCategoryAdapter);
            setStickerList(stickerCategories.get(0).stickers);
        }
    }

    /**
     * A new adapter is made only when the list object differs from the current adapter's (a
     * reference comparison). The adapter is reattached only if the list is not already showing it.
     */
    protected void setStickerList(ArrayList<Sticker> stickers) {
        if (stickerAdapter == null || stickers != stickerAdapter.stickers) {
            stickerAdapter = new StickerAdapter(getActivity(), true, stickers, new ICallBack() {
                @Override
                public void onComplete(Object value) {
                    // Picking a sticker first closes the open panel, then adds the sticker to the
                    // collage in edit mode.
                    setVisibilityGone();
                    addSticker((Sticker) value);
                }
            });
        }
        if (rvSticker.getAdapter() != stickerAdapter)
            rvSticker.setAdapter(stickerAdapter);
    }

    private void addSticker(Sticker value) {
        addStickerView(value.path);
    }

    /**
     * Blur frames get a blurred, optionally masked, static image with no click handler, so they
     * cannot be filtered. Other frames get a TouchImageView that opens the filter popup.
     */
    private void addImageView(final Frame frame, float scaleX, float scaleY, String imagePath, FrameLayout frameLayoutChild) {
        ImageView imageView;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (frame.width * scaleX), (int) (frame.height * scaleY));

        final ImageView frameView;
        if (frame.isBlur) {
            imageView = new ImageView(getActivity());
            // The image is loaded at the frame's pixel size before blurring.
            Bitmap bitmap = imageUtility.checkExifAndManageRotation(imagePath, params.width, params.height);
            Bitmap overlay = BlurBuilder.blur(getActivity(), bitmap);

            if (frame.maskImagePath != null) {
                // scale the blurred image so that it covers the whole frame, centered
                float imgRatio = (float) overlay.getWidth() / overlay.getHeight();
                float w, h;
                if (overlay.getWidth() > overlay.getHeight()) {
                    h = params.height;
                    w = (h * imgRatio);
                    if (w < params.width) {
                        w = params.width;
                        h = (w / imgRatio);
                    }
                } else {
                    w = params.width;
                    h = (w / imgRatio);
                    if (h < params.height) {
                        h = params.height;
                        w = (h * imgRatio);
                    }
                }
                float left = (params.width - w) / 2;
                float top = (params.height - h) / 2;
                overlay = Bitmap.createScaledBitmap(overlay, (int) w, (int) h, true);

                Bitmap background = frame.getMaskBitmap(getResources());
                // The mask is stretched to the frame size, and it decides the final shape.
                background = Bitmap.createScaledBitmap(background, params.width, params.height, true);

                // A mutable copy is needed because a Canvas can only draw into a mutable bitmap.
                Bitmap resultBitmap = background.copy(background.getConfig(), true);

                // keep only the parts of the blurred image that lie inside the mask
                Canvas canvas = new Canvas(resultBitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // SRC_IN keeps the blurred pixels only where the mask has alpha; everywhere else
                // the result becomes transparent.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(overlay, left, top, paint);
                // The scaled blur is no longer needed once it has been drawn into the result. Only
                // resultBitmap is kept as the frame's bitmap.
                overlay.recycle();
                overlay = resultBitmap;
            }
            imageView.setImageBitmap(overlay);
            frame.setDetails(imagePath, imageView);
            frame.bitmap = overlay;
        } else {
            imageView = new TouchImageView(getActivity());
            // reqWidth and reqHeight come from the whole definition's size times the scale, not
            // from the frame's own size. The filter listener reloads the image at this size.
            frame.reqWidth = (int) (oldSelectedLayoutDefinition.width * scaleX);
            frame.reqHeight = (int) (oldSelectedLayoutDefinition.height * scaleY);
            // The frame keeps this bitmap, which the filter listener later replaces and recycles.
            frame.bitmap = imageUtility.checkExifAndManageRotation(imagePath, params.width, params.height);
            imageView.setImageBitmap(frame.bitmap);
            frame.setDetails(imagePath, imageView);
            frameView = imageView;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (hideRvFrames) {
                        hideRvFrames();
                    }
                    // A tap toggles the popup. When it opens, the tapped frame becomes the filter
                    // target.
                    if (popupMessage.isShowing()) {
                        hidePopup();
                    } else {
                        selectedFrame = frame;
                        // The offsets place the popup's top-left half the frame's width to the
                        // left of the frame and half its height above its bottom. For a 400x300
                        // frame that is 200 px left and 150 px up.
                        popupMessage.showAsDropDown(frameView, -frameView.getWidth() / 2, -frameView.getHeight() / 2);
                    }
                }
            });
        }
        // Both blurred and touchable images are placed at the frame's scaled position inside the
        // child container.
        imageView.setX(frame.x * scaleX);
        imageView.setY(frame.y * scaleY);
        imageView.setLayoutParams(params);
        frameLayoutChild.addView(imageView);
    }

    /**
     * Slides the frame strip down by its own height but leaves it visible, so showRvFrames can
     * slide it back.
     */
    private void hideRvFrames() {
        if (rvFramesCont.getTranslationY() != rvFramesCont.getHeight()) {
            rvFramesCont.animate().translationY(rvFramesCont.getHeight());
        }
    }

    /**
     * Undoes both ways the strip can be hidden: it sets the strip visible and moves its
     * translation back to 0.
     */
    private void showRvFrames() {
        if (rvFramesCont.getVisibility() != View.VISIBLE) {
            rvFramesCont.setVisibility(View.VISIBLE);
        }
        if (rvFramesCont.getTranslationY() != 0) {
            rvFramesCont.animate().translationY(0);
        }
    }

    /**
     * The template, sticker and text buttons each toggle their panel; opening one closes the other
     * two first.
     */
    @OnClick({R.id.text, R.id.flip, R.id.sticker, R.id.template, R.id.btnClose, R.id.btnServerSticker})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.flip:
                // Mirrors the whole collage view horizontally through a view transform. The
                // bitmaps themselves are not flipped.
                if (!flipcheck) {
                    flipcheck = true;
                    frameLayout.setScaleX(-1);
                } else {
                    flipcheck = false;
                    frameLayout.setScaleX(1);
                }
                break;
            case R.id.sticker:
                if (rvStickerCont.getVisibility() == View.VISIBLE) {
                    setVisibilityGone();
                } else {
                    textcolor.setVisibility(View.GONE);
                    frameslayout.setVisibility(View.GONE);
                    setVisibilityVisible(rvStickerCont);
                }
                break;
            // Toggles the frame strip between shown and slid away, and only does so while
            // hideRvFrames is set.
            case R.id.btnClose:
                if (hideRvFrames) {
                    if (rvFramesCont.getTranslationY() == 0) {
                        hideRvFrames();
                    } else {
                        showRvFrames();
                    }
                }
                break;
            case R.id.template:
                if (frameslayout.getVisibility() == View.VISIBLE) {
                    setVisibilityGone();
                } else {
                    rvStickerCont.setVisibility(View.GONE);
                    textcolor.setVisibility(View.GONE);
                    setVisibilityVisible(frameslayout);
                    ((SubActivity) getActivity()).showMenuDone(true);
                }
                break;
            case R.id.text:
                if (textcolor.getVisibility() == View.VISIBLE) {
                    setVisibilityGone();
                } else {
                    rvStickerCont.setVisibility(View.GONE);
                    frameslayout.setVisibility(View.GONE);
                    setVisibilityVisible(textcolor);
                    // Every opening of the text panel adds a fresh bubble with the current colour
                    // and font.
                    addBubble();
                }
                break;

        }

    }

    /**
     * Tracks whether the collage is currently mirrored, so the flip button alternates.
     */
    boolean flipcheck = false;

    /**
     * Hides the first visible panel in the order templates, stickers, text. Because onClick keeps
     * at most one open, this closes whichever one is open. The done menu comes back.
     */
    public void setVisibilityGone() {
        ((SubActivity) getActivity()).showMenuDone(true);
        if (frameslayout.getVisibility() == View.VISIBLE) {
            frameslayout.startAnimation(slide_down);
            frameslayout.setVisibility(View.GONE);
        } else if (rvStickerCont.getVisibility() == View.VISIBLE) {
            rvStickerCont.startAnimation(slide_down);
            rvStickerCont.setVisibility(View.GONE);
        } else if (textcolor.getVisibility() == View.VISIBLE) {
            textcolor.startAnimation(slide_down);
            textcolor.setVisibility(View.GONE);
        }

    }

    /**
     * The done menu is hidden while a panel is open. The slide-up runs only if the view was GONE,
     * so an already visible panel is not animated again.
     */
    public void setVisibilityVisible(View view) {
        ((SubActivity) getActivity()).showMenuDone(false);
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(slide_up);
        }
    }

    /**
     * The first call builds the dialog and shows it through builder.show; later calls reuse it.
     * Only the positive button writes the trimmed text into the selected TextStyle and its view,
     * while cancel leaves both unchanged.
     */
    private void showDialog() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            editText = new EditText(getActivity());
            int padding = appUtilityMethods.dipToPixels(getActivity(), 10);
            editText.setPadding(padding, padding, padding, padding);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            editText.setLayoutParams(params);
            editText.setSingleLine(true);
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            builder.setView(editText);

            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    selectedText.newText = editText.getText().toString().trim();
                    selectedText.textView.setText(selectedText.newText);
                }
            });
            dialog = builder.show();
            handler.postDelayed(showKeyboard, 300);
        }
        // An edited text (newText) takes priority over the definition's original text.
        String text;
        if (selectedText.newText != null) {
            text = selectedText.newText;
        } else {
            text = selectedText.text;
        }
        // An empty text clears what the previous text area left in the field.
        editText.setText(text);
        if (text.length() > 0) {
            // Selecting the whole text lets typing replace it in one step.
            editText.setSelection(0, text.length());
        }
        // Reopening an existing dialog also schedules the keyboard, since show alone does not
        // request it.
        if (!dialog.isShowing()) {
            dialog.show();
            handler.postDelayed(showKeyboard, 300);
        }
    }

    /**
     * Checks for an attached activity, because this runs 300 ms after being posted and the
     * fragment may have been detached by then.
     */
    private Runnable showKeyboard = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null)
                appUtilityMethods.showKeyboard(getActivity(), editText);
        }
    };

    /**
     * Clears the dashed markers from the current definition's text areas. It is posted one second
     * after each rebuild and cancelled by the next rebuild or by onDestroy.
     */
    private Runnable hideTextBackgrounds = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null) {
                if (oldSelectedLayoutDefinition.texts != null) {
                    for (int i = 0; i < oldSelectedLayoutDefinition.texts.size(); i++) {
                        final TextStyle textStyle = oldSelectedLayoutDefinition.texts.get(i);
                        textStyle.textView.setBackgroundResource(R.color.transparent);
                    }
                }
            }
        }
    };

    /**
     * A new bubble takes the current colour and font. Its icon is scaled to half by a third of
     * widthscreen, for example 540x360 for a 1080 px wide collage.
     */
    public void addBubble() {
        final BubbleTextView1 bubbleTextView1 = new BubbleTextView1(getActivity(), ContextCompat.getColor(getActivity(), color[colorPosition]),
                0, typefaces.get(typefaceposition));
        Bitmap icon = BitmapFactory.decodeResource(getActivity().getResources(),
                R.mipmap.bubble_7_rb);

        icon = Bitmap.createScaledBitmap(icon, widthscreen / 2, widthscreen / 3, true);

        bubbleTextView1.setImageBitmap(icon);
        bubbleTextView1.setOperationListener(new BubbleTextView1.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Deleting removes the bubble from both the tracking list and the view tree.
                mViews.remove(bubbleTextView1);
                stickertext.removeView(bubbleTextView1);
            }

            @Override
            public void onEdit(BubbleTextView1 bubbleTextView) {
                // Edit mode moves to the touched bubble, so only one bubble is marked as edited at
                // a time.
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                mCurrentEditTextView = bubbleTextView;
                mCurrentEditTextView.setInEdit(true);
            }

            @Override
            public void onClick(BubbleTextView1 bubbleTextView1) {
                // Opens the shared input dialog for this bubble; its completion callback sets the
                // entered text.
                mBubbleInputDialog1.setBubbleTextView(bubbleTextView1);
                mBubbleInputDialog1.show();
            }

            @Override
            public void onTop(BubbleTextView1 bubbleTextView) {
                // Moves the bubble to the end of mViews unless it is already last. Only the order
                // in mViews changes here; the child order in stickertext is not touched.
                int position = mViews.indexOf(bubbleTextView);
                if (position != mViews.size() - 1) {
                    BubbleTextView1 bubble = (BubbleTextView1) mViews.remove(position);
                    mViews.add(mViews.size(), bubble);
                }
            }
        });

        // The bubble fills stickertext, is tracked in mViews and immediately becomes the one being
        // edited.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stickertext.addView(bubbleTextView1, lp);
        mViews.add(bubbleTextView1);
        setCurrentEdit(bubbleTextView1);
    }


    /**
     * Takes the previous bubble out of edit mode before marking the new one.
     */
    protected void setCurrentEdit(BubbleTextView1 bubbleTextView1) {
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentEditTextView = bubbleTextView1;
        mCurrentEditTextView.setInEdit(true);
    }

    /**
     * A path of the form "drawable/<id>" is treated as a bundled resource ID, so "drawable/12345"
     * loads resource 12345. Any other path is loaded as a file. A non-numeric ID throws
     * NumberFormatException.
     */
    public void addStickerView(String path) {
        final StickerView1 stickerView1 = new StickerView1(getActivity());
        // "drawable/<resId>" paths point to bundled resources, anything else to a file
        if (path.startsWith("drawable")) {
            int res = Integer.parseInt(path.substring(path.lastIndexOf("/") + 1));
            stickerView1.setImageResource(res);
        } else {
            stickerView1.setImagePath(path);
        }
        stickerView1.setOperationListener(new StickerView1.OperationListener() {
            @Override
            public void onDeleteClick() {
                mStickerViews.remove(stickerView1);
                stickertext.removeView(stickerView1);
            }

            @Override
            public void onEdit(StickerView1 stickerView) {
                // Edit mode passes from the current sticker to the touched one.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView1 stickerView1) {
                int position = mStickerViews.indexOf(stickerView1);
                // Moves the sticker to the end of mStickerViews unless it is already last; the
                // view order is left unchanged.
                if (position != mStickerViews.size() - 1) {
                    StickerView1 stickerTemp = (StickerView1) mStickerViews.remove(position);
                    mStickerViews.add(mStickerViews.size(), stickerTemp);
                }
            }
        });

        // The sticker fills stickertext, is tracked in mStickerViews and becomes the sticker being
        // edited.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stickertext.addView(stickerView1, lp);
        mStickerViews.add(stickerView1);
        setCurrentEdit(stickerView1);
    }

    /**
     * Takes the previous sticker out of edit mode before marking the new one.
     */
    private void setCurrentEdit(StickerView1 stickerView1) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView1;
        stickerView1.setInEdit(true);
    }

    /**
     * Restores the done menu whenever a launched activity returns, whatever its result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((SubActivity) getActivity()).showMenuDone(true);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SubActivity.PHOTO_EDIT) {
                String result = data.getStringExtra("path");
            }
        }
    }


    /**
     * Back first closes the filter popup, then any open panel. Only when neither is open does it
     * finish the activity with its exit transition.
     */
    public void onBackPressed() {
        if (popupMessage != null && popupMessage.isShowing()) {
            popupMessage.dismiss();
        } else if (frameslayout.getVisibility() == View.VISIBLE) {
            setVisibilityGone();
        } else if (rvStickerCont.getVisibility() == View.VISIBLE) {
            setVisibilityGone();
        } else if (textcolor.getVisibility() == View.VISIBLE) {
            setVisibilityGone();
        } else {
            getActivity().supportFinishAfterTransition();
        }
    }

}
