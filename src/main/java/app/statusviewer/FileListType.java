/*
 * Gson type token for List<MediaFile>, so JSON lists are decoded with their element type.
 */
package app.statusviewer;

import java.util.List;

import app.messages.MediaFile;

import com.google.gson.reflect.TypeToken;

public final class FileListType extends TypeToken<List<MediaFile>> {}
