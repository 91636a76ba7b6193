package ixlavio.lightframe.lightphotoeditor.light.frames.Screens.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import ixlavio.lightframe.lightphotoeditor.light.frames.R;

/**
 * Horizontal list of brush thumbnails. A tap reports the brush position to the click listener.
 */
public class NewBrushAdapter extends RecyclerView.Adapter<NewBrushAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<String> brushes;
    private EffectItemClickListener clickListener;

    public NewBrushAdapter(Context context, ArrayList<String> brushes) {
        this.context = context;
        this.brushes = brushes;
    }

    public void setClickListener(EffectItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_brush, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(context).load(brushes.get(position)).into(holder.img_brush);
    }

    @Override
    public int getItemCount() {
        return brushes.size();
    }

    public interface EffectItemClickListener {
        void onItemClick(View view, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView img_brush;

        ViewHolder(View itemView) {
            super(itemView);
            img_brush = itemView.findViewById(R.id.img_brush);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
