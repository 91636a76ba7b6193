package ixlavio.lightframe.lightphotoeditor.light.frames.Screens.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.ArrayList;
import java.util.List;

import ixlavio.lightframe.lightphotoeditor.light.frames.R;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.Debug;

/**
 * Filter thumbnails of the editor, each with its filter name, in the order they were added.
 */
public class AdpInsta extends RecyclerView.Adapter<AdpInsta.ViewHolder> {
    String TAG = getClass().getSimpleName();
    private final LayoutInflater inflater;
    private final List<ThumbnailItem> thumbnailItems = new ArrayList<>();

    public AdpInsta(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void addAll(List<ThumbnailItem> items) {
        thumbnailItems.addAll(items);
        Debug.e(TAG, "thumbs:" + thumbnailItems.size());
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.adp_insta_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ThumbnailItem item = thumbnailItems.get(position);
        holder.img_thumb.setImageBitmap(item.image);
        holder.txt_filter_name.setText(item.filterName);
    }

    @Override
    public int getItemCount() {
        return thumbnailItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView img_thumb;
        final TextView txt_filter_name;

        ViewHolder(View itemView) {
            super(itemView);
            img_thumb = itemView.findViewById(R.id.img_thumb);
            txt_filter_name = itemView.findViewById(R.id.txt_filter_name);
        }
    }
}
