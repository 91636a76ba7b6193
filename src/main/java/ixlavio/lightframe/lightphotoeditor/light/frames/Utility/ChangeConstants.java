/*
 * Holds app-wide constants used by other classes, such as named string values, request codes,
 * remote archive addresses and storage paths, together with static helpers that send an image or
 * text through an ACTION_SEND chooser. The image share methods turn a file path into a stream URI,
 * using a FileProvider content URI on API levels above 23 and a plain file URI below that. All
 * share methods take their message text from getShareText. Most archive address arrays sit beside
 * an array of string values named after the same category.
 */
package ixlavio.lightframe.lightphotoeditor.light.frames.Utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

import ixlavio.lightframe.lightphotoeditor.light.frames.R;

/**
 * Every member is static, so callers use the class without creating an instance.
 */
public class ChangeConstants {


   public static final String play_store= "Google Play Store";

    public static final boolean DEBUG = true;
    /**
     * Unlike most numbers here, this one is not final, so any class can reassign it while the app
     * runs.
     */
    public static int SD_SCANNER_PERMISSION = 131;

    public static final String VIDEO_CAEGOURY_NAME = "VIDEO_CAEGOURY_NAME";
    public static final String SERVER_URL = "http://content.example/";
    public static final String Privacy_policy_url = "http://policy.example/privacy-policy.html";
    public static final String tiny_url = "https://play.google.com/store/apps/details?id=ixlavio.lightframe.lightphotoeditor.light.frames";
    public static final String DEFAULT_ADS = "DEFAULT_ADS";
    public static final String adcountADSFull = "adcountADSFull";
    public static final String DEFAULT_Loader = "DEFAULT_Loader";
    public static final String DEFAULT_Loader_VAL = "1";
    public static final String SHAPE = "shape";
    public static final String BELNDING = "blend";
    public static final String BACKGROUND = "background";

