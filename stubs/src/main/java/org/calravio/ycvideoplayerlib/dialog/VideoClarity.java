// Stand-in for org.calravio.ycvideoplayerlib.dialog.VideoClarity (the bundled video player): one clarity of a video - grade, resolution and url.
package org.calravio.ycvideoplayerlib.dialog;

public class VideoClarity {
    private final String grade;
    private final String p;
    private final String videoUrl;

    public VideoClarity(String grade, String p, String videoUrl) {
        this.grade = grade;
        this.p = p;
        this.videoUrl = videoUrl;
    }

    public String getGrade() {
        return grade;
    }

    public String getResolution() {
        return p;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
