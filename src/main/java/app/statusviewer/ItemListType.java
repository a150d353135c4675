/*
 * Gson type token for List<MediaFile>, used by StatusFragment to decode its JSON item list.
 */
package app.statusviewer;

import java.util.List;

import app.messages.MediaFile;

import com.google.gson.reflect.TypeToken;

public final class ItemListType extends TypeToken<List<MediaFile>> {}
