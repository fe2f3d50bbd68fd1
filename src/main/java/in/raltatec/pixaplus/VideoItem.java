/*
 * One stored video; each field maps to the pixaplusData column of the same name.
 */
package in.raltatec.pixaplus;

public final class VideoItem {
    String imageId;
    String videoLink;
    String lowVideoLink;
    String imageLink;
}
