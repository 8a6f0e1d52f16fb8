package com.fenririo.battleroyale.wallpapers.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Writes the bitmap as a PNG into a subfolder of public Downloads off the UI thread, then reports
 * the result with a Toast.
 */
public class Download_Manager extends AsyncTask<String, String, String>
{
    private ProgressDialog pDialog;
    private Activity context;
    private Bitmap bitmap;
    private String filename;
    private boolean isDone = false;

    public Download_Manager(Activity context, Bitmap bitmap, String filename, ProgressDialog pDialog)
    {
        this.context = context;
        this.bitmap = bitmap;
        this.filename = filename;
        this.pDialog = pDialog;
    }

    @Override
    protected String doInBackground(String... strings)
    {
        // Cleared first so only a run that reaches the end of the write reports success.
        this.isDone = false;
        try
        {
            //create a new file in the public downloads folder,
            //named after the filename we want the image to be saved as.
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Battle Royale Wallpapers");

            // File Dir Exists or Not
            if(!dir.exists())
                dir.mkdirs();

            // An existing file with the same name is overwritten.
            File file = new File(dir, this.filename+".png");
            file.createNewFile();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 0 has no effect.
            this.bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
            byte[] byteArray = bos.toByteArray();

            InputStream is = new ByteArrayInputStream(byteArray);
            FileOutputStream fos = new FileOutputStream(file);
            try
            {
                //number of bytes read in the current loop
                int current = 0;
                // The whole encoded image is already in memory; it is written out in 1024-byte chunks.
                byte buffer[] = new byte[1024];
                while((current = is.read(buffer)) > 0)
                {
                    //write buffer for the current loop to file
                    fos.write(buffer, 0, current);
                }
                fos.flush();
            }
            finally
            {
                // Closed even when the write fails, so the file is not left open.
                fos.close();
            }
            // Set after close, so a failure while broadcasting the media scan still counts as a
            // completed download.
            this.isDone = true;


            //Media Scaning
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The scan makes the new file visible to gallery apps.
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            this.context.sendBroadcast(mediaScanIntent);
        }
        catch (Exception e)
        {
            // Any failure leaves isDone false, which onPostExecute reports as failed.
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Runs on the UI thread, so the dialog and Toast can be touched here.
     */
    @Override
    protected void onPostExecute(String s) {
        //prevent a leak and dismiss the dialog
        if(pDialog != null && pDialog.isShowing())
            pDialog.dismiss();

        if(this.isDone)
            Toast.makeText(context, "Download Completed", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(context, "Download Failed", Toast.LENGTH_SHORT).show();
    }

    // Get Free Space in bytes on external storage
    private long getFreeSpace()
    {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Casts to long before multiplying so large volumes don't overflow int. For example,
        // 4096-byte blocks × 1,000,000 blocks = 4,096,000,000 bytes, above Integer.MAX_VALUE.
        long bytesAvailable = (long)stat.getBlockSize() * (long)stat.getAvailableBlocks();
        return bytesAvailable;
    }
}
