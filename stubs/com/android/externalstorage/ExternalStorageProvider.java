// Stand-in for the system's external-storage documents provider (authority
// com.android.externalstorage.documents), which is host code: it serves the real files under
// external storage by document id "primary:<path>", for document and tree URIs. Children come
// oldest first. The run command and the tests register it where the system would have it.
package com.android.externalstorage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ExternalStorageProvider extends ContentProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";
    private static final String[] DOCUMENT_COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_SIZE, Document.COLUMN_MIME_TYPE, Document.COLUMN_LAST_MODIFIED};

    @Override
    public boolean onCreate() {
        return true;
    }

    private static File fileFor(String documentId) throws FileNotFoundException {
        // Only the primary root exists here; the system provider also serves other volumes.
        if (!documentId.startsWith("primary:")) {
            throw new FileNotFoundException("No root for " + documentId);
        }
        return new File(Environment.getExternalStorageDirectory(), documentId.substring("primary:".length()));
    }

    private static String trim(String documentId) {
        return documentId.endsWith("/") ? documentId.substring(0, documentId.length() - 1) : documentId;
    }

    private static void addRow(MatrixCursor cursor, String documentId, File file) {
        // Every file is typed application/octet-stream, where the system provider derives the type
        // from the file's extension.
        cursor.newRow()
                .add(Document.COLUMN_DOCUMENT_ID, documentId)
                .add(Document.COLUMN_DISPLAY_NAME, file.getName())
                .add(Document.COLUMN_SIZE, file.length())
                .add(Document.COLUMN_MIME_TYPE, file.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream")
                .add(Document.COLUMN_LAST_MODIFIED, file.lastModified());
    }

    /** A document's row, or, for a children URI, one row per child of the document. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
        List<String> segments = uri.getPathSegments();
        try {
            String documentId = DocumentsContract.getDocumentId(uri);
            File file = fileFor(documentId);
            // Only document and children URIs are told apart, and sortOrder is ignored; the system
            // provider also answers root, recent and search queries.
            if ("children".equals(segments.get(segments.size() - 1))) {
                File[] children = file.listFiles();
                if (children != null) {
                    Arrays.sort(children, Comparator.comparingLong(File::lastModified));
                    for (File child : children) {
                        addRow(cursor, trim(documentId) + "/" + child.getName(), child);
                    }
                }
            } else if (file.exists()) {
                addRow(cursor, trim(documentId), file);
            }
        } catch (FileNotFoundException | IllegalArgumentException e) {
            return cursor;
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileFor(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // Always null, unlike the system provider, whose getType gives the document's MIME type.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read-only");
    }
}
