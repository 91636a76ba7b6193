package ixlavio.lightframe.lightphotoeditor.light.frames.Screens;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import ixlavio.lightframe.lightphotoeditor.light.frames.R;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.ChangeConstants;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.Debug;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.Utils;

/**
 * Lists the packs of the EMOJI_TYPE pref. A pack whose count pref is 0 is downloaded and unpacked
 * into its own cache folder on tap; a downloaded pack shows its images, and a tapped image goes
 * back to the caller as "emoji_path" with RESULT_OK.
 */
public class EmojiActivity extends LocalActivity {
    String[] zipUrls, countKeys;
    LinearLayout ll_packs;
    GridView grid_emoji;
    ArrayList<File> emojiFiles = new ArrayList<>();
    BaseAdapter emojiAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emoji_screen);
        mcontext = getActivity();
        switch (Utils.getPref(getActivity(), ChangeConstants.EMOJI_TYPE, ChangeConstants.EMOJI)) {
            case ChangeConstants.MEN:
                zipUrls = ChangeConstants.MEN_zipUrl;
                countKeys = ChangeConstants.MEN_COUNT;
                break;
            case ChangeConstants.WOMEN:
                zipUrls = ChangeConstants.WOMEN_zipUrl;
                countKeys = ChangeConstants.WOMEN_COUNT;
                break;
            case ChangeConstants.TATTOO:
                zipUrls = ChangeConstants.TATTOO_zipUrl;
                countKeys = ChangeConstants.TATTOO_COUNT;
                break;
            case ChangeConstants.BELNDING:
                zipUrls = ChangeConstants.BELNDING_zipUrl;
                countKeys = ChangeConstants.BELNDING_COUNT;
                break;
            case ChangeConstants.FRAME:
                zipUrls = ChangeConstants.FRAME_zipUrl;
                countKeys = ChangeConstants.FRAME_COUNT;
                break;
            default:
                zipUrls = ChangeConstants.Emoji_zipUrl;
                countKeys = ChangeConstants.Emoji_COUNT;
        }
        findViewById(R.id.ll_next).setVisibility(View.GONE);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ll_packs = findViewById(R.id.ll_packs);
        for (int i = 0; i < zipUrls.length; i++) {
            final int pos = i;
            Button button = new Button(getActivity());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.getPref(getActivity(), countKeys[pos], 0) == 0) new DownloadTask(pos).execute();
                    else showPack(pos);
                }
            });
            ll_packs.addView(button);
            setPackName(pos);
        }
        final int size = (int) (80 * getResources().getDisplayMetrics().density);
        grid_emoji = findViewById(R.id.grid_emoji);
        emojiAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return emojiFiles.size();
            }

            @Override
            public Object getItem(int position) {
                return emojiFiles.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = convertView == null ? new ImageView(getActivity()) : (ImageView) convertView;
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                Glide.with(getActivity()).load(emojiFiles.get(position)).into(imageView);
                return imageView;
            }
        };
        grid_emoji.setAdapter(emojiAdapter);
        grid_emoji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra(ChangeConstants.emoji_path, emojiFiles.get(position).getAbsolutePath());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void setPackName(int pos) {
        String name = zipUrls[pos].substring(zipUrls[pos].lastIndexOf('/') + 1, zipUrls[pos].length() - 4);
        if (Utils.getPref(getActivity(), countKeys[pos], 0) == 0) name += "\n" + getString(R.string.pack_download);
        ((Button) ll_packs.getChildAt(pos)).setText(name);
    }

    private File packDir(int pos) {
        return new File(getCacheDir(), countKeys[pos]);
    }

    private void showPack(int pos) {
        emojiFiles.clear();
        File[] files = packDir(pos).listFiles();
        if (files != null) {
            Arrays.sort(files);
            emojiFiles.addAll(Arrays.asList(files));
        }
        emojiAdapter.notifyDataSetChanged();
    }

    @SuppressLint("StaticFieldLeak")
    private class DownloadTask extends AsyncTask<Void, Void, Integer> {
        final int pos;

        DownloadTask(int pos) {
            this.pos = pos;
        }

        @Override
        protected void onPreExecute() {
            Utils.progressDialog(getActivity());
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            int count = 0;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(zipUrls[pos]).openConnection();
                connection.setConnectTimeout(ChangeConstants.TIMEOUT);
                connection.setReadTimeout(ChangeConstants.TIMEOUT);
                File dir = packDir(pos);
                dir.mkdirs();
                ZipInputStream zip = new ZipInputStream(connection.getInputStream());
                try {
                    byte[] buffer = new byte[8192];
                    ZipEntry entry;
                    while ((entry = zip.getNextEntry()) != null) {
                        if (entry.isDirectory()) continue;
                        // Only the file name is kept, so every image lands in the pack's own folder.
                        FileOutputStream out = new FileOutputStream(new File(dir, new File(entry.getName()).getName()));
                        int n;
                        while ((n = zip.read(buffer)) > 0) out.write(buffer, 0, n);
                        out.close();
                        count++;
                    }
                } finally {
                    zip.close();
                    connection.disconnect();
                }
            } catch (IOException e) {
                Debug.PrintException(e);
                return 0;
            }
            return count;
        }

        @Override
        protected void onPostExecute(Integer count) {
            Utils.progressDialogDismiss();
            if (count == 0) {
                Toast.makeText(getActivity(), R.string.download_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            Utils.setPref(getActivity(), countKeys[pos], count);
            setPackName(pos);
            showPack(pos);
        }
    }
}
