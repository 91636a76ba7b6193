/*
 * An editing screen that loads the image named by the "image_uri" extra into a background
 * ImageView, then lets the user layer stickers, text, frames, a blend overlay and brush strokes
 * over it, preview colour adjustments as view colour filters, and apply preset filters from a
 * thumbnail strip. Menu taps write the "EMOJI_TYPE" preference and start picker activities, and
 * onActivityResult routes each returned path by request code to a sticker, frame, overlay or
 * reloaded base image. Stickers share mViews and mCurrentView with the opacity and hue bars and
 * the touch handlers. The "editor_type" preference picks menu or brush mode at start and decides
 * where a saved result goes.
 */
package ixlavio.lightframe.lightphotoeditor.light.frames.Screens;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import java.util.ArrayList;
import java.util.List;

import ixlavio.lightframe.lightphotoeditor.light.frames.R;
import ixlavio.lightframe.lightphotoeditor.light.frames.Screens.Adpter.AdpInsta;
import ixlavio.lightframe.lightphotoeditor.light.frames.Screens.Adpter.NewBrushAdapter;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.Brusheffect.LoadBrush;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.Brusheffect.OverlayBrushView;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.ChangeConstants;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.Debug;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.Utils;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.ZoomViews.MyTouchListener;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.colorAdjustment.ColorFilterGenerator;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.colorSeekBar.ColorSeekBar;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.stickerview.StickerView;

@SuppressLint({"ClickableViewAccessibility", "DefaultLocale"})
public class EditerActivity extends LocalActivity implements View.OnClickListener {
    // Holds the last bitmap delivered by LoadImage, before any preset filter; filter taps copy it
    // so each filter starts from the loaded image instead of stacking on the previous one.
    @SuppressLint("StaticFieldLeak")
    public static Bitmap original_img;
    static {
        System.loadLibrary("NativeImageProcessor");
    }
    // Last thumbnail view found under a touch in the filter strip, refreshed on every intercepted
    // touch event.
    View ChildViewINSTA;
    LinearLayout ll_adj;
    String file_path;
    HorizontalScrollView horizontal_scroll_view;
    // Filled on a worker thread in SetInstaFiter with a "Normal" entry followed by the processed
    // filter thumbnails, then handed to the adapter; tap positions in the strip index straight
    // into it.
    List<ThumbnailItem> thumbnailItemList;
    ColorSeekBar seekbar_adjustTemp;
    ImageView img_exposure, img_saturation, img_contrast, img_brightness, img_temp, img_hue;
    ImageView img_insta;
    LinearLayout effects_hor, ll_img_exposure, ll_img_saturation, ll_img_contrast, ll_img_brightness, ll_img_temp, ll_img_hue, ll_overly, ll_text, ll_back, ll_erase, ll_sticker, ll_frame, ll_men, ll_women, ll_tattoo, ll_adjestment, ll_menu;
    LinearLayout bottom_view_color;
    AdpInsta adpInsta;
    View indicator_brightness, indicator_contrast, indicator_saturation, indicator_exposure, indicator_hue, indicator_temp;
    ImageView img_cancel, img_saveEffect, img_main_background, img_men, img_women, img_tattoo, img_sticker, img_overly, img_belanding, img_frame, img_framings, img_textplus, img_adj;

