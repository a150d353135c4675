package app.statusviewer;

import java.util.List;

import app.messages.MediaFile;

import reflect.TypeReference;

/**
 * Subclass that keeps List<MediaFile> available at runtime for JSON parsing.
 */
public final class FileListType extends TypeReference<List<MediaFile>> {}
