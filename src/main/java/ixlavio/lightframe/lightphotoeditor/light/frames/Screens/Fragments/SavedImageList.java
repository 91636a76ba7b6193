package ixlavio.lightframe.lightphotoeditor.light.frames.Screens.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import ixlavio.lightframe.lightphotoeditor.light.frames.R;
import ixlavio.lightframe.lightphotoeditor.light.frames.Screens.ImageListPager;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.ChangeConstants;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.Debug;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.Utils;

/**
 * The "My Album" tab: a grid of the images in the saved folder, newest first.
 */
public class SavedImageList extends Fragment {
    private static final String TAG = "SavedImageList";
    private final ArrayList<String> imglist = new ArrayList<>();
    private ImgGridAdp mImgGridAdp;
    private TextView txt_empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.saved_image_list, container, false);
        txt_empty = view.findViewById(R.id.txt_empty);
        GridView grid_saved = view.findViewById(R.id.grid_saved);
        mImgGridAdp = new ImgGridAdp();
        grid_saved.setAdapter(mImgGridAdp);
        grid_saved.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), ImageListPager.class);
                intent.putStringArrayListExtra("imagepager", new ArrayList<>(imglist));
                intent.putExtra("currentPos", position);
                intent.putExtra("tabtype", 2);
                startActivity(intent);
            }
        });
        LoadImages();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pager sets the flag after a delete.
        if (Utils.getPref(getActivity(), ChangeConstants.REFRESH_FOLDER_LIST, 0) == 1) {
            Utils.setPref(getActivity(), ChangeConstants.REFRESH_FOLDER_LIST, 0);
            LoadImages();
        }
    }

    private void LoadImages() {
        imglist.clear();
        File[] files = new File(ChangeConstants.Dir_saved_path).listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    return Long.compare(f2.lastModified(), f1.lastModified());
                }
            });
            for (File file : files) {
                if (file.isFile() && file.getName().toLowerCase().matches(".+\\.(png|jpe?g)")) {
                    imglist.add(file.getAbsolutePath());
                }
            }
        }
        Debug.e(TAG, "saved images:" + imglist.size());
        txt_empty.setVisibility(imglist.isEmpty() ? View.VISIBLE : View.GONE);
        mImgGridAdp.notifyDataSetChanged();
    }

    class ImgGridAdp extends BaseAdapter {
        @Override
        public int getCount() {
            return imglist.size();
        }

        @Override
        public Object getItem(int position) {
            return imglist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_image_item, parent, false);
            }
            Glide.with(SavedImageList.this).load(imglist.get(position)).into((ImageView) convertView);
            return convertView;
        }
    }
}
