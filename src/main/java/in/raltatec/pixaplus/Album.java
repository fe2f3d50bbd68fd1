/*
 * Plain holder for one album's id and name, filled from server JSON.
 */
package in.raltatec.pixaplus;

public final class Album {
    String id;
    String name;
}
