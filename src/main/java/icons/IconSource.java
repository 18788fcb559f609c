package icons;

/**
 * The icon new notes get.
 */
public class IconSource {
    public static NoteIcon current = NoteIcon.DEFAULT;
}
