package i4;

/**
 * The host of the colour picker: the picker hands the picked colour back to it.
 */
public interface GestureHost {
}
