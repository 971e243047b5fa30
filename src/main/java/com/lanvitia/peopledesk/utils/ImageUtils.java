/*
 * Shows images, PDF icons and video thumbnails in views, and turns picked files, content URIs,
 * camera bytes and bitmaps into local files. loadImage sends each URL to one loader according to
 * its shape, and popupImage reuses it inside a zoom dialog. The copy helpers name their output
 * from the file name, the provider's display name or the MIME type, and place it in the directory
 * from getTempFileDirectory. The only state kept between calls is the static mPicasso. The small
 * checks classify MIME strings, measure file size and probe a remote URL's Content-Type.
 */
package com.lanvitia.peopledesk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.app.TLSSocketFactory;
import com.lanvitia.peopledesk.roomdatabase.retailoffline.RetailUtils;
import com.lanvitia.peopledesk.views.TouchImageView;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import okhttp3.OkHttpClient;

public class ImageUtils {

    /**
     * Built by the first loadImage call whose URL contains the app domain, using that call's
     * activity, and reused for every later such URL; it stays null until then.
     */
    public static Picasso mPicasso;

    public static void loadImage(final Activity activity, ImageView view, String url, boolean loadDummy, boolean hideProfileView){
        if(url != null && !url.equals("")){
            // Made visible again because an earlier empty-URL call with hideProfileView may have
            // set this view to GONE.
            view.setVisibility(View.VISIBLE);
            if(url.endsWith(".pdf")){
                view.setImageResource(R.drawable.upload_pdf_icon);
            }else if(url.startsWith("/data")){
                Picasso.get().load(new File(url)).into(view);
            }else if(url.contains(NativeUtils.getAppDomain())) {
                if (mPicasso == null) {
                    OkHttpClient.Builder client = new OkHttpClient.Builder();
                    // The builder changes only on API 19 to 21; on other versions it comes back
                    // untouched.
                    client = enableTls12OnPreLollipop(client);
                    mPicasso = new Picasso.Builder(activity)
                            .downloader(new OkHttp3Downloader(client.build()))
                            .indicatorsEnabled(false)
                            .build();
                }
                mPicasso.load(url).into(view);
            }else{
                Picasso.get().load(url).into(view);
            }
        }else{
            if(loadDummy){
                view.setImageResource(R.drawable.profile_dummy);
            }
            if(hideProfileView){
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Glide gets the parsed URI as it is; a null or empty URL leaves the view untouched.
     */
    public static void loadVideoThumbNail(final Activity activity, ImageView view, String url, boolean loadDummy, boolean hideProfileView){
        if(url != null && !url.equals("")){
            Glide.with(activity).load(Uri.parse(url)).into(view);
        }
    }

    public static void load64Image(final Activity activity, ImageView view, String url, boolean loadDummy, boolean hideProfileView){
        if(url != null && !url.equals("")){
            // Drops the first 6 characters before handing over, so "abcdefXYZ" passes "XYZ"; a
            // non-empty URL shorter than 6 characters throws StringIndexOutOfBoundsException.
            String url1 = url.substring(6);
            RetailUtils.load64Image(activity, view, url1);
        }else{
            if(loadDummy){
                view.setImageResource(R.drawable.profile_dummy);
            }
            if(hideProfileView){
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns null when the resolver or MimeTypeMap knows no type.
     */
    public static String getMimeType( Context context, Uri uri)
    {
        if ( ContentResolver.SCHEME_CONTENT.equalsIgnoreCase( uri.getScheme() ) )
        {
            return context.getContentResolver().getType( uri );
        }
        else
        {
            // Removes every character outside letters, digits, underscore, dot, hyphen,
            // parentheses and percent, slashes included, so "/sdcard/my cv.pdf" becomes
            // "sdcardmycv.pdf", giving extension "pdf" and "application/pdf";
            // getFileExtensionFromUrl gives "" for a name with a space or other character outside
            // that set.
            String file_segments = uri.getPath().replaceAll("[^a-zA-Z_0-9\\.\\-\\(\\)\\%]",""  );
            String extension = MimeTypeMap.getFileExtensionFromUrl( file_segments);
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
    }

    /**
     * Both imageUri and the target built from it must be file URIs, because File(URI) throws
     * IllegalArgumentException for other schemes; a null temp directory gives a null target and a
     * NullPointerException here.
     */
    public static File convertUriToFile(Context context, Uri imageUri){
        File file = new File(URI.create(imageUri.toString()));
        File output = new File(URI.create(getFileTypeFileName(context, imageUri).toString()));
        try {
            copy(file, output );
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy leaves no file, so the callers' exists() check skips the upload.
            output.delete();
        }
        return output;
    }


    private static OkHttpClient.Builder enableTls12OnPreLollipop(OkHttpClient.Builder client) {
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 22) {
            try {
                TLSSocketFactory tlsSocketFactory = new TLSSocketFactory();
                client.sslSocketFactory(tlsSocketFactory, tlsSocketFactory.getTrustManager());
            } catch (KeyStoreException | KeyManagementException | NoSuchAlgorithmException | CertificateException | IOException e) {
                e.printStackTrace();
            }
        }
        return client;
    }

    /**
     * A file URI keeps its last name segment; other schemes are always named "temp.pdf".
     */
    private static Uri getFileTypeFileName(Context context, Uri uri) {
        File parentDir = getTempFileDirectory(context);
        String fileName = null;
        File file = new File(URI.create(uri.toString()));
        String scheme = uri.getScheme();
        if ( "file".equalsIgnoreCase( scheme ) ) {
            fileName = file.getName();
            // With an empty name, the resolver's MIME type picks a Resume name for PDF, Office
            // Open XML or Word types.
            if (fileName.isEmpty()){
                String type = context.getContentResolver().getType(uri);
                if (type != null) {
                    if (type.contains("pdf")) {
                        fileName = "Resume.pdf";
                    } else if (type.contains("officedocument")) {
                        fileName = "Resume.docx";
                    } else if (type.contains("msword")) {
                        fileName = "Resume.doc";
                    }
                }
            }
        }else{
            fileName = "temp.pdf";
        }

        // Reached only when no name was picked; the fallback is the text after the last '/' of the
        // path.
        if (fileName == null) {
            fileName = uri.getPath();
            int cut = fileName.lastIndexOf('/');
            if (cut != -1) {
                fileName = fileName.substring(cut + 1);
            }
        }

        // Null when getTempFileDirectory has no directory to offer.
        return (parentDir != null ? Uri.fromFile( new File( parentDir.getPath(), fileName) ) : null);
    }

    /**
     * Same naming rules as getFileTypeFileName, but a content URI is named from its provider's
     * display name.
     */
    public static Uri getContentOutputUri(Context context, Uri uri) {
        File parentDir = getTempFileDirectory(context);
        String fileName;
        String scheme = uri.getScheme();
        if ( ContentResolver.SCHEME_CONTENT.equalsIgnoreCase( scheme ) ) {
            fileName = getContentTypeFileName(context, uri);
            // An empty name (for example a display name of "..") falls back to a Resume name from
            // the MIME type; if none matches, the name stays "" and the result is the temp
            // directory itself.
            if (fileName.isEmpty()){
                String type = context.getContentResolver().getType(uri);
                if (type != null) {
                    if (type.contains("pdf")) {
                        fileName = "Resume.pdf";
                    } else if (type.contains("officedocument")) {
                        fileName = "Resume.docx";
                    } else if (type.contains("msword")) {
                        fileName = "Resume.doc";
                    }
                }
            }
        }else{
            fileName = "temp.pdf";
        }
        return (parentDir != null ? Uri.fromFile( new File( parentDir.getPath(), fileName) ) : null);
    }

    /**
     * Takes the provider's DISPLAY_NAME from the first row, or else the last path segment of the
     * URI.
     */
    private static String getContentTypeFileName(Context context, Uri uri) {
        String fileName = null;
        String scheme = uri.getScheme();
        if ( scheme.equals( ContentResolver.SCHEME_CONTENT ) ) {

            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query( uri, null, null, null, null);
                if ( cursor != null && cursor.moveToFirst()){

                    int columnIndex = cursor.getColumnIndex( OpenableColumns.DISPLAY_NAME );
                    fileName = cursor.getString(columnIndex);
                }
            } finally {
                if ( cursor != null){
                    cursor.close();
                }
            }
        }
        if ( fileName == null ) {
            fileName = uri.getPath();
            int cut = fileName.lastIndexOf('/');
            if ( cut != -1) {
                fileName = fileName.substring( cut + 1);
            }
        }
        // getName keeps only the last segment, so a display name "a/b/cv.pdf" becomes "cv.pdf" and
        // the result is always a bare name inside the parent directory.
        fileName = new File(fileName).getName();
        // "." and ".." are blanked so they can never name the parent directory or the one above
        // it.
        if (".".equals(fileName) || "..".equals(fileName)) {
            fileName = "";
        }
        return fileName;
    }

    /**
     * try-with-resources closes both streams, the output first, even when a read or write throws;
     * an existing destination is overwritten.
     */
    private static void copy(File source, File destination) throws IOException {
        try (InputStream in = new FileInputStream(source)) {
            try (OutputStream out = new FileOutputStream(destination)) {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int length;
                // read returns -1 at end of stream, which ends the loop.
                while ((length = in.read(buf)) > 0) {
                    out.write(buf, 0, length);
                }
            }
        }
    }


    /**
     * Case-insensitive exact match against four Word MIME strings; a type with parameters such as
     * "; charset" does not match, and a null type throws NullPointerException.
     */
    public static boolean isWordDoc(String type) {
        if (type.equalsIgnoreCase("application/doc")||type.equalsIgnoreCase("application/ms-doc")
                || type.equalsIgnoreCase("application/msword")
                || type.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.document")){
            return true;
        }
        return false;
    }

    public static boolean isPdf(String type) {
        if (type.equalsIgnoreCase("application/pdf")){
            return true;
        }
        return false;
    }

    /**
     * Only a media-provider document URI is resolved, through the MediaStore DATA column; any
     * other URI, or a null context or uri, gives new File(""), which does not exist.
     */
    public static File convertUriToVideoFile(Context activity, Uri uri){
        String filePath = "";
        if (activity != null && uri != null && DocumentsContract.isDocumentUri(activity, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            String[] split;
            // Media provider document ids have the form "<type>:<id>"
            if (uri.getAuthority().equals("com.android.providers.media.documents")
                    && (split = documentId.split(":")).length == 2) {
                String type = split[0];
                String id = split[1];
                // A document id "video:42" queries the video table with "_id = 42"; any other
                // type, such as "image" or "audio", queries the images table.
                Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }
                String selection = MediaStore.Images.Media._ID + " = " + id;
                filePath = getImageRealPath(activity.getContentResolver(), contentUri, selection);
            }
        }
        return new File(filePath);
    }

    /**
     * Returns the DATA value of the first matching row, or "" when the cursor is null or has no
     * rows.
     */
    public static String getImageRealPath(ContentResolver contentResolver, Uri uri, String whereClause) {
        String ret = "";
        Cursor cursor = contentResolver.query(uri, null, whereClause, null,
                null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                ret = cursor.getString(idx);
            }
            cursor.close();
        }
        return ret;
    }

    public static long getFileLengthInKb(File fileUri){
        long fileSize = 0;
        if (fileUri.exists()){
            long lengthInBytes = fileUri.length();
            // Integer division truncates, so 1535 bytes gives 1 KB; a missing file gives 0.
            fileSize = lengthInBytes / 1024;
        }
        return fileSize;
    }

    /**
     * Streams contentUri into the file at oldUri and returns oldUri itself rather than a new URI.
     */
    public static Uri convertContentUriToFile(Activity activity, Uri contentUri, Uri oldUri) {
        InputStream in = null;
        FileOutputStream out = null;
        File newFileUri = null;
        try {
            in = activity.getContentResolver().openInputStream(contentUri);
            // oldUri must be a file URI. It is returned even when the copy fails; a failed copy
            // leaves no file there.
            newFileUri = new File(URI.create(oldUri.toString()));
            out = new FileOutputStream(newFileUri);
            byte[] buffer = new byte[1024];
            int numberOfBytes = 0;
            while ((numberOfBytes = in.read(buffer)) != -1) {
                out.write(buffer, 0, numberOfBytes);
            }
            System.out.println("Done!");
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy leaves no file, so the callers' exists() check skips the upload.
            if (newFileUri != null) newFileUri.delete();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return oldUri;
    }

    public static boolean checkIsImage(String url) {
        try {
            URL obj = new URL(url);
            // Instrumented by Firebase Performance; reading the header performs the network
            // request, so this cannot run on Android's main thread, where it throws
            // NetworkOnMainThreadException.
            final URLConnection conn = (URLConnection) FirebasePerfUrlConnection.instrument(obj.openConnection());
            String mimeType = conn.getHeaderField("Content-Type");
            // A header such as "image/png; charset=binary" still passes because only the prefix is
            // checked; a malformed URL or failed connection returns false.
            return mimeType != null && mimeType.startsWith("image/");
        }catch (IOException e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes a lossless PNG into a new cache file whose name starts with name and returns its
     * absolute path, or "" on failure.
     */
    public static String convertImageByteToFile(Activity activity, byte[] mCameraData, String name){
        String pathName = "";
        Bitmap bitmap = BitmapFactory.decodeByteArray(mCameraData,0,mCameraData.length);
        try {
            File tempFile = File.createTempFile(name, ".png", activity.getCacheDir());
            File output = tempFile;
            pathName = output.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If temp-file creation failed, pathName is "" and this open throws; a byte array that
        // does not decode leaves bitmap null and compress throws. Both are caught and yield "".
        try (FileOutputStream out = new FileOutputStream(pathName)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (Exception e) {
           e.printStackTrace();
           pathName = "";
        }
        return pathName;
    }

    /**
     * Same flow and failure results as convertImageByteToFile, but writes a JPEG.
     */
    public static String convertBitmapToFile(Activity activity, Bitmap returnedBitmap, String name) {
        String pathName = "";
        try {
            File tempFile = File.createTempFile(name, ".jpeg", activity.getCacheDir());
            File output = tempFile;
            pathName = output.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try (FileOutputStream out = new FileOutputStream(pathName)) {
            //Compress to reduce the size of the image here
            returnedBitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            pathName = "";
        }
        return pathName;
    }


    /**
     * A null or empty URL shows nothing; otherwise the image loads through loadImage, so the same
     * URL routing applies, and the close icon dismisses the dialog.
     */
    public static void popupImage(final Activity context, String url) {
        if (url != null && !url.equals("")) {
            final Dialog cropDialog = new Dialog(context, R.style.MyDialog_TRANSPARENT);
            cropDialog.setContentView(R.layout.dialog_imageview);
            cropDialog.setTitle("");
            TouchImageView imgPrevieCrop = (TouchImageView) cropDialog.findViewById(R.id.iv_profile_pic_zoom);
            loadImage(context, imgPrevieCrop, url, false, false);
            ImageView btnDone = (ImageView) cropDialog.findViewById(R.id.iv_profile_pic_close);
            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cropDialog.dismiss();
                }
            });
            cropDialog.show();
        }
    }

    public static File getTempFileDirectory(Context context){
        File dir;
        // From API 29 upward the app-specific Pictures directory is used, otherwise the external
        // cache; either may be null when external storage is unavailable.
        if (NativeUtils.isGreaterThanAndroid10Api29()){
             dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }else{
            dir = context.getExternalCacheDir();
        }
        return dir;
    }

    public static File getTempFile(File dir, String fileName, String contentType) throws IOException {
        // With no content type, the name is split at dots: "report.pdf" gives "report" and "pdf",
        // while "a.b.pdf" gives "a" and "b".
        if (contentType.isEmpty()){
            String[] splitFileName = fileName.split("\\.");
            if (splitFileName.length>1){
                fileName = splitFileName[0];
                contentType = splitFileName[1];
            }
        }
        NativeUtils.ErrorLog("file Name", dir.getAbsolutePath()+" "+fileName+" "+contentType);
        if (NativeUtils.isGreaterThanAndroid10Api29()){
            //for >android10
            return File.createTempFile(fileName, "."+contentType, dir);
        }else{
            // On older versions the path is fixed and no file is created, so a second call with
            // the same name returns the same path.
            File output = new File(dir.getPath(), fileName+"."+contentType);
            return output;
        }
    }

    public static Uri getTempFileUri(Context context, File dir){
        Uri outputUri;
        if (NativeUtils.isGreaterThanAndroid10Api29()){
            // The authority must match a FileProvider declared in the manifest whose paths cover
            // this file, or getUriForFile throws IllegalArgumentException.
            outputUri = FileProvider.getUriForFile(context, "com.qcollect.provider", dir);
        }else{
            outputUri = Uri.fromFile(dir);
        }
        return outputUri;
    }
}
