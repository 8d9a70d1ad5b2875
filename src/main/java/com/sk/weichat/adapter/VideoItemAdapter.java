/*
 * Lays out posts as video thumbnails, each with its praise count. Every bound row loads its first
 * video's thumbnail URL through Glide. A tap opens VideoDealitsActcity with the whole list, the
 * tapped position and the type string given at construction. A nested AsyncTask together with
 * getVideoThumbnail can also grab one frame from a video source off the main thread with
 * MediaMetadataRetriever and put it into an ImageView.
 */
package com.sk.weichat.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.sk.weichat.R;
import com.sk.weichat.bean.circle.PublicMessage;
import com.sk.weichat.ui.mine.VideoDealitsActcity;
import com.sk.weichat.util.GlideRoundTransform;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoItemAdapter extends RecyclerView.Adapter<VideoItemAdapter.MainViewHolder> {
    private List<PublicMessage> list;
    private Activity mContext;
    /**
     * This value is passed unchanged to the details activity as the type extra.
     */
    private final String type;
    private ArrayList<Bitmap> bitmaps;


    public VideoItemAdapter(List<PublicMessage> list, Activity context, String type) {
        this.list = list;
        this.mContext = context;
        this.type = type;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot set to false gives the row its layout
        // params from the RecyclerView without adding it yet.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_person_info_ad_item, parent, false);
        return new MainViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, final int position) {
        PublicMessage publicMessage = list.get(position);
        // Each post must have at least one video, because the thumbnail comes from index 0 of its
        // video list.
        String path = publicMessage.getBody().getVideos().get(0).getThumbnailUrl();

        // The praise count is turned into text for tvNum.
        final String count = publicMessage.getCount().getPraise() + "";
        final String format = path.substring(path.length() - 3, path.length());


            // The default video drawable shows while loading and on failure. Each thumbnail is
            // center-cropped first and then rounded.
            Glide.with(mContext)
                    .load(path)
                    .placeholder(R.drawable.video_default)
                    .error(R.drawable.video_default)
                    //设置Glide的图片修饰集
                    .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext))
                    //磁盘缓存策略,DiskCacheStrategy.ALL 缓存所有版本的图片
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    //切换淡入淡出动画
                    .crossFade()
                    .into(holder.ivImage);



        holder.tvNum.setText(count);
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, VideoDealitsActcity.class);
                // The list is cast to Serializable for the extra, so the list given to the
                // constructor must be a Serializable type such as ArrayList, or the cast throws.
                intent.putExtra("intent_data_list", (Serializable) list);
                //在list中的位置
                intent.putExtra("intent_play_position", position);
                // The details screen receives the position captured when this row was bound, not
                // one looked up at tap time.
                intent.putExtra("type", type);
                mContext.startActivity(intent);
            }
        });
    }


    /**
     * Stores the bitmaps and rebinds every row through notifyDataSetChanged.
     */
    public void update(ArrayList<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null == list ? 0 : list.size();
    }


    public class MainViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivImage;
        private final TextView tvNum, examine_state;

        public MainViewHolder(@NonNull final View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivAd);
            tvNum = view.findViewById(R.id.tvNum);
            examine_state = view.findViewById(R.id.examine_state);

        }
    }


    /**
     * doInBackground runs getVideoThumbnail on a worker thread. onPostExecute then sets the result
     * on the given ImageView on the main thread, and that result may be null.
     */
    class VideoThumbnailTask extends AsyncTask<String, Void, Bitmap> {

        private ImageView img;

        public VideoThumbnailTask(ImageView img) {

            this.img = img;

        }

        @Override
        protected Bitmap doInBackground(String... params) {

            // Only the first argument passed to execute is used, as the video path or URL.
            return getVideoThumbnail(params[0]);

        }

        @Override

        protected void onPostExecute(Bitmap result) {

            img.setImageBitmap(result);

        }

    }


    /**
     * Returns one frame of the video, or null when the source cannot be opened or read.
     */
    public Bitmap getVideoThumbnail(String videoPath) {

        Bitmap bitmap = null;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {

            // This overload takes request headers and is the form used for network URLs. The empty
            // map sends no headers.
            retriever.setDataSource(videoPath, new HashMap());

            // With no time argument, the retriever chooses a representative frame itself.
            bitmap = retriever.getFrameAtTime();

        } catch (IllegalArgumentException e) {

            e.printStackTrace();

        } catch (RuntimeException e) {

            // Catches the remaining runtime failures from the retriever. IllegalArgumentException
            // is a subclass, so its clause has to come before this one.
            e.printStackTrace();

        } finally {

            try {

                // release frees the retriever's native resources. It sits in finally so it also
                // runs after a failed setDataSource, and it has its own catch so a failure there
                // does not stop the bitmap from being returned.
                retriever.release();

            } catch (Exception e) {

                e.printStackTrace();

            }

        }

        Log.v("bitmap", "bitmap=" + bitmap);

        return bitmap;

    }


}
