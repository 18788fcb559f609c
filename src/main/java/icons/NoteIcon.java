package icons;

/**
 * The icon stored with a note as "bigicon".
 */
public enum NoteIcon {
    DEFAULT(0);

    public final int value;

    NoteIcon(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
