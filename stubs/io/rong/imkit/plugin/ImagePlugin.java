// Stand-in for the Rong IM SDK's image plugin: picks a picture from the gallery, copies it into
// the app's cache and sends it as an ImageMessage to the conversation the panel belongs to.
package io.rong.imkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePlugin implements IPluginModule {

    private static final int REQUEST_PICK_IMAGE = 23;

    private Context context;
    private Conversation.ConversationType conversationType;
    private String targetId;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_gallery);
    }

    @Override
    public String obtainTitle(Context context) {
        return "图片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        context = currentFragment.getContext().getApplicationContext();
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        // This stub picks a single image with the system's ACTION_GET_CONTENT chooser, unlike the
        // SDK's plugin, which opens the kit's own picture selector, where several images can be
        // chosen.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        extension.startActivityForPluginResult(intent, REQUEST_PICK_IMAGE, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null
                || data.getData() == null || targetId == null) {
            return;
        }
        File file = localCopy(data.getData());
        if (file == null) {
            return;
        }
        Uri uri = Uri.fromFile(file);
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, ImageMessage.obtain(uri, uri)));
    }

    /** The picked image as a local file: a file uri as it is, other uris copied into the cache. */
    private File localCopy(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File dir = new File(context.getCacheDir(), "rong_image");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "image_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return file;
        } catch (IOException e) {
            Log.e("ImagePlugin", "copy of " + uri + " failed", e);
            return null;
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
