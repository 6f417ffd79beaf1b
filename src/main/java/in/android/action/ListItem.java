/*
 * Plain holder for a heading string and a content string, both package-private.
 */
package in.android.action;

public class ListItem {

    String heading, content;
}