    /**
     * Kept as a string, like DEFAULT_Loader_VAL, so any numeric use needs parsing first.
     */
    public static final String DEFAULT_ADS_VAL = "3";
    public static final String Category_name = "Brite_Crown";
    public static final String Dir_commn_path = "/data/user/0/ixlavio.lightframe.lightphotoeditor.light.frames/cache/";
    /**
     * Computed once when the class is initialised: the public Pictures directory, turned into its
     * path text by string concatenation, then a slash, Category_name and a trailing slash. For
     * example, a Pictures directory at /storage/emulated/0/Pictures gives
     * /storage/emulated/0/Pictures/Brite_Crown/.
     */
    public static final String Dir_saved_path = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES) + "/"+Category_name+"/";
    public static final String ACTION_DASH = "ACTION_DASH";


    /**
     * The request codes declared in this class all differ from one another (108, 123, 131, 222,
     * 333, 444, 555, 666, 777, 888), so an onActivityResult handler can tell which screen
     * returned.
     */
    public static final int REQ_CODE_OVERLAYING = 666;
    public static final int REQ_CODE_ERASER = 123;
    public static final String sticker_path = "sticker_path";
    public static final String text_path = "text_path";
    public static final String eraser_path = "eraser_path";
    public static final String emoji_path = "emoji_path";
    public static final String editor_type = "editor_type";
    public static final String REFRESH_FOLDER_LIST = "REFRESH_FOLDER_LIST";


    /**
     * shareAppUrl passes this as the request code for its share chooser.
     */
    public static final int DEFAULT_INTENT = 108;
    public static final String USER_AGENT = "User_Agent";
    public static final String LAST_META_DATE = "LAST_META_DATE";
    public static final String FLAG_REFRESH_PAGER = "FLAG_REFRESH_PAGER";
    public static final String UPDATEAPPDATA = "updateappdata";
    public static final String EMOJI_TYPE = "EMOJI_TYPE";
    public static final String FRAME_FILE_TOTAL_COUNT = "frame_file_total_count";

    public static final String EMOJI = "emojis";
    public static final String Snow_zipUrl = "http://content.example/apps/PIP/";


    /**
     * Fifteen archive addresses; Emoji_COUNT below also has fifteen entries, so index i in one
     * lines up with index i in the other.
     */
    public static final String[] Emoji_zipUrl = new String[]{"http://content.example/Sticker/03_Lighting.zip", "http://content.example/Sticker/04_Lighting.zip",
            "http://content.example/Sticker/01_Lighting.zip", "http://content.example/Sticker/02_Lighting.zip",
            "http://content.example/Sticker/01_Animal_Face.zip", "http://content.example/Sticker/05_Goggles.zip",
            "http://content.example/Sticker/01_Carnival.zip", "http://content.example/Sticker/01_Family.zip",
            "http://content.example/Sticker/01_Love.zip", "http://content.example/Sticker/01_Smile.zip",
            "http://content.example/Sticker/01_Text.zip", "http://content.example/Sticker/02_Love.zip",
            "http://content.example/Sticker/02_Text.zip", "http://content.example/Sticker/03_Love.zip",
            "http://content.example/Sticker/04_Love.zip"};

    /**
     * The trailing comma before the closing brace is legal in a Java array initializer and adds no
     * element, so the array still has fifteen entries.
     */
    public static final String[] Emoji_COUNT = new String[]{"STICKER_COUNT_1", "STICKER_COUNT_2", "STICKER_COUNT_3",
            "STICKER_COUNT_4", "STICKER_COUNT_5", "STICKER_COUNT_6", "STICKER_COUNT_7", "STICKER_COUNT_8",
            "STICKER_COUNT_9", "STICKER_COUNT_10", "STICKER_COUNT_11", "STICKER_COUNT_12", "STICKER_COUNT_13",
            "STICKER_COUNT_14", "STICKER_COUNT_15",};



    public static final String TATTOO = "tattoo";
    /**
     * Fifteen addresses, matching the fifteen entries of TATTOO_COUNT.
     */
    public static final String[] TATTOO_zipUrl = new String[]{"http://content.example/Sticker/TATTOS/01_Animal.zip", "http://content.example/Sticker/TATTOS/02_Cross.zip",
            "http://content.example/Sticker/TATTOS/03_Dragon.zip", "http://content.example/Sticker/TATTOS/04_Flower.zip",
            "http://content.example/Sticker/TATTOS/05_Love.zip", "http://content.example/Sticker/TATTOS/06_Tribal.zip",
            "http://content.example/Sticker/TATTOS/07_Butterfly.zip", "http://content.example/Sticker/TATTOS/08_Skull.zip",
            "http://content.example/Sticker/TATTOS/09_GOD.zip", "http://content.example/Sticker/TATTOS/10_Phoenix.zip",
            "http://content.example/Sticker/TATTOS/11_Angle.zip", "http://content.example/Sticker/TATTOS/12_Fish.zip",
            "http://content.example/Sticker/TATTOS/13_Person.zip", "http://content.example/Sticker/TATTOS/14_Feather.zip",
            "http://content.example/Sticker/TATTOS/15_Snakes.zip"};

    public static final String[] TATTOO_COUNT = new String[]{"TATTOO_COUNT_1", "TATTOO_COUNT_2", "TATTOO_COUNT_3",
            "TATTOO_COUNT_4", "TATTOO_COUNT_5", "TATTOO_COUNT_6", "TATTOO_COUNT_7", "TATTOO_COUNT_8",
            "TATTOO_COUNT_9", "TATTOO_COUNT_10", "TATTOO_COUNT_11", "TATTOO_COUNT_12", "TATTOO_COUNT_13",
            "TATTOO_COUNT_14", "TATTOO_COUNT_15",};

    /**
     * Four addresses beside the four entries of FRAME_COUNT.
     */
    public static final String[] FRAME_zipUrl = new String[]{"http://content.example/apps/hoarding/01_hoarding.zip", "http://content.example/apps/hoarding/02_hoarding.zip",
            "http://content.example/apps/hoarding/03_hoarding.zip", "http://content.example/apps/hoarding/04_hoarding.zip"};

    public static final String[] FRAME_COUNT = new String[]{"FRAME_COUNT_1", "FRAME_COUNT_2", "FRAME_COUNT_3",
            "FRAME_COUNT_4"};


    /**
     * Four addresses beside the four entries of MEN_COUNT; SHAPE_zipUrl further down lists the
     * same four in the same order.
     */
    public static final String[] MEN_zipUrl = new String[]{"http://content.example/Sticker/02_Beard.zip", "http://content.example/Sticker/03_Hair.zip",
            "http://content.example/Sticker/04_Goggles.zip", "http://content.example/Sticker/05_Hat.zip"};

    public static final String[] MEN_COUNT = new String[]{"MEN_COUNT_1", "MEN_COUNT_2", "MEN_COUNT_3",
            "MEN_COUNT_4"};
    public static final String MEN = "MEN";
    public static final String WOMEN = "women";
    /**
     * Fifteen entries, matched in count by WOMEN_COUNT; the first seven come from one folder and
     * the last eight from another.
     */
    public static final String[] WOMEN_zipUrl = new String[]{"http://content.example/Sticker/Women/01_African.zip",
            "http://content.example/Sticker/Women/02_Arab.zip", "http://content.example/Sticker/Women/03_Ceremony.zip",
            "http://content.example/Sticker/Women/04_Dress.zip", "http://content.example/Sticker/Women/05_Party.zip",
            "http://content.example/Sticker/Women/06_Sarees.zip", "http://content.example/Sticker/Women/07_Suit.zip",
            "http://content.example/Sticker/02_lance.zip", "http://content.example/Sticker/03_Hair.zip",
            "http://content.example/Sticker/04_necklace.zip", "http://content.example/Sticker/05_Lips.zip",
            "http://content.example/Sticker/06_Eye.zip", "http://content.example/Sticker/07_EyeKajal.zip",
            "http://content.example/Sticker/08_Taj.zip", "http://content.example/Sticker/09_flower.zip"};


    /**
     * Both addresses are concatenations of constant strings, so they are compile-time constants.
     * Classes that read them get the text copied in when they are compiled, which means changing
     * SERVER_URL also requires recompiling those readers.
     */
    public static final String SERVER_URL_IMAGE = SERVER_URL + "Status/Images/mahadev/";
    public static final String SERVER_URL_VIDEO = SERVER_URL + "Status/Videos/";
    public static final int TIMEOUT = 60000;
    public static final String imgurl_name_end = ").jpg";
    /**
     * Fifteen values, one per WOMEN_zipUrl entry; the trailing comma adds no element.
     */
    public static final String[] WOMEN_COUNT = new String[]{"WOMEN_COUNT_1", "WOMEN_COUNT_2", "WOMEN_COUNT_3",
            "WOMEN_COUNT_4", "WOMEN_COUNT_5", "WOMEN_COUNT_6", "WOMEN_COUNT_7", "WOMEN_COUNT_8",
            "WOMEN_COUNT_9", "WOMEN_COUNT_10", "WOMEN_COUNT_11", "WOMEN_COUNT_12", "WOMEN_COUNT_13",
            "WOMEN_COUNT_14", "WOMEN_COUNT_15",};
    public static final int REQ_CODE_FRAME = 222;
    public static final int REQ_CODE_STIKER = 333;
    public static final int REQ_CODE_STICKER_EDIT = 555;

    public static final int REQ_CODE_TEXT = 444;
    public static final int REQ_CODE_BACKGROUND = 777;
    public static final int REQ_CODE_SHAPE = 888;
    /**
     * Six addresses beside the six entries of BELNDING_COUNT.
     */
    public static final String[] BELNDING_zipUrl = new String[]{"http://content.example/apps/AllEditor/Overlay/01_Animal.zip",
            "http://content.example/apps/AllEditor/Overlay/02_City.zip", "http://content.example/apps/AllEditor/Overlay/03_Galaxy.zip",
            "http://content.example/apps/AllEditor/Overlay/04_Nature.zip", "http://content.example/apps/AllEditor/Overlay/05_Pattern.zip",
            "http://content.example/apps/AllEditor/Overlay/06_Textures.zip"};

    public static final String[] BELNDING_COUNT = new String[]{"BELNDING_COUNT_1", "BELNDING_COUNT_2",
            "BELNDING_COUNT_3", "BELNDING_COUNT_4", "BELNDING_COUNT_5", "BELNDING_COUNT_6"};
    public static final String FRAME = "frame";
    public static final String[] BACKGROUND_zipUrl = new String[]{"http://content.example/apps/AllEditor/Background/01_Animal.zip",
            "http://content.example/apps/AllEditor/Background/02_City.zip", "http://content.example/apps/AllEditor/Background/03_Galaxy.zip",
            "http://content.example/apps/AllEditor/Background/04_Nature.zip", "http://content.example/apps/AllEditor/Background/05_Pattern.zip",
            "http://content.example/apps/AllEditor/Background/06_Textures.zip"};

    public static final String[] BACKGROUND_COUNT = new String[]{"BACKGROUND_COUNT_1", "BACKGROUND_COUNT_2",
            "BACKGROUND_COUNT_3", "BACKGROUND_COUNT_4"};

    public static final String[] SHAPE_zipUrl = new String[]{"http://content.example/Sticker/02_Beard.zip", "http://content.example/Sticker/03_Hair.zip",
            "http://content.example/Sticker/04_Goggles.zip", "http://content.example/Sticker/05_Hat.zip"};

    public static final String[] SHAPE_COUNT = new String[]{"SHAPE_COUNT_1", "SHAPE_COUNT_2", "SHAPE_COUNT_3",
            "SHAPE_COUNT_4"};

    /**
     * Builds an image share intent for mediaPath, adds the shared text and the app name as
     * subject, passes the intent to Utils.filterByPackageName with package_name, then opens a
     * chooser. Any exception, including one from FileProvider, is logged through
     * Debug.PrintException rather than thrown.
     */
    public static void shareImageDialog(Context cxt, String mediaPath,
                                        String package_name) {
        try {

            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            File file = new File(mediaPath);

            // Newer Android versions require a content:// URI from the FileProvider
            if (Build.VERSION.SDK_INT > 23) {
                // On API 24 and above, a file URI placed in an intent raises
                // FileUriExposedException, so a content URI is taken from FileProvider instead.
                // The authority string must match the provider declared for the app, and the file
                // must lie under one of its configured paths; otherwise getUriForFile throws
                // IllegalArgumentException.
                shareIntent.putExtra(
                        Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(
                                cxt,
                                "ixlavio.lightframe.lightphotoeditor.light.frames.provider",
                                file));
            } else {
                // Up to API 23 a raw file URI is accepted, so no provider lookup is needed.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            // The text comes from getShareText, the same message that ShareImage and shareAppUrl
            // send.
            shareIntent.putExtra(Intent.EXTRA_TEXT, getShareText(cxt, cxt.getString(R.string.default_share_text)));
            shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                    cxt.getString(R.string.app_name));

            // The wildcard image type lets any app that accepts images appear in the chooser.
            shareIntent.setType("image/*");
            // Called after the extras and the type are set, so it receives the finished intent.
            Utils.filterByPackageName(cxt, shareIntent, package_name);
            cxt.startActivity(Intent.createChooser(shareIntent,
                    "Share image by..."));


        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Builds the same intent as shareImageDialog but without the package filter and without a try
     * block, so a failure such as an IllegalArgumentException from getUriForFile reaches the
     * caller.
     */
    public static void ShareImage(Context activity, String path) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        File file = new File(path);
        if (Build.VERSION.SDK_INT > 23) {
            share.putExtra(
                    Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(
                            activity,
                            "ixlavio.lightframe.lightphotoeditor.light.frames.provider",
                            file));
        } else {
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        share.putExtra(Intent.EXTRA_TEXT, getShareText(activity, activity.getString(R.string.default_share_text)));
        share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));

        activity.startActivity(Intent.createChooser(share, "Share Image!"));

    }

    /**
     * Joins the share_text resource, a colon, a newline and tiny_url; for example, a share_text of
     * "Try this" gives "Try this:" followed by a line break and the store address.
     */
    public static String getShareText(Context cxt, String photo_name) {
        return cxt.getString(R.string.share_text) + ":\n" + tiny_url;
    }

    /**
     * Shares text only, as plain text, with no stream attached.
     */
    public static void shareAppUrl(Activity context) {


        try {

            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            shareIntent.setType("text/plain");

            shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                    context.getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    getShareText(context, context.getString(R.string.default_share_text)));
            // Starting the chooser with startActivityForResult and DEFAULT_INTENT (108) lets the
            // calling activity recognise the return; failures are logged, not thrown.
            context.startActivityForResult(Intent.createChooser(shareIntent,
                    "Share Apps by..."), DEFAULT_INTENT);

        } catch (Exception e) {
            Debug.PrintException(e);
        }

    }
}
