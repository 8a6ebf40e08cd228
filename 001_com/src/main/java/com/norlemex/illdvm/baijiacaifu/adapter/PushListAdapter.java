/*
 * Binds push items in a BaseQuickAdapter whose convert downloads each item's small image on a new
 * background thread and hands the bitmap back through a Handler. The Handler fills the title,
 * description, class name, image and class icon only if the row's tag still points at the same
 * item. A row reused for another item before the download ends is therefore not overwritten.
 * loadBitmap is the blocking download step and returns null when the URL is null or any I/O step
 * fails.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.PushModel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * BaseQuickAdapter for push items, built with the item layout and the items.
 */
public class PushListAdapter extends BaseQuickAdapter<PushModel, BaseViewHolder> {

    public PushListAdapter(int layoutResId, List<PushModel> data) {
        super(layoutResId, data);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Delegates to BaseQuickAdapter, which calls convert with the item at this position.
        super.onBindViewHolder(holder, position);
    }

    /**
     * Reads the whole stream into memory in 1024-byte chunks through 2048-byte buffers, then
     * decodes the bytes. A malformed URL or read error prints the trace and returns null, and
     * BitmapFactory also returns null for bytes it cannot decode. It blocks on the network, so
     * convert calls it from a worker thread.
     */
    public static Bitmap loadBitmap(String imageUrl) {
        if (imageUrl!=null) {
            URL imgUrl = null;
            InputStream is = null;
            BufferedInputStream bis = null;
            Bitmap bitmap = null;
            try {
                imgUrl = new URL(imageUrl);
                is = imgUrl.openStream();
                bis = new BufferedInputStream(is, 2048);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                BufferedOutputStream out = new BufferedOutputStream(byteArrayOutputStream, 2048);
                byte[] byteArray = new byte[1024];
                int dataSize = 0;
                while ((dataSize = bis.read(byteArray)) != -1) {
                    out.write(byteArray, 0, dataSize);
                }
                out.flush();
                byte[] data = byteArrayOutputStream.toByteArray();
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    // Closing the buffered stream also closes the stream it wraps, so is is closed
                    // directly only when the buffer was never created.
                    if (bis != null) {
                        bis.close();
                    } else if (is != null) {
                        is.close();
                    }
                } catch (IOException ignored) {
                }
            }
            return bitmap;
        }else{
            return null;
        }
    }

    @Override
    protected void convert(final BaseViewHolder holder, final PushModel item) {

        // The item is stored as a tag under the iv_1 id. The Handler compares it by identity to
        // tell whether this row still shows the same item when the bitmap arrives.
        holder.itemView.setTag(R.id.iv_1, item);
        // The no-argument Handler binds to the Looper of the thread running convert, which is the
        // main thread, so handleMessage can touch the views.
        Handler mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == 1 && holder.itemView.getTag(R.id.iv_1) == item){
                    Bitmap bitmap = (Bitmap) msg.obj;
                    holder.setText(R.id.tv_3, item.getPush_title())
                            .setText(R.id.tv_4, item.getPush_des())
                            .setText(R.id.tv_1, item.getPush_class())
                            .setImageBitmap(R.id.iv_1, bitmap);
                    if("1".equals(item.getPush_class_id())){
                        holder.setImageResource(R.id.iv_2, R.mipmap.ico_comment_book);

                    }else if("2".equals(item.getPush_class_id())){
                        holder.setImageResource(R.id.iv_2, R.mipmap.ico_comment_radar);
                    }else if("3".equals(item.getPush_class_id())){
                        holder.setImageResource(R.id.iv_2, R.mipmap.ico_comment_high);
                    }else if("7".equals(item.getPush_class_id())){
                        holder.setImageResource(R.id.iv_2, R.mipmap.img_remind);
                    }
                }
            }
        };
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // A null image URL still sends a message, with a null bitmap.
                    Bitmap bitmap = null;
                    if(item.getPush_img_s() != null){
                        bitmap = loadBitmap(item.getPush_img_s());
                    }
                    Message message = new Message();
                    message.what = 1;
                    message.obj = bitmap;
                    mHandler.sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Every bind starts a new thread, and rebinding the same row starts another download. Only
        // the message that matches the current tag is applied.
        new Thread(runnable).start();
    }
}