    RecyclerView recyclerView_insta;
    SeekBar seekbar_adjust_color, seek_opacity, seek_overlay, seek_hue, seek_adj_contrast, seek_adj_saturation, seek_adj_exposure, seek_adj_brightness, seek_adj_hue;
    RelativeLayout layout_main_frame, mContentRootView;
    LinearLayoutManager HorizontalLayoutINSTA;
    LinearLayout ll_next, ll_bursh, ll_insta;
    LinearLayout ll_opacity_sticker, ll_adjustSeekbar, ll_overlay;
    // Adapter position of the last tapped filter thumbnail, used to pick the entry from
    // thumbnailItemList.
    int rvimPositionInsta;
    private LoadBrush loadBrush;
    private LinearLayout ll_magic_brush;
    private OverlayBrushView overlayBrushView;
    private RecyclerView brush_effects_layout;
    private LinearLayout brush_effects_hor, layMagicBrushDelete, layMagicBrushDone, layMagicBrushUndo;
    ImageView img_magic_brush;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout must be set before any findViewById call below; LoadContent then builds the whole
        // screen synchronously.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_screen);
        mcontext = getActivity();
        // The ad container is hidden for this screen.
        findViewById(R.id.ll_ad).setVisibility(View.GONE);
        LoadContent();
    }

    private void LoadContent() {
        // Dismisses a progress dialog the previous screen may have left showing, then continues to
        // Init.
        Utils.progressDialogDismiss();
        TextView txt_ad = findViewById(R.id.txt_ad);
        txt_ad.setVisibility(View.GONE);
        Init();
    }

    private void Init() {
        // The image path arrives as the "image_uri" extra; without it file_path stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("image_uri")) {
                file_path = bundle.getString("image_uri");
                Log.e(TAG, "file_path:" + file_path);
            }
        } else finish();
        // Views must be bound before LoadImage, because its Glide callback writes into
        // img_main_background; initBC registers the sticker broadcast receiver at the same time.
        InitViews();
        initBC();
        LoadImage(file_path);
        // "Simple" is the default mode: the regular menu shows and the brush panel stays hidden;
        // any other value opens straight into brush mode.
        if(Utils.getPref(getActivity(),"editor_type","Simple").equals("Simple")){
            ll_magic_brush.setVisibility(View.GONE);
            ll_menu.setVisibility(View.VISIBLE);
        }else {
            ll_bursh.setVisibility(View.VISIBLE);
            ll_menu.setVisibility(View.GONE);
            // Shares the brush_effects_loaded guard with the magic brush menu tap, so the
            // thumbnail list is built at most once per activity.
            if(!brush_effects_loaded) {
                showBrushEffects();
                brush_effects_loaded = true; // Set this to true after showing effects once
            }
        }
    }

    private void LoadImage(String downloaded_img_path) {
        // Glide loads asynchronously and delivers onResourceReady on the main thread; used at
        // start and again after the eraser returns, so every call replaces original_img and
        // rebuilds the filter strip.
        Glide.with(getActivity()).asBitmap().load(downloaded_img_path).
                into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        original_img = resource;
                        img_main_background.setImageBitmap(resource);
                        // Drops any unsaved adjustment preview so the new image is shown
                        // unfiltered.
                        img_main_background.setColorFilter(null);
                        // The thumbnail build is pushed back one second (1000 ms) after the image
                        // is shown, and it is fed original_img, not the ImageView's current
                        // content.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SetInstaFiter(original_img);
                            }
                        }, 1000);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }
    // Wires two click paths: menu, navigation and brush controls go to this activity's onClick,
    // while the six adjustment tabs plus cancel and save go to mOnClickListener.
    private void InitViews() {
        layout_main_frame = findViewById(R.id.layout_main_frame);
        mContentRootView = findViewById(R.id.canvasView);
        img_main_background = findViewById(R.id.img_main_background);
        // Background touches go through myTouchListener, which takes edit focus away from the
        // current sticker on ACTION_DOWN.
        img_main_background.setOnTouchListener(myTouchListener);
        img_frame = findViewById(R.id.img_frame);
        img_belanding = findViewById(R.id.img_belanding);
        img_sticker = findViewById(R.id.img_sticker);
        img_sticker.setOnClickListener(this);
        img_men = findViewById(R.id.img_men);
        img_men.setOnClickListener(this);
        img_women = findViewById(R.id.img_women);
        img_women.setOnClickListener(this);
        img_tattoo = findViewById(R.id.img_tattoo);
        img_tattoo.setOnClickListener(this);
        img_framings = findViewById(R.id.img_framings);
        img_framings.setOnClickListener(this);
        img_textplus = findViewById(R.id.img_textplus);
        img_textplus.setOnClickListener(this);
        img_adj = findViewById(R.id.img_adj);
        img_adj.setOnClickListener(this);
        img_overly = findViewById(R.id.img_overly);
        img_overly.setOnClickListener(this);

        ll_opacity_sticker = findViewById(R.id.ll_opacity_sticker);
        ll_overlay = findViewById(R.id.ll_overlay);
        seek_opacity = findViewById(R.id.seek_opacity);
        seek_hue = findViewById(R.id.seek_hue);
        seek_overlay = findViewById(R.id.seek_overlay);
        // Called only after seek_opacity, seek_hue and seek_overlay are bound, since it attaches
        // listeners to all three.
        seekChange();
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_next = findViewById(R.id.ll_next);
        ll_next.setOnClickListener(this);
        ll_erase = findViewById(R.id.ll_erase);
        ll_erase.setOnClickListener(this);
        ll_sticker = findViewById(R.id.ll_sticker);
        ll_frame = findViewById(R.id.ll_frame);
        ll_text = findViewById(R.id.ll_text);
        ll_adjestment = findViewById(R.id.ll_adjestment);
        ll_overly = findViewById(R.id.ll_overly);
        ll_men = findViewById(R.id.ll_men);
        ll_women = findViewById(R.id.ll_women);
        ll_tattoo = findViewById(R.id.ll_tattoo);
        ll_men.setOnClickListener(this);
        ll_women.setOnClickListener(this);
        ll_tattoo.setOnClickListener(this);
        ll_sticker.setOnClickListener(this);
        ll_frame.setOnClickListener(this);
        ll_text.setOnClickListener(this);
        ll_adjestment.setOnClickListener(this);
        ll_overly.setOnClickListener(this);
        ll_insta = findViewById(R.id.ll_insta);
        ll_insta.setOnClickListener(this);
        img_insta = findViewById(R.id.img_insta);
        img_insta.setOnClickListener(this);
        effects_hor = findViewById(R.id.effects_hor);
        horizontal_scroll_view = findViewById(R.id.horizontal_scroll_view);
        img_brightness = findViewById(R.id.img_brightness);
        img_contrast = findViewById(R.id.img_contrast);
        img_saturation = findViewById(R.id.img_saturation);
        img_exposure = findViewById(R.id.img_exposure);
        img_hue = findViewById(R.id.img_hue);
        img_temp = findViewById(R.id.img_temp);

        img_cancel = findViewById(R.id.img_cancel);
        // Cancel and save for adjustments use mOnClickListener, not onClick, so they never hide
        // the other panels.
        img_cancel.setOnClickListener(mOnClickListener);
        img_saveEffect = findViewById(R.id.img_saveEffect);
        img_saveEffect.setOnClickListener(mOnClickListener);

        seekbar_adjust_color = findViewById(R.id.seekbar_adjust);
        seekbar_adjustTemp = findViewById(R.id.seekbar_adjustTemp);
        // Brightness, contrast, saturation, exposure and hue all share one 0 to 200 bar;
        // temperature uses the separate colour bar.
        seekbar_adjust_color.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        seekbar_adjustTemp.setOnColorChangeListener(mOnColorChangeListener);

        ll_img_brightness = findViewById(R.id.ll_img_brightness);
        ll_img_contrast = findViewById(R.id.ll_img_contrast);
        ll_img_saturation = findViewById(R.id.ll_img_saturation);
        ll_img_exposure = findViewById(R.id.ll_img_exposure);
        ll_img_hue = findViewById(R.id.ll_img_hue);
        ll_img_temp = findViewById(R.id.ll_img_temp);

        ll_img_brightness.setOnClickListener(mOnClickListener);
        ll_img_contrast.setOnClickListener(mOnClickListener);
        ll_img_saturation.setOnClickListener(mOnClickListener);
        ll_img_exposure.setOnClickListener(mOnClickListener);
        ll_img_hue.setOnClickListener(mOnClickListener);
        ll_img_temp.setOnClickListener(mOnClickListener);
        indicator_brightness = findViewById(R.id.indicator_brightness);
        indicator_contrast = findViewById(R.id.indicator_contrast);
        indicator_saturation = findViewById(R.id.indicator_saturation);
        indicator_exposure = findViewById(R.id.indicator_exposure);
        indicator_hue = findViewById(R.id.indicator_hue);
        indicator_temp = findViewById(R.id.indicator_temp);
        ll_adjustSeekbar = findViewById(R.id.ll_adjustSeekbar);
        bottom_view_color = findViewById(R.id.bottom_view_color);

        ll_adj = findViewById(R.id.ll_adj);
        ll_bursh = findViewById(R.id.ll_bursh);
        // The brush panel starts hidden and is shown by the magic brush tap or by a non-"Simple"
        // editor_type in Init.
        ll_bursh.setVisibility(View.GONE);
        // Supplies brush bitmaps by index when a brush thumbnail is tapped.
        loadBrush = LoadBrush.loadBrushInstance(getActivity());
        overlayBrushView = findViewById(R.id.brushoverlay);
        layMagicBrushDelete = findViewById(R.id.layMagicBrushDelete);
        layMagicBrushDelete.setOnClickListener(EditerActivity.this);
        layMagicBrushUndo = findViewById(R.id.layMagicBrushUndo);
        layMagicBrushUndo.setOnClickListener(EditerActivity.this);
        layMagicBrushDone = findViewById(R.id.layMagicBrushDone);
        layMagicBrushDone.setOnClickListener(EditerActivity.this);

        brush_effects_hor = findViewById(R.id.brush_effects_hor);
        brush_effects_layout = findViewById(R.id.brush_effects_layout);
        // Horizontal strip for brush thumbnails; its adapter is attached later in
        // showBrushEffects.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        brush_effects_layout.setLayoutManager(linearLayoutManager);
        brush_effects_layout.setItemAnimator(new DefaultItemAnimator());

        ll_menu = findViewById(R.id.ll_menu);
        ll_magic_brush = findViewById(R.id.ll_magic_brush);
        img_magic_brush = findViewById(R.id.img_magic_brush);
        ll_magic_brush.setOnClickListener(this);
        img_magic_brush.setOnClickListener(this);
    }

    // The visible indicator is the only record of which adjustment is active:
    // mOnSeekBarChangeListener, adjustSeekbarMaxAndProgress, cancel and save all branch on it, so
    // callers hide all six here before showing exactly one.
    public void resetMainIndicatorView() {
        indicator_brightness.setVisibility(View.INVISIBLE);
        indicator_contrast.setVisibility(View.INVISIBLE);
        indicator_exposure.setVisibility(View.INVISIBLE);
        indicator_hue.setVisibility(View.INVISIBLE);
        indicator_saturation.setVisibility(View.INVISIBLE);
        indicator_temp.setVisibility(View.INVISIBLE);
    }


    // VISIBLE here versus GONE in hideView, so a hidden panel takes no layout space.
    private void showView(final View view) {
        view.setVisibility(View.VISIBLE);
    }

    private void hideView(final View view) {
        view.setVisibility(View.GONE);
    }
    // Attaches listeners to the sticker opacity, sticker hue and overlay opacity bars.
    private void seekChange() {
        seek_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Opacity acts on mCurrentView and puts it back into edit mode; progress is
                // divided by 255, so 255 gives alpha 1.0 and 128 gives about 0.50. With no
                // stickers the panel hides itself instead.
                if (!mViews.isEmpty()) {
                    mCurrentView.setInEdit(true);
                    mCurrentView.setAlpha((float) progress / 255);
                } else ll_opacity_sticker.setVisibility(View.GONE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seek_overlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same 0 to 255 mapping as sticker opacity, applied to the blend overlay image.
                img_belanding.setAlpha((float) progress / 255);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seek_hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!mViews.isEmpty()) {
                    mCurrentView.setInEdit(true);
                    int size = 0;
                    // Hue is centred on 100: progress 100 gives size 0, 150 gives +50 and 40 gives
                    // -60, and each change replaces the sticker's whole colour filter.
                    if (progress == 100) size = 0;
                    else size = progress - 100;
                    Debug.v(TAG, "Hue Adjust Seekbar size" + size);
                    mCurrentView.setColorFilter(ColorFilterGenerator.adjustHue(size));
                } else ll_opacity_sticker.setVisibility(View.GONE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Bumps the shared HomeActivity.adcount on every menu tap, then takes edit focus off the
        // current sticker and closes the adjustment and filter panels, so a tap on adjustment or
        // filters shows only that one panel.
        HomeActivity.adcount++;
        resetFocousofStiker();
        ll_adj.setVisibility(View.GONE);
        ll_adjustSeekbar.setVisibility(View.GONE);
        effects_hor.setVisibility(View.GONE);
        // Request codes tie each launch to its branch in onActivityResult. Men, women, tattoo and
        // emojis all share REQ_CODE_STIKER and differ only in the EMOJI_TYPE written before launch.
        switch (v.getId()) {
            case R.id.img_men:
            case R.id.ll_men:
                Utils.setPref(getActivity(), "EMOJI_TYPE", "MEN");
                startActivityForResult(new Intent(getActivity(), EmojiActivity.class), ChangeConstants.REQ_CODE_STIKER);
                break;
            case R.id.img_women:
            case R.id.ll_women:
                Utils.setPref(getActivity(), "EMOJI_TYPE", "women");
                startActivityForResult(new Intent(getActivity(), EmojiActivity.class), ChangeConstants.REQ_CODE_STIKER);
                break;
            case R.id.img_tattoo:
            case R.id.ll_tattoo:
                Utils.setPref(getActivity(), "EMOJI_TYPE", "tattoo");
                startActivityForResult(new Intent(getActivity(), EmojiActivity.class), ChangeConstants.REQ_CODE_STIKER);
                break;
            // The blend picker reuses EmojiActivity under a different request code, so its result
            // goes to the overlay ImageView rather than becoming a sticker.
            case R.id.img_overly:
            case R.id.ll_overly:
                Utils.setPref(getActivity(), "EMOJI_TYPE", "blend");
                startActivityForResult(new Intent(getActivity(), EmojiActivity.class), ChangeConstants.REQ_CODE_OVERLAYING);
                break;
            case R.id.img_sticker:
            case R.id.ll_sticker:
                Utils.setPref(getActivity(), "EMOJI_TYPE", "emojis");
                startActivityForResult(new Intent(getActivity(), EmojiActivity.class), ChangeConstants.REQ_CODE_STIKER);
                break;
            // Frames also come from EmojiActivity but return under REQ_CODE_FRAME, which replaces
            // the frame image instead of adding a sticker.
            case R.id.img_framings:
            case R.id.ll_frame:
                Utils.setPref(getActivity(), "EMOJI_TYPE", "frame");
                startActivityForResult(new Intent(getActivity(), EmojiActivity.class), ChangeConstants.REQ_CODE_FRAME);
                break;
            case R.id.img_textplus:
            case R.id.ll_text:
                startActivityForResult(new Intent(getActivity(), TextArt.class), ChangeConstants.REQ_CODE_TEXT);
                break;
            case R.id.img_adj:
            case R.id.ll_adjestment:
                // The adjustment panel opens with whichever indicator was last left visible; a tab
                // tap in mOnClickListener selects the adjustment.
                ll_adj.setVisibility(View.VISIBLE);
                ll_adjustSeekbar.setVisibility(View.VISIBLE);
                break;
            case R.id.img_insta:
            case R.id.ll_insta:
                effects_hor.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_erase:
                startActivityForResult(new Intent(getActivity(), Erasering.class), ChangeConstants.REQ_CODE_ERASER);
                break;
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.img_magic_brush:
            case R.id.ll_magic_brush:
                // Shows the brush panel; the thumbnail list is built only on the first open,
                // guarded by brush_effects_loaded.
                ll_bursh.setVisibility(View.VISIBLE);
                if(!brush_effects_loaded) {
                    showBrushEffects();
                    brush_effects_loaded = true; // Set this to true after showing effects once
                }
                break;
            case R.id.ll_next:
                // Saves layout_main_frame as currently drawn on a background task, which then
                // moves to the share or album screen.
                new SaveFilesTask(true, false).execute(layout_main_frame);
                break;
            case R.id.layMagicBrushDelete:
                Debug.e(TAG, ":::layMagicBrushDelete");
                // Remove all strokes and undo one stroke are handled by OverlayBrushView itself.
                overlayBrushView.ClearAllBrushes();
                break;
            case R.id.layMagicBrushUndo:
                overlayBrushView.UndoBrush();
                break;
            case R.id.layMagicBrushDone:
                // This static flag is set false again when a brush thumbnail is picked in
                // showBrushEffects, so Done and brush selection switch it back and forth.
                OverlayBrushView.ontouchoverlayWhenBrushView = true;
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, cancelled ones included, bumps adcount; each branch then needs RESULT_OK,
        // non-null data with extras, the expected key and a non-empty path before it acts.
        super.onActivityResult(requestCode, resultCode, data);
        HomeActivity.adcount++;
        if (requestCode == ChangeConstants.REQ_CODE_STIKER) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        if (data.getExtras().containsKey("emoji_path")) {
                            String emoji_path = data.getStringExtra("emoji_path");
                            if (emoji_path != null && emoji_path.length() != 0) {
                                Debug.e(TAG, "Result Emojis_path::" + emoji_path);
                                // Glide finishes later, so the opacity panel is shown before the
                                // new sticker actually appears.
                                loadBitmapofStickerPhoto(emoji_path);
                                ll_opacity_sticker.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        } else if (requestCode == ChangeConstants.REQ_CODE_FRAME) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        if (data.getExtras().containsKey("emoji_path")) {
                            String frame_path = data.getStringExtra("emoji_path");
                            if (frame_path != null && frame_path.length() != 0) {
                                // The frame bitmap replaces whatever was in img_frame, so only one
                                // frame is shown at a time.
                                Glide.with(getActivity()).asBitmap().load(frame_path).
                                        into(new CustomTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                img_frame.setImageBitmap(resource);
                                            }
                                            @Override
                                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                            }
                                        });
                            }
                        }
                    }
                }
            }
        } else if (requestCode == ChangeConstants.REQ_CODE_TEXT) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        if (data.getExtras().containsKey("text_path")) {
                            String text_path = data.getStringExtra("text_path");
                            if (text_path != null && text_path.length() != 0) {
                                try {
                                    // Decoded synchronously on the main thread; decodeFile returns
                                    // null for a missing or unreadable file, and that case is
                                    // skipped without a sticker.
                                    Bitmap bitmap = BitmapFactory.decodeFile(text_path);
                                    if (bitmap != null) {
                                        Debug.e(TAG, "decodeFile getHeight is " + bitmap.getHeight());
                                        Debug.e(TAG, "decodeFile getHeight is " + bitmap.getWidth());
                                        initBitmapofStiker(bitmap);
                                    }
                                } catch (Exception e) {
                                    Debug.PrintException(e);
                                }
                            }
                        }
                    }
                }
            }
        } else if (requestCode == ChangeConstants.REQ_CODE_ERASER) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        if (data.getExtras().containsKey("eraser_path")) {
                            String text_path = data.getStringExtra("eraser_path");
                            if (text_path != null && text_path.length() != 0) {
                                // The erased image becomes the new base: LoadImage replaces
                                // original_img and rebuilds the filter strip, while existing
                                // stickers stay on the canvas.
                                LoadImage(text_path);
                            }
                        }
                    }
                }
            }
        } else if (requestCode == ChangeConstants.REQ_CODE_OVERLAYING) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        if (data.getExtras().containsKey("emoji_path")) {
                            String blend_path = data.getStringExtra("emoji_path");
                            if (blend_path != null && blend_path.length() != 0) {
                                Debug.e(TAG, "Result Emojis_path::" + blend_path);
                                Glide.with(getActivity()).
                                        load(blend_path).into(img_belanding);
                                ll_overlay.setVisibility(View.VISIBLE);
                                // Moving the bar to 255 sets the overlay to full opacity through
                                // the seek_overlay listener.
                                seek_overlay.setProgress(255);
                            }
                        }
                    }
                }
            }
        }
    }


    // The sticker that opacity and hue changes apply to; it stays set after resetFocousofStiker,
    // so those bars still reach it.
    private StickerView mCurrentView;
    // Every sticker added to mContentRootView; a sticker's delete button removes it from here and
    // from the view, and emptiness makes the opacity and hue bars close their panel.
    private ArrayList<View> mViews = new ArrayList<>();
    //----Code for sticker----//
    private void loadBitmapofStickerPhoto(final String emojis_path) {
        Debug.e(TAG, "emojis_path::" + emojis_path);
        Glide.with(getActivity()).asBitmap().load(emojis_path)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        initBitmapofStiker(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }
    //----Code for sticker----//

    boolean isEditChange = false;
    public void initBitmapofStiker(Bitmap body_part) {
        // A null bitmap is ignored; otherwise a new StickerView is built, wired, added and made
        // current, with exceptions logged.
        if (body_part != null) {
            try {
                isEditChange = true;
                final StickerView stickerView = new StickerView(this);
                stickerView.setBitmap(body_part);
                stickerView.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        mViews.remove(stickerView);
                        mContentRootView.removeView(stickerView);
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        // mCurrentView is not null here, because setCurrentEdit already ran when
                        // this sticker was added.
                        mCurrentView.setInEdit(false);
                        mCurrentView = stickerView;
                        isEditChange = true;
                        mCurrentView.setInEdit(true);
                    }
                });
                // Each sticker view fills the canvas (MATCH_PARENT both ways) and is centred, so
                // all stickers overlap one another in mContentRootView.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                mContentRootView.addView(stickerView, params);
                mViews.add(stickerView);
                // Must come after addView and mViews.add so the new sticker is on screen and
                // counted before it takes edit focus.
                setCurrentEdit(stickerView);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }

    private void setCurrentEdit(StickerView stickerView) {
        try {
            // Null only before the first sticker; otherwise the previous sticker leaves edit mode,
            // so only the new one shows edit mode.
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            mCurrentView = stickerView;
            mCurrentView.setInEdit(true);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public void resetFocousofStiker() {
        // Leaves mCurrentView in place and only turns off its edit mode.
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
    }
    private void initBC() {
        try {
            // Listens for the in-app "ACTION_DASH" broadcast; RECEIVER_NOT_EXPORTED keeps other
            // apps from reaching it, and a registration failure is only logged.
            ContextCompat.registerReceiver(this, bc, new IntentFilter("ACTION_DASH"), ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void destroyBC() {
        try {
            // Called from onDestroy; unregistering a receiver that was never registered throws,
            // which is caught and logged here.
            unregisterReceiver(bc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    BroadcastReceiver bc = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each sticker_path received adds a new sticker, the same way a REQ_CODE_STIKER result
            // does.
            if (intent.getAction().equals("ACTION_DASH")) {
                Bundle bundle = intent.getExtras();


                if (bundle != null) {
                    if (bundle.containsKey("sticker_path")) {
                        String sticker_path = bundle.getString("sticker_path");
                        Debug.e(TAG, "sticker_path:--NEW sticker_path");
                        loadBitmapofStickerPhoto(sticker_path);
                    }
                }
            }
        }
    };


    @Override
    public void onDestroy() {
        try {
            // The receiver is removed before super.onDestroy so no sticker broadcast reaches a
            // destroyed activity.
            destroyBC();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onDestroy();
    }

    //----Code for Save Files----//
    private class SaveFilesTask extends AsyncTask<RelativeLayout, Void, String> {
        final boolean isShare, isFinish;

        public SaveFilesTask(boolean isShare, boolean isFinish) {
            this.isShare = isShare;
            this.isFinish = isFinish;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog opened here is closed in onPostExecute whether or not a path
            // came back.
            Utils.progressDialog(getActivity());
        }

        @Override
        protected String doInBackground(RelativeLayout... params) {
            String path = null;
            try {
                // Renders the layout to a bitmap and saves it with this activity's file_name,
                // image_quality and photo_type; any failure leaves path null.
                Bitmap mBitmap = Utils.getCacheBitMap(params[0]);
                if (mBitmap != null) {
                    path = Utils.savePicture(getActivity(), mBitmap, file_name, image_quality, photo_type);
                }
            } catch (Exception e) {
                Debug.printStackTrace(getActivity(), "SaveFilesTask", e);
            }
            return path;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Utils.progressDialogDismiss();
            // A null or empty path does nothing beyond closing the dialog, so the user stays on
            // the editor with no message.
            if (s != null) {
                try {
                    if (s.length() != 0) {
                        // "Simple" mode passes the saved path to SharePhoto; any other mode opens
                        // MyWorkAlbum with no extra. Both routes finish this editor.
                        if (Utils.getPref(getActivity(), "editor_type", "Simple").equals("Simple")) {
                            final Intent share_intent = new Intent(getApplicationContext(), SharePhoto.class);
                            share_intent.putExtra("image_uri", s);
                            startActivity(share_intent);
                            finish();
                        } else {
                            final Intent share_intent = new Intent(getApplicationContext(), MyWorkAlbum.class);
                            startActivity(share_intent);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                    Debug.PrintException(e);
                }
            }

        }
    }

    //----Code for Save Files----//
    private int image_quality = 100;
    private String photo_type = "png";
    // Fixed once when the activity object is built, in whole seconds: 12345678 ms becomes the
    // suffix 12345, so every save from this activity instance uses the same name.
    private String file_name = "Brite_Crown_" + (System.currentTimeMillis() / 1000);

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each of the six tabs resets the indicators, shows its own, scrolls it into view,
            // resets the bar range, swaps between the plain bar and the colour bar and opens the
            // panel. The indicator has to be visible before adjustSeekbarMaxAndProgress, which
            // reads it.
            HomeActivity.adcount++;
            if (v == ll_img_brightness) {
                resetMainIndicatorView();
                indicator_brightness.setVisibility(View.VISIBLE);
                horizontal_scroll_view.requestChildFocus(ll_img_brightness, ll_img_brightness);
                adjustSeekbarMaxAndProgress();
                seekbar_adjustTemp.setVisibility(View.GONE);
                seekbar_adjust_color.setVisibility(View.VISIBLE);
                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    showView(ll_adjustSeekbar);
                }
            } else if (v == ll_img_contrast) {
                resetMainIndicatorView();
                indicator_contrast.setVisibility(View.VISIBLE);
                horizontal_scroll_view.requestChildFocus(indicator_contrast, indicator_contrast);
                adjustSeekbarMaxAndProgress();
                seekbar_adjustTemp.setVisibility(View.GONE);
                seekbar_adjust_color.setVisibility(View.VISIBLE);
                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    showView(ll_adjustSeekbar);
                }
            } else if (v == ll_img_saturation) {
                resetMainIndicatorView();
                indicator_saturation.setVisibility(View.VISIBLE);
                horizontal_scroll_view.requestChildFocus(indicator_saturation, indicator_saturation);
                adjustSeekbarMaxAndProgress();
                seekbar_adjustTemp.setVisibility(View.GONE);
                seekbar_adjust_color.setVisibility(View.VISIBLE);
                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    showView(ll_adjustSeekbar);
                }
            } else if (v == ll_img_exposure) {
                resetMainIndicatorView();
                indicator_exposure.setVisibility(View.VISIBLE);
                horizontal_scroll_view.requestChildFocus(indicator_exposure, indicator_exposure);
                adjustSeekbarMaxAndProgress();
                seekbar_adjustTemp.setVisibility(View.GONE);
                seekbar_adjust_color.setVisibility(View.VISIBLE);
                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    showView(ll_adjustSeekbar);
                }
            } else if (v == ll_img_hue) {
                resetMainIndicatorView();
                indicator_hue.setVisibility(View.VISIBLE);
                horizontal_scroll_view.requestChildFocus(indicator_hue, indicator_hue);
                adjustSeekbarMaxAndProgress();
                seekbar_adjustTemp.setVisibility(View.GONE);
                seekbar_adjust_color.setVisibility(View.VISIBLE);
                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    showView(ll_adjustSeekbar);
                }
            } else if (v == ll_img_temp) {
                resetMainIndicatorView();
                indicator_temp.setVisibility(View.VISIBLE);
                horizontal_scroll_view.requestChildFocus(indicator_temp, indicator_temp);
                adjustSeekbarMaxAndProgress();
                // Temperature is the only tab that shows the colour bar and hides the plain 0 to
                // 200 bar.
                seekbar_adjustTemp.setVisibility(View.VISIBLE);
                seekbar_adjust_color.setVisibility(View.GONE);
                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    showView(ll_adjustSeekbar);
                }
            } else if (v == img_cancel) {
                // Cancel removes the preview and closes the panel. Setting progress to 100 calls
                // mOnSeekBarChangeListener while the indicator is still shown, so that adjustment
                // is reapplied at size 0 whenever the progress actually changes.
                img_main_background.setColorFilter(0);
                hideView(ll_adjustSeekbar);
                if (indicator_brightness.getVisibility() == View.VISIBLE) {
                    img_main_background.setColorFilter(null);
                    seekbar_adjust_color.setProgress(100);
                } else if (indicator_contrast.getVisibility() == View.VISIBLE) {
                    img_main_background.setColorFilter(null);
                    seekbar_adjust_color.setProgress(100);
                } else if (indicator_saturation.getVisibility() == View.VISIBLE) {
                    img_main_background.setColorFilter(null);
                    seekbar_adjust_color.setProgress(100);
                } else if (indicator_exposure.getVisibility() == View.VISIBLE) {
                    img_main_background.setColorFilter(null);
                    seekbar_adjust_color.setProgress(100);
                } else if (indicator_hue.getVisibility() == View.VISIBLE) {
                    img_main_background.setColorFilter(null);
                    seekbar_adjust_color.setProgress(100);
                } else if (indicator_temp.getVisibility() == View.VISIBLE) {
                    img_main_background.setColorFilter(null);
                    // The temperature branch moves the plain bar, which mOnSeekBarChangeListener
                    // has no temperature case for, so nothing is reapplied.
                    seekbar_adjust_color.setProgress(70);
                }
            } else if (v == img_saveEffect && bottom_view_color.getVisibility() == View.VISIBLE) {
                Bitmap mBitmap;
                if (indicator_brightness.getVisibility() == View.VISIBLE) {
                    mBitmap = Utils.getCacheBitMap(img_main_background);
                    img_main_background.setColorFilter(null);
                    img_main_background.setImageBitmap(mBitmap);
                    hideView(ll_adjustSeekbar);
                } else if (indicator_contrast.getVisibility() == View.VISIBLE) {
                    mBitmap = Utils.getCacheBitMap(img_main_background);
                    img_main_background.setColorFilter(null);
                    img_main_background.setImageBitmap(mBitmap);
                    hideView(ll_adjustSeekbar);
                } else if (indicator_saturation.getVisibility() == View.VISIBLE) {
                    mBitmap = Utils.getCacheBitMap(img_main_background);
                    img_main_background.setColorFilter(null);
                    img_main_background.setImageBitmap(mBitmap);
                    hideView(ll_adjustSeekbar);
                } else if (indicator_exposure.getVisibility() == View.VISIBLE) {
                    mBitmap = Utils.getCacheBitMap(img_main_background);
                    img_main_background.setColorFilter(null);
                    img_main_background.setImageBitmap(mBitmap);
                    hideView(ll_adjustSeekbar);
                } else if (indicator_hue.getVisibility() == View.VISIBLE) {
                    mBitmap = Utils.getCacheBitMap(img_main_background);
                    img_main_background.setColorFilter(null);
                    img_main_background.setImageBitmap(mBitmap);
                    hideView(ll_adjustSeekbar);
                } else if (indicator_temp.getVisibility() == View.VISIBLE) {
                    mBitmap = Utils.getCacheBitMap(img_main_background);
                    img_main_background.setColorFilter(null);
                    img_main_background.setImageBitmap(mBitmap);
                    hideView(ll_adjustSeekbar);
                }
            }
        }
    };
    MyTouchListener myTouchListener = new MyTouchListener() {
        @Override
        public void callback(View view, MotionEvent motionEvent) {
            // A press on the background takes edit mode off the current sticker; up and move
            // events do nothing here.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                isEditChange = true;
                resetFocousofStiker();
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            }
        }
    };

    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Picks the adjustment from the visible indicator and maps the 0 to 200 bar to
            // -100..+100: 100 gives 0, 200 gives +100, 30 gives -70. Each change replaces the
            // whole colour filter, so only one adjustment previews at a time. Temperature has no
            // branch and is ignored.
            int size = 0;
            if (indicator_brightness.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Brightness Adjust Seekbar");
                if (progress == 100) size = 0;
                else size = progress - 100;
                img_main_background.setColorFilter(ColorFilterGenerator.adjustBrightness(size));
            } else if (indicator_contrast.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Contrast Adjust Seekbar");
                if (progress == 100) size = 0;
                else size = progress - 100;
                img_main_background.setColorFilter(ColorFilterGenerator.adjustContrast(size));
            } else if (indicator_saturation.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Saturation Adjust Seekbar");
                if (progress == 100) size = 0;
                else size = progress - 100;
                img_main_background.setColorFilter(ColorFilterGenerator.adjustSaturation(size));
            } else if (indicator_exposure.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Exposure Adjust Seekbar");
                if (progress == 100) size = 0;
                else size = progress - 100;
                img_main_background.setColorFilter(ColorFilterGenerator.adjustExposure(size));
            } else if (indicator_hue.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Hue Adjust Seekbar");
                if (progress == 100) size = 0;
                else size = progress - 100;
                img_main_background.setColorFilter(ColorFilterGenerator.adjustHue(size));
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    ColorSeekBar.OnColorChangeListener mOnColorChangeListener = new ColorSeekBar.OnColorChangeListener() {
        @Override
        public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
            // Only acts while the temperature tab is active; the picked colour's red, green and
            // blue parts drive adjustTemperature and replace the whole colour filter.
            if (indicator_temp.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Tempature Adjust Seekbar");
                img_main_background.setColorFilter(ColorFilterGenerator.adjustTemperature(Color.red(color), Color.green(color), Color.blue(color)));
            }
        }
    };
    public void adjustSeekbarMaxAndProgress() {
        // Five adjustments share a 0 to 200 range starting at 100, the no-change point;
        // temperature instead puts its colour bar at position 50. With no indicator visible
        // nothing changes.
        if (indicator_brightness.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_contrast.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_saturation.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_exposure.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_hue.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_temp.getVisibility() == View.VISIBLE) {
            seekbar_adjustTemp.setColorBarPosition(50);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void SetInstaFiter(final Bitmap thumbImage) {

        // Builds thumbnails on a plain worker thread: ThumbnailsManager's queue is cleared, a
        // "Normal" item is added, then one item per FilterPack filter, all sharing thumbImage, and
        // processThumbs renders them.
        Runnable rimg = new Runnable() {
            @Override
            public void run() {
                ThumbnailsManager.clearThumbs();
                thumbnailItemList = new ArrayList<>();
                thumbnailItemList.clear();
                ThumbnailItem noFilterThumb = new ThumbnailItem();
                noFilterThumb.image = thumbImage;
                noFilterThumb.filterName = "Normal";
                ThumbnailsManager.addThumb(noFilterThumb);
                List<Filter> filters = FilterPack.getFilterPack(getActivity());

                for (Filter filter : filters) {
                    ThumbnailItem tI = new ThumbnailItem();
                    tI.image = thumbImage;
                    tI.filter = filter;
                    tI.filterName = filter.getName();
                    ThumbnailsManager.addThumb(tI);
                }
                thumbnailItemList.addAll(ThumbnailsManager.processThumbs(getActivity()));
                // The adapter and RecyclerView may only be touched on the UI thread, so the strip
                // is built there once the list is ready.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recycleImgListInsta();
                    }
                });
            }
        };
        new Thread(rimg).start();
    }

    private void recycleImgListInsta() {
        // Builds a fresh layout manager and adapter on each call, so the strip shows the list from
        // the latest SetInstaFiter.
        recyclerView_insta = findViewById(R.id.recyclerView_insta);
        HorizontalLayoutINSTA = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView_insta.setLayoutManager(HorizontalLayoutINSTA);
        adpInsta = new AdpInsta(getActivity());
        recyclerView_insta.setAdapter(adpInsta);
        adpInsta.addAll(thumbnailItemList);
        recyclerView_insta.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // Only a completed single tap returns true, so scrolls and flings through the strip do
            // not apply filters.
            GestureDetector gestureDetectorIntsta = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView Recyclerview, MotionEvent motionEvent) {
                ChildViewINSTA = Recyclerview.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                // On a tap, the item under the finger is filtered. A mutable ARGB_8888 copy of
                // original_img keeps the loaded image unfiltered, so each tap starts fresh rather
                // than stacking filters.
                if (ChildViewINSTA != null && gestureDetectorIntsta.onTouchEvent(motionEvent)) {
                    rvimPositionInsta = Recyclerview.getChildAdapterPosition(ChildViewINSTA);
                    Debug.e(TAG, "rvimPositionGPU-------->" + rvimPositionInsta);
                    ThumbnailItem tI = thumbnailItemList.get(rvimPositionInsta);
                    Bitmap bitmap = original_img.copy(Bitmap.Config.ARGB_8888, true);
                    Filter filter = tI.filter;
                    img_main_background.setImageBitmap(filter.processFilter(bitmap));
                }
                // Never claims the touch, so the RecyclerView keeps scrolling normally.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView Recyclerview, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });
    }



    // Asset URIs for the ten brush thumbnails, b1 to b10, in the order the adapter shows them.
    private ArrayList<String> brush_effects_res = new ArrayList<>();
    private void showBrushEffects() {
        // Builds the thumbnail list on a background thread, then attaches the adapter and click
        // handler on the UI thread in onPostExecute.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Cleared first so a repeated call does not duplicate entries.
                    brush_effects_res.clear();

                    String assetPath = "file:///android_asset/brushthumb/";
                    brush_effects_res.add(assetPath + "b1.png");
                    brush_effects_res.add(assetPath + "b2.png");
                    brush_effects_res.add(assetPath + "b3.png");
                    brush_effects_res.add(assetPath + "b4.png");
                    brush_effects_res.add(assetPath + "b5.png");
                    brush_effects_res.add(assetPath + "b6.png");
                    brush_effects_res.add(assetPath + "b7.png");
                    brush_effects_res.add(assetPath + "b8.png");
                    brush_effects_res.add(assetPath + "b9.png");
                    brush_effects_res.add(assetPath + "b10.png");
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                NewBrushAdapter brush_effects_adapter = new NewBrushAdapter(EditerActivity.this, brush_effects_res);
                brush_effects_layout.setAdapter(brush_effects_adapter);
                brush_effects_adapter.setClickListener(new NewBrushAdapter.EffectItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        // After a 500 ms delay the tapped position goes straight to
                        // loadBrushBitmap, so the thumbnail order here is the index LoadBrush
                        // receives; the static overlay flag is cleared at the same time.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                overlayBrushView.setBrushBitmap(loadBrush.loadBrushBitmap(position));
                                OverlayBrushView.ontouchoverlayWhenBrushView = false;
                            }
                        }, 500);
                    }
                });
            }
        }.execute();
    }

    // Instance field initializers run during construction, before onCreate, so this is false when
    // Init and onClick first read it even though it is declared last.
    private boolean brush_effects_loaded = false;

}
