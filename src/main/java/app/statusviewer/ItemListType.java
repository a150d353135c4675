package app.statusviewer;

import java.util.List;

import app.messages.MediaFile;

import reflect.TypeReference;

/**
 * Keeps List<MediaFile> as a runtime Type for JSON parsing.
 */
public final class ItemListType extends TypeReference<List<MediaFile>> {}
