package app.messages;

import java.io.File;

public final class MediaFile {
    public File file;
    public boolean isVideo;
    public String name;
    public String path;
    public String fileName;
    public String duration;
    public String date;

    public MediaFile(File file, String name, String path) {
        this.file = file;
        this.name = name;
        this.path = path;
        // Only the case-sensitive ".mp4" suffix counts as video, so ".MP4" or any other format is
        // non-video.
        this.isVideo = file.getName().endsWith(".mp4");
    }

    /**
     * A recovered audio, voice note or document: its file name, play length and date as listed.
     */
    public MediaFile(File file, String fileName, String duration, String date) {
        this(file, fileName, file.getAbsolutePath());
        this.fileName = fileName;
        this.duration = duration;
        this.date = date;
    }
}
