/*
 * Plain holder for one ad record read from the server's JSON.
 */
package in.raltatec.pixaplus;

public final class AdItem
{
    String id;
    String link;
    String type;
}
