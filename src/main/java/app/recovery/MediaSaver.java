/*
 * Copies media from the messaging app's folders into the app's own recovery storage and provides
 * the helpers around that copy. saveMedia is the shared copy routine: saveStatus, saveLatest and
 * MediaObserver all end in it. On Android 11+ it reads through a storage-access tree URI built by
 * StoragePaths; before that it reads from the file system directly. findLatestFolder stores its
 * result in static fields of StoragePaths, and getPathFromUri turns a document URI into a readable
 * file path.
 */
package app.recovery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import best.recover.deleted.messages.R;

import app.messages.MediaFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class MediaSaver {

    /**
     * path is the source directory with a trailing slash, sub is the same folder relative to the
     * tree URI, and basePath is the recovery subfolder. For example, sub "WhatsApp Images/" with
     * basePath "Recovered WA Images" writes to <recovery>/Recovered WA Images/<filename>.
     */
    public static void saveMedia(Context context, String path, String sub, String basePath, String filename, Boolean isNormal) {
        Log.d("String123", "Save Called..........");
        String recoveryFolder = StoragePaths.getRecoveryFolder(context);
        // An empty recovery folder means app external storage is unavailable, so nothing is
        // copied.
        if (recoveryFolder.equals(""))
            return;
        String folder = recoveryFolder + basePath;
        File directory = new File(folder);
        if (!directory.exists())
            directory.mkdirs();

        String targetDir = folder + File.separator + filename;
        String originalFile = path + filename;
        final File original = new File(originalFile);
        final File target = new File(directory, filename);

        // An existing copy is kept if it was written in the last 10 seconds (for example, modified
        // 4000 ms ago, since 4000 < 10000) or if it has the same length as the source. Otherwise
        // it is deleted and copied again, which also replaces a copy of a different size.
        if (target.exists())
        {
            if(target.lastModified() > (System.currentTimeMillis()-10000))
                return;
            else if(original.length() == target.length())
                return;
            else
                target.delete();
        }
        try {
            // On both branches, a file is copied only if the source exists at its raw file path.
            if (original.exists()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // The source is addressed as tree URI plus encoded sub plus the raw file name.
                    // For example, sub "WhatsApp Images/" becomes "WhatsApp%20Images%2F". isNormal
                    // picks the normal or the business tree.
                    String uri = (isNormal?StoragePaths.getTreeUri():StoragePaths.getBusinessTreeUri()) + StoragePaths.encodePath(sub) + filename;
                    InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri));
                    // The destination is in the app's own storage, so a plain file URI is opened
                    // for writing with mode "w".
                    Uri destUri = Uri.fromFile(new File(targetDir));
                    OutputStream out = context.getContentResolver().openOutputStream(destUri, "w");

                    byte[] buf = new byte[1024];
                    int len;
                    // Copies in 1 KB chunks until read returns no more bytes.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    in.close();
                    out.flush();
                    out.close();
                    Log.d("String123", "Done.......... " + filename);
                } else {
                    FileChannel inChannel = new FileInputStream(originalFile).getChannel();
                    FileChannel outChannel = new FileOutputStream(targetDir).getChannel();
                    // Before Android 11 the file is read directly and copied in a single channel
                    // transfer of its whole size.
                    outChannel.transferFrom(inChannel, 0, inChannel.size());
                    inChannel.close();
                    outChannel.close();
                    Log.d("String123", "Done.........." + filename);
                }
            }
        }catch (Exception ex){
            Log.d("String123E", ex.getMessage());
            ex.printStackTrace();
        }
    }

    public static boolean saveStatus(FragmentActivity context, File src, boolean isNormal) {
        // On Android 11+ saveMedia encodes this folder itself before appending it to the tree URI.
        String path  = StoragePaths.statusesFolder;
        String sub = isNormal ? StoragePaths.whatsStatusesFolder : StoragePaths.businessStatusesFolder;
        // This checks the same location saveMedia writes to, <recovery>/<sub>/<name>, so a status
        // that was already saved is refused with a toast.
        if(isAlreadySaved(context, sub, src.getName())) {
            Toast.makeText(context, context.getString(R.string.status_already_saved), Toast.LENGTH_SHORT).show();
            return false;
        }
        Log.d("String11111", src.getParent() + "/" + path + "::" + sub);
        // Argument order matters: the status folder goes in as saveMedia's sub (used in the tree
        // URI), and the per-app statuses folder goes in as its basePath (the recovery subfolder).
        saveMedia(context, src.getParent() + "/", path, sub, src.getName(), isNormal);
        Toast.makeText(context, " Status saved successfully", 0).show();
        // Returns true whenever the status was not already saved, whatever the outcome of the
        // copy.
        return true;
    }

    public static MediaObserver createObserver(Context context, String path, String sub, String basePath){
        String folder = path + sub;
        // The watched folder is path + sub and is passed twice. basePath becomes the observer's
        // savedFolder, the recovery subfolder used for copies and for delete checks.
        return new MediaObserver(context, folder, sub, folder, basePath);
    }

    @SuppressLint("NewApi")
    public static String getPathFromUri(final Context context, final Uri uri) {
        // Non-content URIs, such as file URIs, are not handled and give null.
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }

        // From Android 10, the provider's display name is used to cache a copy under
        // filesDir/userfiles, and the path of that copy is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                Uri _uri = uri;
                ContentResolver contentResolver = context.getContentResolver();
                Cursor cursor = contentResolver.query(_uri,
                        new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE},
                        null, null, null);

                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);

                cursor.moveToFirst();
                String filename = new File(cursor.getString(nameIndex)).getName();
                String size = Long.toString(cursor.getLong(sizeIndex));
                cursor.close();

                File storageDir = new File(context.getFilesDir() + "/userfiles");
                if (!storageDir.exists()) {
                    storageDir.mkdir();
                }

                File file = new File(storageDir, filename);
                // Compares canonical paths: a display name such as ".." resolves outside userfiles
                // and yields "" instead of a path.
                if (!file.getCanonicalPath().startsWith(storageDir.getCanonicalPath() + File.separator)) {
                    return "";
                }

                // Cache the file
                try {
                    InputStream inputStream = context.getContentResolver().openInputStream(_uri);
                    FileOutputStream outputStream = new FileOutputStream(file);
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buf)) != -1) {
                        outputStream.write(buf, 0, len);
                    }
                    inputStream.close();
                    outputStream.close();
                } catch (Exception e) {
                    Log.e("Exception", e.getMessage());
                }

                return file.getPath();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else {
            // Before Android 10 the path comes from the DATA column, and it stays null when the
            // query returns no rows.
            String result = null;
            String[] proj = {MediaStore.Files.FileColumns.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, proj, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                    result = cursor.getString(columnIndex);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }
    }

    /**
     * Names are sorted in descending string order, and the first directory that is not .nomedia
     * wins; for example, entries "A", "C", "B" give "C/". The result is also stored in the
     * StoragePaths field chosen by isNormal. Returns "" when the folder is missing or empty, has
     * no subdirectory, or the scan fails.
     */
    public static String findLatestFolder(String path, boolean isNormal) {
        try {
            File folder = new File(path);
            if (!folder.exists())
                return "";
            String[] folderList = folder.list();
            if (folderList != null && folderList.length > 0) {
                Arrays.sort(folderList, Collections.reverseOrder());
                for (String file : folderList) {
                    String fullPath = path + file + "/";
                    if (!file.equals(".nomedia") && new File(fullPath).isDirectory()) {
                        file = file + "/";
                        if (isNormal)
                            StoragePaths.latestFolderNormal = file;
                        else
                            StoragePaths.latestFolderBusiness = file;
                        return file;
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return "";
    }
    /**
     * A stored value is returned at once while a background thread rescans and refreshes it, so
     * the result can lag one scan behind. Only a call made while the field is empty scans on the
     * calling thread.
     */
    public static String getLatestFolder(final String path, final boolean isNormal) {
        String folder = isNormal ? StoragePaths.latestFolderNormal : StoragePaths.latestFolderBusiness;
        if (folder.equals(""))
            return findLatestFolder(path, isNormal);
        else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    findLatestFolder (path, isNormal);
                }
            }).start();
            return folder;
        }
    }

    public static boolean isAlreadySaved(FragmentActivity context, String sub, String name) {
        String recoveryFolder = StoragePaths.getRecoveryFolder(context);
        if (!recoveryFolder.equals("")) {
            File file = new File(recoveryFolder + sub + File.separator + name);
            return file.exists();
        }
        return false;
    }

    /**
     * Saves the newest entries of path + sub. On Android 11+ a single document is saved on a
     * background thread. Before that, the scan runs on the calling thread.
     */
    public static void saveLatest(final Context context, final String path, final String sub, final String basePath) {
        String folder = path + sub;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean isNormal = sub.contains("Business") ? false : true;
            // If the images folder of the chosen app is missing, nothing is attempted.
            if (StoragePaths.hasMediaFolder(isNormal)){
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String uri = ((isNormal?StoragePaths.getTreeUri():StoragePaths.getBusinessTreeUri()) + StoragePaths.encodePath(sub));
                            Uri treeUri = Uri.parse(uri);
                            Cursor query = context.getContentResolver().query(
                                    DocumentsContract.buildChildDocumentsUriUsingTree(
                                            treeUri, DocumentsContract.getDocumentId(treeUri)
                                    ),
                                    new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID},
                                    null,
                                    null,
                                    null
                            );
                            // The last row the provider returns is taken as the file to save,
                            // stepping back over any .nomedia entries.
                            query.moveToLast();
                            while(DocumentsContract.buildDocumentUriUsingTree(treeUri, query.getString(0)).toString().endsWith(".nomedia")) {
                                query.moveToPrevious();
                            }
                            Uri file = DocumentsContract.buildDocumentUriUsingTree(treeUri, query.getString(0));
                            // getPathFromUri caches a copy under userfiles. saveMedia then checks
                            // existence against that copy but reads the bytes again through the
                            // tree URI.
                            String name = getPathFromUri(context, file);
                            if (!name.equals("")) {
                                File savedFile = new File(name);
                                Log.d("String123", "Saving last created.............");
                                saveMedia(context, savedFile.getParent() + "/", sub, basePath, savedFile.getName(), isNormal);
                            }
                            query.close();
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
                thread.start();
            }
        } else {
            try {
                File folderFile = new File(folder);
                String[] items = folderFile.list();
                if (items != null && items.length > 0) {
                    // Names are walked in descending order. The first regular file is always
                    // saved, later ones only while they were modified within the last 10 seconds,
                    // and the loop stops at the first older one. For example, ages of 2 s, 5 s, 30
                    // s and 1 s save only the first two.
                    Arrays.sort(items, Collections.reverseOrder());
                    long current = System.currentTimeMillis();
                    boolean latestFound = false;
                    for (String fileName : items) {
                        String fullPath = folder + "/" + fileName;
                        File file = new File(fullPath);
                        if (!fileName.equals(".nomedia") && file.isFile()) {
                            if (latestFound && (current - 10000) >= file.lastModified()) {
                                break;
                            }
                            latestFound = true;
                            saveMedia(context, folder, sub, basePath, fileName, (sub.contains("Business") ? false : true));
                        }
                    }
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }
    /**
     * Shares every file of both lists in one ACTION_SEND_MULTIPLE intent, with message media
     * first. On Android 11+ it uses FileProvider content URIs with a read grant, otherwise file
     * URIs. Any exception, such as no app to receive the intent, is ignored.
     */
    public static void shareFiles(Activity activity, ArrayList<MediaFile> messagesMedia, ArrayList<MediaFile> storiesMedia) {
        try {
            ArrayList<Uri> toAttach = new ArrayList<>();
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND_MULTIPLE);
            share.setType("image/jpg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                for (MediaFile mf : messagesMedia)
                    toAttach.add(FileProvider.getUriForFile(activity, "best.recover.deleted.messages.provider", new File(mf.file.getAbsolutePath())));
                for (MediaFile mf : storiesMedia)
                    toAttach.add(FileProvider.getUriForFile(activity, "best.recover.deleted.messages.provider", new File(mf.file.getAbsolutePath())));
            } else {
                for (MediaFile mf : messagesMedia)
                    toAttach.add(Uri.fromFile(new File(mf.file.getAbsolutePath())));
                for (MediaFile mf : storiesMedia)
                    toAttach.add(Uri.fromFile(new File(mf.file.getAbsolutePath())));
            }
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, toAttach);
            activity.startActivity(share);
        }catch (Exception ex){

        }
    }
    /**
     * Works like shareFiles for one file; the intent type is image/jpg whatever the file's actual
     * type.
     */
    public static void shareFile(FragmentActivity activity, File file) {
        try {
            ArrayList<Uri> toAttach = new ArrayList<>();
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND_MULTIPLE);
            share.setAction(Intent.ACTION_SEND_MULTIPLE);
            share.setType("image/jpg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                toAttach.add(FileProvider.getUriForFile(activity, "best.recover.deleted.messages.provider", new File(file.getAbsolutePath())));
            } else {
                toAttach.add(Uri.fromFile(new File(file.getAbsolutePath())));
            }
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, toAttach);
            activity.startActivity(share);
        }catch (Exception ex){

        }
    }
}
